/*
 * Serves collected items (all items, products, stores and "together" items) and adds or deletes
 * them by passing every call straight to the MyCollect instance, so the collection state lives
 * there and not in this class.
 */
package com.seldelin.shequ.manager.controler;

import com.seldelin.shequ.manager.controler.interfaces.ICollectControler;
import com.seldelin.shequ.model.Collect;
import com.seldelin.shequ.model.MyCollect;

import java.util.List;

public class CollectControler implements ICollectControler {
	/**
	 * Lazy holder: the single controller is built the first time getInstance reads this class.
	 */
	private static class CollectControlerHolder{
		private static CollectControler cc = new CollectControler();
	}
	
	private CollectControler(){
		// The MyCollect instance is fetched once here; every later call goes to that same object.
		myCollect = MyCollect.getInstance();
	}
	
	public static CollectControler getInstance(){
		return CollectControlerHolder.cc;
	}
	
	private MyCollect myCollect;

	@Override
	public List<Collect> getAllCollect() {
		return myCollect.getAllCollect();
	}

	@Override
	public List<Collect> getProductCollect() {
		return myCollect.getProductCollect();
	}

	@Override
	public List<Collect> getStoreCollect() {
		return myCollect.getStoreCollect();
	}

	@Override
	public List<Collect> getTogetherCollect() {
		return myCollect.getTogetherCollect();
	}

	@Override
	public void addCollect(Collect collect) {
		myCollect.addCollect(collect);
	}

	@Override
	public void deleteCollect(int collectId) {
		myCollect.deleteCollect(collectId);
	}

}
