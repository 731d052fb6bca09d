/*
 * One invoice request record, read through getters only. The fields use snake_case names and the
 * getters use camelCase. The amount and the creation time are kept as Strings.
 */
package cn.dratevan.model2;

/**
 * 开票记录
 */
public final class InvoiceLog {
    private int id;
    private String create_time;
    private String title;
    private String invoice_amount;
    private String content;
    private String tax_number;
    private String email;
    // 1: 已开票
    private int status;

    public final int getId() {
        return id;
    }

    public final String getCreateTime() {
        return create_time;
    }

    public final String getTitle() {
        return title;
    }

    public final String getInvoiceAmount() {
        return invoice_amount;
    }

    public final String getContent() {
        return content;
    }

    public final String getTaxNumber() {
        return tax_number;
    }

    public final String getEmail() {
        return email;
    }

    public final int getStatus() {
        return status;
    }
}
