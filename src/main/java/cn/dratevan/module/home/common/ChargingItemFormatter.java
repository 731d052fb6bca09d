/*
 * Formats one price entry as name, full-width colon, price and the 元 unit, e.g. name "A4" with
 * price 0.5 gives "A4：0.5元"; ChargingStandardDialog joins these one per line.
 */
package cn.dratevan.module.home.common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import cn.dratevan.model2.PrintPrice;

final class ChargingItemFormatter extends Lambda<String>
        implements kotlin.jvm.functions.Function1<PrintPrice, String>
{
    public static final ChargingItemFormatter INSTANCE = new ChargingItemFormatter();

    ChargingItemFormatter() {
        super(1);
    }

    @Override
    public final String invoke(PrintPrice item) { Intrinsics.checkParameterIsNotNull(item, "");
        return item.getName() + "：" + item.getPrice() + "元";
    }
}
