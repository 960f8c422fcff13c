/*
 * Backs a sectioned goods list in which each section is one food type and its rows are that type's
 * goods, drawn from two parallel lists that setData installs. Each row shows price, discount,
 * stock state and a quantity selector. The add and minus buttons change the buy count directly on
 * the shared Goods objects. Each change reports to the registered OnBuyNumberChangedListener and
 * then rebinds the list. Clicks on add also ask the hosting activity to run an animation, so the
 * adapter's Context must be a FoodStorePageActivity.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.food.FoodStorePageActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.pinnedheaderlistview.SectionedBaseAdapter;
import com.seldelin.shequ.model.FoodType;
import com.seldelin.shequ.model.Goods;

import java.util.List;

public class FoodGoodsAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<FoodType> foodTypes;
    /**
     * Indexed in step with foodTypes: section i's header comes from foodTypes.get(i) and its rows
     * from goodsLists.get(i), so both lists must have the same length.
     */
    private List<List<Goods>> goodsLists;
    private OnBuyNumberChangedListener listener;

    public FoodGoodsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCountForSection(int groupPosition) {
        // A null list, an empty list or a null inner list all give zero rows. An index past the
        // end of a non-empty list still throws.
        return (goodsLists != null) && !goodsLists.isEmpty()
                && goodsLists.get(groupPosition) != null ? goodsLists.get(groupPosition).size() : 0;
    }

    @Override
    public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_food_list_right, null);
            holder = new GoodsViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.add);
            holder.minusButton = (ImageButton) convertView.findViewById(R.id.minus);
            holder.input = (TextView) convertView.findViewById(R.id.input);
            holder.numSelector = convertView.findViewById(R.id.layout_num_selector);
            holder.optional = (TextView) convertView.findViewById(R.id.tv_optional);
            holder.empty = (TextView) convertView.findViewById(R.id.tv_empty);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // Only a discount above zero shows the discount label and the struck-through original
        // price. A discount of 0 or below hides both.
        if (Float.compare(goodsLists.get(groupPosition).get(childPosition).getDiscount(), 0) > 0) {
            holder.discount.setText(context.getString(R.string.tv_item_food_discount_num, "" + goodsLists.get(groupPosition).get(childPosition).getDiscount()));
            holder.discount.setVisibility(View.VISIBLE);
            String price = context.getString(R.string.tv_item_food_price, goodsLists.get(groupPosition).get(childPosition).getOriginalPrice());
            holder.originalPrice.setText(CommonUtils.applyStrikethrough((CharSequence) price));
            holder.originalPrice.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
            holder.originalPrice.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the minus button's space, so the selector does not
        // shift when the count moves between 0 and 1.
        holder.minusButton.setVisibility(goodsLists.get(groupPosition).get(childPosition).getBuyNumber() == 0 ?
                View.INVISIBLE : View.VISIBLE);
        holder.input.setText(goodsLists.get(groupPosition).get(childPosition).getBuyNumber() > 0 ?
                "" + goodsLists.get(groupPosition).get(childPosition).getBuyNumber() : "");
        holder.name.setText(goodsLists.get(groupPosition).get(childPosition).getTitle());
        holder.number.setText(context.getString(R.string.tv_item_food_sold,goodsLists.get(groupPosition).get(childPosition).getSold(),
                goodsLists.get(groupPosition).get(childPosition).getUnit()));
        holder.price.setText(context.getString(R.string.tv_item_food_price, goodsLists.get(groupPosition).get(childPosition).getPrice()));
        // A fresh listener is made on every bind and tied to this holder, and the Goods is set as
        // the button's tag. A recycled row therefore always acts on the item it currently shows.
        holder.addButton.setOnClickListener(new GoodsClickListener(holder));
        holder.addButton.setTag(goodsLists.get(groupPosition).get(childPosition));
        // Add stays enabled only while the count is below stock. For example, with stock 3 the
        // button turns gray and disabled once the count reaches 3.
        if(goodsLists.get(groupPosition).get(childPosition).getBuyNumber() < goodsLists.get(groupPosition).get(childPosition).getStock()) {
            holder.addButton.setBackgroundResource(R.drawable.plus);
            holder.addButton.setEnabled(true);
        } else {
            holder.addButton.setBackgroundResource(R.drawable.plus_gray);
            holder.addButton.setEnabled(false);
        }
        holder.minusButton.setOnClickListener(new GoodsClickListener(holder));
        holder.minusButton.setTag(goodsLists.get(groupPosition).get(childPosition));
        // In-stock goods show either the optional label (standard goods) or the number selector,
        // never both. Stock of 0 or less hides both and shows the empty label.
        if(goodsLists.get(groupPosition).get(childPosition).getStock() > 0) {
            holder.optional.setVisibility(goodsLists.get(groupPosition).get(childPosition).isStandard() ?
                    View.VISIBLE : View.GONE);
            holder.numSelector.setVisibility(goodsLists.get(groupPosition).get(childPosition).isStandard() ?
                    View.GONE : View.VISIBLE);
            holder.empty.setVisibility(View.GONE);
        } else {
            holder.optional.setVisibility(View.GONE);
            holder.numSelector.setVisibility(View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
        }
        Glide.with(context)
                .load(goodsLists.get(groupPosition).get(childPosition).getImg())
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic)
                .centerCrop()
                .into(holder.cover);
        return convertView;
    }

    @Override
    public Object getItem(int groupPosition, int childPosition) {
        // Returns null only when no data is set. Bad indexes still throw.
        return goodsLists != null ? goodsLists.get(groupPosition).get(childPosition) : null;
    }

    public List<List<Goods>> getGoodsLists() {
        return goodsLists;
    }

    @Override
    public long getItemId(int groupPosition, int childPosition) {
        // The id is the row index within its section, so rows in different sections share ids.
        return childPosition;
    }

    @Override
    public int getSectionCount() {
        return foodTypes != null ? foodTypes.size() : 0;
    }

    @Override
    public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_food_header, null);
        }
        ((TextView)convertView.findViewById(R.id.tv_name)).setText(foodTypes.get(groupPosition).getName());
        return convertView;
    }

    public void setOnBuyNumberChangedListener(OnBuyNumberChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is refreshed here, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<FoodType> foodTypes, List<List<Goods>> goodsLists) {
        this.foodTypes = foodTypes;
        this.goodsLists = goodsLists;
    }

    class GoodsViewHolder {
        ImageView cover;
        TextView discount;
        TextView name;
        TextView number;
        TextView price;
        TextView originalPrice;
        ImageButton addButton;
        ImageButton minusButton;
        TextView input;
        TextView optional;
        View numSelector;
        TextView empty;
    }

    /**
     * Handles both add and minus for one row. It reads the Goods from the clicked view's tag and
     * updates the holder's views at once before a full rebind.
     */
    class GoodsClickListener implements View.OnClickListener {

        GoodsViewHolder holder;

        public GoodsClickListener(GoodsViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            Goods goods = null;
            if (v.getTag() instanceof Goods) {
                goods = (Goods) v.getTag();
            }
            if (goods != null) {
                if(v.getId() == R.id.add) {
                    ((FoodStorePageActivity) context).setAnimation(holder.addButton);
                    goods.setBuyNumber(goods.getBuyNumber() + 1);
                    // The increment happens before this check, so reaching stock exactly disables
                    // add. For example, with stock 2, a count going from 1 to 2 disables it.
                    if(goods.getBuyNumber() >= goods.getStock()) {
                        holder.addButton.setBackgroundResource(R.drawable.plus_gray);
                        holder.addButton.setEnabled(false);
                    }
                    // setOnBuyNumberChangedListener must have been called before any click reaches
                    // here.
                    listener.onBuyNumberChanged(goods, true);
                } else if (v.getId() == R.id.minus) {
                    // At a count of 0, minus changes nothing and sends no callback; it only
                    // refreshes its own visibility.
                    if (goods.getBuyNumber() > 0) {
                        goods.setBuyNumber(goods.getBuyNumber() - 1);
                        if(goods.getBuyNumber() < goods.getStock()) {
                            holder.addButton.setBackgroundResource(R.drawable.plus);
                            holder.addButton.setEnabled(true);
                        }
                        listener.onBuyNumberChanged(goods, false);
                    }
                    v.setVisibility(goods.getBuyNumber() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
                holder.input.setText(goods.getBuyNumber() > 0 ? "" + goods.getBuyNumber() : "");
                // Rebinds every row so that other views showing the same Goods pick up the new
                // count.
                FoodGoodsAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * 商品购买数量变化监听器
     */
    public interface OnBuyNumberChangedListener {
        public void onBuyNumberChanged(Goods goods, boolean isAdd);
    }
}
