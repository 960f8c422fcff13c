/*
 * Base class for views that are resized to the screen on creation. Every constructor scales the
 * view's layout parameters, padding, margins and text through ScreenUtils, then calls the onInit
 * hook. onInit therefore runs inside the superclass constructor, before a subclass's field
 * initializers and constructor body.
 */
package com.example.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.util.ScreenUtils;

/**
 * 所有View需要实现的基类：提供一些功能助手统一实现
 *
 */
public abstract class BaseView extends View {

	public BaseView(Context context) {
		super(context);
		initView();
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化控件自身逻辑
	 */
	private void initView() {
		adaptSize();
		// Runs after adaptSize, so a subclass sees its layout parameters already scaled.
		onInit();
	}
	
	/**
	 * 子类实现该方法初始化自身逻辑
	 */
	protected void onInit() {
		
	}
	
	/**
	 * 调整View的尺寸
	 */
	public void adaptSize(){
		ScreenUtils.adaptAll(this);
	}
	
	/**
	 * @return 使用 : Log.d(getLogTag(), message)
	 */
	public String getLogTag() {
		return getClass().getSimpleName();
	}
	
}
