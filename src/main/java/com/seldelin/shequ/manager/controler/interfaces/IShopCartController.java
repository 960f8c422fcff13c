/*
 * Declares shopping cart storage: saving and reading local goods by merchant id, plus a
 * no-argument getShopCardList.
 */
package com.seldelin.shequ.manager.controler.interfaces;

import android.content.Context;

import com.seldelin.shequ.model.Goods;

import java.util.List;

public interface IShopCartController {

	/**
	 * Saves by merchant id alone.
	 */
	void saveShoppingCart(Context context, int merchantId);

	List<Goods> getShopCardList();

	/**
	 * Takes the same int merchantId that saveShoppingCart takes.
	 */
	List<Goods> selectLocalData(Context context, int merchantId);
}
