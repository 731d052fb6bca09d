// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android). The served SDK pays through the Alipay
// app or Alipay's web cashier on Alipay's own hosts, and blocks until one of them answers; neither can be had here.
// So every payment answers unpaid (resultStatus 4000), unless a test has set the next answer (answerNext).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;
    private static String nextMemo;

    public PayTask(Activity activity) {
    }

    /** Pays the order described by orderInfo; answers {resultStatus, result, memo} as the SDK does. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Both arguments are ignored; the real payV2 sends orderInfo to Alipay.
        Map<String, String> answer = new HashMap<>();
        synchronized (PayTask.class) {
            answer.put("resultStatus", nextStatus == null ? "4000" : nextStatus);
            answer.put("memo", nextStatus == null ? "订单支付失败" : nextMemo);
            nextStatus = null;
            nextMemo = null;
        }
        answer.put("result", "");
        return answer;
    }

    /** Sets what the next payV2 answers (e.g. "9000" paid, "6001" cancelled); for tests. */
    public static synchronized void answerNext(String resultStatus, String memo) {
        nextStatus = resultStatus;
        nextMemo = memo;
    }
}
