/*
 * Collects optional extra company invoice details (address, phone, bank and account) and returns
 * them to the caller as the activity result. Back finishes without setting a result. Delete
 * returns code 200 with no data. OK returns code 300 with a Recepit_C_MoreBean under the recepit
 * extra.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.model.Recepit_C_MoreBean;

public class ReceiptMoreActivity extends BaseActivity {

    ImageView backImage;
    ImageView deleteImage;
    EditText addressEdit;
    EditText mobileEdit;
    EditText companyBankEdit;
    EditText companyAccountEdit;
    TextView okText;

    private void onNoteClicked() {
        backImage = (ImageView) findViewById(R.id.img_back);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        addressEdit = (EditText) findViewById(R.id.et_address);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        companyBankEdit = (EditText) findViewById(R.id.et_company_bank);
        companyAccountEdit = (EditText) findViewById(R.id.et_company_num);
        okText = (TextView) findViewById(R.id.tv_ok);

        // Clicks are handled by this activity's onClick, which switches on the view id and does
        // not call super.
        backImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        okText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_delete:
                setResult(200);
                finish();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                Recepit_C_MoreBean recepit_c_moreBean = new Recepit_C_MoreBean();
                // A blank field is left unset on the bean rather than stored as an empty string.
                if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                    recepit_c_moreBean.setAddress(addressEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(mobileEdit.getText().toString())) {
                    recepit_c_moreBean.setCompanyMobile(mobileEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(companyBankEdit.getText().toString())) {
                    recepit_c_moreBean.setCompanyOpeningBank(companyBankEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(companyAccountEdit.getText().toString())) {
                    recepit_c_moreBean.setCompanyAccount(companyAccountEdit.getText().toString());
                }
                intent.putExtra("recepit", recepit_c_moreBean);
                // The caller tells OK (300) apart from delete (200) by result code alone; only OK
                // attaches data.
                setResult(300, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receipt_more);

        // Binding runs after setContentView, so findViewById can find the layout's views.
        onNoteClicked();
    }
}
