/*
 * Kinds of print job with integer codes; ALL uses 9 instead of continuing 0 to 3.
 */
package cn.dratevan.module.home.common;

public enum PrintType
{
    DOC(0), PHOTO(1), ID_PHOTO(2), INVOICE(3), ALL(9);

    private final int code;

    private PrintType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
