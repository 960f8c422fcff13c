/*
 * The cycle runs by posting the next runnable on the view itself. showCurrent shows the item at
 * index and queues the next step, while hide and detaching remove the queued step.
 */
package com.seldelin.shequ.common.widght.home.businessSubView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seldelin.shequ.model.NewestRed;

import java.util.List;

/**
 * Strip with the latest red packet news: shows one item's text at a time and moves on to the next
 * every three seconds, round and round.
 */
public class NewestRedInfoView extends TextView {

    private List<NewestRed> datas;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps to the start after the last item, e.g. with 3 items index goes 0, 1, 2, 0.
            index = (index + 1) % datas.size();
            showCurrent();
        }
    };

    public NewestRedInfoView(Context context) {
        this(context, null);
    }

    public NewestRedInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setDatas(List<NewestRed> datas) {
        this.datas = datas;
        // Each new list starts from its first item.
        index = 0;
        setVisibility(VISIBLE);
        showCurrent();
    }

    private void showCurrent() {
        // Drops any pending step first so only one is queued, even when setDatas is called
        // mid-cycle.
        removeCallbacks(next);
        setText(datas.get(index).getContent());
        if (datas.size() > 1) {
            postDelayed(next, 3000);
        }
    }

    public void hide() {
        removeCallbacks(next);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
