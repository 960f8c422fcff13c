/*
 * Adapter over a string array kept by reference; null counts as empty, and out-of-range lookups
 * return null, which is drawn as empty text.
 */
package com.example.wheel.adapter;

/**
 * 以字符串数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter extends WheelAdapter {
	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * 下标越界时返回 null
	 */
	@Override
	public String getItem(int index) {
		if (items == null || index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}
}
