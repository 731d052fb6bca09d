package cn.dratevan.util;

import a.e.b.j;

import android.text.Editable;
import android.text.TextWatcher;

public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable s) {
        j.b(s, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        j.b(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        j.b(s, "s");
    }
}
