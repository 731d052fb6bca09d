/*
 * Holds one print order: its amounts, status codes, pickup and printer details, and the printed
 * files as a list of OrderDetail entries. getItemType hands the raw order type to the list adapter
 * library through MultiItemEntity, and getTypeName maps the same code to a display label, so both
 * depend on the PrintType codes. equals, hashCode and toString cover every field in one fixed
 * order, and OrderDetail does the same for its three file fields. Nothing in this class assigns
 * the outer fields; they are only read here.
 */
package cn.dratevan.model2;

import cn.dratevan.BuildConfig;
import cn.dratevan.module.home.common.PrintType;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements MultiItemEntity so a multi-type adapter from that library can ask each order for its
 * item type, which here is order_type.
 */
public final class OrderItem implements MultiItemEntity {
    /**
     * Tests order_type against the codes of DOC, PHOTO, ID_PHOTO and INVOICE in that order and
     * returns the label of the first match. Any other code yields an empty string. For example, an
     * order whose type equals PrintType.PHOTO.getCode() fails the first test and gets the second
     * label.
     */
    public final String getTypeName(){
        return order_type == PrintType.DOC.getCode() ? "文档打印"
                : order_type == PrintType.PHOTO.getCode() ? "相片打印"
                : order_type == PrintType.ID_PHOTO.getCode() ? "证件照打印"
                : order_type == PrintType.INVOICE.getCode() ? "电子发票打印" : "";
    }
    private String order_id; /*订单主键*/
    private String order_sn; /*订单号*/
    private int order_status; /*订单状态*/
    /**
     * getTypeName gives a label only when this holds one of those four PrintType codes, and
     * getItemType returns it unchanged as the adapter view type.
     */
    private int order_type;  /*订单类型（对应PrintType）*/
    private String total_amount; /*总金额*/
    private String discount_amount; /*优惠金额*/
    private String order_amount; /*实付金额*/
    private String account_payment;
    private String other_payment;
    private String used_points; /*使用积分*/
    private String bank_name;
    private String order_title; /*订单说明*/
    private Date order_time; /*下单时间*/
    private String pay_time; /*支付时间*/

    private String admin_note;

    private String user_note;
    private int paper_qty; /*订单张数*/
    private String pickup_time; /*取件时间*/
    private int is_entrusted; /*是否委托他人取件*/
    private int print_status; /*打印状态*/
    private String print_status_desc;
    private String printer_name; /*打印机名称*/
    private Coordinates coordinates;

    private String printer_id; /*编码*/
    private int online_auth; /*视频认证状态*/

    private int auth_status; /*认证状态*/
    private String auth_status_desc; /*认证状态描述*/
    private String name_desc; /*姓名描述*/
    /**
     * May be null: equals treats two null lists as equal, and hashCode counts a null list as 0.
     * Non-null lists compare element by element through OrderDetail.equals.
     */
    private List<OrderDetail> details; /*订单详情集合*/

    public final String getOrderId() {
        return order_id;
    }

    public final int getOrderStatus() {
        return order_status;
    }

    public final int getOrderType() {
        return order_type;
    }

    public final String getTotalAmount() {
        return total_amount;
    }

    public final String getOrderAmount() {
        return order_amount;
    }

    public final Date getOrderTime() {
        return order_time;
    }

    public final int getIsEntrusted() {
        return is_entrusted;
    }

    public final String getPrintStatusDesc() {
        return print_status_desc;
    }

    public final String getPrinterName() {
        return printer_name;
    }

    public final Coordinates getCoordinates() {
        return coordinates;
    }

    public final String getAuthStatusDesc() {
        return auth_status_desc;
    }

    public final String getNameDesc() {
        return name_desc;

    }

    /**
     * Returns the stored list itself, so any change made through it shows up in this order's
     * equals and hashCode.
     */
    public final List<OrderDetail> getDetails() {
        return details;

    }

    /**
     * One printed file of an order. All three fields are final, so a detail never changes after
     * construction.
     */
    public static final class OrderDetail {
        private final String file_name; /*文件名*/

        private final String file_url; /*文件URL*/

        private final String thumbnail_url; /*文档缩略图*/

        /**
         * Passes mask 7 (bits 1, 2 and 4 all set) to the masked constructor. All three fields
         * therefore become empty strings, and the nulls given here are never stored.
         */
        public OrderDetail() {
            this(null, null, null, 7, (DefaultConstructorMarker) null);
        }

        /**
         * A null argument makes Intrinsics.checkParameterIsNotNull throw before any field is set.
         */
        public OrderDetail( String file_name,  String file_url,  String thumbnail_url) {
            super();
            Intrinsics.checkParameterIsNotNull(file_name, "file_name");
            Intrinsics.checkParameterIsNotNull(file_url, "file_url");
            Intrinsics.checkParameterIsNotNull(thumbnail_url, "thumbnail_url");
            this.file_name = file_name;
            this.file_url = file_url;
            this.thumbnail_url = thumbnail_url;
        }

        /**
         * Each mask bit replaces one argument with an empty string before delegating: bit 1 for
         * file_name, bit 2 for file_url and bit 4 for thumbnail_url. Mask 5, for example, keeps
         * file_url as given and blanks the other two. The marker argument is ignored.
         */
        public OrderDetail(String file_name, String file_url, String thumbnail_url, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? "" : file_name, (mask & 2) != 0 ? "" : file_url, (mask & 4) != 0 ? "" : thumbnail_url);
        }

        public final String getFileName() {
            return file_name;
        }

        /**
         * Builds the address by plain concatenation of BuildConfig.FILE_SCHEME and the stored
         * value with no separator added, so file_url must already hold whatever follows that
         * prefix.
         */
        public final String getFullFileUrl() {
            return BuildConfig.FILE_SCHEME + file_url;
        }
        public final String getFullThumbnailUrl() {
            return BuildConfig.FILE_SCHEME + thumbnail_url;
        }

        /**
         * Equal when identical, or when o is an OrderDetail whose three fields match pairwise
         * through Intrinsics.areEqual, which also counts two nulls as equal. Null and any other
         * type give false.
         */
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof OrderItem.OrderDetail) {
                    OrderItem.OrderDetail other = (OrderItem.OrderDetail) o;
                    if (Intrinsics.areEqual(this.file_name, other.file_name) && Intrinsics.areEqual(this.file_url, other.file_url) && Intrinsics.areEqual(this.thumbnail_url, other.thumbnail_url)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "Detail(file_name=" + this.file_name + ", file_url=" + this.file_url + ", thumbnail_url=" + this.thumbnail_url + ")";
        }


        /**
         * Combines the three field hashes as (a*31 + b)*31 + c, using 0 for a null field. It
         * covers the same fields equals compares, so equal details hash alike.
         */
        public  int hashCode() {
            String value = this.file_name;
            int result = (value != null ? value.hashCode() : 0) * 31;
            value = this.file_url;
            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.thumbnail_url;
            return result + (value != null ? value.hashCode() : 0);
        }
    }



    /**
     * Follows the same pattern over every field of the order. Int fields are compared with ==, and
     * the rest, including the Date, the Coordinates and the details list, with
     * Intrinsics.areEqual.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderItem) {
                OrderItem other = (OrderItem)o;
                if (Intrinsics.areEqual(this.order_id, other.order_id) && Intrinsics.areEqual(this.order_sn, other.order_sn) && this.order_status == other.order_status && this.order_type == other.order_type && Intrinsics.areEqual(this.total_amount, other.total_amount) && Intrinsics.areEqual(this.discount_amount, other.discount_amount) && Intrinsics.areEqual(this.order_amount, other.order_amount) && Intrinsics.areEqual(this.account_payment, other.account_payment) && Intrinsics.areEqual(this.other_payment, other.other_payment) && Intrinsics.areEqual(this.used_points, other.used_points) && Intrinsics.areEqual(this.bank_name, other.bank_name) && Intrinsics.areEqual(this.order_title, other.order_title) && Intrinsics.areEqual(this.order_time, other.order_time) && Intrinsics.areEqual(this.pay_time, other.pay_time) && Intrinsics.areEqual(this.admin_note, other.admin_note) && Intrinsics.areEqual(this.user_note, other.user_note) && this.paper_qty == other.paper_qty && Intrinsics.areEqual(this.pickup_time, other.pickup_time) && this.is_entrusted == other.is_entrusted && this.print_status == other.print_status && Intrinsics.areEqual(this.print_status_desc, other.print_status_desc) && Intrinsics.areEqual(this.printer_name, other.printer_name) && Intrinsics.areEqual(this.coordinates, other.coordinates) && Intrinsics.areEqual(this.printer_id, other.printer_id) && this.online_auth == other.online_auth && this.auth_status == other.auth_status && Intrinsics.areEqual(this.auth_status_desc, other.auth_status_desc) && Intrinsics.areEqual(this.name_desc, other.name_desc) && Intrinsics.areEqual(this.details, other.details)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "OrderItem(order_id=" + this.order_id + ", order_sn=" + this.order_sn + ", order_status=" + this.order_status + ", order_type=" + this.order_type + ", total_amount=" + this.total_amount + ", discount_amount=" + this.discount_amount + ", order_amount=" + this.order_amount + ", account_payment=" + this.account_payment + ", other_payment=" + this.other_payment + ", used_points=" + this.used_points + ", bank_name=" + this.bank_name + ", order_title=" + this.order_title + ", order_time=" + this.order_time + ", pay_time=" + this.pay_time + ", admin_note=" + this.admin_note + ", user_note=" + this.user_note + ", paper_qty=" + this.paper_qty + ", pickup_time=" + this.pickup_time + ", is_entrusted=" + this.is_entrusted + ", print_status=" + this.print_status + ", print_status_desc=" + this.print_status_desc + ", printer_name=" + this.printer_name + ", coordinates=" + this.coordinates + ", printer_id=" + this.printer_id + ", online_auth=" + this.online_auth + ", auth_status=" + this.auth_status + ", auth_status_desc=" + this.auth_status_desc + ", name_desc=" + this.name_desc + ", details=" + this.details + ")";
    }

    /**
     * Folds each field into the running value in the same order as equals. Each step adds the
     * field's hash (0 for null, or the int itself) and multiplies by 31; the last field, details,
     * is added without a final multiply.
     */
    @Override
    public int hashCode() {
        String value = this.order_id;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.order_sn;
        // This one expression folds in the order_sn hash, order_status and order_type. With both
        // strings null, order_status 2 and order_type 1, the value is ((0 + 2) * 31 + 1) * 31 =
        // 1953 before total_amount is added.
        result = (((result + (value != null ? value.hashCode() : 0)) * 31 + this.order_status) * 31 + this.order_type) * 31;
        value = this.total_amount;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.discount_amount;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.order_amount;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.account_payment;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.other_payment;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.used_points;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.bank_name;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.order_title;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        Date time = this.order_time;
        result = (result + (time != null ? time.hashCode() : 0)) * 31;
        value = this.pay_time;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.admin_note;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.user_note;
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + this.paper_qty) * 31;
        value = this.pickup_time;
        result = (((result + (value != null ? value.hashCode() : 0)) * 31 + this.is_entrusted) * 31 + this.print_status) * 31;
        value = this.print_status_desc;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.printer_name;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        Coordinates coords = this.coordinates;
        result = (result + (coords != null ? coords.hashCode() : 0)) * 31;
        value = this.printer_id;
        result = (((result + (value != null ? value.hashCode() : 0)) * 31 + this.online_auth) * 31 + this.auth_status) * 31;
        value = this.auth_status_desc;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.name_desc;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        List<OrderDetail> list = this.details;
        return result + (list != null ? list.hashCode() : 0);
    }

    /**
     * Returns order_type as the view type, so an order whose code is outside the PrintType set
     * still reaches the adapter with that raw value.
     */
    public int getItemType() {
        return order_type;
    }



}
