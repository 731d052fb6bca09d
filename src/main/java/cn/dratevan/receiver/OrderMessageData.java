package cn.dratevan.receiver;

import a.e.b.g;
import a.e.b.j;

import android.support.annotation.Keep;

@Keep
public class OrderMessageData extends PushMessageData {
    private final String order_id;

    public OrderMessageData() {
        this(null, 1, null);
    }

    public OrderMessageData(String str) {
        super(null, null, 3, null);
        j.b(str, "order_id");
        this.order_id = str;
    }

    public OrderMessageData(String str, int i, g gVar) {
        this((i & 1) != 0 ? "" : str);
    }

    public final String getOrder_id() {
        return this.order_id;
    }
}
