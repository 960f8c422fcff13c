package com.seldelin.shequ.manager.controler.interfaces;

import com.seldelin.shequ.model.Collect;

import java.util.List;

/**
 * Collect operations return results directly with no listener, so implementations run on the
 * caller's thread.
 */
public interface ICollectControler {


	List<Collect> getAllCollect();

	void addCollect(Collect collect);

	List<Collect> getTogetherCollect();

	List<Collect> getStoreCollect();

	/**
	 * Deletion is keyed by collect id alone, with no collect type argument.
	 */
	void deleteCollect(int collectId);

	List<Collect> getProductCollect();

}
