package cn.dratevan.receiver;

import com.a.a.c.a_2;

public final class ClickPushType extends a_2<PushMessageData> {
}
