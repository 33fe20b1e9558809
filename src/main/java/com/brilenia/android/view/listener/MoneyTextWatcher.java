/*
 * Limits an amount field to two digits after the first decimal point by trimming the text after
 * each change.
 */
package com.brilenia.android.view.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：小数点后最多保留两位
 */
public class MoneyTextWatcher implements TextWatcher {

    private EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int dot = s.toString().indexOf(".");
        // 超出两位小数的部分删去，光标移到末尾
        if (dot >= 0 && s.length() - dot - 1 > 2) {
            // For "12.3456" the dot is at 2 and four digits follow, so characters 5 to 7 are
            // deleted, leaving "12.34"; this edit calls the method again, which then finds nothing
            // to trim.
            s.delete(dot + 3, s.length());
            editText.setSelection(s.length());
        }
    }
}
