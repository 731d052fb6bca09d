/*
 * Gson type token yielding OrderMessageData, the same target as DeleteOrderType.
 */
package cn.dratevan.receiver;

import com.google.gson.reflect.TypeToken;

public final class ErrorPrintingType extends TypeToken<OrderMessageData> {
}
