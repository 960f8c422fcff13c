/*
 * Declares the product queries. These cover lists, searches, price, reviews, comments, details,
 * hot and new products, shop and category listings, variants, sales, stock, galleries and
 * spec-based pages. Each method takes a Context first and returns void, delivering results only
 * through the Response.Listener and Response.ErrorListener passed last. Product ids are int in
 * some methods and String in others, so callers convert to the type each method declares.
 */
package com.seldelin.shequ.api;

import android.content.Context;

import com.android.myVolley.Response;

public interface ProductApi {
    void loadProductList(Context ctx,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * The page number comes first as an int, then the keyword String.
     */
    void loadProductByName(Context ctx, int page, String keyword,
                        Response.Listener callback,
                        Response.ErrorListener errorCallback);

    /**
     * Both price bounds are Strings, followed by a sort String, so the compiler cannot catch
     * swapped bounds.
     */
    void loadProductByRange(Context ctx, String minPrice, String maxPrice, String sort,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void loadProductPrice(Context ctx, int productId,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * The product id is an int here.
     */
    void loadProductReviews(Context ctx, int productId, String sort,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * Here the product id is a String and comes after the int page number.
     */
    void loadProductComments(Context ctx, int page, String productId,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * loadProductDetail, loadProductPrice and loadProductSales each take just one int product id.
     */
    void loadProductDetail(Context ctx, int productId,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void loadHotProducts(Context ctx,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * Three Strings are passed in the order shop id, category, sort type.
     */
    void loadProductsByShop(Context ctx, String shopId, String category, String sortType,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void loadNewProducts(Context ctx,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * The only argument is one String named productId.
     */
    void searchProducts(Context ctx, String productId,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * loadProductByTag and loadProductVariants share the shape int page followed by two Strings.
     */
    void loadProductByTag(Context ctx, int page, String productId, String rating,
                            Response.Listener callback,
                            Response.ErrorListener errorCallback);

    void loadProductVariants(Context ctx, int page, String productId, String fieldName,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    void loadProductSales(Context ctx, int productId,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);

    /**
     * Three ints follow the Context in the declared order, with nothing but that order to keep
     * them apart.
     */
    void loadProductStock(Context context, int nServerCodeID,
                           int nSpecPid, int nSpecIndex,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * Three ints are passed: product id, shop id, then page.
     */
    void loadProductByCategory(Context context, int nProductId, int nShopid, int page,
                               Response.Listener callback,
                               Response.ErrorListener errorCallback);

    /**
     * The single int argument is named position.
     */
    void loadProductById(Context context, int position,
                         Response.Listener callback,
                         Response.ErrorListener errorCallback);

    /**
     * The ints and Strings alternate: category id, keyword, page, page size, excluded id, tag.
     */
    void loadProductByFilter(Context ctx, int categoryId, String keyword, int page, int pageSize, String excludeId, String tag,
                             Response.Listener callback,
                             Response.ErrorListener errorCallback);

    /**
     * An int category id is followed by two Strings, a sort key and a token.
     */
    void loadProductGallery(Context ctx, int categoryId, String sortBy, String token,
                           Response.Listener callback,
                           Response.ErrorListener errorCallback);

    /**
     * Paging here uses offset and limit rather than page and page size. Category id and tag id
     * follow, making four ints in a row.
     */
    void loadProductBySpec(Context ctx, int offset, int limit, int categoryId, int tagId,
                          Response.Listener callback,
                          Response.ErrorListener errorCallback);
}
