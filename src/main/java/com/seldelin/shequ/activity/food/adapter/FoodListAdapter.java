/*
 * Backs a pinned-header list in which each FoodType is a section and goods.get(section) holds that
 * section's Goods. Each item row shows cover image, discount, price, units sold and a buy count,
 * and chooses between a plus and minus selector, an optional-spec label and an out-of-stock label.
 * Plus and minus clicks change the tagged Goods' buy number, report it to IActionListener as an
 * added or removed unit, then rebind every row through notifyDataSetChanged. Both lists are held
 * by reference and must be set together through setResource.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.food.FoodStorePageActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomFoodImageView;
import com.seldelin.shequ.common.widght.pinnedheaderlistview.SectionedBaseAdapter;
import com.seldelin.shequ.model.FoodType;
import com.seldelin.shequ.model.Goods;

import java.util.List;

public class FoodListAdapter extends SectionedBaseAdapter {

    private Context                    mContext;

    /**
     * Section headers and the section count come from this list, so goods needs an entry for every
     * index in it.
     */
    private List<FoodType> types;

    /**
     * goods.get(i) holds the items of section i in types.
     */
    private List<List<Goods>> goods;

    private IActionListener            listener;

    public FoodListAdapter(Context context) {
        mContext = context;
    }

    public void setResource(List<FoodType> types, List<List<Goods>> goods) {
        this.types = types;
        this.goods = goods;
    }

    public List<List<Goods>> getResource() {
        return goods;
    }

    public IActionListener getListener() {
        return listener;
    }

    public void setListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int section, int position) {
        // Throws for a section or position out of range when the list is set.
        return goods != null ? goods.get(section).get(position) : null;
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are positions within a section, so two sections share the same ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return types != null ? types.size() : 0;
    }

    @Override
    public int getCountForSection(int section) {
        // A null or empty outer list, or a null inner list, yields zero rows for that section.
        return goods != null && !goods.isEmpty() && goods.get(section) != null ? goods.get(section).size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Row views are inflated once and cached in a ViewHolder tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_food_list_right, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (CustomFoodImageView) convertView.findViewById(R.id.cover);
            viewHolder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
            viewHolder.add = (ImageButton) convertView.findViewById(R.id.add);
            viewHolder.minus = (ImageButton) convertView.findViewById(R.id.minus);
            viewHolder.input = (TextView) convertView.findViewById(R.id.input);
            viewHolder.numSelector = convertView.findViewById(R.id.layout_num_selector);
            viewHolder.optional = (TextView) convertView.findViewById(R.id.tv_optional);
            viewHolder.empty = (TextView) convertView.findViewById(R.id.tv_empty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //折扣
        if (Float.compare(goods.get(section).get(position).getDiscount(), 0.0f) > 0) {
            // The discount goes into the string resource as text, so 8.5f is passed as "8.5".
            viewHolder.discount.setText(mContext.getString(R.string.tv_item_food_discount_num, goods.get(section).get(position).getDiscount() + ""));
            viewHolder.discount.setVisibility(View.VISIBLE);
            String originalPrice = mContext.getString(R.string.tv_item_food_price, goods.get(section).get(position).getOriginalPrice());
            viewHolder.originalPrice.setText(CommonTool.changeToStrikethroughString(originalPrice));
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discount.setVisibility(View.GONE);
            viewHolder.originalPrice.setVisibility(View.GONE);
        }

        // At a count of zero, minus is made INVISIBLE, keeping its space, and the count text is
        // blank.
        viewHolder.minus.setVisibility(goods.get(section).get(position).getBuyNumber() == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.input.setText(goods.get(section).get(position).getBuyNumber() > 0 ? goods.get(section).get(position).getBuyNumber() + "" : "");//购买数量
        viewHolder.name.setText(goods.get(section).get(position).getTitle());//标题
        viewHolder.number.setText(mContext.getString(R.string.tv_item_food_sold, goods.get(section).get(position).getSold(), goods.get(section).get(position).getUnit()));//已售
        viewHolder.price.setText(mContext.getString(R.string.tv_item_food_price, goods.get(section).get(position).getPrice()));

        // The handler finds the product through the button's tag, so it acts on whichever Goods
        // the row now shows.
        viewHolder.add.setOnClickListener(new ActionListener(viewHolder));

        viewHolder.add.setTag(goods.get(section).get(position));
        // Plus is enabled only while the buy number is below stock; with stock 5 and 5 bought it
        // turns grey and stops taking clicks.
        if (goods.get(section).get(position).getBuyNumber() < goods.get(section).get(position).getStock()) {//判断是否小于库存
            viewHolder.add.setBackgroundResource(R.drawable.plus);
            viewHolder.add.setEnabled(true);
        } else {
            viewHolder.add.setBackgroundResource(R.drawable.plus_gray);
            viewHolder.add.setEnabled(false);
        }
        viewHolder.minus.setOnClickListener(new ActionListener(viewHolder));
        viewHolder.minus.setTag(goods.get(section).get(position));
        //空和选择按钮的选择
        if (goods.get(section).get(position).getStock() > 0) {
            viewHolder.optional.setVisibility(goods.get(section).get(position).isStandard() ? View.VISIBLE : View.GONE);
            viewHolder.numSelector.setVisibility(goods.get(section).get(position).isStandard() ? View.GONE : View.VISIBLE);
            viewHolder.empty.setVisibility(View.GONE);
        } else {
            viewHolder.optional.setVisibility(View.GONE);
            viewHolder.numSelector.setVisibility(View.GONE);
            viewHolder.empty.setVisibility(View.VISIBLE);
        }
        // The placeholder and failure images are set on the shared loader each time before this
        // row's image is loaded.
        CommonTool.getBitmapUtils(mContext).configDefaultLoadFailedImage(R.drawable.shop_defaultpic);
        CommonTool.getBitmapUtils(mContext).configDefaultLoadingImage(R.drawable.shop_defaultpic);
        CommonTool.getBitmapUtils(mContext).display(viewHolder.icon,goods.get(section).get(position).getImg());

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Headers are inflated once per recycled view and show only the section's type name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_food_header, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(types.get(section).getName());

        return convertView;
    }

    /**
     * Changes the tagged product's buy count by one and keeps the row's buttons in step with the
     * stock limit.
     */
    class ActionListener implements View.OnClickListener {

        ViewHolder viewHolder;

        public ActionListener(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            Goods product = null;
            if (v.getTag() instanceof Goods) {
                product = (Goods) v.getTag();
            }
            if (product != null) {
                if (v.getId() == R.id.add) {
                    ((FoodStorePageActivity)mContext).setAnimation(viewHolder.add);
                    product.setBuyNumber(product.getBuyNumber() + 1);//设置购买数量，behavior为true是将要购买的产品，false是要从购物篮里删掉的产品
                    if (product.getBuyNumber() >= product.getStock()) {
                        viewHolder.add.setBackgroundResource(R.drawable.plus_gray);
                        viewHolder.add.setEnabled(false);
                    }
                    // The listener must be set before any plus click, since it is called here
                    // without a null check; true means one unit added.
                    listener.onAction(product, true);
                } else if (v.getId() == R.id.minus) {
                    // At zero, minus neither changes the count nor calls the listener.
                    if (product.getBuyNumber() > 0) {
                        product.setBuyNumber(product.getBuyNumber() - 1);
                        if (product.getBuyNumber() < product.getStock()) {
                            viewHolder.add.setBackgroundResource(R.drawable.plus);
                            viewHolder.add.setEnabled(true);
                        }
                        // false means one unit removed.
                        listener.onAction(product, false);
                    }
                    // Minus hides itself once the count reaches zero, as in binding.
                    v.setVisibility(product.getBuyNumber() == 0 ? View.INVISIBLE : View.VISIBLE);
                }

                viewHolder.input.setText(product.getBuyNumber() > 0 ? product.getBuyNumber() + "" : "");
                // Rebinds every visible row so other views showing the same product reflect the
                // new count.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches the item row's child views for reuse.
     */
    class ViewHolder {
        CustomFoodImageView icon;
        TextView            discount;
        TextView            name;
        TextView            number;
        TextView            price;
        TextView            originalPrice;
        ImageButton         add;
        ImageButton         minus;
        TextView            input;
        View                numSelector;
        TextView            optional;
        TextView            empty;
    }

    /**
     * behavior is true when one unit of the product was added and false when one was removed.
     */
    public interface IActionListener {
        public void onAction(Goods product, boolean behavior);
    }

}
