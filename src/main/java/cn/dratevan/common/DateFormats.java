/*
 * Formats a Date as text at five levels of detail: Chinese-style year and month, Chinese-style
 * full date, dashed date, date with minutes, and date with seconds. Each method uses its own
 * formatter, built once when the class loads and using the device's default locale.
 */
package cn.dratevan.common;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期Format二次封装
 *
 */
public final class DateFormats {

    /**
     * The Chinese patterns put 年, 月 and 日 after the numbers, and MM, dd and HH are zero-padded. So
     * month three of a year renders as the four-digit year, then 年, then 03月.
     */
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private static final SimpleDateFormat chineseDayFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final String formatMonth(Date date) {
        // Every method here throws through the Kotlin parameter check when date is null, before
        // any formatting happens.
        Intrinsics.checkParameterIsNotNull(date, "date");
        return monthFormat.format(date);
    }

    public static final String formatChineseDate(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        return chineseDayFormat.format(date);
    }

    public static final String formatDate(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        return dateFormat.format(date);
    }

    public static final String formatMinute(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        return minuteFormat.format(date);
    }

    public static final String formatSecond(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        return secondFormat.format(date);
    }
}
