package com.seldelin.shequ.api.shop;

import android.content.Context;

import com.seldelin.shequ.model.Goods;

import java.util.List;

public interface GoodsApi {
    /**
     * Returns whatever list is held now, without a Context or shop id, so it can be read before
     * any load has run.
     */
    List<Goods> getCartGoods();

    List<Goods> getItems();

    /**
     * Returns nothing, so its result can only be read afterwards through getCartGoods.
     */
    void saveCart(Context context, int shopId);

    /**
     * Takes the caller's current list as well as the shop id and gives a list back; callers should
     * use the returned list.
     */
    List<Goods> getCartGoods(Context context, int shopId, List<Goods> goods);
}
