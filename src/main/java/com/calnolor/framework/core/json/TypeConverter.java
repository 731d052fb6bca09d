/*
 * Base for string converters of T. It keeps the reflective Type from construction for subclasses
 * to parse against.
 */
package com.calnolor.framework.core.json;

import java.lang.reflect.Type;

public abstract class TypeConverter<T> {

    private final Type type;

    public TypeConverter(Type typeOfT) {
        this.type = typeOfT;
    }

    public final Type getType() {
        return type;
    }

    public abstract T fromJson(String data);

    public abstract String toJson(T value);
}
