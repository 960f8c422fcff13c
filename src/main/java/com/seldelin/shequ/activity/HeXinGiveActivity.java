/*
 * Makes one store request as soon as the screen is created and hands the returned list straight to
 * GiveAdapter. The empty text is shown when the list is null or empty. Failures arrive at
 * onErrorResponse, which closes the loading dialog before the base class handles the error. A tap
 * on a row passes that row's Store to the store detail screen as the "store" extra.
 */
package com.seldelin.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.StoreInfoActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.Store;

import java.util.List;

/**
 * 和信送：送红包的热门商户列表（merchant/hotList），点商户进入商户详情，右上角"规则"打开 HeXinGiveIssueActivity。
 * 由首页的"送"入口打开，无参数。
 */
public class HeXinGiveActivity extends BaseActivity {

    private TopBar mTopBar;
    private ListView mListView;
    private TextView mNoResult;
    private GiveAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_give);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mTopBar.setCenterText("和信送");
        mTopBar.setRightText("规则");
        mListView = (ListView) findViewById(R.id.give_stores);
        mNoResult = (TextView) findViewById(R.id.tv_no_result);
        mAdapter = new GiveAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HeXinGiveActivity.this, StoreInfoActivity.class);
                // The cast relies on GiveAdapter.getItem returning a Store, and putExtra accepting
                // it means Store is Serializable or Parcelable.
                intent.putExtra("store", (Store) mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        loadStores();
    }

    private void loadStores() {
        // loadingDialog is inherited from BaseActivity, so onErrorResponse below can close the
        // same dialog.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // This is the only request; nothing loads more on scroll, so the list shows exactly what
        // this call returns.
        HexinFactory.getChargeControler().getGiveStores(this, 1, 20, new ResponseListener<List<Store>>() {
            @Override
            public void onSuccess(List<Store> stores) {
                loadingDialog.dismiss();
                // The list is passed as is, null included; the visibility check below treats null
                // the same as an empty list.
                mAdapter.setmStores(stores);
                mAdapter.notifyDataSetChanged();
                mNoResult.setVisibility(stores == null || stores.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, this);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Checking for null and showing lets this run safely when no dialog was created or it was
        // already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onErrorResponse(volleyError);
    }

    @Override
    public void onRightClick() {
        // The right-hand "规则" button opens the rules page on top of this list.
        startActivity(new Intent(this, HeXinGiveIssueActivity.class));
    }
}
