/*
 * Declares store lookups that take a String-keyed parameter map and return Store objects directly,
 * signalling failure by throwing MyException.
 */
package com.seldelin.shequ.manager.dao.interfaces;

import com.seldelin.shequ.common.utils.MyException;
import com.seldelin.shequ.model.Store;

import java.util.List;
import java.util.Map;

public interface IStoreDao {
    List<Store> getStores(Map<String,Object> params) throws MyException;
    Store accordIdGetStore(Map<String,Object> params)throws MyException;
}
