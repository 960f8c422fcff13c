package com.seldelin.shequ.controller;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.AddressApi;
import com.seldelin.shequ.api.impl.CardPayRequests;
import com.seldelin.shequ.api.shop.UserApi;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;

public class CommunityApiFacade implements UserApi {

    // Lazily created singleton
    private static class InstanceHolder {
        /**
         * Created by the JVM on the first getInstance call, when InstanceHolder is initialized;
         * class initialization runs once, so concurrent first calls still share one object.
         */
        private static CommunityApiFacade instance = new CommunityApiFacade();
    }

    public static CommunityApiFacade getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Assigned only in the private constructor and shared by every call on the singleton, so all
     * requests go through the same CardPayRequests object.
     */
    private AddressApi service;

    private CommunityApiFacade() {
        service = new CardPayRequests();
    }

    @Override
    public void fetchPostsByType(Context context, int type, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // The int type becomes the id argument of loadAddressById; the result is forwarded without
        // inspection, so callers must cast it to whatever the service delivers.
        service.loadAddressById(context, type, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createUnionPayChargeOrder(Context context, int type, String key, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Also reached from createUnionPayOrder with money as type and cardNumber as key; both
        // keep their positions in loadAddressByCode.
        service.loadAddressByCode(context, type, key, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createCardChargeOrder(Context context, int page, String order, String data, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Parameter order for loadAddressByRegion is page, order, data; createCardOrder maps
        // money, cardNumber and relationCard onto them in that order.
        service.loadAddressByRegion(context, page, order, data, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getRechargeMethods(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadAddressList(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchPostsByName(Context context, String city, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // city is the only value forwarded, going to loadAddressByPhone as its single key.
        service.loadAddressByPhone(context, city, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void bindCard(Context context, String order, String photo, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // This listener is typed to HeXinCard, so the service must deliver a HeXinCard on success;
        // any other object fails the cast in the generated bridge method before onResponse runs.
        service.saveAddressBasic(context, order, photo, new Response.Listener<HeXinCard>() {
            @Override
            public void onResponse(HeXinCard response) {
                // Mark the current user as bound to a card
                User user = AccountControllerImpl.getInstance().getCurrentUser();
                // The user is fetched, changed and stored back in that order, before callback
                // runs, so code reading the current user inside onResult already sees isBind as 1.
                // This happens only on success; a failure goes to errorListener and leaves isBind
                // as it was.
                user.setIsBind(1);
                AccountControllerImpl.getInstance().setCurrentUser(user);
                // The callback runs after the user update and receives the HeXinCard response
                // itself, not the user.
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void submitCardForm(Context context, String filename, String message, String amount, int pos, String date, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Five values go to saveAddressFull in the same order, with pos as the only int among
        // them.
        service.saveAddressFull(context, filename, message, amount, pos, date, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void bindCardWithPassword(Context context, String order, String amount, String time, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Typed to HeXinCard like bindCard, but this path leaves the current user's isBind value
        // unchanged.
        service.saveAddress(context, order, amount, time, new Response.Listener<HeXinCard>() {
            @Override
            public void onResponse(HeXinCard response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void submitCardRecord(Context context, String filename, String message, String amount, String time, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Differs from submitCardForm in taking time as one string where that method takes pos and
        // date.
        service.saveAddressWithTag(context, filename, message, amount, time, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void bindBankCard(Context context, String filename, String message, String amount, String time, String total, String count, String duration, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Seven string arguments are forwarded by position to saveAddressDetailed; swapping any
        // two at a call site still compiles, so their order must be checked by hand.
        service.saveAddressDetailed(context, filename, message, amount, time, total, count, duration, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createWeChatChargeOrder(Context context, int lang, String order, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Reached directly or through createWeChatOrder. For example, createWeChatOrder(ctx, 100,
        // "c1") ends as updateAddressPhone(ctx, 100, "c1"), with the money amount arriving as
        // lang.
        service.updateAddressPhone(context, lang, order, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void updatePostField(Context context, int lang, String order, String user, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // lang, order and user keep their positions when passed to updateAddressRegion.
        service.updateAddressRegion(context, lang, order, user, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void unhideCard(Context context, String order, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.deleteAddress(context, order, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void deleteCard(Context context, String order, String phone, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.setDefaultAddress(context, order, phone, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void unbindCard(Context context, String login, String regName, String password, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // login, regName and password go to updateAddress in that order, with no local check for
        // null or empty values.
        service.updateAddress(context, login, regName, password, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void confirmFastPayment(Context context, String orderPrice, String user, String orderAmount, String name, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.updateAddressWithTag(context, orderPrice, user, orderAmount, name, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createAliPayChargeOrder(Context context, int lang, String order, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Target of createAliPayOrder, which passes money as lang and cardNumber as order.
        service.checkAddressPhone(context, lang, order, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void commentPost(Context context, int lang, String order, String user, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Same argument shape as updatePostField, but routed to checkAddressRegion.
        service.checkAddressRegion(context, lang, order, user, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void replyComment(Context context, String username, String openid, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.checkAddressCode(context, username, openid, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void reportPost(Context context, String equalFilters, String lastDate, String month, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // equalFilters, lastDate and month are passed to checkAddress as strings, with no parsing
        // or validation here.
        service.checkAddress(context, equalFilters, lastDate, month, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void reportComment(Context context, String openid, String error_message, String count, String regName, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // The four strings go to checkAddressWithTag in the order received.
        service.checkAddressWithTag(context, openid, error_message, count, regName, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createSwiftPayChargeOrder(Context context, int key, String data, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Target of createSwiftPassOrder, where money arrives as key and cardNumber as data for
        // removeAddressPhone.
        service.removeAddressPhone(context, key, data, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchFollowersPage(Context context, int targetLang, String order, String data, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.removeAddressRegion(context, targetLang, order, data, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchFollowing(Context context, String name, String email, String status, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.removeAddress(context, name, email, status, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void unfollowUser(Context context, String order, String averageRating, String truename, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // order, averageRating and truename all travel as strings to verifyAddress; averageRating
        // is not converted to a number here.
        service.verifyAddress(context, order, averageRating, truename, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createCmbChargeOrder(Context context, int lang, String order, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Target of createCmbOrder, where money arrives as lang and cardNumber as order for
        // verifyAddressPhone.
        service.verifyAddressPhone(context, lang, order, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchUserProfile(Context context, String personsOnly, String city, String state, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // personsOnly, city and state keep their positions in finalizeAddress.
        service.finalizeAddress(context, personsOnly, city, state, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createWeChatOrder(Context context, int money, String cardNumber, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Pure delegation, so any change in behaviour belongs in createWeChatChargeOrder, which
        // also serves direct callers.
        createWeChatChargeOrder(context, money, cardNumber, callback, errorListener);
    }

    @Override
    public void createSwiftPassOrder(Context context, int money, String cardNumber, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Forwards money and cardNumber unchanged, so the request is built by
        // createSwiftPayChargeOrder.
        createSwiftPayChargeOrder(context, money, cardNumber, callback, errorListener);
    }

    @Override
    public void createCmbOrder(Context context, int money, String cardNumber, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Forwards money and cardNumber unchanged, so the request is built by
        // createCmbChargeOrder.
        createCmbChargeOrder(context, money, cardNumber, callback, errorListener);
    }

    @Override
    public void createUnionPayOrder(Context context, int money, String cardNumber, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Forwards money and cardNumber unchanged, so the request is built by
        // createUnionPayChargeOrder.
        createUnionPayChargeOrder(context, money, cardNumber, callback, errorListener);
    }

    @Override
    public void createAliPayOrder(Context context, int money, String cardNumber, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Forwards money and cardNumber unchanged, so the request is built by
        // createAliPayChargeOrder.
        createAliPayChargeOrder(context, money, cardNumber, callback, errorListener);
    }

    @Override
    public void createCardOrder(Context context, int money, String cardNumber, String relationCard, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // relationCard becomes data for loadAddressByRegion; for example, money 50, cardNumber
        // "c1" and relationCard "r1" reach it as page 50, order "c1" and data "r1".
        createCardChargeOrder(context, money, cardNumber, relationCard, callback, errorListener);
    }
}
