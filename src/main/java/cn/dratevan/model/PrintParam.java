/*
 * Request body of eight integer print settings for one item: id, order type, page range, copy
 * count, and orientation, duplex and colour flags, with the token filled in from the logged-in
 * user by the superclass. Values are stored as given with no range checks, and equality, hashing
 * and printing use all eight fields but not the token.
 */
package cn.dratevan.model;

public final class PrintParam extends TokenRequest {

    private final int id;
    private final int order_type;
    private final int page_from;
    private final int page_to;
    private final int print_copies;
    private final int is_horizontal;
    private final int is_double;
    private final int is_colour;


    public PrintParam(
            int id,
            int order_type,
            int page_from,
            int page_to,
            int print_copies,
            int is_horizontal,
            int is_double,
            int is_colour) {
        // Mask 1 tells TokenRequest to ignore the null argument and fetch the token from
        // Prefs.INSTANCE.getLoginUser().
        super(null, 1, null);

        this.id = id;
        this.order_type = order_type;
        this.page_from = page_from;
        this.page_to = page_to;
        this.print_copies = print_copies;
        this.is_horizontal = is_horizontal;
        this.is_double = is_double;
        this.is_colour = is_colour;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PrintParam) {
                PrintParam other = (PrintParam) o;
                if (this.id == other.id && this.order_type == other.order_type
                        && this.page_from == other.page_from && this.page_to == other.page_to
                        && this.print_copies == other.print_copies && this.is_horizontal == other.is_horizontal
                        && this.is_double == other.is_double && this.is_colour == other.is_colour) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields with multiplier 31 in declaration order; for example id 1 with every other
     * field 0 gives 31^7 = 27512614111, which wraps in int arithmetic to 1742810335.
     */
    public int hashCode() {
        return ((((((this.id * 31 + this.order_type) * 31 + this.page_from) * 31 + this.page_to) * 31
                + this.print_copies) * 31 + this.is_horizontal) * 31 + this.is_double) * 31 + this.is_colour;
    }

    public String toString() {
        return "PrintParam(id=" + this.id + ", order_type=" + this.order_type + ", page_from=" + this.page_from
                + ", page_to=" + this.page_to + ", print_copies=" + this.print_copies + ", is_horizontal="
                + this.is_horizontal + ", is_double=" + this.is_double + ", is_colour=" + this.is_colour + ")";
    }

}
