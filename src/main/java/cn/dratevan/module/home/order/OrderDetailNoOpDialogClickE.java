package cn.dratevan.module.home.order;

import a.e.a.b_2;
import a.e.b.j;
import a.e.b.k;
import a.m;

import android.content.DialogInterface;

final class OrderDetailNoOpDialogClickE extends k implements b_2 {
        public static final OrderDetailNoOpDialogClickE INSTANCE = new OrderDetailNoOpDialogClickE();

        OrderDetailNoOpDialogClickE() {
            super(1);
        }

        @Override
        public Object a(Object o) {
            handleClick((DialogInterface) o);
            return m.a;
        }

        public final void handleClick(DialogInterface it) {
            j.b(it, "it");
        }
    }
