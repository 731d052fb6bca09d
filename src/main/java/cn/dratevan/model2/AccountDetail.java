/*
 * One line of account money history, with a description, a time and an amount kept as a String. It
 * is exposed only through getters, with no constructor or setters.
 */
package cn.dratevan.model2;

import java.util.Date;

/**
 * 账户资金明细
 */
public final class AccountDetail {
    private String description;
    private Date time;
    private String amount;

    public final String getDescription() {
        return description;
    }

    public final Date getTime() {
        return time;
    }

    public final String getAmount() {
        return amount;
    }
}
