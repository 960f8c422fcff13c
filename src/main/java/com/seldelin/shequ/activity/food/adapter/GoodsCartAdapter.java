/*
 * Lists the goods in a shopping cart, each row showing the title with its chosen specifications,
 * the price in 元 and a count with add and minus buttons. The adapter works on the very list passed
 * to setResources, so clicks change the caller's Goods objects and can remove entries from that
 * list. After each add or minus click the whole list goes to the IActionListener, and the row's
 * count text is updated in place.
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

public class GoodsCartAdapter extends BaseAdapter {
    /**
     * Shared with the caller through setResources and getResources; the minus button removes
     * entries from it directly.
     */
    private List<Goods> resources;
    private Context mContext;
    private IActionListener listener;

    public GoodsCartAdapter(Context context) {
        this.mContext = context;
    }

    public List<Goods> getResources() {
        return resources;
    }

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
        return resources != null? resources.size():0;
    }

    @Override
    public Goods getItem(int position) {
        return resources !=null?resources.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.add = (ImageButton)convertView.findViewById(R.id.add);
            viewHolder.minus = (ImageButton)convertView.findViewById(R.id.minus);
            viewHolder.input = (TextView)convertView.findViewById(R.id.input);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Reads resources without a null check; getCount returns 0 for a null list, so this runs
        // only when there are rows.
        Goods goods = resources.get(position);
        viewHolder.input.setText("" +goods.getBuyNumber());
        // Specifications with a subId of -1 are left out of the name. Example: title Rice with
        // specs Large (subId 3) and Spicy (subId -1) gives "Rice(Large) ".
        if(goods.getStandList() != null && !goods.getStandList().isEmpty() ){
            StringBuilder temp = new StringBuilder(goods.getTitle());
            for(GoodSpecificationDetails details : goods.getStandList()){
                if(details.getSubId() != -1){
                    temp.append("("+details.getTitle()+") ");
                }
            }
            viewHolder.name.setText(temp.toString());
        }else{
            viewHolder.name.setText(goods.getTitle());
        }
        viewHolder.price.setText(goods.getPrice()+"元");
        // New listeners are made on every bind so they carry the current position, and the Goods
        // goes into each button's tag so a click acts on the item bound now, not the one a
        // recycled row showed before.
        viewHolder.add.setOnClickListener(new ActionListener(viewHolder,position));
        viewHolder.add.setTag(goods);
        viewHolder.minus.setOnClickListener(new ActionListener(viewHolder,position));
        viewHolder.minus.setTag(goods);
        return convertView;
    }

    /**
     * Click handler for one row's add or minus button, holding that row's views and the list
     * position at bind time.
     */
    class ActionListener implements View.OnClickListener {

        ViewHolder holder;
        int position;

        public ActionListener(ViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Goods product = null;
            // The tag is checked before the cast; a button without a Goods tag does nothing.
            if(v.getTag() instanceof Goods){
                product = (Goods)v.getTag();
            }
            if(product != null) {
                // Add has no upper bound. Minus acts only while the count is above 0, and a count
                // that drops to 0 removes the entry at the stored position from resources.
                if (v.getId() == R.id.add) {
                    product.setBuyNumber(product.getBuyNumber() + 1);
                } else if (v.getId() == R.id.minus) {
                    if(product.getBuyNumber() > 0){
                        product.setBuyNumber(product.getBuyNumber() - 1);
                        if (product.getBuyNumber() == 0) {
                            resources.remove(position);
                        }
                    }
                }
                // The listener gets the whole list after any click, including one that removed an
                // entry.
                if(listener != null){
                    listener.onAction(resources);
                }
                // Only the count text is refreshed here; this handler does not notify the adapter,
                // so a removed row stays on screen until something refreshes the list.
                holder.input.setText("" + product.getBuyNumber());
            }
        }
    }


    /**
     * Receives the cart list after each add or minus click.
     */
    public interface IActionListener {
        public void onAction(List<Goods> lists);
    }

    static class ViewHolder{
        TextView name;
        TextView price;
        ImageButton add;
        ImageButton minus;
        TextView input;
    }
}
