package com.seldelin.shequ.activity.nonCardPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 付款码验证: a card list whose check status asks for the pay password before the pay code is
 * shown. The password goes to cardmanage/cardcheck together with the switch (no check next
 * time); once it is accepted the pay code screen opens in this screen's place.
 */
public class NonCardConfirmActivity extends BaseActivity {

    private CustomToolBar toolBar;
    private CheckBox switchCheck;
    private List<HeXinCard> cards;
    private int requestCode;

    /**
     * @param switchOn the switch's state at first: true unless the server wants a check each time
     */
    public static void start(Activity activity, int requestCode, List<HeXinCard> cards, boolean switchOn) {
        Intent intent = new Intent(activity, NonCardConfirmActivity.class);
        // A copy into an ArrayList, so the extra is Serializable whatever List the caller passes.
        intent.putExtra("cards", (Serializable) new ArrayList<>(cards));
        intent.putExtra("switch", switchOn);
        intent.putExtra("requestCode", requestCode);
        // The request code also goes as an extra, so this screen can hand it on to the pay code
        // screen.
        activity.startActivityForResult(intent, requestCode);
    }

    private void checkPassword(String password) {
        // loadingDialog is dismissed only in the success callback below.
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        final boolean switchOn = switchCheck.isChecked();
        ServiceProvider.getNetworkClient().loadByFlag(this, password, switchOn, new ResultCallback() {
            @Override
            public void onResult(Object value) {
                loadingDialog.dismiss();
                // The saved flag is the opposite of the box: checked (no check next time) stores
                // false.
                VolleyApplication.getSystemPreferences().edit().putBoolean("nonCardConfirmSwitch", !switchOn).apply();
                // The pay code screen gets the same request code and cards. This screen then
                // finishes, so the pay code screen takes its place.
                NonCardCreateCodeActivity.start(NonCardConfirmActivity.this, requestCode, cards);
                finish();
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The entered password comes back through onActivityResult.
            NewPasswordDialog.start(this, getString(R.string.card_manager_set_main_title));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5555 is the pay password dialog; 2222 means a password was entered
        if (requestCode == 5555 && resultCode == 2222 && data != null) {
            checkPassword(data.getStringExtra(NewPasswordDialog.PWD_KEY));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cards = (List<HeXinCard>) getIntent().getSerializableExtra("cards");
        // 400 when the screen was started without the extra.
        requestCode = getIntent().getIntExtra("requestCode", 400);
        setContentView(R.layout.activity_non_card_confirm);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        switchCheck = (CheckBox) findViewById(R.id.cb_switch);
        toolBar.setIToolBarClickListener(this);
        // The switch is on when the extra is missing.
        switchCheck.setChecked(getIntent().getBooleanExtra("switch", true));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }
}
