/*
 * Requests the wallet's data from the server: a summary, a balance total and a paged list of
 * recent details. Each method builds a map, serializes it with JsonUtils.paramToJson using the
 * route that ends its URL, and passes it to the shared VolleyUtils instance. Results come back
 * only through the caller's listeners, and the class holds no state.
 */
package com.seldelin.shequ.manager.dao.model;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.utils.http.VolleyUtils;
import com.seldelin.shequ.manager.dao.interfaces.IWalletDao;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.Wallet;

import java.util.HashMap;
import java.util.Map;

public class WalletDao implements IWalletDao {
    /**
     * Sends an empty map; this method and getCardData both pass the Wallet model to the bean
     * helper and differ only in route.
     */
    @Override
    public void getHomeData(Context context, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        String param = JsonUtils.paramToJson(map, "wallet/index");
        VolleyUtils.getInstance().addRequestGetBean(context,
                "https://app.community-service.example:8443/index.php/app/wallet/index", Wallet.class,
                listener, errorListener, param);
    }

    @Override
    public void getCardData(Context context, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        String param = JsonUtils.paramToJson(map, "wallet/balancetotal");
        VolleyUtils.getInstance().addRequestGetBean(context,
                "https://app.community-service.example:8443/index.php/app/wallet/balancetotal", Wallet.class,
                listener, errorListener, param);
    }

    /**
     * Pages recent details as HeXinCard items.
     */
    @Override
    public void getReturnProfit(Context context, int page, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("page", page);
        // The page size goes out under size, not pagesize as in UserDao's list calls.
        map.put("size", pageSize);
        String param = JsonUtils.paramToJson(map, "wallet/recentlyDetail");
        VolleyUtils.getInstance().addRequestGetList(context,
                "https://app.community-service.example:8443/index.php/app/wallet/recentlyDetail", HeXinCard.class,
                listener, errorListener, param);
    }
}
