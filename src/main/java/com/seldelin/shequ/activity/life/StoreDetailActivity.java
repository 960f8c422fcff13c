/*
 * Hosts a merchant's detail page. Layout, data loading and display are all handled by a
 * StoreDetailView, which this activity feeds with the merchant, coordinates and source type from
 * its intent. A usage record is reported when the activity is destroyed. launch opens it from
 * nothing but a merchant id.
 */
package com.seldelin.shequ.activity.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.life.adapter.StoreDetailView;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.model.BusinessMerchant;

import java.util.HashMap;
import java.util.Map;

public class StoreDetailActivity extends BaseActivity {
    private Handler handler = new Handler();
    private View rootView;
    private StoreDetailView detailView;
    private BusinessMerchant merchant;
    /**
     * Builds a merchant holding only its id, so the detail view must fetch everything else. The
     * zero coordinates turn off location use in onCreate.
     */
    public static void launch(Context context,int merchantid){
        BusinessMerchant merchants=new BusinessMerchant();
        merchants.setMerchantId(merchantid);
        Intent intent=new Intent(context, StoreDetailActivity.class );
        intent.putExtra("store",merchants);
        intent.putExtra("longitude",0);
        intent.putExtra("latitude",0);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_store_detail, null);
        }
        setContentView(rootView);
        // The view must be initialised against the inflated root before any of its fields are set
        // or data is loaded.
        detailView = new StoreDetailView(this);
        detailView.initialize(rootView);
        detailView.latitude=getIntent().getDoubleExtra("latitude",0);
        detailView.longitude=getIntent().getDoubleExtra("longitude",0);
        detailView.fromType=getIntent().getIntExtra("whereForm",0);
        if(getIntent().getSerializableExtra("store")!=null){
            merchant=(BusinessMerchant)getIntent().getSerializableExtra("store");
            detailView.showMerchantHeader(merchant);
        }
        // Coordinates of exactly 0,0, including those sent by launch, mean that no location is
        // available.
        if(detailView.latitude==0&&detailView.longitude==0){
            detailView.useLocation=false;
        }
        // The detail fetch waits 500 ms after creation and runs only when a merchant was passed
        // in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getIntent().getSerializableExtra("store")!=null) {
                    detailView.loadStoreDetail();
                }
            }
        }, 500);
    }

    /**
     * Reports the merchant id, the base class's create and destroy times, and the coordinates
     * under the "appMerchantDetail" event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Map<String,Object> param=new HashMap<>();
        param.put("merchantId",merchant.getMerchantId());
        UdpReporter.getInstance(this).report("appMerchantDetail",createTime,destroyTime,
                detailView.latitude,detailView.longitude,param);
    }
}
