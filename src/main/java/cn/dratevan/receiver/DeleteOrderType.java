package cn.dratevan.receiver;

import com.a.a.c.a_2;

public final class DeleteOrderType extends a_2<OrderMessageData> {
}
