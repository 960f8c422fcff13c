package com.seldelin.shequ.controller;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.api.ProductApi;
import com.seldelin.shequ.api.impl.PropertyApiImpl;
import com.seldelin.shequ.api.shop.SearchApi;

public class ForumFacade implements SearchApi {

    // Lazily created singleton
    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized by the first getInstance call; the JVM
         * runs that initialization once, even with concurrent callers.
         */
        private static ForumFacade instance = new ForumFacade();
    }

    public static ForumFacade getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Assigned only in the private constructor, so every forwarded call goes through this same
     * PropertyApiImpl.
     */
    private ProductApi service;

    private ForumFacade() {
        service = new PropertyApiImpl();
    }

    @Override
    public void getRepairList(Context context, int minPrice, int maxPrice, int type, int level, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // minPrice and maxPrice are ints here but strings in submitRepair, and no check that one
        // is below the other is made before forwarding.
        service.loadProductBySpec(context, minPrice, maxPrice, type, level, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getRepairTypes(Context context, int topicId, int type, int sort, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // topicId, type and sort go to loadProductByCategory in that order.
        service.loadProductByCategory(context, topicId, type, sort, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchItemById(Context context, int productId, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // productId is the only value forwarded besides the context.
        service.loadProductById(context, productId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void submitRepair(Context context, int productId, String brandName, int categoryId, int type, String minPrice, String maxPrice, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Six values go out in the order productId, brandName, categoryId, type, minPrice,
        // maxPrice, with the two prices carried as strings on this path.
        service.loadProductByFilter(context, productId, brandName, categoryId, type, minPrice, maxPrice, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchItemsByKey(Context context, int categoryId, String sn, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // categoryId and sn keep their order in loadProductByName.
        service.loadProductByName(context, categoryId, sn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    /**
     * The overload of a that takes an int and two strings, forwarded to loadProductByTag.
     */
    @Override
    public void a(Context context, int productType, String categoryId, String isHome, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadProductByTag(context, productType, categoryId, isHome, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    /**
     * The overload of a with no extra arguments, so a call such as a(ctx, cb, err) resolves here
     * and reaches loadProductList.
     */
    @Override
    public void a(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadProductList(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchItemsWithListener(Context context, String filterBySlug, final Response.Listener callback, Response.ErrorListener errorListener) {
        // callback must be non-null; it is used only when the response arrives, so a null value
        // fails then rather than at call time.
        service.searchProducts(context, filterBySlug, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResponse(response);
            }
        }, errorListener);
    }

    /**
     * The overload of a that takes three strings, forwarded to loadProductByRange as query,
     * productType and productName.
     */
    @Override
    public void a(Context context, String query, String productType, String productName, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadProductByRange(context, query, productType, productName, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getPayHistory(Context context, int productId, int orderId, int status, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // productId, orderId and status are all ints forwarded by position, so swapping them at a
        // call site still compiles.
        service.loadProductStock(context, productId, orderId, status, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void deleteItemById(Context context, int id, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // id is the only argument passed on to loadProductPrice.
        service.loadProductPrice(context, id, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    /**
     * The overload of b that takes an int and one string; gsonString is passed through without
     * being parsed.
     */
    @Override
    public void b(Context context, int id, String gsonString, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadProductComments(context, id, gsonString, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void bindAccount(Context context, int id, String specValueId, String num, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // id, specValueId and num go to loadProductGallery; num is a string, so no numeric check
        // happens here.
        service.loadProductGallery(context, id, specValueId, num, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchItemCount(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Takes no query arguments and passes on whatever loadHotProducts delivers.
        service.loadHotProducts(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    /**
     * The overload of b that takes three strings, forwarded to loadProductsByShop in the same
     * order.
     */
    @Override
    public void b(Context context, String dtoPrice, String saleAttrValName, String saleAttrValNum, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        service.loadProductsByShop(context, dtoPrice, saleAttrValName, saleAttrValNum, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void getCardList(Context context, int categoryId, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // categoryId is forwarded alone to loadProductDetail.
        service.loadProductDetail(context, categoryId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void queryAccount(Context context, int reviewTagId, String brandName, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // reviewTagId and brandName keep their positions in loadProductReviews.
        service.loadProductReviews(context, reviewTagId, brandName, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void createPayOrder(Context context, int reviewFlag, String productId, String type, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // reviewFlag is the only int; productId is passed as a string on this path, unlike in
        // fetchItemById.
        service.loadProductVariants(context, reviewFlag, productId, type, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void fetchItemIndex(Context context, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // Takes no query arguments and passes on whatever loadNewProducts delivers.
        service.loadNewProducts(context, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }

    @Override
    public void deleteAccount(Context context, int id, final BaseActivity.ResultCallback callback, Response.ErrorListener errorListener) {
        // id is forwarded alone to loadProductSales.
        service.loadProductSales(context, id, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onResult(response);
            }
        }, errorListener);
    }
}
