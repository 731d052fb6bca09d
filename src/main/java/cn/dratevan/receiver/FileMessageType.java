/*
 * Gson type token that deserializes payloads into FileMessageData.
 */
package cn.dratevan.receiver;

import com.google.gson.reflect.TypeToken;

public final class FileMessageType extends TypeToken<FileMessageData> {
}
