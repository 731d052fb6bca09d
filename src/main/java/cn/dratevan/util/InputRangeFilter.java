/*
 * Input filter that keeps the number in a text field between minValue and maxValue. It checks the
 * text the edit would produce and refuses results that fall out of range.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 限制输入框输入的数字必须在某一范围内.
 * <p>支持输入的数字中间有小数点, 如1.2、0.01的输入
 */
public final class InputRangeFilter implements InputFilter{

    private final Context context;
    private final float minValue;
    private final float maxValue;
    private final SpannableStringBuilder buffer;

    public InputRangeFilter(Context context, float minValue, float maxValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.buffer = new SpannableStringBuilder();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        buffer.clear();
        buffer.append((CharSequence) dest.toString());

        // An empty source means a deletion, so the affected range is removed from the copy.
        if(TextUtils.isEmpty((CharSequence) source)){
            buffer.delete(dstart,dend);
        }else{
            buffer.replace(dstart,dend,source.toString());
        }

        String numValue = buffer.toString();

        if(TextUtils.isEmpty((CharSequence) numValue)) {
            return source;
        }

        // Text made only of two or more zeros, such as 00, is refused.
        if(numValue.length() > 1
                && TextUtils.equals(
                        StringsKt.repeat(
                                (CharSequence)"0",numValue.length()),
                        (CharSequence)numValue)) {
            return "";
        }

        try {
            float mod = Float.parseFloat(numValue);
            // With min 0 and max 100, text 10 plus a typed 5 gives 105, which is refused; a
            // refused deletion still goes through, because its replacement is empty either way.
            return mod < minValue || mod > maxValue?
                    "": source;
        }catch (Exception e){
            return source;
        }
    }
}
