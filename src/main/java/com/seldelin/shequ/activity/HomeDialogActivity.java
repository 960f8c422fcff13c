/*
 * Shows a home-page dialog for the HomeAd passed under the "home" extra. It displays the combined
 * number of red packets and coupons, and on confirm opens the coupon list page in WebViewActivity.
 * The close icon just finishes the dialog.
 */
package com.seldelin.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.HomeAd;

import java.util.List;

public class HomeDialogActivity extends Activity {
    private HomeAd ad;
    private TextView numText;
    private ImageView closeView;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_dialog);

        ad = (HomeAd) getIntent().getSerializableExtra("home");

        numText = ( TextView) findViewById(R.id.tv_num);
        closeView = (ImageView) findViewById(R.id.iv_close);
        okButton = (Button) findViewById(R.id.btn_ok);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The count appears only when both lists are non-null; with 2 red packets and 3 coupons it
        // shows "5".
        final List redPackages = ad.getRedPackageList();
         List coupons  = ad.getCoupons();
        if (redPackages != null && coupons != null) {
            numText.setText("" + (redPackages.size()  + coupons.size() ));
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeDialogActivity.this, WebViewActivity.class);
                // The red-packet tab (tab 2) is chosen whenever that list has entries; otherwise
                // the coupon tab (tab 0) opens. The current user's sid and the current time are
                // appended to the query.
                if (redPackages != null && !redPackages.isEmpty()) {
                    // 红包
                    intent.putExtra("url", "https://app.coupon-portal.example/html5/md_basis/resources/couponsList.html?sid=" + AccountControllerImpl.getInstance().getCurrentUser().getSid() + "&t=" +System.currentTimeMillis() + "&tab=" + 2);
                    // Both branches pass the same "whereForm" value of 100 to WebViewActivity.
                    intent.putExtra("whereForm",  100);
                    startActivity(intent);
                    // Finishing after the launch means leaving the web page does not return to
                    // this dialog.
                    finish();
                } else {
                    // 优惠券
                    intent.putExtra("url", "https://app.coupon-portal.example/html5/md_basis/resources/couponsList.html?sid=" + AccountControllerImpl.getInstance().getCurrentUser().getSid() + "&t=" +  System.currentTimeMillis() + "&tab=" + 0);
                    intent.putExtra("whereForm",  100);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
