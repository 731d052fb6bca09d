package cn.dratevan.module.home.common;

import a.e.b.j;
import a.e.b.k;

import cn.dratevan.model2.PrintPrice;

final class ChargingItemFormatter extends k
        implements a.e.a.b_2<PrintPrice, String>
{
    public static final ChargingItemFormatter INSTANCE = new ChargingItemFormatter();

    ChargingItemFormatter() {
        super(1);
    }

    @Override
    public final String a(PrintPrice item) { j.b(item, "");
        return item.getName() + "" + item.getPrice() + "";
    }
}
