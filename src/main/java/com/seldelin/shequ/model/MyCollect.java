/*
 * Keeps one process-wide favourites list, created empty on the first getInstance call and shared
 * by every caller after that. The filter methods keep entries whose collectType is 1, 2 or 3
 * respectively, each in a fresh list, so changing a returned view leaves the shared list alone.
 */
package com.seldelin.shequ.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹
 */
@Deprecated
public class MyCollect {
	
	/* 收藏列表 */
	private List<Collect> collects;
	private static MyCollect mc;
	private MyCollect(){
		collects = new ArrayList<Collect>();
	}
	public static MyCollect getInstance(){
		if(mc == null){
			mc = new MyCollect();
		}
		return mc;
	}
	
	public List<Collect> getCollects() {
		return collects;
	}

	/**
	 * Replaces the shared list; the filters then read the new one, and a null here makes them
	 * throw.
	 */
	public void setCollects(List<Collect> collects) {
		this.collects = collects;
	}
	
	public List<Collect> getAllCollect(){
		return collects;
	}
	
	public List<Collect> getProductCollect(){
		List<Collect> list = new ArrayList<Collect>();
		for(Collect c : collects){
			if(c.getCollectType() == 1){
				list.add(c);
			}
		}
		
		return list;
	}
	
	public List<Collect> getStoreCollect(){
		List<Collect> list = new ArrayList<Collect>();
		for(Collect c : collects){
			if(c.getCollectType() == 2){
				list.add(c);
			}
		}
		return list;
	}
	
	public List<Collect> getTogetherCollect(){
		List<Collect> list = new ArrayList<Collect>();
		for(Collect c : collects){
			if(c.getCollectType() == 3){
				list.add(c);
			}
		}
		return list;
	}
	
	public void addCollect(Collect collect){
		collects.add(collect);
	}
	
	public void deleteCollect(int id){
		
	}

}
