/*
 * Shows the real-name verification screen, driven by an optional serialized "bean" extra. With the
 * bean, it displays the decrypted name and ID masked in read-only fields and hides the submit
 * button. Without it, submit checks a non-empty name, an 18-character ID and both agreement boxes
 * before running an external check. A callback code of 1000 from that check leads to a permission
 * request, and granted permissions start LivenessActivity. Results arriving with request code 100
 * show either a timed success dialog that closes the screen or a message toast.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewBackableActivity;
import com.seldelin.shequ.activity.liveness.LivenessActivity;
import com.seldelin.shequ.common.RsaCrypto;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.RealNameInfoBean;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity{


    private CustomToolBar toolBar;

    private LinearLayout staticLayout;

    private TextView mobileText;

    private EditText nameEdit;

    private EditText idCardEdit;

    private TextView staticText;

    private ImageView otherIcon;

    private TextView infoLink;

    private TextView infoNameLink;

    private CheckBox agreeCheck;

    private CheckBox accountCheck;

    private TextView okButton;

    private AlertDialog toastDialog;

    private RealNameInfoBean realNameInfo;

    /**
     * Requested as one batch; only the onGranted callback starts LivenessActivity.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);

        initView();
    }

    private void initView(){
        toolBar = (CustomToolBar)findViewById(R.id.top_bar);
        staticLayout = (LinearLayout)findViewById(R.id.ll_static);
        mobileText = (TextView)findViewById(R.id.tv_mobile);
        nameEdit = (EditText)findViewById(R.id.et_name);
        idCardEdit = (EditText)findViewById(R.id.et_card_id);
        staticText = (TextView)findViewById(R.id.tv_static);
        otherIcon = (ImageView)findViewById(R.id.iv_other);
        infoLink = (TextView)findViewById(R.id.tv_info);
        infoNameLink = (TextView)findViewById(R.id.tv_info_name);
        agreeCheck = (CheckBox)findViewById(R.id.cb_one);
        accountCheck = (CheckBox)findViewById(R.id.cb_two);
        okButton = (TextView)findViewById(R.id.tv_ok);

        toolBar.setIToolBarClickListener(this);

        // Hidden until a verified bean arrives or a failed result is shown.
        staticLayout.setVisibility(View.GONE);

        //设置按钮背景
        okButton.setBackgroundResource(R.drawable.shape_btn_store_detail_pay);

        // Limits ID input to digits and X/x, so the length check alone gates the content.
        idCardEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));

        infoLink.setOnClickListener(this);
        infoNameLink.setOnClickListener(this);
        okButton.setOnClickListener(this);

        User user = ServiceProvider.getUserService().getCurrentUser();
        // Masks characters 3 to 6 of the phone number: 13812345678 becomes 138****5678.
        // StringBuilder.replace throws if the number has fewer than 3 characters.
        StringBuilder builder = new StringBuilder(user.getTelephone());
        builder.replace(3, 7, "****");
        mobileText.setText(builder.toString());

        // Present only when the caller found the user verified; null leaves the editable form.
        realNameInfo = (RealNameInfoBean) getIntent().getSerializableExtra("bean");

        if (realNameInfo != null) {
            staticText.setText("已通过");
            staticLayout.setVisibility(View.VISIBLE);

            // Keeps only the last character of the decrypted name and stars the rest, so a
            // 3-character name becomes two stars and its last character. The decrypted name must
            // be non-empty or substring throws.
            StringBuilder nameBuilder = new StringBuilder(RsaCrypto.decrypt(realNameInfo.getUserName()));
            String lastString = nameBuilder.substring(nameBuilder.length() - 1, nameBuilder.length());
            StringBuilder headBuilder = new StringBuilder();
            for (int i = 0; i < nameBuilder.length() - 1; i++) {
                headBuilder.append("*");
            }
            headBuilder.append(lastString);
            nameEdit.setText(headBuilder);

            // Keeps the first and last characters and puts 16 stars between them, so an
            // 18-character ID stays 18 characters long.
            StringBuilder idBuilder = new StringBuilder(RsaCrypto.decrypt(realNameInfo.getIdNo()));
            idBuilder.replace(1, idBuilder.length() - 1, "****************");
            idCardEdit.setText(idBuilder.toString());

            nameEdit.setEnabled(false);
            idCardEdit.setEnabled(false);

            okButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled: result 200 shows the success dialog, and result 300
        // toasts the "msg" extra when it is non-empty, which expects data to be non-null.
        if (100 == requestCode) {
            if (200 == resultCode) {
                showResultToast(true, "");
            } else if (300 == resultCode) {
                String msg = data.getStringExtra("msg");
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(RealNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_info:
                Intent htmlIntent = new Intent(this,WebViewBackableActivity.class);
                htmlIntent.putExtra("url","http://app.community.example/htmls/htmles/id/16");
                htmlIntent.putExtra("title", "个人信息收集授权书");
                startActivity(htmlIntent);
                break;
            case R.id.tv_info_name:
                Intent htmlIntent1 = new Intent(this,WebViewBackableActivity.class);
                htmlIntent1.putExtra("url","http://app.community.example/htmls/htmles/id/17");
                htmlIntent1.putExtra("title", "互联网用户账号名称管理规定");
                startActivity(htmlIntent1);
                break;
            case R.id.tv_ok:

                // Checks run in order and the first failure toasts and returns, so only one
                // message shows per tap.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (idCardEdit.getText().toString().length() != 18) {
                    Toast.makeText(this, "身份证位数不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!agreeCheck.isChecked()) {
                    Toast.makeText(this, "请先勾选个人信息收集授权书", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!accountCheck.isChecked()) {
                    Toast.makeText(this, "请先勾选互联网用户账号名称管理规定", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only callback code 1000 continues to the permission request; every other code is
                // just logged.
                com.chuanglan.cllc.a_2.a().a(this, "YOUR_APP_ID", "YOUR_APP_KEY", new com.chuanglan.cllc.c.a_2() {
                    @Override
                    public void a(int code, String msg) {
                        Log.e("RealNameActivity","----------->"+code+"                "+msg);
                        if(code==1000){
                            onNoteClicked();
                        }
                    }
                });

                break;
        }
    }

    private void onNoteClicked() {
        PermissionManager.getInstance().request(
                requiredPermissions,
                new PermissionCallback() {
            @Override
            public void onGranted() {
                // Hands the unmasked name and ID text from the fields to the liveness step.
                LivenessActivity.start(
                        RealNameActivity.this,
                        nameEdit.getText().toString(),
                        idCardEdit.getText().toString());
            }

            @Override
            public void onShowRationale(String... permission) {
                super.onShowRationale(permission);
            }

            @Override
            public void onNeverAskAgain(String... permission) {
                super.onNeverAskAgain(permission);
            }

            @Override
            public void onDenied(String... permission) {
                Toast.makeText(RealNameActivity.this, RealNameActivity.this.getString(R.string.android_m_denied_toast), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *  显示认证结果提示框
     * @param isSuccess 认证是否成功
     */
    protected void showResultToast(final boolean isSuccess, String text) {

        LayoutInflater _inflate = LayoutInflater.from(this);
        View toastLayout = _inflate.inflate(R.layout.dialog_toast_real_name, null);

        // The dialog is shown first and its content replaced afterwards, so the findViewById call
        // below looks up tv_text in dialog_toast_real_name.
        toastDialog = new AlertDialog.Builder(this,
                R.style.Theme_AppCompat_Dialog
        ).show();

        toastDialog.setContentView(R.layout.dialog_toast_real_name);
        // No dimming behind the dialog, and back or an outside touch can dismiss it before the
        // timer ends.
        toastDialog.getWindow().setDimAmount(0);
        toastDialog.setCancelable(true);
        toastDialog.setCanceledOnTouchOutside(true);
        toastDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_toast_real_name_bg);

        TextView textView = (TextView)toastDialog.findViewById(R.id.tv_text);
        if (isSuccess){
            textView.setTextColor(getResources().getColor(R.color.hexin_red));
            textView.setText("恭喜您，认证成功！");
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setText(text);
            // A failure keeps the form open and reveals the status row.
            staticLayout.setVisibility(View.VISIBLE);
        }

        // 定时消失toast
        CountDownTimer timer = new CountDownTimer(2000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (toastDialog != null) {
                    toastDialog.dismiss();
                    if (isSuccess){
                        RealNameActivity.this.finish();
                    }
                }
            }
        };
        timer.start();
    }
}
