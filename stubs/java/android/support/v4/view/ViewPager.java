/*
 * Stand-in for the support library's android.support.v4.view.ViewPager, written from its callers.
 * It really pages: the adapter's pages around the current one are instantiated and laid side by
 * side, the current one in view; a sideways drag or setCurrentItem moves between them and tells
 * the page-change listeners; a page transformer sees each page's offset.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private final List<Object[]> items = new ArrayList<Object[]>(); // {position, object}
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private OnPageChangeListener listener;
    private PageTransformer transformer;
    private float downX, lastX;
    private boolean dragging;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
            this.adapter.startUpdate(this);
            for (Object[] item : items) this.adapter.destroyItem(this, (Integer) item[0], item[1]);
            this.adapter.finishUpdate(this);
            items.clear();
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.registerObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the pager jumps straight to the page, whereas the support
     * library's pager animates when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        scrollTo(pageWidth() * current, 0);
        if (changed) {
            if (listener != null) listener.onPageSelected(item);
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) l.onPageSelected(item);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (adapter != null) populate();
    }

    /**
     * reverseDrawingOrder is ignored; the support library uses it to set the order in which pages
     * are drawn.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
    }

    /** Replaces the listener set before. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void dataSetChanged() {
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            Object[] item = items.get(i);
            int position = adapter.getItemPosition(item[1]);
            if (position == PagerAdapter.POSITION_NONE || (Integer) item[0] >= adapter.getCount()) {
                items.remove(i);
                adapter.destroyItem(this, (Integer) item[0], item[1]);
            } else if (position >= 0) {
                item[0] = position;
            }
        }
        adapter.finishUpdate(this);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    /** Instantiates the pages within the offscreen limit of the current one and drops the rest. */
    private void populate() {
        // The count is read afresh, whereas the support library's pager throws
        // IllegalStateException when it changes without notifyDataSetChanged.
        int count = adapter.getCount();
        int from = Math.max(0, current - offscreenLimit), to = Math.min(count - 1, current + offscreenLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = (Integer) items.get(i)[0];
            if (position < from || position > to) {
                Object[] gone = items.remove(i);
                adapter.destroyItem(this, position, gone[1]);
            }
        }
        for (int position = from; position <= to; position++) {
            if (itemAt(position) == null) items.add(new Object[]{position, adapter.instantiateItem(this, position)});
        }
        Object primary = itemAt(current);
        if (primary != null) adapter.setPrimaryItem(this, current, primary);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private Object itemAt(int position) {
        for (Object[] item : items) if ((Integer) item[0] == position) return item[1];
        return null;
    }

    private int positionOf(View child) {
        if (adapter != null)
            for (Object[] item : items) if (adapter.isViewFromObject(child, item[1])) return (Integer) item[0];
        return -1;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = Math.max(0, positionOf(child));
            int left = getPaddingLeft() + position * w;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        scrollTo(w * current, 0);
        transformPages();
    }

    private void transformPages() {
        int w = pageWidth();
        if (transformer == null || w <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformPage(child, (float) (child.getLeft() - getPaddingLeft() - getScrollX()) / w);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (adapter == null || adapter.getCount() == 0) return false;
        int w = pageWidth();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - e.getX());
                x = Math.max(0, Math.min(x, w * (adapter.getCount() - 1)));
                scrollTo(x, 0);
                lastX = e.getX();
                if (w > 0) {
                    int position = x / w;
                    int offsetPixels = x - position * w;
                    if (listener != null) listener.onPageScrolled(position, (float) offsetPixels / w, offsetPixels);
                    for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners))
                        l.onPageScrolled(position, (float) offsetPixels / w, offsetPixels);
                }
                transformPages();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = downX - e.getX();
                int target = current;
                // Only distance decides the page here; the support library also uses the fling
                // velocity.
                if (w > 0 && Math.abs(moved) > w / 3f) target += moved > 0 ? 1 : -1;
                setCurrentItem(target);
                scrollTo(w * current, 0);
                transformPages();
                return true;
        }
        return false;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /**
         * Never called in this stub, unlike the support library's pager, which reports idle,
         * dragging and settling states.
         */
        void onPageScrollStateChanged(int state);
    }

    /** A listener that does nothing unless overridden. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Sees each page's offset from the centre, in pages, as the pager moves. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
