/*
 * Gson type token for OrderMessageData, shared target with ErrorPrintingType.
 */
package cn.dratevan.receiver;

import com.google.gson.reflect.TypeToken;

public final class StartPrintType extends TypeToken<OrderMessageData> {
}
