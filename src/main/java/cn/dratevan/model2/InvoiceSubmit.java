/*
 * Immutable invoice application built in one constructor call. It implements Serializable, so it
 * can be carried as an Intent extra.
 */
package cn.dratevan.model2;

import java.io.Serializable;

/**
 * 开票申请
 */
public final class InvoiceSubmit implements Serializable {
    private final String title;
    private final String content;
    /**
     * Amount as a float, e.g. 12.5 for twelve and a half; the other fields stay as given Strings.
     */
    private final float invoice_amount;
    private final String tax_number;
    private final String reg_address;
    private final String reg_tel;
    private final String bank_name;
    private final String bank_account;
    private final String email;
    private final String remark;

    /**
     * Stores each of the ten arguments unchanged and in order. It does no checks, so null Strings
     * are kept as null.
     */
    public InvoiceSubmit(String title, String content, float invoice_amount, String tax_number, String reg_address,
                         String reg_tel, String bank_name, String bank_account, String email, String remark) {
        this.title = title;
        this.content = content;
        this.invoice_amount = invoice_amount;
        this.tax_number = tax_number;
        this.reg_address = reg_address;
        this.reg_tel = reg_tel;
        this.bank_name = bank_name;
        this.bank_account = bank_account;
        this.email = email;
        this.remark = remark;
    }

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    public final float getInvoiceAmount() {
        return invoice_amount;
    }

    public final String getTaxNumber() {
        return tax_number;
    }

    public final String getRegAddress() {
        return reg_address;
    }
}
