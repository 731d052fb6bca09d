/*
 * Order states with their integer codes; APPLY_REFUND and FINISH_REFUND share code 3.
 */
package cn.dratevan.module.home.common;

public enum OrderStatus
{
    WAIT_PAY(0), FINISH_PAY(1), PRINTED(2), APPLY_REFUND(3), FINISH_REFUND(3), ALL(9);

    private final int code;

    private OrderStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
