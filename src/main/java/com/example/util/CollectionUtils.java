/*
 * Checks whether a collection is empty, treating null as empty, so callers need no separate null
 * test.
 */
package com.example.util;

import java.util.Collection;

public class CollectionUtils {
	
	/**
	 * 判断集合是否为null或空
	 * @param collection
	 * @return 集合为null或者空集合，返回true
	 */
	public static boolean isNullOrEmpty(Collection<?> collection){
		return collection == null || collection.isEmpty();
	}
	
}
