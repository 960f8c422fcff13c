/*
 * Binds a list of BusinessServeItem entries to rows, each showing a picture, a name and
 * promotional text, and inflates one layout per row. Row clicks go through a MyItemClickListener
 * set on the adapter. createHolder hands that listener to each new holder, and bindViewHolder
 * hands it again on every bind. A click reports the row's view and position, and clicks are
 * dropped while no listener is set.
 */
package com.seldelin.shequ.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomRecyclerAdapter;
import com.seldelin.shequ.model.BusinessServeItem;

/**
 * 餐饮二级页面 Adapter
 */
public class FoodSubHomeAdapter extends CustomRecyclerAdapter<BusinessServeItem> {

    public FoodSubHomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int p) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_food_sub_home, parent, false);
        return new FoodSubHomeHolder(view, itemClickListener);
    }

    @Override
    protected void bindViewHolder(int pos, RecyclerView.ViewHolder holder) {
        // lists and context come from CustomRecyclerAdapter, and the cast assumes every entry is a
        // BusinessServeItem.
        BusinessServeItem businessServeItem = (BusinessServeItem) lists.get(pos);
        FoodSubHomeHolder foodSubHomeHolder = (FoodSubHomeHolder) holder;
        // The placeholder and failure images are configured on every bind, before display, so they
        // apply to this row's load.
        CommonTool.getBitmapUtils(context).configDefaultLoadFailedImage(R.drawable.business_type_default);
        CommonTool.getBitmapUtils(context).configDefaultLoadingImage(R.drawable.business_type_default);
        CommonTool.getBitmapUtils(context).display(foodSubHomeHolder.mIcon, businessServeItem.getPicture());
        foodSubHomeHolder.mName.setText(businessServeItem.getName());
        foodSubHomeHolder.mTips.setText(businessServeItem.getPropaganda());
        // Refreshing the listener here reaches holders created before setItemClickListener was
        // called.
        foodSubHomeHolder.mListener = itemClickListener;
    }

    class FoodSubHomeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MyItemClickListener mListener;
        public ImageView mIcon;
        public TextView mName;
        public TextView mTips;

        public FoodSubHomeHolder(View view, MyItemClickListener myListener) {
            super(view);
            mListener = myListener;
            mIcon = (ImageView) view.findViewById(R.id.iv_img);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mTips = (TextView) view.findViewById(R.id.tv_tips);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getPosition() reports the holder's current position in the list.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * This is null until setItemClickListener is called, and until then holders ignore clicks.
     */
    private MyItemClickListener itemClickListener;

    public MyItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
