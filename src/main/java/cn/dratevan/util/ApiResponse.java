/*
 * Holds one Gson instance, shared by every caller, that writes dates as yyyy-MM-dd HH:mm:ss;
 * toJson serializes any value through it.
 */
package cn.dratevan.util;

/**
 * 共享的序列化实例, 日期格式为 yyyy-MM-dd HH:mm:ss.
 */
public final class ApiResponse {

    public static final ApiResponse INSTANCE = new ApiResponse();

    private static final com.google.gson.Gson gson = (new com.google.gson.GsonBuilder()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();


    private ApiResponse() {
    }

    public final com.google.gson.Gson getGson() {
        return gson;
    }

    public final String toJson(Object value) {
        return gson.toJson(value);
    }

}
