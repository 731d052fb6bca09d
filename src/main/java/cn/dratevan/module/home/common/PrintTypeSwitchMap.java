/*
 * Lookup table from PrintType ordinal to a case index. DOC maps to 1, INVOICE to 2, and every
 * other type stays 0.
 */
package cn.dratevan.module.home.common;

public final class PrintTypeSwitchMap
{
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        int[] mapping = new int[PrintType.values().length];
        mapping[PrintType.DOC.ordinal()] = 1;
        mapping[PrintType.INVOICE.ordinal()] = 2;
        $EnumSwitchMapping$0 = mapping;
    }
}
