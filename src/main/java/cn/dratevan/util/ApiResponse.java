package cn.dratevan.util;

/**
 * 共享的序列化实例, 日期格式为 yyyy-MM-dd HH:mm:ss.
 */
public final class ApiResponse {

    public static final ApiResponse INSTANCE = new ApiResponse();

    private static final com.a.a.f gson = (new com.a.a.g()).a("yyyy-MM-dd HH:mm:ss").a();


    private ApiResponse() {
    }

    public final com.a.a.f getGson() {
        return gson;
    }

    public final String toJson(Object value) {
        return gson.a(value);
    }

}
