/*
 * Immutable wrapper that pairs a Status with an optional message and optional data, built through
 * the Companion factories success, error and loading. Success and loading leave the message null,
 * while error carries the given message, and data may be null in every case. Equality, hashing and
 * printing all use the three fields, so two resources match only when status, message and data all
 * match.
 */
package com.calnolor.framework.core.resource;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Resource<T> {
    public static final Resource.Companion Companion = new Resource.Companion();
    @NotNull
    private final Status status;
    private final String message;
    private final T data;

    @NotNull
    public final Status getStatus() {
        return this.status;
    }

    public final String getMessage() {
        return this.message;
    }

    public final T getData() {
        return this.data;
    }

    public Resource(@NotNull Status status, String message, T data) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.status = status;
        this.message = message;
        this.data = (T) data;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Resource) {
                Resource other = (Resource) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // null messages or data compare without throwing.
                if (Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual((Object) this.message, (Object) other.message) && Intrinsics.areEqual(this.data, other.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Status status = this.status;
        // Uses a 31-multiplier fold: the status hash times 31, plus the message hash, times 31
        // again, then plus the data hash, with each null adding 0.
        int result = ((status != null ? status.hashCode() : 0) * 31 + (this.message != null ? this.message.hashCode() : 0)) * 31;
        Object data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        Status status = this.status;
        String message = this.message;
        Object data = this.data;
        return "Resource(status=" + (status != null ? status.toString() : null) + ", message=" + message + ", data=" + data + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @NotNull
        public final <T> Resource<T> success(T data) {
            // The message is null here, so getMessage returns null for successful resources.
            return new Resource<>(Status.SUCCESS, (String) null, data);
        }

        @NotNull
        public final <T> Resource<T> error(T data, String message) {
            return new Resource<>(Status.ERROR, message, data);
        }

        @NotNull
        public final <T> Resource<T> loading(T data) {
            return new Resource<>(Status.LOADING, (String) null, data);
        }

    }

}
