/*
 * Searches shops by the typed keyword near coordinates passed in the starting intent, showing the
 * results in a pull-to-refresh list of twenty per page. Pulling down and the top bar's right
 * button both restart from page 1; pulling up moves currentPage on and appends. A failed request
 * ends the pull indicator and steps the page back once. Tapping a row opens StoreInfoActivity with
 * that shop.
 */
package com.seldelin.shequ.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.adapter.BusinessAdapter;
import com.seldelin.shequ.activity.life.StoreInfoActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.model.ShopInfo;

import java.util.List;

@Deprecated
public class SearchShopActivity extends BaseActivity {

    private BusinessAdapter mAdapter;

    private IBusinessControler mControler;

    /**
     * Results shown so far; it is replaced on page 1 and appended to on later pages.
     */
    private List<ShopInfo> mBusinesses;

    private TopBar mTopBar;

    private EditText mKeyword;

    private PullToRefreshListView mListView;

    /**
     * Page asked for by the latest search; it is read again when the reply arrives rather than
     * captured per request.
     */
    private int currentPage = 1;

    /**
     * Sent unchanged with every search request.
     */
    private String star = "0";

    /**
     * Taken from the "latitude" and "longitude" intent extras; getStringExtra gives null when an
     * extra is absent, and the value is passed on as is.
     */
    private String latitude;
    private String longitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_shop);
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        mControler = HexinFactory.getBusinessContoler();
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mKeyword = (EditText) findViewById(R.id.keyword);
        mAdapter = new BusinessAdapter(this);
        mListView = (PullToRefreshListView) findViewById(R.id.business_list);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;

                // The keyword is read at the moment of each pull, so editing the text and pulling
                // searches the new keyword.
                loadList(mKeyword.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                loadList(mKeyword.getText().toString());

            }
        });

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchShopActivity.this, StoreInfoActivity.class);
                // Passes the tapped shop as the "store" extra to the detail screen.
                intent.putExtra("store", mAdapter.getItem(position));
                startActivity(intent);
            }
        });

        mTopBar.setTopBarClickListener(SearchShopActivity.this);

    }

    private void loadList(String keyword) {
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后");
        waitingDialog.show();
        // The page number goes out as text along with "20" per page, e.g. "3" for the third batch
        // of twenty.
        mControler.getShopMerchantList(this, currentPage + "", "20", "0", "0",
                keyword, latitude, longitude, star, new ResponseListener<List<ShopInfo>>() {

                    @Override
                    public void onSuccess(List<ShopInfo> o) {
                        waitingDialog.dismiss();
                        // 尚无结果时，上拉加载的数据也作为首批列表
                        if (currentPage == 1 || mBusinesses == null) {
                            mBusinesses = o;
                        } else {
                            mBusinesses.addAll(o);
                        }
                        // The adapter always gets the full accumulated list, not just the new
                        // page.
                        mAdapter.setList(mBusinesses);
                        mAdapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();

                    }
                }, this);

    }

    @Override
    public void rightClick() {
        // The search button starts a new search from the first page, replacing the old results.
        currentPage = 1;
        loadList(mKeyword.getText().toString());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Ends the pull indicator first so the list does not stay stuck in its loading state after
        // a failure.
        mListView.onRefreshComplete();
        // A failed pull-up must not move past the page it asked for.
        if (currentPage > 1) {
            currentPage -= 1;
        }
        // The inherited handler then deals with the error.
        super.onErrorResponse(error);
    }

}
