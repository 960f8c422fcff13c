/*
 * Shows cart goods in a ListView, one row each, with name, price, quantity and plus/minus buttons,
 * and lets those buttons change quantities in place. getView fills a reused CartViewHolder from
 * the goods at that position, then attaches a new CartClickListener to both buttons and tags each
 * button with the goods. A click changes the goods' buy number directly and removes the entry from
 * the list when the number reaches zero. It then passes the whole list to the CartChangeListener
 * and redraws. The list given to setGoodsList is the one that gets changed, so the caller sees any
 * removal.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车ListView适配器
 *
 */
public class CartAdapter2 extends BaseAdapter {

    private List<Goods> goodsList;
    private Context context;
    private CartChangeListener listener;

    public CartAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Returns null only when no list is set; a position out of range still throws from List.get.
     */
    public Goods getGoods(int position) {
        if (goodsList != null)
            return goodsList.get(position);
        return null;
    }

    public void setOnCartChangeListener(CartChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the reference and does not redraw; rows show the new list only after
     * notifyDataSetChanged.
     */
    public void setGoodsList(List<Goods> list) {
        goodsList = list;
    }

    @Override
    public int getCount() {
        if (goodsList != null)
            return goodsList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart, null);
            holder = new CartViewHolder();
            holder.nameView = convertView.findViewById(R.id.name);
            holder.priceView = convertView.findViewById(R.id.price);
            holder.addButton = convertView.findViewById(R.id.add);
            holder.minusButton = convertView.findViewById(R.id.minus);
            holder.inputView = convertView.findViewById(R.id.input);
            convertView.setTag(holder);
        } else {
            holder = (CartViewHolder) convertView.getTag();
        }
        // getCount is 0 when there is no list, so reaching this line means goodsList is set.
        Goods goods = goodsList.get(position);
        holder.inputView.setText(goods.getBuyNumber() + "");
        /* 是否识别标准产品，拼接商品名称 */
        if (goods.getStandList() != null && !goods.getStandList().isEmpty()) {
            StringBuilder builder = new StringBuilder(goods.getTitle());
            // For goods with specifications, the price shown is the base price plus the price of
            // each chosen option, and the name gets "(title) " for each option; options with subId
            // -1 add nothing to either. Example: a base of 10 with options priced 2 and 1.5 shows
            // "13.5元". Building the BigDecimal from the printed text keeps 0.1 + 0.2 at 0.3.
            BigDecimal bigDecimal = new BigDecimal("" + goods.getPrice());
            for (GoodSpecificationDetails details : goods.getStandList()) {
                if (details.getSubId() != -1) {
                    builder.append("(").append(details.getTitle()).append(") ");
                    bigDecimal = bigDecimal.add(new BigDecimal("" + details.getPrice()));
                }
            }
            holder.nameView.setText(builder.toString());
            holder.priceView.setText(bigDecimal.toString() + "元");
        } else {
            holder.nameView.setText(goods.getTitle());
            holder.priceView.setText(goods.getPrice() + "元");
        }
        // The listener captures this bind's position, which is used later to remove the row when
        // its count drops to zero; the goods tag lets onClick find the item without using that
        // position.
        holder.addButton.setOnClickListener(new CartClickListener(holder, position));
        holder.addButton.setTag(goods);
        holder.minusButton.setOnClickListener(new CartClickListener(holder, position));
        holder.minusButton.setTag(goods);
        return convertView;
    }

    class CartClickListener implements View.OnClickListener {

        CartViewHolder holder;
        int position;

        public CartClickListener(CartViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Goods goods = null;
            /* 获取商品对象 */
            if (v.getTag() instanceof Goods) {
                goods = (Goods) v.getTag();
            }
            if (goods != null) {
                /* 商品增加 */
                if (v.getId() == R.id.add) {
                    goods.setBuyNumber(goods.getBuyNumber() + 1);
                }
                /* 商品减少 */
                else if (v.getId() == R.id.minus) {
                    // At zero, minus leaves the count unchanged, but the listener is still called
                    // and the row redrawn.
                    if (goods.getBuyNumber() > 0) {
                        goods.setBuyNumber(goods.getBuyNumber() - 1);
                        if (goods.getBuyNumber() == 0) {
                            // The row is removed once its quantity hits zero: for example, 1 → 0
                            // drops it from the list before the listener receives the list.
                            goodsList.remove(position);
                        }
                    }
                }
                if (listener != null) {
                    listener.onCartChanged(goodsList);
                }
                holder.inputView.setText(goods.getBuyNumber() + "");
                // Rebinds every row, and getView creates new listeners, so the captured positions
                // match a list that may now be shorter.
                notifyDataSetChanged();
            }
        }

    }

    static class CartViewHolder {

        TextView nameView;
        TextView priceView;
        ImageButton addButton;
        ImageButton minusButton;
        TextView inputView;

    }

    /**
     * Receives the same list instance after every click, including any removal.
     */
    public interface CartChangeListener {
        void onCartChanged(List<Goods> goodsList);
    }

}
