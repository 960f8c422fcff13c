/*
 * Computes, once at class load, scale factors from the screen size against a 1080x1800 portrait
 * base (1800x1080 in landscape), then applies them in place to a view's fixed layout size,
 * padding, margins and text size. Density and rotation are also captured at load time and are
 * never refreshed. The static block reads the application context, so that context must exist
 * before this class is first used. Each adapt call multiplies the view's current values again, so
 * calling it twice on one view scales it twice.
 */
package com.example.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldelin.shequ.VolleyApplication;

/**
 * 屏幕相关的工具类
 *
 */
public class ScreenUtils {
	/** 标记 */
	private static final String TAG = ScreenUtils.class.getSimpleName();
	/** 宽度、高度方向的缩放比例及统一缩放因子 */
	public static float scaleWidth, scaleHeight, scaleFactor;
	/** 旋转角度 */
	public static int rotation;
	/** 密度 */
	private static float density = 1;

	static {
		// computeScale runs first; if it returns early because the screen size is 0, all three
		// scale values stay 0.
		computeScale();
		initDensity();
		initRotation();
	}

	/**
	 * @return 获取屏幕宽度
	 */
	public static int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = VolleyApplication.getAppContext().getResources().getDisplayMetrics();
		// Yields 0 when no metrics are available, which makes computeScale skip its work.
		return metrics == null ? 0 : metrics.widthPixels;
	}

	/**
	 * @param d
	 * @return 缩放后的尺寸
	 */
	public static int scaleDimension(float d) {
		// Truncates toward zero: with scaleFactor 1.5, an input of 10.5 gives 15, and 10.9 gives
		// 16.
		return (int) (d * scaleFactor);
	}

	/**
	 * 调整View的缩放
	 * @param view
	 * @return
	 */
	public static boolean adaptAll(View view) {
		// Widths are scaled by scaleWidth and layout heights by scaleFactor. Padding and margins
		// inside adaptViewWithScale still use the static scaleWidth and scaleHeight, not these
		// arguments.
		return adaptViewWithScale(view, scaleWidth, scaleFactor);
	}
	
	/**
	 * 根据屏幕比例系数调整控件尺寸，适配各种不同尺寸的机型
	 * @param view
	 * @param scaleWidth
	 * @param scaleHeight
	 * @return
	 */
	public static boolean adaptViewWithScale(View view, float scaleWidth, float scaleHeight) {
		if (view == null) {
			return false;
		}
		// The "ignoreSize" tag only stops the layout-size and text-size scaling; padding and
		// margins are scaled regardless.
		scaleLayoutParams(view, scaleWidth, scaleHeight);
		adaptPadding(view);
		adaptMargin(view);
		if(view instanceof TextView){
			adaptTextSize((TextView)view);
		}
		return true;
	}

	/**
	 * 调整字体大小
	 * @param text
	 * @return
	 */
	public static boolean adaptTextSize(TextView text) {
		if (text == null) {
			return false;
		}
		
		Object tag = text.getTag();
		// A String tag equal to "ignoreSize" leaves the text size unchanged.
		if (tag instanceof String && "ignoreSize".equals((String) tag)) {
			// 忽略
		} else {
			// getTextSize is in pixels and the result is set in pixels too.
			float textSize = text.getTextSize() * scaleFactor;
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}		
		return true;
	}

	/**
	 * @return 获取屏幕高度
	 */
	public static int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = VolleyApplication.getAppContext().getResources().getDisplayMetrics();
		return metrics == null ? 0 : metrics.heightPixels;
	}

	/**
	 * 调整Padding
	 * @param view
	 * @return
	 */
	public static boolean adaptPadding(View view) {
		return scalePadding(view, scaleWidth, scaleHeight);
	}
	
	/**
	 * 调整布局参数
	 * @param view
	 * @param scaleWidth
	 * @param scaleHeight
	 * @return
	 */
	public static boolean scaleLayoutParams(View view, float scaleWidth, float scaleHeight) {
		if (view == null) {
			return false;
		}
		Object tag = view.getTag();
		if (tag instanceof String && "ignoreSize".equals((String) tag)) {
			// 忽略
		} else {
			LayoutParams lp = view.getLayoutParams();
			if (lp != null) {
				int width = lp.width;
				int height = lp.height;
				// MATCH_PARENT and WRAP_CONTENT are negative sentinels and must not be multiplied.
				// Only fixed pixel sizes are scaled, for example 100 px at scaleWidth 0.75 becomes
				// 75.
				if (lp.width != LayoutParams.MATCH_PARENT && lp.width != LayoutParams.WRAP_CONTENT) {
					int scale = (int) (width * scaleWidth);
					// A truncated result of 0 or 1 keeps the original size, so tiny or zero
					// dimensions are not collapsed.
					if (scale > 1) {
						lp.width = scale;
					}
				}
				if (lp.height != LayoutParams.MATCH_PARENT && lp.height != LayoutParams.WRAP_CONTENT) {
					int scale = (int) (height * scaleHeight);
					if (scale > 1) {
						lp.height = scale;
					}
				}
				view.setLayoutParams(lp);
			}
		}
		return true;
	}
	
	/**
	 * 初始化屏幕密度
	 */
	public static void initDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = VolleyApplication.getAppContext().getResources().getDisplayMetrics();
		if (metrics != null) {
			// When metrics are unavailable, density keeps its default of 1.
			density = metrics.density;
		}
	}
	
	/**
	 * 设置布局参数边际
	 * @param view
	 */
	public static void adaptMargin(View view) {
		scaleMargins(view, scaleWidth, scaleHeight);
	}
	
	/**
	 * 调整View的padding
	 * @param v
	 * @param scaleWidth
	 * @param scaleHeight
	 * @return
	 */
	public static boolean scalePadding(View v, float scaleWidth, float scaleHeight) {
		if ((v == null)) {
			return false;
		}
		int paddingleft = v.getPaddingLeft();
		int paddingtop = v.getPaddingTop();
		int paddingright = v.getPaddingRight();
		int paddingbottom = v.getPaddingBottom();
		// Each side is truncated separately: 15 px at a scale of 0.5 becomes 7.
		v.setPadding((int) (paddingleft * scaleWidth), (int) (paddingtop * scaleHeight), (int) (paddingright * scaleWidth), (int) (paddingbottom * scaleHeight));
		return true;
	}

	/**
	 * 计算缩放比例
	 */
	public static void computeScale() {
		int width = getScreenWidth();
		int height = getScreenHeight();

		if (width == 0 || height == 0) {
			return;
		}

		int baseWidth = 1080;
		int baseHeight = 1800;

		// In landscape the base swaps to 1800x1080, so scaleWidth and scaleHeight still compare
		// like sides.
		if (width > height) {
			baseWidth = 1800;
			baseHeight = 1080;
		}

		scaleWidth = (float) width / baseWidth;
		scaleHeight = (float) height / baseHeight;

		// The threshold equals the base ratio 1800/1080, so the axis that limits the fit sets
		// scaleFactor. At 720x1280 the ratio is 1.78, which gives scaleWidth 0.667 as the factor.
		// At 1280x720 the ratio is 0.5625, which gives scaleHeight 0.667.
		float altitude = (float) height / width;
		if (altitude >= 1.6666666f) {
			scaleFactor = scaleWidth;
		} else {
			scaleFactor = scaleHeight;
		}

	}
	
	/**
	 * 调整边际
	 * @param view
	 * @param scaleWidth
	 * @param scaleHeight
	 */
	public static void scaleMargins(View view, float scaleWidth, float scaleHeight) {
		MarginLayoutParams marginParam;
		try {
			// Views whose parameters are not margin parameters end here through the caught cast
			// failure, leaving them unchanged.
			marginParam = (MarginLayoutParams) view.getLayoutParams();
		} catch (ClassCastException e) {
			return;
		}
		
		if (marginParam == null) {
			return;
		}
		
		marginParam.setMargins((int) (marginParam.leftMargin * scaleWidth), (int) (marginParam.topMargin * scaleHeight),
				(int) (marginParam.rightMargin * scaleWidth), (int) (marginParam.bottomMargin * scaleHeight));
		view.setLayoutParams(marginParam);
	}
	
	/**
	 * 初始化旋转角度
	 */
	public static void initRotation() {
		// Holds the display's rotation constant as read once at class load.
		rotation = ((WindowManager)VolleyApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	}
	
}
