/*
 * Holds one merchant's shopping cart in memory, loads it from the xUtils database, trims it
 * against the goods the caller says are currently offered, and writes it back.
 * getCartGoods(context, merchant_id, goods_status) fills the shared list, the no-argument getters
 * hand out that same list, and saveCart replaces the merchant's rows with whatever the list holds.
 */
package com.seldelin.shequ.controller;

import android.content.Context;

import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.api.shop.GoodsApi;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsControllerImpl  implements GoodsApi{
	
	/**
	 * Empty until getCartGoods(context, ...) loads a merchant's cart; saveCart writes it back.
	 */
	private List<Goods> orderedGoods = new ArrayList<Goods>();

	/**
	 * Singleton Pattern
	 */
	private static class SingletonHolder {
		private static GoodsControllerImpl INSTANCE = new GoodsControllerImpl();
	}
	
	public static GoodsControllerImpl getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Example: stored A, B, C; goods_status holds A with the same standard flag and B with a
	 * different one. A is updated from its status copy, B is removed at the flag mismatch and C is
	 * removed as absent, leaving [A].
	 */
	@Override
	public List<Goods> getCartGoods(Context context,
			int merchant_id,List<Goods> goods_status) {
		try {
			// If the query throws, the field is cleared so another merchant's cart is not returned.
			orderedGoods = CommonUtils.getDbUtils(context).findAll(Selector.from(Goods.class).where(
					WhereBuilder.b("merchant_id","=", merchant_id)));
		} catch (DbException e) {
			
			e.printStackTrace();
			orderedGoods = null;
		}
		if(orderedGoods == null){
			orderedGoods = new ArrayList<Goods>();
			return orderedGoods;
		}
		
		if(orderedGoods.isEmpty())
			return orderedGoods;
		// A null or empty status list empties the loaded cart in memory; the database rows stay
		// until saveCart runs.
		if(goods_status == null || goods_status.isEmpty()){
			orderedGoods.clear();
			return orderedGoods;
		}
		
		for(Iterator<Goods> it = orderedGoods.iterator();it.hasNext();){
			
			Goods goods = it.next();
			
			// Matching relies on Goods.equals, both through contains and again in the inner loop.
			if(goods_status.contains(goods)){
				for(Goods statGoods : goods_status){
					if(statGoods.equals(goods)){
						
						if(goods.isStandard() == statGoods.isStandard()){
							
							goods.update(statGoods);
							
						}
						else{
							// The inner loop stops after this remove, so it.remove() is called at
							// most once for this item.
							it.remove();
							break;
						}
					}	
				}
			}else{
				it.remove();
			}
		}

		return orderedGoods;
	}
	
	@Override
	public void saveCart(Context context,int merchant_id) {
		//保存到数据库
		try{
			DbUtils dbUtils = CommonUtils.getDbUtils(context);
			// Deleting the merchant's Goods and specification rows first makes saveCart a full
			// replace rather than an append.
			dbUtils.delete(Goods.class,WhereBuilder.b("merchant_id", "=", merchant_id));
			dbUtils.delete(GoodSpecificationDetails.class,WhereBuilder.b("merchantId", "=",merchant_id));
			for(Goods goods : orderedGoods){
				if(goods.isStandard() && goods.getStandList()!= null){
					dbUtils.save(goods);
					// Re-reads the saved row by productid and takes the last match as the new row,
					// so each specification's goods gets its id before saveAll.
					List<Goods> goodsList = dbUtils.findAll(Selector.from(Goods.class).where(
							"productid","=",goods.getProductid()));
					Goods newGoods = goodsList.get(goodsList.size()-1);
					for(GoodSpecificationDetails stand : goods.getStandList()){
						stand.getGoods().setId(newGoods.getId());
					}
					dbUtils.saveAll(goods.getStandList());
				}
				else
					dbUtils.save(goods);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public List<Goods> getCartGoods() {

		// The live field, not a copy: whatever the caller changes in it is what saveCart writes.
		return this.orderedGoods;
	}

	@Override
	public List<Goods> getItems() {
		return this.orderedGoods;
	}

}
