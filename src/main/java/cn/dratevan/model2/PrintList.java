/*
 * Models a print cart: a PrintList holds a total amount, a count, a paper quantity and a list of
 * nested CartItem entries, each describing one file by ids, name, page counts and range, copies,
 * flags and price. Value equality runs from the list down to each item: PrintList.equals and
 * hashCode delegate to the carts list, which in turn uses CartItem.equals and hashCode over all 21
 * item fields. CartItem is partly mutable, since seven setters change fields that equality and
 * hashing read. The two URL getters build full addresses by prefixing BuildConfig.FILE_SCHEME to
 * the stored values.
 */
package cn.dratevan.model2;

import cn.dratevan.BuildConfig;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PrintList {
    /**
     * One cart entry. Its nine String fields must be non-null when it is built, and equals,
     * hashCode and toString cover every field in declaration order.
     */
    public static final class CartItem {
        private final int id;
        private final String user_id;
        private final String goods_id;
        private final String goods_name;
        private final int is_horizontal;
        /**
         * The non-final fields (is_double, is_colour, page_from, page_to, print_copies, paper_qty,
         * price) each have a setter and all feed hashCode and equals, so an item must not be
         * changed while it is a key in a hash-based map or a member of a hash-based set.
         */
        private int is_double;
        private int is_colour;
        private final int pages;
        private int page_from;
        private int page_to;
        private final int print_pages;
        private int print_copies;
        private int paper_qty;
        private float price;
        private final String create_time;
        private final String hash_code;
        private final int order_type;
        private final String source;
        /**
         * Stored as given; getFileUrl and getThumbnailUrl add the FILE_SCHEME prefix only when
         * read, so equals, hashCode and toString see the raw value.
         */
        private final String file_url;
        private final String file_ext;
        private final String thumbnail_url;

        /**
         * The prefix is concatenated on each call and the field is never altered; with a
         * thumbnail_url of "a/b.png" the result is FILE_SCHEME immediately followed by "a/b.png",
         * with no separator inserted.
         */
        public final String getThumbnailUrl() {
            return BuildConfig.FILE_SCHEME + this.thumbnail_url;
        }

        /**
         * The value is stored without checks; a NaN price still equals another NaN price in
         * equals, because price is compared with Float.compare.
         */
        public final void setPrice(float price) {
            this.price = price;
        }

        public final void setIsDouble(int doubl) {
            this.is_double = doubl;
        }

        public final String getFileUrl() {
            return BuildConfig.FILE_SCHEME + this.file_url;
        }

        public final void setIsColour(int color) {
            this.is_colour = color;
        }

        public final int getId() {
            return this.id;
        }

        /**
         * Neither this nor setPageTo checks the value against pages or against the other end of
         * the range; both are stored as passed.
         */
        public final void setPageFrom(int pageFrom) {
            this.page_from = pageFrom;
        }

        public final String getGoodsId() {
            return this.goods_id;
        }

        public final void setPageTo(int pageTo) {
            this.page_to = pageTo;
        }

        public final String getGoodsName() {
            return this.goods_name;
        }

        public final void setPrintCopies(int printCopies) {
            this.print_copies = printCopies;
        }

        public final int getIsHorizontal() {
            return this.is_horizontal;
        }

        public final int getIsDouble() {
            return this.is_double;
        }

        public final int getIsColour() {
            return this.is_colour;
        }

        public final String getFileExt() {
            return this.file_ext;
        }

        public final int getOrderType() {
            return this.order_type;
        }

        public final int getPages() {
            return this.pages;
        }

        public final int getPageFrom() {
            return this.page_from;
        }

        public final int getPageTo() {
            return this.page_to;
        }

        public final int getPrintCopies() {
            return this.print_copies;
        }

        public final float getPrice() {
            return this.price;
        }

        public final void setPaperQty(int paperQty) {
            this.paper_qty = paperQty;
        }

        public final int getPaperQty() {
            return this.paper_qty;
        }

        public String toString() {
            return "Param(id=" + this.id + ", user_id=" + this.user_id + ", goods_id=" + this.goods_id + ", goods_name=" + this.goods_name + ", is_horizontal=" + this.is_horizontal + ", is_double=" + this.is_double + ", is_colour=" + this.is_colour + ", pages=" + this.pages + ", page_from=" + this.page_from + ", page_to=" + this.page_to + ", print_pages=" + this.print_pages + ", print_copies=" + this.print_copies + ", paper_qty=" + this.paper_qty + ", price=" + this.price + ", create_time=" + this.create_time + ", hash_code=" + this.hash_code + ", order_type=" + this.order_type + ", source=" + this.source + ", file_url=" + this.file_url + ", file_ext=" + this.file_ext + ", thumbnail_url=" + this.thumbnail_url + ")";
        }

        /**
         * Uses 31-based chaining seeded with id, where a null String adds 0 and price adds its raw
         * float bits, so 0.0f and -0.0f hash differently, matching equals. Lines that pair two
         * fields, such as (r*31 + is_horizontal)*31 + is_double, give the same result as two
         * separate steps.
         */
        public int hashCode() {
            int result = this.id;
            result = result * 31 + (this.user_id != null ? this.user_id.hashCode() : 0);
            result = result * 31 + (this.goods_id != null ? this.goods_id.hashCode() : 0);
            result = result * 31 + (this.goods_name != null ? this.goods_name.hashCode() : 0);
            result = (result * 31 + this.is_horizontal) * 31 + this.is_double;
            result = (result * 31 + this.is_colour) * 31 + this.pages;
            result = (result * 31 + this.page_from) * 31 + this.page_to;
            result = (result * 31 + this.print_pages) * 31 + this.print_copies;
            result = (result * 31 + this.paper_qty) * 31 + Float.floatToIntBits(this.price);
            result = result * 31 + (this.create_time != null ? this.create_time.hashCode() : 0);
            result = result * 31 + (this.hash_code != null ? this.hash_code.hashCode() : 0);
            result = result * 31 + this.order_type;
            result = result * 31 + (this.source != null ? this.source.hashCode() : 0);
            result = result * 31 + (this.file_url != null ? this.file_url.hashCode() : 0);
            result = result * 31 + (this.file_ext != null ? this.file_ext.hashCode() : 0);
            result = result * 31 + (this.thumbnail_url != null ? this.thumbnail_url.hashCode() : 0);
            return result;
        }

        /**
         * Returns true at once for the same reference. Otherwise the argument must be a CartItem
         * that matches on all 21 fields, with Strings compared through the null-safe
         * Intrinsics.areEqual. A null or differently typed argument falls through to false.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CartItem) {
                    CartItem that = (CartItem) other;
                    if ((this.id == that.id) && Intrinsics.areEqual(this.user_id, that.user_id) && Intrinsics.areEqual(this.goods_id, that.goods_id) && Intrinsics.areEqual(this.goods_name, that.goods_name) && (this.is_horizontal == that.is_horizontal) && (this.is_double == that.is_double) && (this.is_colour == that.is_colour) && (this.pages == that.pages) && (this.page_from == that.page_from) && (this.page_to == that.page_to) && (this.print_pages == that.print_pages) && (this.print_copies == that.print_copies) && (this.paper_qty == that.paper_qty) && (Float.compare(this.price, that.price) == 0) && Intrinsics.areEqual(this.create_time, that.create_time) && Intrinsics.areEqual(this.hash_code, that.hash_code) && (this.order_type == that.order_type) && Intrinsics.areEqual(this.source, that.source) && Intrinsics.areEqual(this.file_url, that.file_url) && Intrinsics.areEqual(this.file_ext, that.file_ext) && Intrinsics.areEqual(this.thumbnail_url, that.thumbnail_url)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * The nine String arguments are checked first, so a null one throws before any field is
         * assigned; numeric arguments are taken without range checks.
         */
        public CartItem(int id, String user_id, String goods_id, String goods_name, int is_horizontal, int is_double, int is_colour, int pages, int page_from, int page_to, int print_pages, int print_copies, int paper_qty, float price, String create_time, String hash_code, int order_type, String source, String file_url, String file_ext, String thumbnail_url) {
            Intrinsics.checkParameterIsNotNull(user_id, "user_id");
            Intrinsics.checkParameterIsNotNull(goods_id, "goods_id");
            Intrinsics.checkParameterIsNotNull(goods_name, "goods_name");
            Intrinsics.checkParameterIsNotNull(create_time, "create_time");
            Intrinsics.checkParameterIsNotNull(hash_code, "hash_code");
            Intrinsics.checkParameterIsNotNull(source, "source");
            Intrinsics.checkParameterIsNotNull(file_url, "file_url");
            Intrinsics.checkParameterIsNotNull(file_ext, "file_ext");
            Intrinsics.checkParameterIsNotNull(thumbnail_url, "thumbnail_url");

            this.id = id;
            this.user_id = user_id;
            this.goods_id = goods_id;
            this.goods_name = goods_name;
            this.is_horizontal = is_horizontal;
            this.is_double = is_double;
            this.is_colour = is_colour;
            this.pages = pages;
            this.page_from = page_from;
            this.page_to = page_to;
            this.print_pages = print_pages;
            this.print_copies = print_copies;
            this.paper_qty = paper_qty;
            this.price = price;
            this.create_time = create_time;
            this.hash_code = hash_code;
            this.order_type = order_type;
            this.source = source;
            this.file_url = file_url;
            this.file_ext = file_ext;
            this.thumbnail_url = thumbnail_url;
        }
    }

    /**
     * Nothing in this class assigns these four fields; an instance built with the implicit
     * no-argument constructor holds amount 0.0, count 0, carts null and paper_qty 0.
     */
    private float amount;
    private int count;
    private List<CartItem> carts;
    private int paper_qty;

    public final float getAmount() {
        return this.amount;
    }

    /**
     * Returns the held list itself rather than a copy, and it may be null.
     */
    public final List<CartItem> getCarts() {
        return this.carts;
    }

    /**
     * Compares amount with Float.compare and carts through Intrinsics.areEqual. Two null lists
     * count as equal; otherwise List.equals compares the items in order by CartItem.equals.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PrintList) {
                PrintList that = (PrintList) other;
                if ((Float.compare(this.amount, that.amount) == 0) && (this.count == that.count) && Intrinsics.areEqual(this.carts, that.carts) && (this.paper_qty == that.paper_qty)) {
                    return true;
                }
            }

            return false;
        } else return true;
    }

    /**
     * A null carts list adds 0; otherwise List.hashCode folds in each CartItem hash in order, so
     * changing an item through its setters also changes this hash.
     */
    public int hashCode() {
        int result = Float.floatToIntBits(this.amount);
        result = result * 31 + this.count;
        List<CartItem> carts = this.carts;
        result = result * 31 + (carts != null ? carts.hashCode() : 0);
        return result * 31 + this.paper_qty;
    }

    public String toString() {
        return "PrintList(amount=" + this.amount + ", count=" + this.count + ", carts=" + this.carts + ", paper_qty=" + this.paper_qty + ")";
    }
}
