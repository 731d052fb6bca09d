package cn.dratevan.model2;

/**
 * 开票记录
 */
public final class InvoiceLog {
    private int id;
    private String create_time;
    private String title;
    private String invoice_amount;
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

    public final int getStatus() {
        return status;
    }
}
