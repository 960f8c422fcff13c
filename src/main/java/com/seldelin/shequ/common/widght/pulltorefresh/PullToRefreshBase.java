package com.seldelin.shequ.common.widght.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * Wraps a scrolling view with a loading layout above and below it. Pulling down while the view is
 * at its start, or up while it is at its end, opens the matching layout; releasing it past the
 * refresh height starts a refresh and tells the OnRefreshListener2 (pull down: refresh, pull up:
 * load more). The Mode says which ends may be pulled. The layout stays open until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The pull distance is the finger's travel divided by this. */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode;
    private final T refreshableView;
    private final LoadingLayout headerLayout, footerLayout;
    private OnRefreshListener2<T> listener;
    private final int touchSlop, refreshHeight;
    private float initialY;
    /** The layout being pulled open: the header, the footer, or null when not pulling. */
    private LoadingLayout pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.mode = mode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, so the pull to release is the same on every screen. At density 2 this is
        // 120px, and with FRICTION the finger must travel 240px.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, R.string.ptr_pull_label);
        footerLayout = new LoadingLayout(context, R.string.ptr_from_bottom_pull_label);
        // createRefreshableView is called from this constructor, before a subclass's own fields
        // are set, so an override may use only its arguments.
        refreshableView = createRefreshableView(context, attrs);
        // The header and footer start at height 0, so they are hidden until pulled. Weight 1 gives
        // the wrapped view all the remaining height. The order of the addView calls puts the
        // header above the view and the footer below it.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Closes the open loading layout after a refresh or load finished.
     */
    public void onRefreshComplete() {
        // This also runs when a pull is released short of refreshHeight, and resets both layouts
        // whichever one was open.
        refreshing = false;
        pulling = null;
        setOpenHeight(headerLayout, 0);
        setOpenHeight(footerLayout, 0);
    }

    private void setOpenHeight(LoadingLayout layout, int height) {
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        params.height = height;
        layout.setLayoutParams(params);
    }

    /**
     * Picks the end a vertical drag of dy may open, or null.
     */
    private LoadingLayout layoutFor(float dy) {
        // dy is positive when the finger moves down, which opens the header. A layout is chosen
        // only if the Mode allows that end and the view is scrolled fully to it.
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            return headerLayout;
        }
        if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return footerLayout;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No touch is taken while refreshing, so the open layout stays at refreshHeight and cannot
        // be pulled again until onRefreshComplete.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // Moves within the touch slop are left to the wrapped view, so taps and small
                // scrolls still reach it. The end is chosen only once per gesture.
                if (pulling == null && Math.abs(dy) > touchSlop) {
                    pulling = layoutFor(dy);
                }
                break;
        }
        // Once a pull is chosen, the rest of the gesture comes to onTouchEvent, measured from the
        // same initialY.
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the wrapped view does not take the touch, e.g. when it is empty.
                initialY = event.getY();
                pulling = null;
                // Returning true keeps the MOVE and UP events of this gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (pulling == null && Math.abs(dy) > touchSlop) {
                    pulling = layoutFor(dy);
                }
                if (pulling != null) {
                    // A move back past the start point gives a negative pull, which is clamped to
                    // 0. For example, with the header open, a finger 200px below initialY gives
                    // 100px.
                    int distance = (int) Math.max(0, (pulling == headerLayout ? dy : -dy) / FRICTION);
                    setOpenHeight(pulling, distance);
                    pulling.setState(distance >= refreshHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The open height is used rather than the last dy, so the release decides on what
                // is shown. CANCEL is treated like UP.
                if (pulling != null && pulling.getLayoutParams().height >= refreshHeight) {
                    startRefresh(pulling);
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    private void startRefresh(LoadingLayout layout) {
        // The state is set before the listener is told, so a listener that calls onRefreshComplete
        // straight away leaves everything closed.
        refreshing = true;
        // A pull past the refresh height is cut back to exactly refreshHeight while refreshing.
        setOpenHeight(layout, refreshHeight);
        layout.setState(LoadingLayout.REFRESHING);
        if (listener != null) {
            if (layout == headerLayout) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The header or footer: an image and a label that follow the pull's state.
     */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

        private final ImageView image;
        private final TextView label;
        private CharSequence pullLabel, releaseLabel, refreshingLabel;

        LoadingLayout(Context context, int pullLabelRes) {
            super(context);
            setGravity(Gravity.CENTER);
            image = new ImageView(context);
            label = new TextView(context);
            label.setTextColor(0xff666666);
            addView(image);
            addView(label);
            pullLabel = context.getString(pullLabelRes);
            releaseLabel = context.getString(R.string.ptr_release_label);
            refreshingLabel = context.getString(R.string.ptr_refreshing_label);
            label.setText(pullLabel);
        }

        void setState(int state) {
            // Any state other than PULL or RELEASE shows the refreshing label.
            label.setText(state == PULL ? pullLabel : state == RELEASE ? releaseLabel : refreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // This writes the same TextView as setState, so the next state change replaces this
            // text.
            this.label.setText(label);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            image.setImageDrawable(drawable);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            // The new label is shown only from the next setState, not straight away.
            this.pullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            label.setTypeface(tf);
        }
    }
}
