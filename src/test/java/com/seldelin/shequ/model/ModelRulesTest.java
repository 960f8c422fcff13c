/*
 * Plain JUnit checks, without Robolectric, of rules in several model classes. Covered are
 * PayResult reading an SDK result map, the natural order of HeXinCard, Store's open flag, Goods
 * equality and remaining stock per specification combination, and Jackson binding of
 * ErrorCodeFactory from the server's field names.
 */
package com.seldelin.shequ.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the models hold for their callers.
 */
public class ModelRulesTest {

	@Test
	public void payResultReadsStatusAndResultFromTheSdkMap() {
		Map<String, String> raw = new HashMap<String, String>();
		raw.put("resultStatus", "9000");
		raw.put("result", "ok");
		// memo is an extra key; the two getters still return just the values under resultStatus
		// and result.
		raw.put("memo", "ignored");
		PayResult payResult = new PayResult(raw);
		assertEquals("9000", payResult.getResultStatus());
		assertEquals("ok", payResult.getResult());

		// A null map does not throw: both getters return null.
		PayResult empty = new PayResult(null);
		assertNull(empty.getResultStatus());
		assertNull(empty.getResult());
	}

	@Test
	public void cardsOrderByProfitAndStoreIsOpenOnlyAtStatusOne() {
		HeXinCard low = card(1.5f);
		HeXinCard high = card(8f);
		// Collections.max uses HeXinCard's natural order, so picking the 8 card out of 1.5, 8 and
		// 3 shows the order rises with profit.
		assertSame(high, Collections.max(Arrays.asList(low, high, card(3f))));

		Store store = new Store();
		// Status 1 reads as open and status 2 does not; isStatus turns the int into that flag.
		store.setStatus(1);
		assertTrue(store.isStatus());
		store.setStatus(2);
		assertFalse(store.isStatus());
	}

	@Test
	public void cartComparesSpecCombinationsAndLeavesStockForOtherCombinations() {
		// Arguments are productid, stock, buyNumber and the subId of the single specification
		// detail.
		Goods inCart = goods(7, 10, 3, 1);
		List<Goods> cart = new ArrayList<Goods>(Collections.singletonList(inCart));

		Goods sameSpec = goods(7, 10, 0, 1);
		Goods otherSpec = goods(7, 10, 0, 2);
		// equals ignores the buy number: same product and spec with 0 and 3 bought still compare
		// equal.
		assertTrue(sameSpec.equals(inCart));
		assertTrue(sameSpec.contrastStandList(cart));
		assertFalse(otherSpec.contrastStandList(cart));

		// Traced: the cart holds 3 of spec 1 out of stock 10. For spec 1 (sameSpec and inCart
		// itself) the result is 10, while for spec 2 it is 10 − 3 = 7. So what is bought in other
		// combinations of the product is subtracted, and the item's own combination is not.
		assertEquals(10, sameSpec.getResidualStock(cart));
		assertEquals(7, otherSpec.getResidualStock(cart));
		assertEquals(10, inCart.getResidualStock(cart));
	}

	@Test
	public void errorCodeTableReadsTheServerNames() throws Exception {
		// The JSON uses the server's names update_time, list, error_code and desc, which bind to
		// getUpdateTime, getList, getErrorId and getDesc.
		String json = "{\"update_time\":1440668468,\"list\":[{\"error_code\":100001,\"desc\":\"a\",\"s_desc\":\"b\"}]}";
		ErrorCodeFactory factory = new ObjectMapper().readValue(json, ErrorCodeFactory.class);
		assertEquals(1440668468, factory.getUpdateTime());
		assertEquals(1, factory.getList().size());
		assertEquals(100001, factory.getList().get(0).getErrorId());
		assertEquals("a", factory.getList().get(0).getDesc());
	}

	private static HeXinCard card(float profit) {
		HeXinCard card = new HeXinCard();
		card.setProfit(profit);
		return card;
	}

	private static Goods goods(int productid, int stock, int buyNumber, int subId) {
		Goods goods = new Goods();
		goods.setProductid(productid);
		goods.setStock(stock);
		goods.setBuyNumber(buyNumber);
		// Each helper item has exactly one specification detail, so its combination is defined by
		// that single subId.
		GoodSpecificationDetails detail = new GoodSpecificationDetails();
		detail.setSubId(subId);
		goods.setStandList(new ArrayList<GoodSpecificationDetails>(Collections.singletonList(detail)));
		return goods;
	}
}
