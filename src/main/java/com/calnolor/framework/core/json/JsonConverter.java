/*
 * A TypeConverter backed by Gson that parses and serializes values using the Type given at
 * construction. All instances share one static Gson.
 */
package com.calnolor.framework.core.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonConverter<T> extends TypeConverter<T> {

    public static final Companion companion = new Companion();

    private static final Gson gson = new Gson();

    public static final class Companion {

        private Companion() {
        }

        public final Gson gson() {
            return JsonConverter.gson();
        }
    }

    public JsonConverter(Type typeOfT) {
        super(typeOfT);
    }

    public static final Gson gson() {
        return gson;
    }

    @Override
    public T fromJson(String data) {
        // Parsing uses the stored Type rather than the erased T, so generic types keep their type
        // arguments.
        return companion.gson().fromJson(data, this.getType());
    }

    @Override
    public String toJson(T value) {
        return companion.gson().toJson(value);
    }

}
