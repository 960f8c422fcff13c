/*
 * Shows a user's rebate details: a header with the total profit passed in the launching Intent,
 * then a list of rebate cards loaded from the service once the screen is created. A loading dialog
 * covers the request and is dismissed in both the result callback and onErrorResponse. A non-empty
 * result fills ProfitCardAdapter; an empty one hides the list and shows the empty text.
 */
package com.seldelin.shequ.activity.wallet;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 返利详情
 */
public class ReturnProfitActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private ListView listView;
    private TextView totalProfitText;
    private TextView emptyText;
    private LinearLayout totalLayout;
    private ProfitCardAdapter adapter;
    private String profit;

    /**
     * Converts the 20dp margin to pixels using the display density; e.g. 1080 pixels wide at
     * density 3 gives 1080 - 60 = 1020.
     */
    private int getItemWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels - (int) (metric.density * 20); // 屏幕宽度减去 20dp（像素）
        return width;
    }

    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        listView = (ListView) findViewById(R.id.return_listview);
        View header = getLayoutInflater().inflate(R.layout.return_profit_header, null);
        totalProfitText = (TextView) header.findViewById(R.id.return_total_profit);
        totalLayout = (LinearLayout) header.findViewById(R.id.total_layout);
        // profit has to be read from the Intent before this runs, which is why onCreate reads it
        // before calling initViews.
        totalProfitText.setText(profit);
        emptyText = (TextView) findViewById(R.id.list_empty_tv);
        // The header is added before setAdapter, an order that older ListView versions require.
        listView.addHeaderView(header);
        adapter = new ProfitCardAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadCards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // Requests the first page with 10 items per page.
        ServiceProvider.getAddressService().getReturnProfits(this,1,10,new ResultCallback<List<HeXinCard>>(){

            @Override
            public void onResult(List<HeXinCard> result) {
                loadingDialog.dismiss();
                Log.d("ReturnProfitActivity",result.toString());
                if(!result.isEmpty()) {
                    // Cards and container width are both set before notifyDataSetChanged, so the
                    // redraw already has the maximum profit and the bar width it scales by.
                    adapter.setCards(result);
                    adapter.setContainerWidth(getItemWidth());
                    adapter.notifyDataSetChanged();
                }else {
                    // An empty result swaps the list for the empty-state text.
                    emptyText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        },this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        profit = getIntent().getStringExtra("profit");
        initViews();
        loadCards();
    }
    /**
     * Closes the loading dialog opened in loadCards, then lets the base class handle the error.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        loadingDialog.dismiss();
        super.onErrorResponse(volleyError);
    }
}
