/*
 * Gson type token for the base PushMessageData payload type.
 */
package cn.dratevan.receiver;

import com.google.gson.reflect.TypeToken;

public final class TextPushType extends TypeToken<PushMessageData> {
}
