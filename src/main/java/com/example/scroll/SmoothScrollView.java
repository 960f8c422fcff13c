package com.example.scroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.example.base.BaseView;
import com.example.util.CollectionUtils;
import com.seldelin.shequ.VolleyApplication;

import java.util.LinkedList;

/**
 * 平滑滚动控件
 * 按顺序播放ScrollStep封装的滚动步骤；滚动结束且未处于触屏状态时通知ScrollListener
 */
public class SmoothScrollView extends BaseView{
	/** 控件滚动状态监听器 */
	public interface ScrollListener {
		void onScrollFinished(View view);
	}
	/** 控件滚动状态监听器 */
	private ScrollListener scrollListener;
	/** 滚动步骤列表 */
	private LinkedList<ScrollStep> pendingSteps;
	private Context context;
	/**
	 * Message 1 runs the next queued step; message 2 sends the finished notice. Both are handled
	 * on the thread that created the view.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				runNextStep();
				break;
			case 2:
				notifyListener();
				break;
			}
		}
	};
	/** 滚动助手 */
	protected ScrollerHelper helper;
	/** 是否滚动通知 */
	private boolean notifyPending;
	/** 是否正在触屏 */
	private boolean touching;
	
	
	public SmoothScrollView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SmoothScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		if (this.helper == null) {
			this.helper = new ScrollerHelper(context);
		}
	}
	
	/**
	 * This constructor always creates the helper; the two-argument one creates it only if onInit
	 * left it null, and the one-argument one relies on a subclass calling setInterpolator from onInit.
	 */
	public SmoothScrollView(Context context, AttributeSet attr, int def) {
		super(context, attr, def);
		this.context = context;
		this.helper = new ScrollerHelper(context);
	}
	
	/**
	 * 应用相对处理
	 * @param step
	 */
	private void applyRelativeStep(ScrollStep step){
		animateScrollTo(step.getDistanceX(), step.getDistanceY(), step.getDuration());
	}
	
	/**
	 * 应用到达最终的那一步
	 * @param step
	 */
	private void applyFinalStep(ScrollStep step){
		smoothScrollTo(step.getFinalX(), step.getFinalY(), step.getDuration());
	}
	
	/**
	 * 绘制视图
	 */
	private void redraw(){
		this.invalidate();
	}
	
	/**
	 * 通知滚动监听器
	 */
	private void notifyListener(){
		// Fires at most once per touch: ACTION_DOWN arms notifyPending and it is cleared here, and
		// never while a finger is down.
		if(scrollListener != null && !touching && notifyPending){
			scrollListener.onScrollFinished(this);
			notifyPending = false;
		}
	}
	
	/**
	 * 滚动到当前位置
	 */
	private void scrollToCurrent(){
		setScrollPosition(helper.getX(), helper.getY());
	}
	
	/**
	 * 运行下一步操作
	 */
	private void runNextStep() {
		// Each step reschedules message 1 after its own duration, so the queue drains one step at
		// a time; an empty queue ends the chain.
		if (!CollectionUtils.isNullOrEmpty(pendingSteps)) {
			ScrollStep step = pendingSteps.removeFirst();
			int duration = step.getDuration();
			if(step.hasFinalX()){
				applyFinalStep(step);
			}else{
				applyRelativeStep(step);
			}
			handler.sendEmptyMessageDelayed(1, duration);
		}
	}
	
	/**
	 * 取消所有滚动步骤
	 */
	private void cancelAll(){
		stopScroll();
		// Only message 1 is dropped; a pending finished notice (message 2) still goes out.
		handler.removeMessages(1);
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		// Built in onInit rather than as a field initializer because onInit runs from the BaseView
		// constructor, before this class's field initializers.
		pendingSteps = new LinkedList<ScrollStep>();
	}
	
	public void setScrollPosition(int x, int y) {
		// Positions are negated here the same way ScrollerHelper negates them, so scrollTo
		// receives the raw Scroller coordinates.
		super.scrollTo(-x, -y);
	}
	
	/**
	 * 平滑移动
	 * @param x
	 * @param y
	 * @param duration
	 */
	public void smoothScrollTo(int x, int y, int duration) {
		// Converts an absolute target into a distance from the helper's current position, e.g. at
		// 30 going to 100 scrolls 70.
		animateScrollTo(x - helper.getX(), y - helper.getY(), duration);
	}
	
	/**
	 * 平滑滚动从(startX, startY)到(endX, endY)
	 * @param startX 滚动起始位置
	 * @param startY 滚动起始位置
	 * @param endX 滚动终止位置
	 * @param endY 滚动终止位置
	 * @param duration 时间
	 */
	public void smoothScrollFromTo(int startX, int startY, int endX, int endY, int duration) {
		animateScrollFromTo(startX, startY, endX - startX, endY - startY, duration);
	}
	
	/**
	 * 播放固定步长的移动
	 * @param steps
	 */
	public void playSteps(LinkedList<ScrollStep> steps){
		// A new sequence replaces any running one: current motion stops and queued step messages
		// are dropped before the list is refilled.
		cancelAll();
		pendingSteps.clear();
		pendingSteps.addAll(steps);
		runNextStep();
	}
	
	/**
	 * @param distanceX 移动的距离
	 * @param distanceY
	 * @param duration 动画时长
	 */
	public void animateScrollTo(int distanceX, int distanceY, int duration) {
		stopScroll();
		helper.startScroll(distanceX, distanceY, duration);
		redraw();
	}
	
	/**
	 * 从(startX, startY)平滑滚动到相对(distanceX, distanceY)
	 * @param startX
	 * @param startY
	 * @param distanceX 相对滚动距离
	 * @param distanceY
	 * @param duration 持续时间
	 */
	public void animateScrollFromTo(int startX, int startY, int distanceX, int distanceY, int duration) {
		stopScroll();
		// Distances are negated because startScrollFrom negates them again.
		helper.startScrollFrom(startX, startY, -distanceX, -distanceY, duration);
		redraw();
	}
	
	public void stopScroll() {
		helper.stop();
	}
	
	@Override
	public void computeScroll() {
		// Each frame cancels the pending notice; it is only re-armed once the scroll has stopped,
		// giving a 200 ms quiet period before notifying.
		handler.removeMessages(2);
		if (!helper.computeOffset()) {
			handler.sendEmptyMessageDelayed(2, 200);
		} else {
			scrollToCurrent();
			// Keeps frames coming until the Scroller reports it is done.
			postRedraw();
		}
	}
	
	protected void postRedraw(){
		postInvalidate();
	}
	
	public void refresh(){
		postRedraw();
	}
	
	protected int getCurrX(){
		return helper.getX();
	}
	
	protected int getCurrY(){
		return helper.getY();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			notifyPending = true;
			touching = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			touching = false;
			break;
		}
		// Only records touch state; returning false leaves the touch unconsumed here, so
		// subclasses must return true themselves to receive the rest of the gesture.
		return false;
	}
	
	/**
	 * 设置差值器
	 * @param interpolator
	 */
	protected void setInterpolator(Interpolator interpolator) {
		// Replaces the helper and discards any scroll in progress. Uses the application context,
		// not the view's context.
		helper = new ScrollerHelper(VolleyApplication.getAppContext(), interpolator);
	}
	
	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}
}
