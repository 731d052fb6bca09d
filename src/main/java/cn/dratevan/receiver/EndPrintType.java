package cn.dratevan.receiver;

import com.a.a.c.a_2;

public final class EndPrintType extends a_2<OrderMessageData> {
}
