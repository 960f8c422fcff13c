package com.example.wheel.adapter;

import android.graphics.Paint;

import com.example.wheel.WheelView;

/**
 * 滚轮控件的适配器：提供条目的文本和对应的数值<br/>
 * 数值从起始值开始，每个条目加一
 */
public abstract class WheelAdapter {
	/** 条目数值的起始值 */
	protected int startValue;
	/** 装载该适配器的滚轮控件 */
	private WheelView view;

	/**
	 * @return 条目的数量
	 */
	public abstract int getCount();

	/**
	 * @param index
	 * @return 下标对应的条目
	 */
	public abstract String getItem(int index);

	/**
	 * 滚轮绘制的文本；null 的条目绘制为空串
	 * @param index
	 */
	public String getItemText(int index) {
		String item = getItem(index);
		return item == null ? "" : item;
	}

	/**
	 * @param index
	 * @return 下标对应的数值：起始值加下标
	 */
	public int getItemValue(int index) {
		// With startValue 1, the item at index 2 has value 3.
		return startValue + index;
	}

	/**
	 * @param value
	 * @return 数值对应的下标，不做范围检查
	 */
	public int indexOfValue(int value) {
		// This is the inverse of getItemValue; a value outside the range gives an index outside 0
		// to getCount() - 1.
		return value - startValue;
	}

	public void applyStartValue(int startValue) {
		this.startValue = startValue;
	}

	/**
	 * @param paint
	 * @return 用该画笔绘制时最宽条目的宽度
	 */
	public float getMaxItemWidth(Paint paint) {
		float max = 0;
		for (int i = 0; i < getCount(); i++) {
			// Widths are measured through getItemText, so null items count as empty strings.
			max = Math.max(max, paint.measureText(getItemText(i)));
		}
		return max;
	}

	public void attachView(WheelView view) {
		this.view = view;
	}

	/**
	 * 数据改变后让滚轮重新计算内容并重绘
	 */
	public void notifyDataChanged() {
		// This does nothing until attachView has set a view.
		if (view != null) {
			view.measureContent();
			view.refresh();
		}
	}
}
