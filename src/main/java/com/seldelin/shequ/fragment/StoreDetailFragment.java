/*
 * Fills the store tab from its arguments: "store" supplies the name, address, phone and hours,
 * "storeTips" gives the tips text, and "storeDetail" is kept for the map. A tap on the address
 * starts MapActivity with the BigStore detail under MapActivity.intentKey. onCreateView reads both
 * Serializable arguments into fields, and onClick relies on them.
 */
package com.seldelin.shequ.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.MapActivity;
import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.Store;

/**
 * The store tab of a store page: name, address, phone, hours and the store's tips, from the
 * pager's arguments ("store", "storeDetail", "storeTips"). The address opens the map on the
 * detail's position.
 */
public class StoreDetailFragment extends Fragment implements View.OnClickListener {
    private Store store;
    private BigStore storeDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_detail, container, false);
        Bundle args = getArguments();
        // Either argument can be absent. A null store leaves the text fields as laid out, and a
        // null storeDetail makes address taps do nothing.
        store = (Store) args.getSerializable("store");
        storeDetail = (BigStore) args.getSerializable("storeDetail");
        TextView name = (TextView) view.findViewById(R.id.store_detail_name);
        TextView address = (TextView) view.findViewById(R.id.store_detail_address);
        if (store != null) {
            name.setText(store.getName());
            address.setText(store.getAddress());
            ((TextView) view.findViewById(R.id.store_detail_phone)).setText(getString(R.string.store_info_tv_telephone) + store.getTelephone());
            // Hours are shown only when a start time exists, written as start-end, so 09:00 and
            // 21:00 show as 09:00-21:00.
            if (store.getOperate_start_time() != null) {
                ((TextView) view.findViewById(R.id.store_detail_time)).setText(store.getOperate_start_time() + "-" + store.getOperate_end_time());
            }
        }
        ((TextView) view.findViewById(R.id.store_detail_tips)).setText(args.getString("storeTips"));
        // The listener is set even when store is null; onClick then checks storeDetail.
        address.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.store_detail_address && storeDetail != null) {
            Intent intent = new Intent(getActivity(), MapActivity.class);
            intent.putExtra(MapActivity.intentKey, storeDetail);
            startActivity(intent);
        }
    }
}
