/*
 * Gson type token that reads a push payload as OrderMessageData.
 */
package cn.dratevan.receiver;

import com.google.gson.reflect.TypeToken;

public final class DeleteOrderType extends TypeToken<OrderMessageData> {
}
