/*
 * Shows a full-screen advertisement page by showing a waiting dialog, asking the home controller
 * for the advertisement list, and handing the result to the advertisement layout. The activity
 * itself serves as both click listener and error listener. A failed request reveals the layout's
 * default view, and a tap on the cancel icon closes the page.
 */
package com.seldelin.shequ.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.AdvertisementLayout;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.Advertisement;

import java.util.List;

public class AdvertisementActivity extends BaseActivity {

    private ImageView mCancel;
    private AdvertisementLayout mAdvLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, since Android only accepts window features requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advertisement);
        initView();
        initData();
    }

    private void initView() {
        mCancel = (ImageView) findViewById(R.id.iv_cancel);
        mAdvLayout = (AdvertisementLayout) findViewById(R.id.layout_advertisement);

        mCancel.setOnClickListener(this);
    }

    private void initData() {
        // Reuses the inherited dialog if an earlier call already created it.
        if (waitingDialog == null) {
            waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍等");
        }

        waitingDialog.show();
        HexinFactory.getHomeControler().getAdvertisement(this, new ResponseListener<List<Advertisement>>() {
            @Override
            public void onSuccess(List<Advertisement> data) {
                waitingDialog.dismiss();
                mAdvLayout.setView(data);
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The default view is made visible before the base error handling runs.
        mAdvLayout.setDefaultViewVisibility(View.VISIBLE);
        super.onErrorResponse(error);
    }
}
