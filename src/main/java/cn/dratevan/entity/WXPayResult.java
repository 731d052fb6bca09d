/*
 * Pairs a payment result code with an order number as an immutable value, and exposes the known
 * code values through the static codes object. The static block sets ERROR to -1, SUCCESS to 0 and
 * CANCEL to -2 before it creates codes. The ResultCodes getters read those statics each time they
 * are called.
 */
package cn.dratevan.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WXPayResult {
    private final int errCode;
    @NotNull
    private final String orderSN;
    private static int ERROR;
    private static final int SUCCESS;
    private static int CANCEL;
    public static final WXPayResult.ResultCodes codes;

    public final int getErrCode() {
        return this.errCode;
    }

    public WXPayResult(int errCode, @NotNull String orderSN) {
        Intrinsics.checkParameterIsNotNull(orderSN, "orderSN");
        this.errCode = errCode;
        this.orderSN = orderSN;
    }

    static {
        ERROR = -1;
        SUCCESS = 0;
        CANCEL = -2;
        // codes is the only ResultCodes created here, and it reaches the private constructor
        // through the marker overload.
        WXPayResult.ResultCodes instance = new WXPayResult.ResultCodes((DefaultConstructorMarker)null);
        codes = instance;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof WXPayResult) {
                WXPayResult that = (WXPayResult)other;
                if (this.errCode == that.errCode && Intrinsics.areEqual(this.orderSN, that.orderSN)) {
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
        int result = this.errCode * 31;
        String order = this.orderSN;
        // The hash is errCode*31 plus the order number's hash. For errCode -2 this starts from
        // -62.
        return result + (order != null ? order.hashCode() : 0);
    }

    @NotNull
    @Override
    public String toString() {
        return "WXPayResult(errCode=" + this.errCode + ", orderSN=" + this.orderSN + ")";
    }

    public static final class ResultCodes {
        public final int getError() {
            return WXPayResult.ERROR;
        }

        public final int getSuccess() {
            return WXPayResult.SUCCESS;
        }

        public final int getCancel() {
            return WXPayResult.CANCEL;
        }

        private ResultCodes() {
        }

        public ResultCodes(DefaultConstructorMarker marker) {
            this();
        }
    }
}
