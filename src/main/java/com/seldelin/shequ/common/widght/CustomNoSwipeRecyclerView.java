/*
 * Composite view that inflates a list with a fixed vertical layout, spacing decoration and default
 * animations, plus a text view for an empty state. Callers give it an adapter through setAdapter.
 * They switch to the empty state with showEmptyText or showEmptyRes, and showing the empty state
 * hides the list.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

public class CustomNoSwipeRecyclerView extends RelativeLayout{
    private RecyclerView recyclerView;
    private TextView emptyView;
    private Context context;

    public CustomNoSwipeRecyclerView(Context context) {
        this(context,null);
    }

    public CustomNoSwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomNoSwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes this RelativeLayout the parent. The ids looked up
        // below must exist in that layout, or the calls after them hit null.
        LayoutInflater.from(context).inflate(R.layout.custom_no_swipe_recycler_view,this,true);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Fixed size tells the list that adapter changes don't alter its own size, so it can skip
        // a full relayout on them.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(context,0.8f,false,true));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void showEmptyRes(@StringRes int stringRes,@DrawableRes int drawableRes){
        // Resolves both resource ids through this view's Resources and delegates, so text and icon
        // handling is that of showEmptyText.
        showEmptyText(getResources().getString(stringRes),getResources().getDrawable(drawableRes));
    }

    public void showEmptyText(String text,Drawable drawable){
        //展示空view的时候，就将下方展示内容的recyclerView隐藏起来
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.setText(text);
        // The drawable goes in the top slot, above the text, and the other three slots are
        // cleared; a null drawable leaves the text with no icon.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }
}
