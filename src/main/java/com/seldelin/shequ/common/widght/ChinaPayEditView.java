/*
 * Provides a labelled input row with an icon, a clear button and a button that requests a
 * verification code. XML attributes from the chinaPay styleable choose the icon, hint, label,
 * input type, length limit, card-number grouping and whether a numeric keyboard popup takes the
 * place of the system keyboard. Tapping the code button sends either an SMS code request for the
 * number from PhoneNumberProvider or a voice code request for the number typed in the field. On
 * success a one-minute VerifyCountDownTimer disables the button and shows the seconds left, and
 * failures go to the VerifyErrorListener.
 */
package com.seldelin.shequ.common.widght;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 自定义EditView
 */

public class ChinaPayEditView extends LinearLayout implements View.OnClickListener {


    public ChinaPayEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes has to run before initListeners: it inflates the views and sets
     * formatCardNumber, and initListeners reads both.
     */
    public ChinaPayEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
        initListeners();
    }

    private EditText cardNumberEdit;
    private ImageView cleanView;
    private ImageView icon;
    private TextView nameView;
    private boolean formatCardNumber;
    private KeyboardPopupWindow keyboardPopup;
    private boolean popupKeyboard;
    private boolean windowFocused = false;//窗口焦点默认false
    private TextView veriButton;
    private VerifyCountDownTimer countDownTimer;
    private LinearLayout voiceLayout;
    /**
     * Chooses between the SMS and voice paths in onClick and the label restored in
     * VerifyCountDownTimer.onFinish; setVerifyMode sets it.
     */
    private boolean smsMode = false;
    private String phoneNumber = null;
    private VerifyErrorListener errorListener;
    private Context context;
    private PhoneNumberProvider phoneProvider;

    private void initListeners() {
        // Only one watcher is added. CardNumberFormatWatcher regroups the digits and also toggles
        // the clear button, so the plain watcher below only toggles the button.
        if (formatCardNumber) {
            cardNumberEdit.addTextChangedListener(new CardNumberFormatWatcher());
        } else {
            cardNumberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is shown while there is any text and hidden when the field
                    // is empty.
                    if (cardNumberEdit.getText().length() > 0) {

                        cleanView.setVisibility(View.VISIBLE);
                    }

                    if (cardNumberEdit.getText().length() == 0) {
                        cleanView.setVisibility(View.GONE);
                    }

                }
            });
        }


        cleanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button again.
                cardNumberEdit.setText("");
            }
        });
    }


    private void initAttributes(AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.china_pay_edit_view, this, true);

        cardNumberEdit = (EditText) findViewById(R.id.card_number_edit_text);
        cleanView = (ImageView) findViewById(R.id.card_clean);
        icon = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        voiceLayout = (LinearLayout) findViewById(R.id.ll_voice);
        veriButton = (TextView) findViewById(R.id.tv_get_veri);
        // A one-minute countdown with one tick per second, started only after a code request
        // succeeds.
        countDownTimer = new VerifyCountDownTimer(60000, 1000);
        veriButton.setOnClickListener(this);

        // Values are read by index within the chinaPay styleable: 0 icon, 1 hint, 2 label, 3
        // formatting, 4 keyboard popup, 5 password, 6 max length, 7 text input.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chinaPay);
        //内置图片
        Drawable resId = typedArray.getDrawable(0);
        //内置文字
        String hint = typedArray.getString(1);
        //自动格式化
        formatCardNumber = typedArray.getBoolean(3, false);
        //是否弹出父类布局的包含数字键盘的POP窗口
        popupKeyboard = typedArray.getBoolean(4, false);
        //是否设置为密码

        boolean isPassword = typedArray.getBoolean(5, false);
        //是否设置为文本输入
        boolean inputText = typedArray.getBoolean(7, false);
        //最大长度
        int maxLength = typedArray.getInt(6, 0);
        String name = typedArray.getString(2);


        if (resId != null) {
            icon.setBackgroundDrawable(resId);
        } else {
            icon.setBackgroundDrawable(null);
        }

        if (hint != null) {
            cardNumberEdit.setHint(hint);
        }

        if (name != null && !name.equals("")) {
            nameView.setText(name);
        } else {
            nameView.setText("");
        }

        // Without inputText the input type from the layout stays, unless isPassword sets a numeric
        // one below.
        if (inputText) {
            cardNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (maxLength > 0) {
            cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Password mode replaces the input type set above and always installs a length filter,
        // with 20 characters as the limit when no maximum is given.
        if (isPassword) {
            if (inputText) {
                cardNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                        .TYPE_TEXT_VARIATION_PASSWORD);
                // 文本密码
            } else {
                cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                        .TYPE_NUMBER_VARIATION_PASSWORD);
                // 只允许输入数字.设置输入类型为数值型
            }

            if (maxLength > 0) {
                cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            } else {
                cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }

        // The popup is built on the decor view of the Activity that getActivity finds, so this
        // path needs the view to sit in an Activity context.
        if (popupKeyboard) {
            keyboardPopup = new KeyboardPopupWindow(getContext(), getActivity().getWindow()
                    .getDecorView(), cardNumberEdit, true);
            //点击控件时打开popupwindow
            cardNumberEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyboardPopup != null) {
                        keyboardPopup.show();
                    }
                }
            });

            cardNumberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.e("keyboardPopupwindow", "数字输入框是否有焦点——>" + hasFocus);
                    // The popup keyboard is switched only after the window has reported a focus
                    // change, and it is passed the opposite of the field's focus.
                    if (keyboardPopup != null && windowFocused) {
                        keyboardPopup.setKeyboardEnabled(!hasFocus);
                    }

                    // Hides the system soft keyboard each time the field gains focus, so only the
                    // popup keyboard is used for input.
                    if (hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(cardNumberEdit.getWindowToken(), 0);

                    }
                }
            });
        }

    }


    /**
     * Unwraps ContextWrapper layers, such as a themed wrapper around an Activity, until an
     * Activity is reached; returns null if the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {

            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setErrorListener(VerifyErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPhoneProvider(PhoneNumberProvider phoneProvider) {
        this.phoneProvider = phoneProvider;
    }

    /**
     * 设置验证码获取方式
     *
     * @param isNotification 是否短信
     * @param hasVoice       是否有语音
     * @param veriWithVoice  是否是语音
     */
    public void setVerifyMode(Boolean isNotification, Boolean hasVoice, Boolean
            veriWithVoice) {
        // smsMode is taken from isNotification, while the button label is chosen from
        // veriWithVoice alone. Null Boolean arguments throw on unboxing.
        smsMode = isNotification;
        if (veriWithVoice) {
            veriButton.setText("获取语音验证码");
        } else {
            veriButton.setText("获取短信验证码");
        }
        if (hasVoice) {
            voiceLayout.setVisibility(VISIBLE);
        } else {
            voiceLayout.setVisibility(GONE);
        }

    }

    public EditText getCardNumber() {
        return this.cardNumberEdit;
    }

    public ImageView getCleanView() {
        return this.cleanView;
    }

    public ImageView getIcon() {
        return this.icon;
    }

    /**
     * Returns the text with every space removed, so a grouped card number comes back as plain
     * digits.
     */
    public String getText() {
        return cardNumberEdit.getText().toString().replaceAll(" ", "");
    }

    @Override
    public void onClick(View v) {

        // SMS mode needs setPhoneProvider to have been called, and either path needs
        // setErrorListener before a failure arrives, since both are used without a null check.
        if (smsMode) {
            phoneNumber = phoneProvider.getPhoneNumber();
            // Only an 11-character number is sent; anything else gets a toast and no request.
            if (phoneNumber.length() == 11) {
                ServiceProvider.getUserService().sendVerifyCode(context, phoneNumber, 8,
                        new BaseActivity.ResultCallback() {
                            @Override
                            public void onResult(Object obj) {
                                // The countdown starts only after the request reports success, so
                                // a failed request leaves the button clickable.
                                countDownTimer.start();

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                errorListener.onError(volleyError);
                            }
                        });
            } else {
                Toast.makeText(getContext(), "请填写11位手机号", Toast.LENGTH_LONG).show();
            }


        } else {
            // Voice mode uses the field's own text as the phone number, and its length check
            // counts any spaces in it.
            String phoneNumber = cardNumberEdit.getText().toString();
            if (cardNumberEdit.length() == 11) {
                ServiceProvider.getUserService().sendVoiceCode(context, phoneNumber, new
                        BaseActivity.ResultCallback() {
                            @Override
                            public void onResult(Object obj) {
                                countDownTimer.start();

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                errorListener.onError(volleyError);
                            }
                        });
            } else {
                Toast.makeText(getContext(), "请填写11位手机号", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Disables the button and shows the seconds left on each tick, then restores the label for the
     * current mode and a clickable blue button when the minute is up.
     */
    class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (smsMode) {
                veriButton.setText("获取短信验证码");
            } else {
                veriButton.setText("获取语音验证码");
            }
            veriButton.setClickable(true);
            veriButton.setTextColor(Color.parseColor("#2683ea"));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            veriButton.setTextColor(Color.parseColor("#999999"));
            veriButton.setClickable(false);
            // The integer division truncates, so 59400 ms left shows 59.
            veriButton.setText((millisUntilFinished / 1000) + "秒后重试");
        }
    }

    /**
     * 卡号输入格式化
     */
    class CardNumberFormatWatcher implements TextWatcher {
        /**
         * Lengths of the text before and after each edit, compared in onTextChanged to decide
         * whether to regroup.
         */
        int lastLength = 0;
        int newLength = 0;
        // 用于控制when AfterTextChanged 事件中不做递归调用。
        boolean selfChange = false;
        // 记录光标位置，用于在输入过程中定位光标位置。
        int selection = 0;

        /**
         * 当前输入卡号
         */
        private char[] chars;
        private StringBuffer buffer = new StringBuffer();
        int spaceCount = 0;

        @Override
        public void afterTextChanged(Editable s) {
            // Regroups only when onTextChanged has set selfChange. By then beforeTextChanged has
            // emptied buffer and counted the old spaces, and onTextChanged has refilled buffer
            // with the new text.
            if (selfChange) {
                selection = cardNumberEdit.getSelectionEnd();
                // 删除空格
                int i = 0;
                while (i < buffer.length()) {
                    if (buffer.charAt(i) == ' ') {
                        buffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                int spaceCount0 = 0;
                for (int j = 0; j < buffer.length(); j++) {
                    // After the spaces are removed, a space is inserted at each position whose
                    // index plus one is a multiple of 6, which gives groups of five: 123456789012
                    // becomes 12345 67890 12.
                    if ((j + 1) % 6 == 0) {
                        buffer.insert(j, ' ');
                        spaceCount0++;
                    }
                }
                // The cursor moves right by the number of spaces added, so typing the sixth digit
                // skips it past the new space; fewer spaces leave the cursor where it was.
                if (spaceCount0 > spaceCount) {
                    selection += (spaceCount0 - spaceCount);
                }

                chars = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), chars, 0);// 将输入的信息从0~到赋值到chars数组中
                String str = buffer.toString();
                // Keeps the cursor within the regrouped text, since the saved position may lie
                // past its end.
                if (selection > str.length()) {
                    selection = str.length();
                } else if (selection < 0) {
                    selection = 0;
                }
                // setText fires this watcher again, but selfChange is still true during that
                // nested call, so onTextChanged turns it off and no second regrouping happens; the
                // flag is then cleared here as well.
                cardNumberEdit.setText(str);
                Editable e = cardNumberEdit.getText();
                Selection.setSelection(e, selection);
                selfChange = false;
            }

            // Runs after every edit, regrouped or not, so the clear button follows the text.
            if (cardNumberEdit.getText().length() > 0) {

                cleanView.setVisibility(View.VISIBLE);
            }

            if (cardNumberEdit.getText().length() == 0) {
                cleanView.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before each edit: records the old length, empties buffer and counts the
            // existing spaces for the cursor adjustment.
            lastLength = s.length(); //获取之前的总长度
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;// 统计原有空格数
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newLength = s.length();  //改变后的总长度
            // buffer now holds the whole new text, which afterTextChanged regroups.
            buffer.append(s.toString());
            //当前的长度不等于输入之前的长度（两个长度是否相等产生变化）
            // 长度大于3且不是自身修改引起的变化
            if (newLength != lastLength && newLength > 3 && !selfChange) {
                // For example, typing a fourth digit into "123" turns regrouping on, while an edit
                // that keeps the length, or the nested change from the watcher's own setText,
                // turns it off.
                selfChange = true;
            } else {
                selfChange = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes a showing popup keyboard and is consumed; otherwise it gets
        // the normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && keyboardPopup != null && keyboardPopup
                .isShowing()) {
            keyboardPopup.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Set on the first focus change of either kind and never cleared afterwards.
        windowFocused = true;
    }

    public void setText(String bankCard) {
        // Text set here passes through the same watcher, so with formatting on, a card number
        // longer than 3 characters is regrouped.
        cardNumberEdit.setText(bankCard);
    }

    /***
     * 获取验证码失败回调
     */
    public interface VerifyErrorListener {
        void onError(VolleyError volleyError);

    }
    /***
     * 提供手机号码
     */
    public interface PhoneNumberProvider {
        String getPhoneNumber();

    }
}
