/*
 * Lets the user pick one option in each specification group of a goods item and reports the summed
 * price. Each ListView row is one group: getView rebuilds that group's option chips inside a
 * FlowLayout, tags each chip with its option and wires it to a SpecClickListener for the group.
 * Two tables keyed by group position hold the choice together: selectedViews holds the highlighted
 * chip and selectedDetails the chosen option. getTotalPrice and getTotalOriginalPrice add up the
 * options tagged on the selected chips. A click moves the highlight within its group and sends
 * both totals to the SpecChangeListener.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.FlowLayout;
import com.seldelin.shequ.model.GoodSpecification;
import com.seldelin.shequ.model.GoodSpecificationDetails;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.List;

/**
 * 商品规格选择适配器
 *
 */
public class GoodSpecificationAdapter extends BaseAdapter {

    public interface SpecChangeListener {
        void onSpecSelected(String price, String originalPrice);
    }

    private List<GoodSpecification> specList;
    private Context context;

    /* 已选择 */
    private Hashtable<Integer, View> selectedViews;
    /**
     * Chosen option for each group position; getView reads it to restore the choice when rows are
     * rebuilt, and getSelectedDetails returns this live table itself.
     */
    private Hashtable<Integer, GoodSpecificationDetails> selectedDetails;
    private SpecChangeListener listener;

    public GoodSpecificationAdapter(Context context) {
        this.context = context;
        selectedViews = new Hashtable<>();
        selectedDetails = new Hashtable<>();
    }

    public GoodSpecification getSpecification(int position) {
        if (specList != null)
            return specList.get(position);
        return null;
    }

    public Hashtable<Integer, GoodSpecificationDetails> getSelectedDetails() {
        return selectedDetails;
    }

    public void setOnSpecChangeListener(SpecChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the groups and redraws; the two selection tables are kept as they are, still keyed
     * by group position.
     */
    public void setSpecList(List<GoodSpecification> specificationList) {
        this.specList = specificationList;
        notifyDataSetChanged();
    }

    /**
     * Adds up the price of the option on each highlighted chip, one chip per group; with nothing
     * selected it returns "0". Example: chips priced 2 and 3.5 give "5.5".
     */
    public String getTotalPrice() {
        BigDecimal total = new BigDecimal("0");
        for (View v : selectedViews.values()) {
            GoodSpecificationDetails details = (GoodSpecificationDetails) v.getTag();
            total = total.add(new BigDecimal("" + details.getPrice()));
        }
        return total.toString();
    }

    /**
     * The same sum as getTotalPrice, but over each selected option's original price.
     */
    public String getTotalOriginalPrice() {
        BigDecimal total = new BigDecimal("0");
        for (View v : selectedViews.values()) {
            GoodSpecificationDetails details = (GoodSpecificationDetails) v.getTag();
            total = total.add(new BigDecimal("" + details.getOriginalPrice()));
        }
        return total.toString();
    }

    @Override
    public int getCount() {
        if (specList != null)
            return specList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getSpecification(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecViewHolder holder;
        if (convertView == null) {
            holder = new SpecViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good_specification, null);
            holder.nameView = convertView.findViewById(R.id.tv_type_name);
            holder.contentLayout = convertView.findViewById(R.id.layout_content);
            convertView.setTag(holder);
        } else {
            holder = (SpecViewHolder) convertView.getTag();
        }
        holder.nameView.setText(specList.get(position).getName() + ":");
        // Clears the chips left in a reused row before adding this group's options.
        holder.contentLayout.removeAllViewsInLayout();
        GoodSpecificationDetails chosen = selectedDetails.get(position);
        // restore becomes true only if a choice is stored for this group and its subId is still
        // among the group's options; in that case that option is highlighted again instead of the
        // default.
        boolean restore = false;
        for (int i = 0; chosen != null && i < specList.get(position).getTypeList().size(); i++) {
            restore |= specList.get(position).getTypeList().get(i).getSubId() == chosen.getSubId();
        }
        for (int i = 0; i < specList.get(position).getTypeList().size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(context.getResources().getColorStateList(R.color.selector_good_specification_tv));
            textView.setBackgroundResource(R.drawable.selector_good_specification_bg);
            textView.setText(specList.get(position).getTypeList().get(i).getTitle());
            textView.setPadding(CommonUtils.dipToPx(context, 13), CommonUtils.dipToPx(context, 3),
                    CommonUtils.dipToPx(context, 13), CommonUtils.dipToPx(context, 3));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The chip's tag is its option; getTotalPrice and the click handler read the prices
            // and subId from it.
            textView.setTag(specList.get(position).getTypeList().get(i));
            textView.setOnClickListener(new SpecClickListener(position, i));
            /* 默认都必须选取第一个 */
            if (restore ? specList.get(position).getTypeList().get(i).getSubId() == chosen.getSubId()
                    : (parent.getChildCount() == position && i == 0)) {
                // With no stored choice, the first option is selected by default, but only when
                // the parent holds exactly `position` children, e.g. group 2 while two rows are
                // attached. The selected chip and its option then go into both tables, so the
                // totals count it before any click.
                textView.setSelected(true);
                selectedViews.put(position, textView);
                selectedDetails.put(position, specList.get(position).getTypeList().get(i));
            }
            holder.contentLayout.addView(textView, params);
        }
        return convertView;
    }

    class SpecClickListener implements View.OnClickListener {
        int groupPosition;
        int childPosition;

        public SpecClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // Clicking the chip that is already highlighted in its group returns before anything
            // changes, and no price is reported.
            GoodSpecificationDetails details = (GoodSpecificationDetails) v.getTag();
            // A group has at most one highlighted chip: the old one is deselected and replaced, so
            // each group adds exactly one price to the totals.
            if (selectedViews.containsKey(groupPosition)) {
                GoodSpecificationDetails originalSelectedDetails = (GoodSpecificationDetails) selectedViews.get(groupPosition).getTag();
                if (details.getSubId() == originalSelectedDetails.getSubId()) {
                    return;
                }
                v.setSelected(true);
                selectedViews.get(groupPosition).setSelected(false);
                selectedViews.put(groupPosition, v);
            } else {
                v.setSelected(true);
                selectedViews.put(groupPosition, v);
            }
            // selectedDetails follows the click as well, so a later rebuild of this row restores
            // this option.
            selectedDetails.put(groupPosition, details);
            if (listener != null) {
                listener.onSpecSelected(getTotalPrice(), getTotalOriginalPrice());
            }
        }
    }

    static class SpecViewHolder {
        TextView nameView;
        FlowLayout contentLayout;
    }

}
