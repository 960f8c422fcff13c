/*
 * Serves district, category and region lookup data from a local xUtils DbUtils database, and
 * passes most other requests to one OrderApi client. Successful responses go to the caller's
 * ResultCallback and failures to its Response.ErrorListener. One shared instance comes from
 * getInstance, so the client and the address set by setCurrentAddress are process-wide.
 * updateDistricts fills the cache by replacing three tables from a server response and storing its
 * timestamp. getCachedDistrict, getDistricts, getChildTypes and getAllDistricts only read those
 * tables, and turn database errors into null or empty results. Several request methods pick a
 * different client call for a type or status code of 1 or 11.
 */
package com.seldelin.shequ.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.FilterDefaults;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.model.BusinessStore;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeRegion;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.StoreDistrict;
import com.seldelin.shequ.api.OrderApi;
import com.seldelin.shequ.api.impl.MerchantApiImpl;
import com.seldelin.shequ.api.shop.StoreApi;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StoreApi over two back ends: the database reached through CommonUtils.getDbUtils for
 * cached lookup tables, and apiClient for remote calls. The constructor is private, so getInstance
 * is the only way to obtain an instance.
 */
public class LifeDistrictRepository implements StoreApi {
    /**
     * Kept in memory only and never saved. It starts null, setCurrentAddress replaces it and
     * getDefaultAddress reads it. Because the object is a singleton, every caller sees the same
     * value.
     */
    private Address address;
    /**
     * Created once in the constructor and used by every remote method. Each method wraps the
     * caller's ResultCallback in a Response.Listener before passing it on.
     */
    private OrderApi apiClient;

    private LifeDistrictRepository() {
        apiClient = new MerchantApiImpl();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, when SingletonHolder is first initialized on the
     * first getInstance call, with no explicit locking.
     */
    private static class SingletonHolder {
        private static LifeDistrictRepository INSTANCE = new LifeDistrictRepository();
    }

    public static LifeDistrictRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null unless all three tables have rows, so a null result means the local cache is
     * missing or incomplete and updateDistricts needs to fill it.
     */
    @Override
    public StoreDistrict getCachedDistrict(Context context) {
        DbUtils db = CommonUtils.getDbUtils(context);
        StoreDistrict sd = new StoreDistrict();
        // The three reads share one try block. If an earlier read throws a DbException, the later
        // lists are never set and stay null, and the checks below turn that into a null result.
        try {
            sd.setShoppingList(db.findAll(Selector.from(LifeDistrict.class)));
            sd.setMerchanType(db.findAll(Selector.from(LifeType.class).where("parentId", "=", 0).orderBy("orderId")));
            sd.setAreaList(db.findAll(Selector.from(LifeRegion.class)));

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Only top-level types (parentId 0) were loaded. A table that holds nothing but child
        // types therefore still yields null.
        if(sd.getMerchanType() == null || sd.getMerchanType().isEmpty()) {
            return null;
        }

        if(sd.getAreaList() == null || sd.getAreaList().isEmpty()) {
            return null;
        }

        // The entry from FilterDefaults.createNearbyRegion is inserted after the emptiness check,
        // so it cannot make an empty region table look filled. With three stored regions the
        // returned list holds four, and the inserted one is first.
        sd.getAreaList().add(0, FilterDefaults.createNearbyRegion());

        // Checked last, after the area list was already changed. On a null return that change is
        // discarded along with sd.
        if(sd.getShoppingList() == null || sd.getShoppingList().isEmpty()) {
            return null;
        }

        return sd;
    }

    /**
     * An areaId of 0 means every area: all districts are returned, with the entry from
     * FilterDefaults.createAllShoppingArea at index 0. Any other areaId returns only districts
     * whose areaId matches, without that entry.
     */
    @Override
    public List<LifeDistrict> getDistricts(Context context, int areaId) {
        DbUtils db = CommonUtils.getDbUtils(context);
        List<LifeDistrict> districts = null;
        try {
            if(areaId == 0) {
                districts = db.findAll(Selector.from(LifeDistrict.class));
                if (districts != null) {
                    // Prepended whenever findAll returned a list, even an empty one. So an empty
                    // table gives a list holding just this entry, while a null result gives an
                    // empty list with no entry.
                    districts.add(0, FilterDefaults.createAllShoppingArea());
                }
            } else {
                districts = db.findAll(Selector.from(LifeDistrict.class).where("areaId", "=", areaId));
            }

        } catch (DbException e) {
            // The exception is printed and swallowed. Callers cannot tell a database error from an
            // area with no districts, because both return an empty list, never null.
            e.printStackTrace();
        }

        return districts == null ? new ArrayList<>() : districts;

    }

    /**
     * Returns the children of parent in orderId order, preceded by an "all" entry for the parent.
     * A parent whose parentId is -1 skips the query and gets an empty list. parent must not be
     * null, because it is dereferenced before any check.
     */
    @Override
    public List<LifeType> getChildTypes(Context context, LifeType parent) {
        DbUtils db = CommonUtils.getDbUtils(context);
        List<LifeType> subTypes = null;
        try {
            if (parent.getParentId() != -1) {
                // A typeId of 0 is queried as parentId -1. Without this, a parent with typeId 0
                // would get back the top-level types, which are the rows with parentId 0. Example:
                // typeId 7 finds rows with parentId 7, and typeId 0 finds rows with parentId -1.
                int typeId = parent.getTypeId() != 0 ? parent.getTypeId() : -1;
                subTypes = db.findAll(Selector.from(LifeType.class).where("parentId", "=", typeId).orderBy("orderId"));
                // The entry keeps the parent's own typeId and the parent's name after a fixed
                // prefix. A parent named X with typeId 7 gives an entry named 全部X with id 7. It is
                // added only when the query returned a list.
                LifeType all = new LifeType();
                all.setTypeName("全部" + parent.getTypeName());
                all.setTypeId(parent.getTypeId());
                if (subTypes != null) {
                    subTypes.add(0, all);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return subTypes == null ? new ArrayList<>() : subTypes;
    }

    /**
     * Like the plain request methods below, it passes its arguments to apiClient unchanged and
     * relays the response object as is. Failures go straight to errorListener. call is invoked
     * without a null check, so it must be non-null when a response arrives.
     */
    @Override
    public void submitPickupOrder(Context context, double lat, double lng, String province, String city, String district, String address, String name, String mobile, ResultCallback call, Response.ErrorListener errorListener) {
        apiClient.submitOrderLocation(context, lat, lng, province, city, district, address, name, mobile,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        call.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Overload taking location and filter codes. The other queryComments, which takes shopId and
     * paging, sends a different client request.
     */
    @Override
    public void queryComments(Context context, int type, int status, int areaId, double lat, double lng, ResultCallback call, Response.ErrorListener errorListener) {
        apiClient.queryOrdersByLocation(context, type, status, areaId, lat, lng,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        call.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Only types 1 and 11 send a request, to payOrder and refreshOrder. Any other type returns at
     * once, so neither callback nor errorListener is ever called for it.
     */
    @Override
    public void loadStorePage(Context context, int type, int categoryId, int pageNo, int pageSize, ResultCallback callback, Response.ErrorListener errorListener) {
        if(type == 1) {
            apiClient.payOrder(context, categoryId, pageNo, pageSize,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        } else if (type == 11) {
            apiClient.refreshOrder(context, categoryId, pageNo, pageSize,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        }
    }

    @Override
    public void getMerchantList(Context context, int storeType, int status, int pageNo, int pageSize, String phone, String type, int shopId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrdersByFilter(context, storeType, status, pageNo, pageSize, phone, type, shopId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Types 1 and 11 use their own client calls and do not pass type on. Every other value goes to
     * queryOrdersByStatus with type included, so unlike loadStorePage every type sends a request.
     */
    @Override
    public void loadStoreList(Context context, int type, int status, int page, ResultCallback callback, Response.ErrorListener errorListener) {
        if(type == 1) {
            apiClient.queryOrdersPage(context, status, page,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        } else if (type == 11) {
            apiClient.confirmOrder(context, status, page,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        } else {
            apiClient.queryOrdersByStatus(context, type, status, page,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        }
    }

    /**
     * Type 11 sends deleteOrder. Any other type, including 1, sends queryOrderById, with shopId as
     * the only key.
     */
    @Override
    public void loadOrderDetail(Context context, int type, int shopId, ResultCallback callback, Response.ErrorListener errorListener) {
        if(type == 11) {
            apiClient.deleteOrder(context, shopId,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        } else {
            apiClient.queryOrderById(context, shopId,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        }
    }

    @Override
    public void publishComment(Context context, int pageNo, int pageSize, String keywords, float distance, List<String> shopIds, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.submitOrderReview(context, pageNo, pageSize, keywords, distance, shopIds,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void submitCorrection(Context context, int shopId, String goodsName, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderByCode(context, shopId, goodsName,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Fetches district data with queryOrderList and, when all three lists are present and
     * non-empty, replaces the cached tables that the read methods query. callback and
     * errorListener may both be null. callback gets the StoreDistrict after the database step even
     * if that step threw, but never when the response was rejected.
     */
    @Override
    public void updateDistricts(final Context context, final ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderList(context, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // The cast assumes queryOrderList delivers a StoreDistrict. Any other non-null
                // type throws ClassCastException here, before the cache is touched.
                handleStoreDistrict((StoreDistrict)response);
            }

            private void handleStoreDistrict(StoreDistrict sd) {
                // A null response or any missing or empty list leaves the existing cache
                // untouched. That way a partial response can never wipe the tables that
                // getCachedDistrict depends on.
                if(sd == null) return;

                if(sd.getShoppingList() == null || sd.getAreaList() == null || sd.getMerchanType() == null) {
                    return;
                }

                if(sd.getShoppingList().isEmpty() || sd.getAreaList().isEmpty() || sd.getMerchanType().isEmpty()) {
                    return;
                }

                // 用服务器返回的数据替换本地缓存的商圈、类型和区域表
                DbUtils db = CommonUtils.getDbUtils(context);
                try {
                    // Tables are dropped before saving, so no rows from the old cache are left
                    // mixed with the new ones. If a save throws after the drops, the cache is left
                    // partly filled and getCachedDistrict returns null until the next sync.
                    db.dropTable(LifeDistrict.class);
                    db.dropTable(LifeType.class);
                    db.dropTable(LifeRegion.class);

                    // Rows are saved in the same order the tables were dropped. Their typeId,
                    // parentId, areaId and hot values come straight from the response, and these
                    // are the columns the read methods filter on.
                    db.saveAll(sd.getShoppingList());
                    db.saveAll(sd.getMerchanType());
                    db.saveAll(sd.getAreaList());

                    // Reached only when all three saves succeed, because a DbException skips these
                    // lines. A failed sync therefore leaves the previously stored
                    // "update_timestamp" in place. apply writes the preference asynchronously.
                    SharedPreferences sp = VolleyApplication.getSystemPreferences();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("update_timestamp", sd.getTimestamp());
                    editor.apply();

                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Also reached after a DbException, so a callback does not prove the cache was
                // written. getCachedDistrict returning non-null is the check for that.
                if(callback != null) {
                    callback.onResult(sd);
                }
            }
        }, new Response.ErrorListener() {
            // A network failure here produces no callback and is passed to the caller's error
            // listener.
            @Override
            public void onErrorResponse(VolleyError error) {
                // The null check lets callers pass no error listener, in which case the failure is
                // dropped.
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    @Override
    public void loadBusinessList(Context context, String customerId, int pageNo, int pageSize, String keyword, String type, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrdersByShop(context, customerId, pageNo, pageSize, keyword, type,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void fetchStore(Context context, String phone, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderByUser(context, phone,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void loadStoreComments(Context context, String customerId, String type, int pageNo, int pageSize, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderByRange(context, customerId, type, pageNo, pageSize,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void payOrderByCard(Context context, String couponId, String type, String payType, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.createOrder(context, couponId, type, payType,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Separate from apiClient.payOrder, which loadStorePage calls for type 1. This method sends
     * createOrderWithNote instead.
     */
    @Override
    public void payOrder(Context context, String customerId, String shopId, String phone, String couponId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.createOrderWithNote(context, customerId, shopId, phone, couponId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void submitDeliveryOrder(Context context, String goods, String couponId, String customerId, String phone, String payType, String orderDate, String orderTime, String orderType, String shopId, DeliveryTime deliveryTime, int payments, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.createScheduledOrder(context, goods, couponId, customerId, phone, payType, orderDate, orderTime, orderType, shopId, deliveryTime, payments,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * The response is cast to BusinessStore before reaching callback. Any other non-null type
     * throws ClassCastException inside the listener, so callback is not called. A null response
     * passes the cast.
     */
    @Override
    public void searchStores(Context context, String customerId, String status, String pageSize, String remark, String phone, String sn, String picture, String type, String payType, String value, String blue, int stars, int shopId, String stepCount, String distance, String calories, String duration, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.createDetailedOrder(context, customerId, status, pageSize, remark, phone, sn, picture, type, payType, value, blue, stars, shopId, stepCount, distance, calories, duration,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        BusinessStore bizInfo = (BusinessStore) response;
                        callback.onResult(bizInfo);
                    }
                }, errorListener);
    }

    /**
     * status here is a boolean, unlike the int status codes of the listing methods, and goes to
     * setOrderFlag unchanged.
     */
    @Override
    public void removeCollects(Context context, String customerId, boolean status, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.setOrderFlag(context, customerId, status,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * identifiers is passed on without any local check, so an empty list still sends a request.
     */
    @Override
    public void deleteComments(Context context, List<String> identifiers, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.cancelOrders(context, identifiers,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Replaces the address for every user of the singleton. Passing null clears it, and nothing is
     * written to the database or preferences.
     */
    @Override
    public void setCurrentAddress(Address address) {
        this.address = address;
    }

    /**
     * Returns whatever setCurrentAddress last stored, or null if it was never called. It reads
     * neither the database nor the server.
     */
    @Override
    public Address getDefaultAddress() {
        return address;
    }

    /**
     * Returns only districts whose hot column equals 1, with no placeholder entry. An error or a
     * null query result gives an empty list.
     */
    @Override
    public List<LifeDistrict> getAllDistricts(Context context) {
        DbUtils db = CommonUtils.getDbUtils(context);
        List<LifeDistrict> districts = null;
        try {
            districts = db.findAll(Selector.from(LifeDistrict.class).where("hot", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return districts == null ? new ArrayList<>() : districts;

    }

    @Override
    public void getMerchantProducts(Context context, int status, int userId, int page, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.shipOrder(context, status, userId, page,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Three-way switch: 1 goes to queryOrderDetail, 11 to queryOrderTracking, and anything else to
     * cancelOrder. A new type code therefore lands in the last branch unless a case is added for
     * it.
     */
    @Override
    public void getGoodSpecifications(Context context, int type, int orderId, ResultCallback callback, Response.ErrorListener errorListener) {
        if(1 == type) {
            apiClient.queryOrderDetail(context, orderId,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        } else if (11 == type) {
            apiClient.queryOrderTracking(context, orderId,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        } else {
            apiClient.cancelOrder(context, orderId,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        }
    }

    @Override
    public void getCorrectionTypes(Context context, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderSummary(context,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Overload taking a String id. Unlike the int version it has no type switch and always sends
     * queryOrderByNumber.
     */
    @Override
    public void loadOrderDetail(Context context, String productId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderByNumber(context, productId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void loadStoreRelated(Context context, String customerId, String goodsId, String couponId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.refundOrder(context, customerId, goodsId, couponId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * This switch is on status, not type. Status 11 goes to applyRefund and every other status to
     * receiveOrder, and both branches still pass status itself.
     */
    @Override
    public void getOrderList(Context context, int status, int userId, int page, ResultCallback callback, Response.ErrorListener errorListener) {
        if(status == 11) {
            apiClient.applyRefund(context, status, userId, page,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);

        } else {
            apiClient.receiveOrder(context, status, userId, page,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            callback.onResult(response);
                        }
                    }, errorListener);
        }
    }

    @Override
    public void getFilmOrderList(Context context, int shopId, int goodsId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.rateOrder(context, shopId, goodsId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void getHotKeywords(Context context, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderCount(context,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void loadPayOrder(Context context, String orderId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderByPhone(context, orderId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void loadStoreSubset(Context context, String phone, String delivery, String couponId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.updateOrderStatus(context, phone, delivery, couponId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Overload of queryComments taking shopId and paging. It sends closeOrder, so the argument
     * types decide which request a call produces.
     */
    @Override
    public void queryComments(Context context, int shopId, int pageNo, int pageSize, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.closeOrder(context, shopId, pageNo, pageSize,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void loadStoreDetail(Context context, String orderId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderByTrade(context, orderId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void getCollectList(Context context, int customerId, int pageNo, int pageSize, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.reopenOrder(context, customerId, pageNo, pageSize,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void markMessageRead(Context context, String phone, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryOrderHistory(context, phone,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    @Override
    public void loadStoreChildren(Context context, String type, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryRefundByUser(context, type,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }

    /**
     * Like the other forwarding methods, it keeps nothing locally, so each call goes to apiClient
     * again.
     */
    @Override
    public void loadStoreMenu(Context context, String shopId, ResultCallback callback, Response.ErrorListener errorListener) {
        apiClient.queryClosedOrders(context, shopId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        callback.onResult(response);
                    }
                }, errorListener);
    }
}
