/*
 * Input filter that refuses an edit when the resulting text would have more digits after its first
 * decimal point than maxDecimals allows.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 限制输入框输入的小数位数的输入过滤.
 */
public final class DecimalDigitsInputFilter implements InputFilter {

    private final int maxDecimals;
    private final SpannableStringBuilder buffer;

    public DecimalDigitsInputFilter(int maxDecimals) {
        this.maxDecimals = maxDecimals;
        this.buffer = new SpannableStringBuilder();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // The shared buffer is reset and rebuilt from the current text with the edit applied, so
        // the check sees the text as it would be after the change.
        buffer.clear();
        buffer.append((CharSequence) dest.toString());
        buffer.replace(dstart, dend, (CharSequence) source.toString(), start, end);
        String numValue = buffer.toString();

        if(StringsKt.contains((CharSequence)numValue,(CharSequence)".",false)) {
            String mod = numValue.substring(StringsKt.indexOf((CharSequence) numValue, ".", 0, false) + 1);
            Intrinsics.checkExpressionValueIsNotNull(mod, "(this as java.lang.String).substring(startIndex)");
            int decimals = mod.length();
            // An empty string drops the insert. For example, with maxDecimals 2 and text 1.23,
            // typing 4 gives 1.234, which has 3 decimals, so it is refused.
            return decimals > maxDecimals? "": source;
        } else {
            // Null accepts the edit unchanged when the text has no decimal point.
            return null;
        }
    }
}
