/*
 * Composite input field built from a TextInputLayout and its EditText, with a clear button, a
 * show/hide eye and an optional SMS button area. initView reads the XML attributes by position,
 * then applies the IME action, hint, length limit, input type and eye state in that order. A
 * TextWatcher and a focus listener keep the clear and eye icons in step with the content, and
 * report whether there is non-blank input to an InputChangeListener. Clicks clear the text, toggle
 * masking, or go to the SmsListener.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.InputType;

import java.util.ArrayList;

public class CustomTextInputView extends RelativeLayout implements View.OnClickListener{

    private TextInputLayout inputLayout;

    public EditText editText;
    private ImageView clearIcon;
    private ImageView eyeIcon;
    private LinearLayout smsLayout;
    private TextView smsButton;
    private int maxLength; // 最大长度
    private int minLength; // 最小长度
    private int inputType;
    private int optionalLength; // 可选的长度
    private boolean showEye, showSms;
    private String hint, emptyHint;

    private InputChangeListener inputListener;
    private SmsListener smsListener;
    /**
     * passwordVisible true means the text is currently masked: initView masks it in that case, and
     * an eye click reveals it and flips the flag. imeNext chooses Next over Done as the keyboard
     * action.
     */
    private boolean passwordVisible = true, imeNext = true;

    public CustomTextInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_text_input_layout, this, true);

        inputLayout = (TextInputLayout) findViewById(R.id.input_layout);

        editText = inputLayout.getEditText();
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye);
        smsLayout = (LinearLayout) findViewById(R.id.ll_sms);
        smsButton = (TextView) findViewById(R.id.tv_get_veri);

        eyeIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        smsLayout.setOnClickListener(this);

        // Values are read by index into the CustomTextInputView styleable, so each number must
        // match the position of its attribute in that declaration.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextInputView);
        // Integer.MAX_VALUE marks no limit; any other value, such as 11, adds a LengthFilter(11)
        // below.
        maxLength = typedArray.getInteger(0, Integer.MAX_VALUE);//设置最大长度
        minLength = typedArray.getInteger(1, -1);//设置最小的长度
        optionalLength = typedArray.getInteger(3, -1);

        inputType = typedArray.getInt(9, InputType.TEXT);

        hint = typedArray.getString(2);

        showEye = typedArray.getBoolean(4, false);
        showSms = typedArray.getBoolean(5, false);

        emptyHint = typedArray.getString(6);

        imeNext = typedArray.getBoolean(7, true);

        passwordVisible = typedArray.getBoolean(8, true);

        typedArray.recycle();

        if (imeNext) {
            // IME_ACTION_NEXT makes the keyboard's action key move focus to the next field, and
            // DONE ends input. IME_FLAG_NO_EXTRACT_UI keeps the full-screen extract editor from
            // covering the layout in landscape.
            editText.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        } else {
            editText.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        }

        if (showSms) {
            smsLayout.setVisibility(VISIBLE);
        } else {
            smsLayout.setVisibility(GONE);
        }

        inputLayout.setHint(hint);

        if (maxLength != Integer.MAX_VALUE) {
            setInputFilter( new InputFilter.LengthFilter(maxLength));
        }

        // This runs before the eye setup below, so when showEye is set, the eye's transformation
        // method replaces any set here.
        applyInputType(editText, inputType);

        editText.addTextChangedListener(new TextChangeWatcher());

        editText.setOnFocusChangeListener(new FocusChangeHandler());

        if (showEye) {
            eyeIcon.setVisibility(VISIBLE);
            if (passwordVisible) {
                // A true passwordVisible masks the text and shows the closed eye; false reveals
                // the text with the open eye.
                setPasswordVisiable(false);
            } else {
                setPasswordVisiable(true);
            }
        } else {
            eyeIcon.setVisibility(GONE);
        }
    }

    // input type
    private void applyInputType(EditText editText, int inputType) {
        // A value that matches no branch leaves the EditText's input type from the layout
        // unchanged.
        if (inputType == InputType.NUMBER) {
            //数字
            editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == InputType.EMAIL) {
            //邮箱
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == InputType.PHONE) {
            //手机号码
            editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        } else if (inputType == InputType.TEXT) {
            //一般文字
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        } else if (inputType == InputType.NUMBER_PASSWORD) {
            //数字 密码
            editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            // The input type here is only the number class, so masking comes from the
            // transformation method alone.
            editText.setTransformationMethod( PasswordTransformationMethod.getInstance());
        } else if (inputType == InputType.PASSWORD) {
            //非数字 密码
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod( PasswordTransformationMethod.getInstance());
        }
    }

    // set input filter, like length, digits
    private void setInputFilter(InputFilter filter) {
        // Existing filters are kept and the new one is appended, so every filter must accept a
        // character. For example, a LengthFilter(6) plus a digits filter together allow at most
        // six of the listed characters.
        InputFilter[] filters = editText.getFilters();
        ArrayList<InputFilter> inputFilters = new ArrayList<>();
        for (int i = 0; i < filters.length; i++) {
            inputFilters.add(filters[i]);
        }

        inputFilters.add(filter);
        editText.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
    }

    private void setPasswordVisiable(boolean forceShow) {
        if (forceShow) {
            editText.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.icon_eye_open);
        } else {
            editText.setTransformationMethod( PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.icon_eye_close);
        }
        // postInvalidate schedules a redraw so the newly masked or revealed text shows.
        editText.postInvalidate();
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                editText.setText("");
                break;
            case R.id.iv_eye:
                // Example: with the flag true (masked), a click reveals the text and the flag
                // becomes false; the next click masks it again.
                if (passwordVisible) {
                    setPasswordVisiable(true);
                } else {
                    setPasswordVisiable(false);
                }
                passwordVisible = !passwordVisible;

                CharSequence text = editText.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    // Puts the cursor after the last character, so for "abc" it sits at 3 after
                    // the toggle.
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.ll_sms:
                smsListener.onSmsClick(smsButton);
                break;
        }
    }

    public void setDigits(String digits) {
        if (!TextUtils.isEmpty(digits)) {
            // An empty or null string adds nothing. Each non-empty call adds another filter on top
            // of the earlier ones.
            setInputFilter( new DigitsFilter( digits));
        }
    }

    public void setHint(String hint) {
        this.inputLayout.setHint(hint);
    }

    public void setInputListener(InputChangeListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setSMSListener(SmsListener smsListener) {
        this.smsListener = smsListener;
    }

    public class DigitsFilter extends LoginFilter.UsernameFilterGeneric {
        private String digits;
        public DigitsFilter(String digits) {
            this.digits = digits;
        }

        // 只允许给定字符串中出现的字符
        @Override
        public boolean isAllowed(char c) {
            // LoginFilter drops input characters for which this returns false; with digits
            // "0123456789", a typed "a" is removed.
            return digits.indexOf(c) != -1;
        }
    }

    public class FocusChangeHandler implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                //editText失去焦点
                clearIcon.setVisibility(INVISIBLE);
            } else {
                //editText获得焦点
                if (editText.getEditableText().length() > 0) {
                    clearIcon.setVisibility(VISIBLE);
                } else {
                    clearIcon.setVisibility(INVISIBLE);
                }
            }
        }
    }

    public class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean hasInput = true;

            // Trimming means text of only spaces counts as no input: the clear icon is removed and
            // the listener gets false.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                hasInput = true;
            } else {
                hasInput = false;
            }

            if (hasInput) {
                clearIcon.setVisibility(VISIBLE);
            } else {
                clearIcon.setVisibility(GONE);
            }
            // The eye is only driven here when showEye was set, so an eye hidden at setup stays
            // hidden.
            if (showEye) {
                if (hasInput) {
                    eyeIcon.setVisibility(VISIBLE);
                } else {
                    eyeIcon.setVisibility(GONE);
                }
            }
            if (inputListener != null) {
                inputListener.onInputChanged(hasInput);
            }
        }
    }

    public interface InputChangeListener {
        public void onInputChanged(boolean hasInput);
    }

    public interface SmsListener {
        public void onSmsClick(TextView smsBtn);
    }
}
