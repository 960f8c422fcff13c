/*
 * Lists a store's goods in a RecyclerView with cover image, sales, price and, for goods without
 * specifications, a quantity selector. A single onClick for the whole adapter serves the plus,
 * minus and content views of every row. Each of those views carries its holder and its goods as
 * keyed tags set at bind time, so the handler needs no position. Quantity changes are written
 * straight into the goods object and passed on to the GoodsCountListener. A tap on the content
 * opens the goods detail screen along with the store's business type.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.food.GoodDetailActivity;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;

import java.util.List;

/**
 * 商品列表适配器
 *
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface GoodsCountListener {
        void onCountChanged(Goods goods, boolean need);
    }

    protected Context context;
    protected List<Goods> goodsList;
    private GoodsCountListener changeListener;

    /**
     * Keys for setTag(int, Object), which Android only accepts as resource ids, so view ids are
     * reused here; one key holds the holder and the other the goods.
     */
    private final int contentTagKey = R.id.content_layout;
    private final int coverTagKey = R.id.cover;

    private Store store;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_goods, null);
        return new GoodsAdapter.GoodsViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder mHolder = (GoodsViewHolder) holder;
        Goods goods = goodsList.get(position);
        /* 减号是否显示（数量大于0时显示） */
        mHolder.minusButton.setVisibility(goods.getBuyNumber() == 0 ? View.INVISIBLE : View.VISIBLE);
        /* 数量输入框 */
        mHolder.inputView.setText("" + goods.getBuyNumber());
        /* 商品名称 */
        mHolder.nameView.setText(goods.getTitle());
        /* 已售单位 */
        mHolder.numberView.setText("已售" + goods.getSold() + goods.getUnit());
        /* 商品价格 */
        mHolder.priceView.setText("￥" + goods.getPrice());
        /* 增加 */
        mHolder.addButton.setOnClickListener(this);
        // Tags are rewritten on every bind, so a reused holder points at its current goods.
        mHolder.addButton.setTag(contentTagKey, mHolder);
        mHolder.addButton.setTag(coverTagKey, goods);
        /* 减少 */
        mHolder.minusButton.setOnClickListener(this);
        mHolder.minusButton.setTag(contentTagKey, mHolder);
        mHolder.minusButton.setTag(coverTagKey, goods);
        /* 点击 */
        mHolder.contentLayout.setOnClickListener(this);
        mHolder.contentLayout.setTag(contentTagKey, mHolder);
        mHolder.contentLayout.setTag(coverTagKey, goods);
        /* 是否显示规格参数 */
        mHolder.optionalView.setVisibility(goods.isStandard() ? View.VISIBLE : View.GONE);
        // Goods with specifications show the optional label and hide the number selector, so their
        // counts are not changed from this list.
        mHolder.numSelectorLayout.setVisibility(goods.isStandard() ? View.GONE : View.VISIBLE);
        /* 商品封面 */
        Glide.with(context)
                .load(goods.getImg())
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic)
                .centerCrop()
                .into(mHolder.coverView);
    }

    /**
     * Set this before any plus or minus click, because onClick calls it without a null check.
     */
    public void setOnGoodsCountChangeListener(GoodsCountListener listener) {
        this.changeListener = listener;
    }

    /**
     * Set this before any content tap, which reads the store's business type.
     */
    public void setStore(Store store) {
        this.store = store;
    }

    public void setGoodsList(List<Goods> list) {
        goodsList = list;
    }

    @Override
    public void onClick(View v) {
        // Both tags are read before the switch; content taps use only the goods.
        Goods goods = (Goods) v.getTag(coverTagKey);
        GoodsViewHolder viewHolder = (GoodsViewHolder) v.getTag(contentTagKey);
        switch (v.getId()) {
            /* 商品增加 */
            case R.id.add:
                ((StorePageActivity) context).setAnimation(viewHolder.addButton);
                // The context must be a StorePageActivity for the cast that starts the add
                // animation; the count then goes up by one and the listener gets need = true.
                goods.setBuyNumber(goods.getBuyNumber() + 1);
                changeListener.onCountChanged(goods, true);
                viewHolder.inputView.setText("" + goods.getBuyNumber());
                notifyDataSetChanged();
                break;
            /* 商品减少 */
            case R.id.minus:
                // At zero, minus leaves the count alone and skips the listener; going 1 → 0
                // reports need = false and hides the minus button.
                if (goods.getBuyNumber() > 0) {
                    goods.setBuyNumber(goods.getBuyNumber() - 1);
                    changeListener.onCountChanged(goods, false);
                }
                v.setVisibility(goods.getBuyNumber() == 0 ? View.INVISIBLE : View.VISIBLE);
                viewHolder.inputView.setText("" + goods.getBuyNumber());
                notifyDataSetChanged();
                break;
            /* 商品详情 */
            case R.id.content_layout:
                Intent intent = new Intent();
                intent.setClass(context, GoodDetailActivity.class);
                intent.putExtra("goodDetail", goods);
                intent.putExtra("storeType", store.getBusinessType());
                // goodNum carries the current count only for goods without specifications; goods
                // with specifications are sent without it.
                if (!goods.isStandard())
                    intent.putExtra("goodNum", goods.getBuyNumber());
                context.startActivity(intent);
                break;
        }
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        ImageView coverView;
        TextView nameView;
        TextView numberView;
        TextView priceView;
        ImageButton addButton;
        ImageButton minusButton;
        TextView inputView;
        TextView optionalView;
        View numSelectorLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_layout);
            coverView = itemView.findViewById(R.id.cover);
            nameView = itemView.findViewById(R.id.name);
            numberView = itemView.findViewById(R.id.number);
            priceView = itemView.findViewById(R.id.price);
            addButton = itemView.findViewById(R.id.add);
            minusButton = itemView.findViewById(R.id.minus);
            inputView = itemView.findViewById(R.id.input);
            optionalView = itemView.findViewById(R.id.tv_optional);
            numSelectorLayout = itemView.findViewById(R.id.layout_num_selector);
        }
    }

}
