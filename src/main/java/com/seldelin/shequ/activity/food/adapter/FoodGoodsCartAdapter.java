/*
 * Shows the goods in a cart, one row per Goods, with a title built from its chosen specifications,
 * its price, its buy count and plus and minus buttons. Both buttons carry the row's Goods as their
 * tag, and ActionListener changes that object's buy number in place. When minus brings the count
 * to zero, the item is removed from the shared list. After each click the whole list goes to
 * IActionListener, while the adapter updates only the clicked row's views. Plus is greyed out and
 * disabled once the buy number reaches stock.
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

import java.util.List;

public class FoodGoodsCartAdapter extends BaseAdapter {

    private Context          mContext;
    private List<Goods> resources;
    /**
     * Optional; when it is null, clicks still change counts but nobody is told.
     */
    private IActionListener  listener;

    public FoodGoodsCartAdapter(Context context) {
        mContext = context;
    }

    public List<Goods> getResources() {
        return resources;
    }

    /**
     * The list is kept by reference and ActionListener removes items from it, so the caller's list
     * changes as well.
     */
    public void setResources(List<Goods> resources) {
        this.resources = resources;
    }

    public IActionListener getListener() {
        return listener;
    }

    public void setListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return resources != null ? resources.size() : 0;
    }


    @Override
    public Goods getItem(int position) {
        return resources != null ? resources.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.add = (ImageButton) convertView.findViewById(R.id.add);
            viewHolder.minus = (ImageButton) convertView.findViewById(R.id.minus);
            viewHolder.input = (TextView) convertView.findViewById(R.id.input);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The list is non-null here, since getCount returns zero without it and no rows are then
        // requested.
        final Goods product = resources.get(position);
        viewHolder.input.setText("" + product.getBuyNumber());//设置当前产品的购买数量
        // Specifications whose subId is -1 are left out of the title; with title "Rice" and one
        // spec "Large" this shows "Rice(Large) ", trailing space included.
        if (product.getStandList() != null && !product.getStandList().isEmpty()) {
            StringBuilder temp = new StringBuilder(product.getTitle());
            for (GoodSpecificationDetails item : product.getStandList()) {
                if (item.getSubId() != -1) {
                    temp.append("(" + item.getTitle() + ") ");
                }
            }
            viewHolder.name.setText(temp.toString());
        } else {
            viewHolder.name.setText(product.getTitle());
        }
        viewHolder.price.setText(product.getPrice() + "元");
        // The tag gives the shared click handler the product, whichever row the button now belongs
        // to.
        viewHolder.add.setOnClickListener(new ActionListener(viewHolder, position));
        viewHolder.add.setTag(product);
        // With buy number 3 and stock 3, plus is greyed out and disabled, so no click can push the
        // count past stock.
        if (product.getBuyNumber() < product.getStock()) {//判断是否小于库存
            viewHolder.add.setBackgroundResource(R.drawable.plus);
            viewHolder.add.setEnabled(true);
        } else {
            viewHolder.add.setBackgroundResource(R.drawable.plus_gray);
            viewHolder.add.setEnabled(false);
        }
        viewHolder.minus.setOnClickListener(new ActionListener(viewHolder, position));
        viewHolder.minus.setTag(product);
        return convertView;
    }


    /**
     * One instance per button per bind; it keeps the row's holder so it can update that row's
     * views without a full refresh.
     */
    class ActionListener implements View.OnClickListener {

        ViewHolder viewHolder;

        /**
         * Position of the row when it was bound; it goes stale once an earlier row is removed.
         */
        int        position;

        public ActionListener(ViewHolder viewHolder, int position) {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            Goods product = null;
            // Clicks on a view with no Goods tag are ignored.
            if (v.getTag() instanceof Goods) {
                product = (Goods) v.getTag();
            }
            if (product != null) {
                // Adding does not check stock first; the limit is enforced by disabling the button
                // as soon as the count reaches stock.
                if (v.getId() == R.id.add) {
                    //设置购买数量
                    product.setBuyNumber(product.getBuyNumber() + 1);

                    if (product.getBuyNumber() >= product.getStock()) {
                        viewHolder.add.setBackgroundResource(R.drawable.plus_gray);
                        viewHolder.add.setEnabled(false);
                    }
                } else if (v.getId() == R.id.minus) {
                    // At zero, minus changes nothing, but the listener below is still notified.
                    if (product.getBuyNumber() > 0) {
                        product.setBuyNumber(product.getBuyNumber() - 1);
                        if (product.getBuyNumber() == 0) {
                            // Removing shifts later rows down, so the row is found by identity
                            // rather than by its stored position.
                            for (int i = 0; i < resources.size(); i++) {
                                if (resources.get(i) == product) {
                                    resources.remove(i);
                                    break;
                                }
                            }
                        }
                        // After one unit is removed the count is below stock again in the usual
                        // case, so plus is re-enabled.
                        if (product.getBuyNumber() < product.getStock()) {
                            viewHolder.add.setBackgroundResource(R.drawable.plus);
                            viewHolder.add.setEnabled(true);
                        }
                    }
                }
                // The listener gets the list after any removal; the adapter does not call
                // notifyDataSetChanged here, so a removed row stays on screen until something
                // refreshes the list.
                if (listener != null) {
                    listener.onAction(resources);
                }

                // For a row just removed this shows 0 until the list is refreshed.
                viewHolder.input.setText("" + product.getBuyNumber());

            }

        }
    }


    /**
     * Caches the cart row's child views for reuse.
     */
    static class ViewHolder {
        TextView name;
        TextView price;
        ImageButton add;
        ImageButton minus;
        TextView input;
    }

    /**
     * Called after every plus or minus click with the full current cart list.
     */
    public interface IActionListener {
        public void onAction(List<Goods> resources);

    }

}
