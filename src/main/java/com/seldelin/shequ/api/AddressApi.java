/*
 * Declares the address requests: listing addresses, looking them up by region, id, phone or code,
 * and saving, updating, checking, verifying and removing them. Each method takes an Android
 * Context first and returns void. A result therefore reaches the caller only through the
 * Response.Listener or Response.ErrorListener passed at the end. The listener types carry no type
 * argument, so nothing here fixes what object a success callback receives. Address ids are int in
 * some methods and String in others, so callers must convert to the type each method declares.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * The interface has no constants and no default methods, so an implementation must supply every
 * address method below. It also sets no order in which they must be called.
 */
public interface AddressApi {
    /**
     * The only argument besides the callbacks is the Context, so any narrowing by user, region,
     * phone or code goes through the other load methods.
     */
    void loadAddressList(Context context,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * The int user id comes first, then province and city as plain Strings. The two region Strings
     * share a type, so passing them in the wrong order still compiles.
     */
    void loadAddressByRegion(Context context, int userId, String province, String city,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * This is the only lookup here keyed by a single int. The parameter is named countryId.
     */
    void loadAddressById(Context context, int countryId,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * The three Strings come in the order address id, tag, phone. checkAddress and updateAddress
     * also take three Strings, but their middle one is a name, not a tag.
     */
    void removeAddress(Context context, String addressId, String tag, String phone,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * Takes the address id and user id as strings. updateAddressPhone takes an int address id instead.
     */
    void setDefaultAddress(Context context, String addressId, String userId,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);

    /**
     * Seven Strings follow the Context with no other type between them: address id, province,
     * city, district, detail, tag, remark. Only the declared order keeps them apart.
     */
    void saveAddressDetailed(Context context, String addressId, String province, String city,
                             String district, String detail, String tag, String remark,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * The phone number is the only key here. loadAddressByCode instead takes an int user id and an
     * access token.
     */
    void loadAddressByPhone(Context context, String phone,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void loadAddressByCode(Context context, int userId, String accessToken,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * checkAddress takes an address id, a name and a phone, all Strings. updateAddress,
     * verifyAddress and finalizeAddress share this exact shape.
     */
    void checkAddress(Context context, String addressId, String name, String phone,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    /**
     * Unlike removeAddress, this method takes the address id as an int and passes a name instead
     * of a tag.
     */
    void removeAddressRegion(Context context, int addressId, String name, String phone,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    /**
     * Same purpose as setDefaultAddress, but with an int address id.
     */
    void updateAddressPhone(Context context, int addressId, String userId,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);

    /**
     * Unlike updateAddressWithTag, this method passes no detail String, only the id, name and
     * phone.
     */
    void updateAddress(Context context, String addressId, String name, String phone,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);

    /**
     * No address id is passed, only contact name, contact phone and the whole address as one
     * String. saveAddressDetailed instead splits the address into province, city and district.
     */
    void saveAddress(Context context, String contactName, String contactPhone, String fullAddress,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    /**
     * loadAddressByRegion passes the same province and city Strings after an int, but there the
     * int is a user id, whereas here it is an address id.
     */
    void updateAddressRegion(Context context, int addressId, String province, String city,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * removeAddressPhone and checkAddressPhone have identical parameter lists; only the name
     * tells them apart.
     */
    void removeAddressPhone(Context context, int addressId, String provinceCode,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    /**
     * The (int, String) shape matches removeAddressPhone and checkAddressPhone, but here the
     * String is a phone rather than a province code.
     */
    void verifyAddressPhone(Context context, int addressId, String phone,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void checkAddressPhone(Context context, int addressId, String provinceCode,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * The user id is an int, while the address id and tag are Strings in that order.
     */
    void checkAddressRegion(Context context, int userId, String addressId, String tag,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * The address id and the code are both Strings, so swapping them still compiles.
     */
    void checkAddressCode(Context context, String addressId, String code,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * saveAddressBasic takes only an address id and a phone. It has no name, region or detail
     * fields.
     */
    void saveAddressBasic(Context context, String addressId, String phone,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * The key here is an address code String, not an address id.
     */
    void deleteAddress(Context context, String addressCode,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * The tag is an int here, but a String in removeAddress and checkAddressRegion.
     */
    void saveAddressFull(Context context, String addressId, String name, String phone,
                              int tag, String generatedCode,
                              Response.Listener callback,
                              Response.ErrorListener errorCallback);

    /**
     * None of the parameters is an address field. It passes an app version, a token, a phone and
     * an app channel, all Strings.
     */
    void saveAddressWithTag(Context context, String appVersion, String token, String phone,
                            String appChannel,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    /**
     * updateAddressWithTag and checkAddressWithTag share one signature. verifyAddress and
     * finalizeAddress share another, with no detail field.
     */
    void updateAddressWithTag(Context context, String addressId, String name, String phone, String detail,
                       Response.Listener callback,
                       Response.ErrorListener errorCallback);

    void checkAddressWithTag(Context context, String addressId, String name, String phone, String detail,
                     Response.Listener callback,
                     Response.ErrorListener errorCallback);

    void verifyAddress(Context context, String addressId, String name, String phone,
                      Response.Listener callback,
                      Response.ErrorListener errorCallback);

    void finalizeAddress(Context context, String addressId, String name, String phone,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);}
