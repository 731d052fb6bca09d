/*
 * Holds a status code, an optional payload and a non-null message, and only status 1 counts as
 * success. The no-argument constructor and the masked constructor fill omitted parts with -1, null
 * and an empty string. Status and message can change later through setters, but the payload is set
 * only by a constructor.
 */
package com.calnolor.framework.core.observer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Result<T> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public Result(int status, T result, String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        this.status = status;
        this.result = result;
        this.msg = msg;
    }

    // Default-argument entry: mask bits 1, 2 and 4 mark status, result and msg as omitted
    public Result(int status, Object result, String msg, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 (1|4) keeps the given result but replaces status and msg, so Result(7,
        // x, "m", 5, null) equals Result(-1, x, "").
        this((mask & 1) != 0 ? -1 : status, (T) ((mask & 2) != 0 ? null : result), (mask & 4) != 0 ? "" : msg);
    }

    public Result() {
        this(-1,null,"");
    }
    public final void setStatus(int status) {
        this.status = status;
    }


    public final void setMsg(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<set-?>");
        this.msg = msg;
    }

    private int status;
    @Nullable
    private T result;
    @NotNull
    private String msg ;

    /**
     * The default status -1 and any code other than 1 report false.
     */
    public final boolean isSuccess() {
        return this.status == 1;
    }

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final T getResult() {
        return this.result;
    }

    @NotNull
    public final String getMsg() {
        return this.msg;
    }

    @Override
    @NotNull
    public String toString() {
        return "Result(status=" + this.status + ", result=" + this.result + ", msg='" + this.msg + "')";
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
