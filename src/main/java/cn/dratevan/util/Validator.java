/*
 * Singleton with three format checks, for mobile numbers, phone numbers and email addresses. Each
 * check returns whether the input matches, and shows a toast on the given context when it does
 * not.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Patterns;

import java.util.regex.Pattern;

import org.jetbrains.anko.ToastsKt;

/**
 * 常用格式验证器.
 */
public final class Validator {

    public static final Validator INSTANCE = new Validator();
    private Validator() {
    }

    /**
     * 验证手机号码.
     *
     * @param mobile 手机号码
     */
    public final boolean isValidMobile(Context context, String mobile) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        // Accepts exactly eleven digits: one of the listed three-digit prefixes in the 13 to 18
        // groups, followed by eight digits; spaces or a leading plus make it fail.
        boolean matcher =
                Pattern.matches(
                        "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,1,3,5-8])|(18[0-9])|(147))\\d{8}$",
                        mobile);
        if (!matcher) {
            ToastsKt.toast(context, "请输入正确的手机号");
            return false;
        } else {
            return matcher;
        }
    }

    /**
     * 验证电话号码(包括固话和手机).
     */
    public final boolean isValidPhone(Context context, String phoneNum) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(phoneNum, "phoneNum");
        boolean valid;
        // Fixed-line form is 0, then two or three digits, an optional dash or space, then seven or
        // eight digits, as in 010-12345678; only when that fails is the mobile pattern tried.
        if (!Pattern.matches("^0\\d{2,3}[- ]?\\d{7,8}", phoneNum)) {
            valid = Pattern.matches(
                    "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,1,3,5-8])|(18[0-9])|(147))\\d{8}$",
                    phoneNum);
        } else {
            valid = true;
        }

        if (!valid) {
            ToastsKt.toast(context, "请输入正确的电话号码");
            return false;
        } else {
            return valid;
        }
    }

    /**
     * 验证邮箱.
     */
    public final boolean isValidEmail(Context context, String email) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(email, "email");
        // Uses the Android platform's built-in email address pattern against the whole string.
        boolean valid = Patterns.EMAIL_ADDRESS.matcher((CharSequence) email).matches();
        if (!valid) {
            ToastsKt.toast(context, "Email格式不正确");
            return false;
        } else {
            return valid;
        }
    }
}
