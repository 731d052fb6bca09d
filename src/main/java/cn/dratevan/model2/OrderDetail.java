/*
 * Models an order as two nested value types: Order holds header data such as amounts, payment and
 * printer fields, Detail holds one line's file, page range, copies and price, and OrderDetail
 * pairs one Order with a List of Detail. The nested types are filled once through their full
 * constructors, and their no-argument constructors delegate there with empty strings and zeros.
 * Each class compares by all its fields with Kotlin's null-safe Intrinsics.areEqual and folds the
 * same fields into hashCode with factor 31, so equal objects hash alike. setIsDeleted is the one
 * mutator these types expose.
 */
package cn.dratevan.model2;

import cn.dratevan.BuildConfig;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OrderDetail {

	/**
	 * Int fields such as is_horizontal, is_double and is_colour are kept as raw ints with no range
	 * check, so whatever value the caller passes is stored, compared and printed as is.
	 */
	public static final class Detail {
		private final String order_id;
		private final String goods_id;
		private final String goods_name;
		private final String file_url;
		private final String file_ext;
		private final int is_horizontal;
		private final int is_double;
		private final int is_colour;
		private final int pages;
		private final int page_from;
		private final int page_to;
		private final int print_pages;
		private final int print_copies;
		private final int paper_qty;
		private final float price;
		private final String order_time;
		private final int print_status;
		/**
		 * Left non-final so setIsDeleted can update it, yet it still takes part in equals and
		 * hashCode.
		 */
		private int is_deleted;
		private final String thumbnail_url;

		public Detail(String order_id , String goods_id , String goods_name , String file_url , String file_ext ,
		              int is_horizontal , int is_double , int is_colour , int pages , int page_from , int page_to ,
		              int print_pages , int print_copies , int paper_qty , float price , String order_time ,
		              int print_status , int is_deleted , String thumbnail_url) {

			// Every argument is stored unchanged with no validation; null strings are accepted,
			// since equals uses areEqual, hashCode maps null to 0 and toString prints the text
			// null.
			this.order_id = order_id;
			this.goods_id = goods_id;
			this.goods_name = goods_name;
			this.file_url = file_url;
			this.file_ext = file_ext;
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
			this.order_time = order_time;
			this.print_status = print_status;
			this.is_deleted = is_deleted;
			this.thumbnail_url = thumbnail_url;


		}


		public Detail() {
			// Strings start empty and numbers at zero, so any two Details built this way are equal
			// and share one hash.
			this("" , "" , "" , "" , "" , 0 , 0 ,
					0 , 0 , 0 , 0 , 0 , 0 ,
					0 , 0f , "" , 0 ,
					0 , "");
		}

		// The stored URL has no scheme; prepend the file server scheme
		public String getThumbnailFullUrl() {
			// With the default thumbnail_url of "" this returns FILE_SCHEME alone; a null
			// thumbnail_url yields FILE_SCHEME followed by the text null, because Java string
			// concatenation renders null that way.
			return BuildConfig.FILE_SCHEME + this.thumbnail_url;
		}

		public void setIsDeleted(int is_deleted) {
			// Because is_deleted feeds equals and hashCode, calling this changes the hash, so a
			// Detail held in a hash-based set or map key must be removed before the call and added
			// again after it.
			this.is_deleted = is_deleted;
		}

		// The stored URL has no scheme; prepend the file server scheme
		public String getFileFullUrl() {
			// getFileUrl returns the same field without the scheme; for a file_url of "docs/a.pdf"
			// this returns FILE_SCHEME followed by "docs/a.pdf".
			return BuildConfig.FILE_SCHEME + this.file_url;
		}

		public String getGoodsId() {
			return this.goods_id;
		}

		public String getGoodsName() {
			return this.goods_name;
		}

		public String getFileUrl() {
			return this.file_url;
		}

		public String getFileExt() {
			return this.file_ext;
		}

		public int getIsHorizontal() {
			return this.is_horizontal;

		}

		public int getIsDouble() {
			return this.is_double;
		}

		public int getIsColour() {
			return this.is_colour;
		}

		public int getPages() {
			return this.pages;
		}

		public int getPageFrom() {
			return this.page_from;
		}

		public int getPageTo() {
			return this.page_to;
		}

		public int getPrintPages() {
			return this.print_pages;
		}

		public int getPrintCopies() {
			return this.print_copies;
		}

		public int getPaperQty() {
			return this.paper_qty;

		}

		public float getPrice() {
			return this.price;

		}

		public int getIsDeleted() {
			return this.is_deleted;
		}

		public String getThumbnailUrl() {
			return this.thumbnail_url;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof Detail)) return false;
			Detail detail = (Detail) other;
			// areEqual is true when both sides are null and otherwise calls equals on the first;
			// the && chain stops at the first mismatch, and price uses Float.compare so NaN equals
			// NaN while 0.0f and -0.0f differ.
			return Intrinsics.areEqual(this.order_id , detail.order_id)
					&& Intrinsics.areEqual(this.goods_id , detail.goods_id)
					&& Intrinsics.areEqual(this.goods_name , detail.goods_name)
					&& Intrinsics.areEqual(this.file_url , detail.file_url)
					&& Intrinsics.areEqual(this.file_ext , detail.file_ext)
					&& this.is_horizontal == detail.is_horizontal
					&& this.is_double == detail.is_double
					&& this.is_colour == detail.is_colour
					&& this.pages == detail.pages
					&& this.page_from == detail.page_from
					&& this.page_to == detail.page_to
					&& this.print_pages == detail.print_pages
					&& this.print_copies == detail.print_copies
					&& this.paper_qty == detail.paper_qty
					&& Float.compare(this.price , detail.price) == 0
					&& Intrinsics.areEqual(this.order_time , detail.order_time)
					&& this.print_status == detail.print_status
					&& this.is_deleted == detail.is_deleted
					&& Intrinsics.areEqual(this.thumbnail_url , detail.thumbnail_url);
		}

		@Override
		public int hashCode() {
			// Starts from order_id's hash, or 0 for null, then for each later field multiplies the
			// running value by 31 and adds that field's hash, with int overflow wrapping silently;
			// for example two fields hashing to 1 and 2 give 31*1+2 = 33.
			int hash = this.order_id != null ? this.order_id.hashCode() : 0;
			hash = 31 * hash + (this.goods_id != null ? this.goods_id.hashCode() : 0);
			hash = 31 * hash + (this.goods_name != null ? this.goods_name.hashCode() : 0);
			hash = 31 * hash + (this.file_url != null ? this.file_url.hashCode() : 0);
			hash = 31 * hash + (this.file_ext != null ? this.file_ext.hashCode() : 0);
			hash = 31 * hash + this.is_horizontal;
			hash = 31 * hash + this.is_double;
			hash = 31 * hash + this.is_colour;
			hash = 31 * hash + this.pages;
			hash = 31 * hash + this.page_from;
			hash = 31 * hash + this.page_to;
			hash = 31 * hash + this.print_pages;
			hash = 31 * hash + this.print_copies;
			hash = 31 * hash + this.paper_qty;
			// floatToIntBits keeps the hash in line with Float.compare in equals: 0.0f and -0.0f
			// give different bits, and every NaN collapses to one value.
			hash = 31 * hash + Float.floatToIntBits(this.price);
			hash = 31 * hash + (this.order_time != null ? this.order_time.hashCode() : 0);
			hash = 31 * hash + this.print_status;
			hash = 31 * hash + this.is_deleted;
			hash = 31 * hash + (this.thumbnail_url != null ? this.thumbnail_url.hashCode() : 0);
			return hash;
		}

		@Override
		public String toString() {
			// Prints all nineteen fields in declaration order, with file_url and thumbnail_url
			// shown without the scheme the full-URL getters add.
			return "Detail(order_id=" + this.order_id +
					", goods_id=" + this.goods_id +
					", goods_name=" + this.goods_name +
					", file_url=" + this.file_url +
					", file_ext=" + this.file_ext +
					", is_horizontal=" + this.is_horizontal +
					", is_double=" + this.is_double +
					", is_colour=" + this.is_colour +
					", pages=" + this.pages +
					", page_from=" + this.page_from +
					", page_to=" + this.page_to +
					", print_pages=" + this.print_pages +
					", print_copies=" + this.print_copies +
					", paper_qty=" + this.paper_qty +
					", price=" + this.price +
					", order_time=" + this.order_time +
					", print_status=" + this.print_status +
					", is_deleted=" + this.is_deleted +
					", thumbnail_url=" + this.thumbnail_url + ")";
		}
	}

	/**
	 * Money appears in two forms: total_amount is a float, while discount_amount, order_amount,
	 * account_payment and other_payment are Strings compared as text, so "1.0" and "1.00" make two
	 * Orders unequal.
	 */
	public static final class Order {
		private final String order_id;
		private final int order_status;
		private final int order_type;
		private final float total_amount;
		private final String discount_amount;
		private final String order_amount;
		private final String account_payment;
		private final String other_payment;
		private final int used_points;
		private final String bank_name;
		private final String order_title;
		private final String order_time;
		private final String pay_time;
		private String admin_note;
		private String user_note;
		private final String device_id;
		private final String printer_name;
		/**
		 * Order equality and hash depend on Coordinates' own equals and hashCode, which areEqual
		 * and the hash step call.
		 */
		private final Coordinates coordinates;
		private final int paper_qty;
		private String pickup_time;
		private final int is_entrusted;
		private final int print_status;

		public Order(String order_id , int order_status , int order_type , float total_amount ,
		             String discount_amount , String order_amount , String account_payment , String other_payment ,
		             int used_points , String bank_name , String order_title , String order_time , String pay_time ,
		             String admin_note , String user_note , String device_id , String printer_name ,
		             Coordinates coordinates , int paper_qty , String pickup_time , int is_entrusted ,
		             int print_status) {

			this.order_id = order_id;
			this.order_status = order_status;
			this.order_type = order_type;
			this.total_amount = total_amount;
			this.discount_amount = discount_amount;
			this.order_amount = order_amount;
			this.account_payment = account_payment;
			this.other_payment = other_payment;
			this.used_points = used_points;
			this.bank_name = bank_name;
			this.order_title = order_title;
			this.order_time = order_time;
			this.pay_time = pay_time;
			this.admin_note = admin_note;
			this.user_note = user_note;
			this.device_id = device_id;
			this.printer_name = printer_name;
			this.coordinates = coordinates;
			this.paper_qty = paper_qty;
			this.pickup_time = pickup_time;
			this.is_entrusted = is_entrusted;
			this.print_status = print_status;
		}

		public Order() {
			// A fresh Coordinates(0.0, 0.0) is built on each call rather than passing null, so
			// getCoordinates on a default Order returns an object and no two default Orders share
			// that instance.
			this("" , 0 , 0 , 0.0f ,
					"" , "" , "" , "" ,
					0 , "" , "" , "" , "" ,
					"" , "" , "" , "" , new Coordinates(0.0 , 0.0) , 0 ,
					"" , 0 , 0);
		}

		public int getOrderType() {
			return this.order_type;
		}

		public float getTotalAmount() {
			return this.total_amount;
		}

		public String getOrderAmount() {
			return this.order_amount;
		}

		public String getAccountPayment() {
			return this.account_payment;
		}

		public int getUsedPoints() {
			return this.used_points;
		}

		public String getPrinterName() {
			return this.printer_name;
		}

		public Coordinates getCoordinates() {
			return this.coordinates;
		}

		public int getIsEntrusted() {
			return this.is_entrusted;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof Order)) return false;
			Order order = (Order) other;
			// Compares all twenty-two fields, the String amounts by text and total_amount by
			// Float.compare, stopping at the first field that differs.
			return Intrinsics.areEqual(this.order_id , order.order_id)
					&& this.order_status == order.order_status
					&& this.order_type == order.order_type
					&& Float.compare(this.total_amount , order.total_amount) == 0
					&& Intrinsics.areEqual(this.discount_amount , order.discount_amount)
					&& Intrinsics.areEqual(this.order_amount , order.order_amount)
					&& Intrinsics.areEqual(this.account_payment , order.account_payment)
					&& Intrinsics.areEqual(this.other_payment , order.other_payment)
					&& this.used_points == order.used_points
					&& Intrinsics.areEqual(this.bank_name , order.bank_name)
					&& Intrinsics.areEqual(this.order_title , order.order_title)
					&& Intrinsics.areEqual(this.order_time , order.order_time)
					&& Intrinsics.areEqual(this.pay_time , order.pay_time)
					&& Intrinsics.areEqual(this.admin_note , order.admin_note)
					&& Intrinsics.areEqual(this.user_note , order.user_note)
					&& Intrinsics.areEqual(this.device_id , order.device_id)
					&& Intrinsics.areEqual(this.printer_name , order.printer_name)
					&& Intrinsics.areEqual(this.coordinates , order.coordinates)
					&& this.paper_qty == order.paper_qty
					&& Intrinsics.areEqual(this.pickup_time , order.pickup_time)
					&& this.is_entrusted == order.is_entrusted
					&& this.print_status == order.print_status;
		}

		@Override
		public int hashCode() {
			// Same 31-based fold as Detail.hashCode over the same twenty-two fields as equals,
			// with null references contributing 0 and total_amount its float bits.
			int hash = this.order_id != null ? this.order_id.hashCode() : 0;
			hash = 31 * hash + this.order_status;
			hash = 31 * hash + this.order_type;
			hash = 31 * hash + Float.floatToIntBits(this.total_amount);
			hash = 31 * hash + (this.discount_amount != null ? this.discount_amount.hashCode() : 0);
			hash = 31 * hash + (this.order_amount != null ? this.order_amount.hashCode() : 0);
			hash = 31 * hash + (this.account_payment != null ? this.account_payment.hashCode() : 0);
			hash = 31 * hash + (this.other_payment != null ? this.other_payment.hashCode() : 0);
			hash = 31 * hash + this.used_points;
			hash = 31 * hash + (this.bank_name != null ? this.bank_name.hashCode() : 0);
			hash = 31 * hash + (this.order_title != null ? this.order_title.hashCode() : 0);
			hash = 31 * hash + (this.order_time != null ? this.order_time.hashCode() : 0);
			hash = 31 * hash + (this.pay_time != null ? this.pay_time.hashCode() : 0);
			hash = 31 * hash + (this.admin_note != null ? this.admin_note.hashCode() : 0);
			hash = 31 * hash + (this.user_note != null ? this.user_note.hashCode() : 0);
			hash = 31 * hash + (this.device_id != null ? this.device_id.hashCode() : 0);
			hash = 31 * hash + (this.printer_name != null ? this.printer_name.hashCode() : 0);
			hash = 31 * hash + (this.coordinates != null ? this.coordinates.hashCode() : 0);
			hash = 31 * hash + this.paper_qty;
			hash = 31 * hash + (this.pickup_time != null ? this.pickup_time.hashCode() : 0);
			hash = 31 * hash + this.is_entrusted;
			hash = 31 * hash + this.print_status;
			return hash;
		}

		@Override
		public String toString() {
			// coordinates is rendered through its own toString; the amount Strings print exactly
			// as stored.
			return "Order(order_id=" + this.order_id +
					", order_status=" + this.order_status +
					", order_type=" + this.order_type +
					", total_amount=" + this.total_amount +
					", discount_amount=" + this.discount_amount +
					", order_amount=" + this.order_amount +
					", account_payment=" + this.account_payment +
					", other_payment=" + this.other_payment +
					", used_points=" + this.used_points +
					", bank_name=" + this.bank_name +
					", order_title=" + this.order_title +
					", order_time=" + this.order_time +
					", pay_time=" + this.pay_time +
					", admin_note=" + this.admin_note +
					", user_note=" + this.user_note +
					", device_id=" + this.device_id +
					", printer_name=" + this.printer_name +
					", coordinates=" + this.coordinates +
					", paper_qty=" + this.paper_qty +
					", pickup_time=" + this.pickup_time +
					", is_entrusted=" + this.is_entrusted +
					", print_status=" + this.print_status + ")";
		}
	}

	/**
	 * Nothing in this class assigns details or order, so on a bare new OrderDetail() both stay
	 * null; equals, hashCode and toString accept that, and two such instances are equal with hash
	 * 31*0+0 = 0.
	 */
	private List<Detail> details;
	private Order order;

	public final Order getOrder() {
		return order;
	}

	public final List<Detail> getDetails() {
		// Returns the stored list itself, so a caller that adds, removes or reorders elements
		// changes this object's equals and hashCode.
		return details;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof OrderDetail)) return false;
		OrderDetail orderdetail = (OrderDetail) other;
		// List equality compares elements pairwise in order through Detail.equals, so the same
		// lines in a different order make two OrderDetails unequal.
		return Intrinsics.areEqual(this.order , orderdetail.order)
				&& Intrinsics.areEqual(this.details , orderdetail.details);
	}

	@Override
	public int hashCode() {
		// Folds the order's hash and the list's hash with factor 31, each taken as 0 when null;
		// the list hash already covers every Detail's hashCode in order.
		int hash = this.order != null ? this.order.hashCode() : 0;
		hash = 31 * hash + (this.details != null ? this.details.hashCode() : 0);
		return hash;
	}

	@Override
	public String toString() {
		// Nests Order.toString and the list's own rendering, so each Detail prints through
		// Detail.toString inside brackets.
		return "OrderDetail(order=" + this.order +
				", details=" + this.details + ")";
	}
}
