/*
 * Holds one process-wide list of joined Together entries, created empty on the first getInstance
 * call.
 */
package com.seldelin.shequ.model;

import java.util.ArrayList;
import java.util.List;

/**我参加的
 */
@Deprecated
public class MyJoin {
	private List<Together> myjoin;
	
	private MyJoin(){
		myjoin = new ArrayList<Together>();
	}
	
	private static MyJoin my;

	public static MyJoin getInstance(){
		if(my == null){
			my = new MyJoin();
		}
		return my;
		
	}
	

	public List<Together> getMyjoin() {
		return myjoin;
	}

	public void setMyjoin(List<Together> myjoin) {
		this.myjoin = myjoin;
	}
	
	/**
	 * An empty list is swapped for a new one before adding, so a list passed earlier to setMyjoin
	 * stops being the one held.
	 */
	public void addJoin(Together together){
		if(myjoin == null || myjoin.size() == 0)
			myjoin = new ArrayList<Together>();
		myjoin.add(together);
	}
	
	/**
	 * Removes every entry whose id is in the list; e.g. ids 5, 7 with list [5] leaves only 7.
	 */
	public void deleteJoin(List<Integer> list){
		for(int i = 0; i < myjoin.size(); i++){
			for(Integer in : list){
				if(myjoin.get(i).getId() == in){
					myjoin.remove(i);
					// the next element has moved to index i
					i--;
					break;
				}
			}
			
		}
		
	}

}
