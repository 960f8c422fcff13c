/*
 * Draws an adapter's item texts as a vertical wheel whose position is the field offset: 0 puts the
 * first item near the centre, and -index*itemHeight brings item index there. Dragging changes
 * offset directly. Releasing starts a fling through the inherited scroller, whose positions come
 * back through setScrollPosition, and then a snap to the nearest item. onMeasure must run before
 * drawing so that the baseline, bounds and maxOffset exist. Each draw paints every item three
 * times with different paints and clips, giving the centre band and its neighbours their own
 * colours.
 */
package com.example.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.example.scroll.ScrollStep;
import com.example.scroll.SmoothScrollView;
import com.example.util.ScreenUtils;
import com.example.wheel.adapter.WheelAdapter;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.CommonUtils;

import java.util.LinkedList;

/**
 * 自定义的滚轮控件
 *
 */
public class WheelView extends SmoothScrollView implements View.OnClickListener{
	/** 滚动选择器的适配器 */
	private WheelAdapter adapter;
	/** 字体大小；字体之间的间隙 */
	private float textSize, itemSpacing;
	/** 滚动一个item的距离；对齐方式：0为居中，否则按最宽文本右对齐 */
	private float itemHeight;
	private int alignment;
	/** 文本的画笔；中心区域附近文本的画笔；中心区域内文本的画笔；线条的画笔 */
	private Paint textPaint, upperPaint, lowerPaint, linePaint;
	/** 文本的基线；绘制的偏移；上一次触屏事件的y坐标 */
	private float textBaseline, offset, lastY;
	/** 文本出现的上下极限区域；中心区域的上下线；文本相对于第一个元素向上滚动的最大距离 */
	private float upperBound, lowerBound, upperLine, lowerLine,	maxOffset;
	
	/** 速率追踪器 */
	private VelocityTracker velocityTracker;
	
	/**
	 * 根据描述信息创建控件并且初始化
	 * @param context ： 上下文
	 * @param attrs : 自定义的属性
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}
	
	/**
	 * 根据当前的对齐方式计算item绘制的横坐标
	 * @param maxWidth ： 数据文本的最大宽度
	 * @param viewWidth ： 当前的控件的宽度
	 * @param itemWidth ： 当前数据文本的宽度
	 * @return
	 */
	private float computeItemX(float maxWidth, int viewWidth, float itemWidth) {
		// Example with no padding, viewWidth 400, maxWidth 100 and itemWidth 60: centred gives
		// 200-30=170, and right-aligned gives 200-50+100-60=190. In the right-aligned case every
		// item's right edge meets the widest item's right edge. viewWidth/2 is integer division.
		return alignment == 0 ? viewWidth/2 - itemWidth/2f + getPaddingLeft() - getPaddingRight() : 
							    viewWidth/2 - maxWidth/2f + maxWidth - itemWidth + getPaddingLeft() - getPaddingRight();
	}
	
	/**
	 * 画笔添加线条
	 * @param canvas
	 */
	private void drawDividers(Canvas canvas){
		int width = getMeasuredWidth();
		canvas.drawLine(0, upperLine, width, upperLine, linePaint);
		canvas.drawLine(0, lowerLine, width, lowerLine, linePaint);
	}
	
	/**
	 * 画笔在控件中写入数据文本
	 * @param canvas
	 * @param paint
	 */
	private void drawItems(Canvas canvas, Paint paint){
		float maxWidth = adapter.getMaxItemWidth(paint);
		int itemsCount = adapter.getCount();
		int viewWidth = getMeasuredWidth();
		for(int i = 0; i < itemsCount; i++){
			String item = adapter.getItemText(i);
			float itemWidth = paint.measureText(item);
			float itemX = computeItemX(maxWidth, viewWidth, itemWidth);
			// Every item uses the same baseline; the translate below shifts item i down by
			// i*itemHeight. The callers' save and restore undo that accumulated shift.
			canvas.drawText(item, itemX, textBaseline + offset, paint);
			canvas.translate(0, itemHeight);
		}
	}
	
	/**
	 * 通过描述信息读取配置文件中的信息去初始化控件的属性<br/>
	 * <ul>
	 * <li>数据文本的颜色
	 * <li>中心区域顶部线条，底部线条和文本的颜色
	 * <li>数据文本的字体大小、文本之间间隔距离
	 * <li>数据文本的对齐方式
	 * </ul>
	 * @param attrs
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.wheel);
		// The attribute indices 0 to 6 match positions in the styleable wheel array. Missing
		// colours fall back to white.
		int textColor = array.getColor(1, Color.WHITE);
		int upTextColor = array.getColor(2, Color.WHITE);
		int downTextColor = array.getColor(3, Color.WHITE);
		// The attribute size is read and scaled but then overwritten by a fixed 18 converted
		// through spToPx.
		textSize = array.getDimension(5, -1);
		textSize = ScreenUtils.scaleDimension(textSize);
		textSize = CommonUtils.spToPx(VolleyApplication.getAppContext(), 18);
		int divider = array.getColor(4, Color.WHITE);
		itemSpacing = array.getDimension(0, -1);
		itemSpacing = ScreenUtils.scaleDimension(itemSpacing);
		// One item's scroll distance is the text size plus the spacing. A missing spacing
		// attribute arrives as -1 before scaling.
		itemHeight = textSize + itemSpacing;
		// A missing attribute gives -1, which is non-zero and so selects right alignment in
		// computeItemX.
		alignment = array.getInt(6, -1);
		array.recycle();
		
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		
		// The copies keep the size and anti-alias flag of textPaint and differ only in colour.
		upperPaint = new TextPaint(textPaint);
		lowerPaint = new TextPaint(textPaint);
		upperPaint.setColor(upTextColor);
		lowerPaint.setColor(downTextColor);
		
		linePaint = new Paint();
		linePaint.setColor(divider);
	}
	
	/**
	 * 延迟后对齐到当前条目<br/>
	 * 抬起手指后的Fling操作
	 * @param delay
	 */
	private void scheduleSnap(int delay) {
		// Runs on the view's message queue, so the snap starts after the fling's duration has
		// passed.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				snapToCurrentItem();
			}
		}, delay);
	}
	
	/**
	 * @param index
	 * @return index * itemHeight
	 */
	private float offsetForIndex(int index) {
		return index * itemHeight;
	}
	
	/**
	 * 计算中心区域的上下线以及文本显示的上下边界
	 */
	private void computeBounds(){
		if(adapter == null || adapter.getCount() <= 0){
			return;
		}
		
		// Example with height 300, textSize 50 and spacing 20 (itemHeight 70): upperLine is 125,
		// lowerLine 185, upperBound 55 and lowerBound 255.
		upperLine = getMeasuredHeight()/2 - (textSize)/2;
		lowerLine = upperLine + textSize + itemSpacing/2;
		upperBound = upperLine - itemHeight;
		lowerBound = lowerLine + itemHeight;
	}
	
	/**
	 * @return ：偏移量取反
	 */
	private int getCurrentY(){
		// This is the scroller-side coordinate: scroller Y equals -offset, which helper.getY
		// negates back.
		return (int) -offset;
	}
	
	/**
	 * 抬起手指后，根据手指运动的速度进行惯性滚动，随后对齐到条目
	 */
	private void flingOnRelease(){
		velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
		float velocity = velocityTracker.getYVelocity();
		
		int currentY = getCurrentY();
		int duration = 250;
		// velocity is in px/s, so dy is the distance covered in 250 ms. For example, 2000 px/s
		// gives 500.
		int dy = (int) (velocity / 1000f * duration);
		int dir = velocity > 0 ? -1 : 1;
		// Downward velocity may travel back at most to the first item, that is |offset|. Upward
		// velocity may travel at most the room left before maxOffset.
		int offset = (int) (velocity > 0 ? Math.abs(this.offset) : maxOffset - Math.abs(this.offset));
		int limit = Math.min(Math.abs(dy), offset);
		int distance = dir * limit;
		
		/** 速率太小时直接对齐到当前条目 */
		if(Math.abs(velocity) < ViewConfiguration.getMinimumFlingVelocity()){
			snapToCurrentItem();
		}else{
			// The two negations in animateScrollFromTo and startScrollFrom cancel, so the scroller
			// runs from -offset by distance and offset ends at offset-distance. Example: offset
			// -300 and velocity 2000 give distance -300, so offset ends at 0.
			animateScrollFromTo(0, currentY, 0, distance, duration);
			scheduleSnap(duration);
		}
	}
	
	/**
	 * 平滑滚动到当前选中的条目
	 */
	private void snapToCurrentItem(){
		int current = getCurrentItemIndex();
		int display = (int) offsetForIndex(current);
		
		// The scroller runs from -offset to display, so offset ends at -index*itemHeight, with the
		// item centred.
		smoothScrollFromTo(0, -(int)offset, 0, display, 250);
	}
	
	/**
	 * 操控偏移以此达到选择器在可控制的范围内滚动
	 */
	private void clampOffset(){
		// The first item may be pulled down by at most one spacing; content may scroll up by at
		// most maxOffset.
		if(offset > itemSpacing){
			offset = itemSpacing;
		}else if(offset < -maxOffset){
			offset = -maxOffset;
		}
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		// Also creates the helper, so the two argument constructor used by this class finds it set.
		setInterpolator(new DecelerateInterpolator());
		// One tracker serves all gestures of this view and collects every touch event.
		velocityTracker = VelocityTracker.obtain();
	}
	
	/**
	 * 根据下标的值推移选中某个条目
	 * @param index
	 */
	public void scrollToIndex(int index){
		// Jumps without animation and without clamping; the value shows on the next draw.
		offset = -offsetForIndex(index);
		postRedraw();
	}
	
	@Override
	public void setScrollPosition(int x, int y) {
		// x is ignored. computeScroll delivers scroller positions here, so flings and snaps move
		// offset only through this clamped path.
		offset = y;
		clampOffset();
	}
	
	public void measureContent(){
		if(adapter == null || adapter.getCount() <= 0){
			return;
		}
		int count = adapter.getCount();
		// Example: 5 items, textSize 50 and spacing 20 give 250+80=330.
		float contentHeight = count * textSize;
		float itemGaps = (count - 1) * itemSpacing;
		maxOffset = contentHeight + itemGaps;

		float centerY = getMeasuredHeight()/2;		
		// The font's top metric is negative. Negating it places the first item's text top at
		// centerY-textSize/2, so offset 0 centres that item.
		textBaseline = -textPaint.getFontMetrics().top + centerY - textSize /2f;
	}
	/**
	 * 根据当前的偏移得到选中条目的下标
	 * @return 当前选中条目的下标
	 */
	public int getCurrentItemIndex(){
		int current = 0;
		// Positive offset means the list is pulled past the first item, which stays selected.
		// Otherwise the index is rounded: with itemHeight 70, offset -100 gives 1 (remainder 30 is
		// under 35), and -110 gives 2.
		if(offset > 0)
			current = 0;
		else{
			float Offset = Math.abs(offset);
			int lable = (int)(Offset/itemHeight);
			float half = itemHeight/2;
			if((int)(Offset%itemHeight) > half)
				lable++;
			current = lable;
			// Rounding past the end is limited to the last item.
			if(current > adapter.getCount() - 1)
				current = adapter.getCount() - 1;
		}
		return current;
	}
	public String getCurrentItemString(){
		return adapter.getItemText(getCurrentItemIndex());
	}
	public int getCurrentValue() {
		return adapter.getItemValue(getCurrentItemIndex());
	}
	
	/*
	 * 点击时播放一组测试用的滚动步骤
	 */
	@Override
	public void onClick(View v) {
		LinkedList<ScrollStep> steps = new LinkedList<ScrollStep>();
		ScrollStep timed = ScrollStep.createTimed(200, 200, 2000);
		ScrollStep stepA = ScrollStep.createRelative(-200, -200);
		ScrollStep stepB = ScrollStep.createRelative(200, -200);
		ScrollStep stepC = ScrollStep.createRelative(0, 0);
		steps.add(timed);
		steps.add(stepA);
		steps.add(stepB);
		steps.add(stepC);
		// playSteps cancels any queued steps and runs these in order, each as a relative
		// animateScrollTo.
		playSteps(steps);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until an adapter with items is set.
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		/** 绘制中心区域上下两条横线 */
		drawDividers(canvas);
		
		canvas.save();
		/* 用text的paint绘制全部数据文本 */
		drawItems(canvas, textPaint);
		canvas.restore();
		
		/* 用uppertext的paint，在中心区域及其上下各一项的范围内重绘数据文本 */		
		canvas.save();
		// The second pass recolours the centre band plus one item above and one below it.
		canvas.clipRect(new Rect(0, (int) upperBound, getMeasuredWidth(), (int) lowerBound));
		drawItems(canvas, upperPaint);
		canvas.restore();
		
		/* 用lowertext的paint，在中心区域内重绘数据文本	*/
		canvas.save();
		// The last pass runs after the wider band, so inside the centre lines its colour wins.
		canvas.clipRect(new Rect(0, (int) upperLine, getMeasuredWidth(), (int) lowerLine));
		drawItems(canvas, lowerPaint);
		canvas.restore();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both computations need the measured height, so they run after super.onMeasure, and
		// measureContent runs before computeBounds.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureContent();
		computeBounds();
	}
	
	/**
	 * 触屏操作的时候，需要注意可能出现的拖拽跳出的问题，解决的方法：在数据文本移出后将其拉回即可
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// The superclass call records touching and notifyPending for the scroll-finished
		// notification; its return value is ignored.
		super.onTouchEvent(evt);
		int action = evt.getAction();
		velocityTracker.addMovement(evt);
		switch(action){
		case MotionEvent.ACTION_DOWN:
			stopScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			flingOnRelease();
			break;
		case MotionEvent.ACTION_MOVE:
			// The difference from the previous event's y moves offset directly and is clamped at
			// once.
			int step = (int)(evt.getY() - lastY);//在这边进行相对距离的计算
			offset = offset + step;
			clampOffset();
			postRedraw();
			break;
		}
		// Updated for every action, so the first MOVE after DOWN measures from the touch-down
		// point.
		lastY = evt.getY();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * 为滚轮控件装载数据的适配器
	 * @param adapter
	 */
	public void setAdapter(WheelAdapter adapter){
		this.adapter = adapter;
		postRedraw();
		// The adapter gets a reference to this view after the redraw is posted.
		this.adapter.attachView(this);
	}
	/**
	 * 根据数据在控件中选中对应的Item，选中则居于中心区域
	 * @param value
	 */
	public void setCurrentValue(int value) {
		// Centres the item without animation through scrollToIndex, using the index that the
		// adapter reports.
		scrollToIndex(adapter.indexOfValue(value));
	}
	/**
	 * 设置适配器的起始值并刷新数据
	 * @param num
	 */
	public void setStartValue(int num) {
		// Changes the adapter's data, then asks it to notify its attached view.
		adapter.applyStartValue(num);
		adapter.notifyDataChanged();
	}
}
