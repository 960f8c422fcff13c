/*
 * Collects a card number, name, ID document and phone number for binding a quick-pay card, checks
 * them locally, and forwards them to InputVerifyCodeActivity. onCreate reads the optional
 * whereForm and card extras, looks up views, fills the ID-type spinner from R.array.identify_type
 * and wires listeners. The next button runs submitForm, which passes the values on together with
 * the card and whereForm. identifyType is kept in step with the spinner as a 1-based string.
 */
package com.seldelin.shequ.activity.fastPayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewBackableActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.IdCardTextWatcher;
import com.seldelin.shequ.model.HeXinCard;

import java.util.regex.Pattern;

public class FastPaymentActivity extends BaseActivity {

    private CustomToolBar toolBar;

    private EditText cardNumEdit;
    private EditText nameEdit;
    private EditText identifyEdit;
    private EditText phoneEdit;
    private TextView agreementText;
    private Button nextButton;
    private Spinner typeSpinner;
    private ImageView arrowImage;
    private String cardNumber;
    private String personalName;
    private String identifyCode;
    private String telephone;

    private String identifyType="1";
    private ArrayAdapter typeAdapter;
    private HeXinCard card;
    private int whereForm;

    /**
     * Checks length only, 15 or 18 characters. submitForm applies it only when identifyType is
     * "1".
     */
    private boolean isValidIdNumber(String idNumber){
        return  idNumber.length() == 15|| idNumber.length() == 18;
    }

    /**
     * Every character must be a Chinese character or an ASCII letter. "张三" and "Tom" pass, "Li
     * Lei" fails on the space, and an empty name returns false because isValid never becomes true.
     */
    private boolean isValidName(String name){
        boolean isValid = false;
        for (int i = 0; i < name.length(); i++) {
            // Characters are taken one UTF-16 unit at a time, so a character outside the basic
            // plane is split and fails both checks.
            String a=name.substring(i,i+1);
            if (isChineseChar(a)){
                isValid = true;
            } else if (isEnglishLetter(a)){
                isValid=true;
            }
            else{
                return false;
            }
        }
        return isValid;
    }

    private boolean isEnglishLetter(String ch) {
        String regex="[a-zA-Z]";
        Pattern pattern=Pattern.compile(regex);
        return pattern.matcher(ch).matches();
    }

    private boolean isChineseChar(String ch) {
        // Matches a single character in the range U+4E00 to U+9FA5.
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(ch).matches();
    }

    private void initListeners() {
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击箭头时展开证件类型下拉框
                typeSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        typeSpinner.performClick();
                    }
                });
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 becomes "1". The field's default of "1" matches the first entry
                // before any selection callback arrives.
                identifyType = String.valueOf(position+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        cardNumEdit.addTextChangedListener(new IdCardTextWatcher(cardNumEdit));

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FastPaymentActivity.this, WebViewBackableActivity.class);
                intent.putExtra("title", getString(R.string.fast_payment_agreement_title));
                intent.putExtra("url", "http://app.example/htmls/htmles/id/30");
                startActivity(intent);
            }
        });
    }

    private void submitForm() {
        // Spaces are removed before the length check, so "6222 0212 3456 7890 12" counts as 18
        // characters.
        cardNumber = cardNumEdit.getText().toString().replace(" ", "");
        personalName = nameEdit.getText().toString();
        identifyCode = identifyEdit.getText().toString();
        telephone = phoneEdit.getText().toString();

        // Checks run in order (empty fields, card length of 18, phone length of 11, name, then ID
        // number), and the first failure shows its prompt and stops.
        if (TextUtils.isEmpty(personalName)||TextUtils.isEmpty(identifyCode)||TextUtils.isEmpty(cardNumber)||TextUtils.isEmpty(telephone)){
            ToastDialogUtils.showPrompt(this,getString(R.string.fast_payment_et_empty_hint));
        } else if (cardNumber.length()!=18){
            ToastDialogUtils.showPrompt(this,getString(R.string.fast_payment_et_card_num_hint));
        } else if (telephone.length()!=11){
            ToastDialogUtils.showPrompt(this,getString(R.string.fast_payment_et_telephone_emtpy_hint));
        } else if (!isValidName(personalName)){
            ToastDialogUtils.showPrompt(this,getString(R.string.fast_payment_et_name_error_hint));
        } else if (TextUtils.equals(identifyType,"1") && !isValidIdNumber(identifyCode)){
            ToastDialogUtils.showPrompt(this,getString(R.string.fast_payment_et_identity_error_hint));
        } else {
            Intent intent = new Intent(this, InputVerifyCodeActivity.class);
            intent.putExtra("cardNo", cardNumber);
            intent.putExtra("personalName", personalName);
            intent.putExtra("identifyCode", identifyCode);
            intent.putExtra("telephone", telephone);
            intent.putExtra("identifyType", identifyType);
            // card and whereForm are forwarded unchanged; card is null if this screen was opened
            // without it.
            intent.putExtra("hexinCard", card);
            intent.putExtra("whereForm", whereForm);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_payment);

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // whereForm defaults to 0 when the extra is absent.
            whereForm = intent.getIntExtra("whereForm",0);
            card = (HeXinCard) intent.getSerializableExtra("hexinCard");
        }

        cardNumEdit = (EditText) findViewById(R.id.et_card_num);
        nameEdit = (EditText) findViewById(R.id.et_personal_name);
        identifyEdit = (EditText) findViewById(R.id.et_identify_code);
        phoneEdit = (EditText) findViewById(R.id.et_telephone);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        typeSpinner = (Spinner) findViewById(R.id.sp_type);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);

        typeAdapter = new ArrayAdapter(this, R.layout.spinner_text,
                getResources().getStringArray(R.array.identify_type));
        typeSpinner.setAdapter(typeAdapter);
        // Registration lets an application-wide finishAllActivities close this screen; onDestroy
        // removes it again.
        VolleyApplication.getInstance().addActivity(this);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyApplication.getInstance().removeActivity(this);
    }
}
