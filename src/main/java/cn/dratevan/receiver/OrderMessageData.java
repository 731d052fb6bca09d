/*
 * Push payload that adds an order id to PushMessageData.
 */
package cn.dratevan.receiver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.support.annotation.Keep;

@Keep
public class OrderMessageData extends PushMessageData {
    private final String order_id;

    public OrderMessageData() {
        // No-arg path: mask 1 replaces the null with an empty id.
        this(null, 1, null);
    }

    public OrderMessageData(String str) {
        super(null, null, 3, null);
        Intrinsics.checkParameterIsNotNull(str, "order_id");
        this.order_id = str;
    }

    public OrderMessageData(String str, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? "" : str);
    }

    public final String getOrder_id() {
        return this.order_id;
    }
}
