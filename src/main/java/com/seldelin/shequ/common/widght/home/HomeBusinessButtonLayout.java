/*
 * Hosts three child views inflated from one layout: a horizontally scrolling button list, a list
 * of newest items and an animated number panel. Callers fill each child through its own setter.
 * setCinemaEble only stores a flag, and that flag reaches the button list on the next
 * setEightButtonView call, so it must be set first. When the button list stops scrolling, the
 * registered OnPositionListener is told how far the list has scrolled, counted from one.
 */
package com.seldelin.shequ.common.widght.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.home.businessSubView.EightButtonView;
import com.seldelin.shequ.common.widght.home.businessSubView.NewestRedInfoView;
import com.seldelin.shequ.common.widght.home.businessSubView.NumberAnimatorLayout;
import com.seldelin.shequ.model.EightButton;
import com.seldelin.shequ.model.NewestRed;

import java.util.List;

public class HomeBusinessButtonLayout extends FrameLayout{
    private EightButtonView eightButtonView;
    private NewestRedInfoView newestLayout;
    private NumberAnimatorLayout sendProfitLayout;
    private int cinemaEnable;

    public interface OnPositionListener {
        void onPositionChanged(int firstPosition);
    }

    private OnPositionListener listener;

    public HomeBusinessButtonLayout(Context context) {
        this(context, null);
    }

    public HomeBusinessButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBusinessButtonLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_home_v2_business_layout, this, true);
        initViews();
    }

    private void initViews() {
        sendProfitLayout = (NumberAnimatorLayout) findViewById(R.id.send_profit_layout);
        newestLayout = (NewestRedInfoView) findViewById(R.id.newest_layout);
        eightButtonView = (EightButtonView) findViewById(R.id.eight_layout);
        // Turned off so the button list does not take part in nested scrolling with a scrolling
        // parent.
        eightButtonView.setNestedScrollingEnabled(false);
        eightButtonView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) eightButtonView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // This is the index of the last item shown in full. When no item is fully
                    // visible, LinearLayoutManager returns RecyclerView.NO_POSITION, which is -1.
                    int position = manager.findLastCompletelyVisibleItemPosition();
                    Log.e("manager++",position+"???"+manager.getItemCount());
                    // No listener is set by default, so a scroll that comes to rest before
                    // setOnPositionListener has been called reports nothing.
                    if (listener != null) {
                        // Adding one turns the index into a count: with items 0 to 3 fully shown
                        // the listener gets 4, and with none fully shown it gets 0.
                        listener.onPositionChanged(position+1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public void setOnPositionListener(OnPositionListener listener){
        this.listener = listener;
    }

    public void setCinemaEble(int cinemaEble){
        this.cinemaEnable = cinemaEble;
    }

    /**
     * The stored cinemaEnable value is pushed before the data, so the list already has the flag
     * when it binds the buttons. The value is 0 until setCinemaEble is called.
     */
    public void setEightButtonView(List<EightButton> buttons){
        eightButtonView.setCinemaEble(cinemaEnable);
        eightButtonView.setData(buttons);
    }

    /**
     * A null or empty list hides the newest panel instead of passing an empty list on.
     */
    public void setNewestData(List<NewestRed> newests){
        if (newests != null && !newests.isEmpty()){
            newestLayout.setDatas(newests);
        }else{
            newestLayout.hide();
        }
    }

    /**
     * Parses income as a whole number. Unparsable text, including null, hides the panel, and so
     * does -1. A value of 0 shows the literal text "0000". Any other value, other negatives
     * included, goes to setText as an int, so "25" shows 25.
     */
    public void setSendData(String income){
        int value;
        try {
            value = Integer.valueOf(income);
        }catch (NumberFormatException e){
            sendProfitLayout.setVisibility(GONE);
            return;
        }
        if (value == -1){
            sendProfitLayout.setVisibility(GONE);
        }else if(value == 0){
            sendProfitLayout.setVisibility(VISIBLE);
            sendProfitLayout.setText("0000");
        }else {
            sendProfitLayout.setVisibility(VISIBLE);
            sendProfitLayout.setText(value);
        }
    }
}
