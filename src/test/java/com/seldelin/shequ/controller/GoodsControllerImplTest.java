/*
 * Checks the singleton cart from GoodsControllerImpl in a round trip for merchant 7. The list
 * returned by getCartGoods is filled directly, saved with saveCart, then read back against a fresh
 * list of the merchant's goods. That read keeps only products the fresh list still holds, takes
 * their new price along with the saved buy number, and becomes the list that getItems and
 * getCartGoods() return.
 */
package com.seldelin.shequ.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seldelin.shequ.api.shop.GoodsApi;
import com.seldelin.shequ.model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The store cart that the food screens keep through ServiceProvider.getSearchService(): it is
 * saved per merchant and reconciled with the merchant's current goods when read back.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsControllerImplTest {

	/**
	 * Each helper item belongs to merchant 7, the same merchant id that the cart is saved and read
	 * under.
	 */
	private static Goods goods(int productId, float price, int number) {
		Goods goods = new Goods();
		goods.setProductid(productId);
		goods.setMerchant_id(7);
		goods.setPrice(price);
		goods.setBuyNumber(number);
		return goods;
	}

	@Test
	public void savedCartKeepsOnlyGoodsTheServerStillListsAndTakesTheirNewPrice() {
		Context context = RuntimeEnvironment.getApplication();
		GoodsApi cart = GoodsControllerImpl.getInstance();

		// An empty goods list on the first read gives an empty cart. The test fills it by adding
		// to the returned list itself, and saveCart later saves those additions, so the cart keeps
		// this same list.
		List<Goods> held = cart.getCartGoods(context, 7, Collections.<Goods>emptyList());
		assertTrue(held.isEmpty());
		held.add(goods(1, 5f, 2));
		held.add(goods(2, 8f, 1));
		cart.saveCart(context, 7);

		// Product 1 is still listed at 6 and product 2 is gone: the result is one item, priced 6
		// from the fresh list with the saved count of 2.
		List<Goods> reconciled = cart.getCartGoods(context, 7, Arrays.asList(goods(1, 6f, 0)));
		assertEquals(1, reconciled.size());
		assertEquals(1, reconciled.get(0).getProductid());
		assertEquals(6f, reconciled.get(0).getPrice(), 0f);
		assertEquals(2, reconciled.get(0).getBuyNumber());
		assertSame(reconciled, cart.getItems());
		assertSame(reconciled, cart.getCartGoods());

		// A merchant that lists nothing any more empties the cart.
		assertTrue(cart.getCartGoods(context, 7, new ArrayList<Goods>()).isEmpty());
	}
}
