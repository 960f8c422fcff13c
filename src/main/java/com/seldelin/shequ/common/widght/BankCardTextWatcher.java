/*
 * Reformats an EditText as the user types: it strips every space, puts one back after each run of
 * five characters, and moves the caret to match. The three TextWatcher callbacks share state and
 * run in order. beforeTextChanged stores the old length and space count, onTextChanged copies the
 * new text into digits and decides whether to reformat, and afterTextChanged rewrites the field.
 */
package com.seldelin.shequ.common.widght;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号格式化
 */
public class BankCardTextWatcher implements TextWatcher {
    private EditText editText;
    int previousLength = 0;
    int currentLength = 0;
    /**
     * Guards against re-entry. setText inside afterTextChanged fires these callbacks again, and
     * because this flag is true then, the nested onTextChanged sets it to false, so the nested
     * afterTextChanged does nothing.
     */
    boolean formatting = false;
    int cursor = 0;
    private StringBuffer digits = new StringBuffer();

    int spaceCount = 0;
    private char[] charBuffer;

    public BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();//取的当前字符串的长度
        if (digits.length() > 0) digits.delete(0, digits.length());//清空数据集
        //统计空格数
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++){
            if(s.charAt(i) == ' ') ++spaceCount;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        digits.append(s.toString());//将当前文本加入数据集

        // Edits that keep the length, such as replacing one character, and texts of three
        // characters or fewer are left as typed.
        if (currentLength != previousLength && currentLength > 3 && !formatting) {
            formatting = true;
        } else {
            formatting = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            cursor = editText.getSelectionEnd();
            //去掉所有空格
            int index = 0;
            while(index < digits.length()) {
                if(digits.charAt(index) == ' ') {
                    digits.deleteCharAt(index);
                } else {
                    ++index;
                }
            }
            int addSpaceCount = 0;
            //插入空格
            for (int i = 0; i < digits.length(); i++) {
                // Each insert shifts the rest right, so spaces land at indices 5, 11 and 17; ten
                // digits become "12345 67890".
                if((i + 1) % 6 == 0) {
                    digits.insert(i, ' ');
                    ++addSpaceCount;
                }
            }

            // Moves the caret past spaces that did not exist before the edit.
            if(addSpaceCount > spaceCount) {
                cursor += addSpaceCount - spaceCount;
            }

            charBuffer = new char[digits.length()];
            digits.getChars(0, digits.length(), charBuffer, 0);
            String result = digits.toString();
            // 22 characters hold three groups of five plus four more digits, so at most 19 digits
            // survive.
            if (result.length() > 22) result = result.substring(0, 22);
            if(cursor > result.length()) cursor = result.length();
            else if(cursor < 0) cursor = 0;
            editText.setText(result);

            Selection.setSelection(editText.getText(), cursor);
            formatting = false;
        }
    }
}
