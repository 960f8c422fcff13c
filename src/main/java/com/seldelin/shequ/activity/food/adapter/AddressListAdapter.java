/*
 * Binds a list of Address objects to item_address rows, showing name, telephone and a combined
 * address line for each. A tick icon appears only on the row whose id matches the address given to
 * setChoose. Tapping a row's modify button hands that row's Address to the hosting
 * AddressListActivity through editAddress. The list and the chosen address are held by reference,
 * so the list redraws with new values only after notifyDataSetChanged.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.food.AddressListActivity;
import com.seldelin.shequ.model.Address;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    private Context          mContext;
    private List<Address> resources;
    private Address chooseAddress;

    /**
     * The context must be the AddressListActivity hosting the list, because the modify button's
     * click handler casts it to that type.
     */
    public AddressListAdapter(Context context) {
        mContext = context;
    }

    public List<Address> getResources() {
        return resources;
    }

    public void setResources(List<Address> resources) {
        this.resources = resources;
    }

    public void setChoose(Address address) {
        this.chooseAddress = address;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until setResources is called.
        return resources != null ? resources.size() : 0;
    }


    @Override
    public Address getItem(int position) {
        return resources != null ? resources.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Each row is inflated once and its child views are cached in a ViewHolder stored as the
        // tag; recycled rows reuse that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageButton) convertView.findViewById(R.id.modify);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.telephone = (TextView) convertView.findViewById(R.id.telephone);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.confirm = (ImageView) convertView.findViewById(R.id.confirm_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every branch sets the tick's visibility, because a recycled row may still show the tick
        // from the address it displayed before.
        if (chooseAddress != null) {

            // Rows are matched by id rather than by object, so a chosen Address that is a
            // different instance still marks its row.
            if (chooseAddress.getId() == resources.get(position).getId()) {
                viewHolder.confirm.setVisibility(View.VISIBLE);
            } else {
                viewHolder.confirm.setVisibility(View.GONE);
            }
        } else {
            viewHolder.confirm.setVisibility(View.GONE);
        }
        viewHolder.name.setText(resources.get(position).getName());
        viewHolder.telephone.setText(resources.get(position).getTelephone());
        // For an address "A" with detail "B" this shows "地址：A (B)".
        viewHolder.address.setText("地址：" + resources.get(position).getAddress() + " (" + resources.get(position).getDetailAddress() + ")");
        // A new listener is attached on every bind so that it captures the position of the row as
        // it is now.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressListActivity) mContext).editAddress(resources.get(position));
            }
        });
        return convertView;
    }


    /**
     * Holds the row's child views so binding skips findViewById on recycled rows.
     */
    static class ViewHolder {
        ImageButton icon;
        TextView                   name;
        TextView                   telephone;
        TextView                   address;
        ImageView confirm;
    }

}
