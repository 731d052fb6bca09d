/*
 * SMS code response holding an interval in seconds and a unique id, both fixed at construction and
 * compared by value.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;

import com.calnolor.framework.core.observer.Result;

/**
 * desc   : 短验证码请求返回
 */
public final class SmsCodeResult extends Result<String> {

    // 获取验证码间隔时间(s)
    private final int sms_time_out;
    /**
     * Only this field has a getter; the interval is visible only through equals, hashCode and
     * toString.
     */
    private final String unique_id;

    public SmsCodeResult(int sms_time_out, String unique_id) {
        this.sms_time_out = sms_time_out;
        this.unique_id = unique_id;
    }

    public SmsCodeResult() {
        this(0, "");
    }

    public String getUniqueId() {
        return unique_id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof SmsCodeResult) {
            SmsCodeResult item = (SmsCodeResult) other;
            return this.sms_time_out == item.sms_time_out && Intrinsics.areEqual(this.unique_id, item.unique_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from the interval itself, then multiplies by 31 and adds the id hash; for example
        // interval 60 with a null id gives 60 * 31 + 0 = 1860.
        int result = this.sms_time_out;
        result = 31 * result + (this.unique_id != null ? this.unique_id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SmsCodeResult(sms_time_out=" + sms_time_out + ", unique_id=" + unique_id + ")";
    }
}
