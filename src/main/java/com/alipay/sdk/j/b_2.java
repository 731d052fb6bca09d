/*
 * Lazily builds the owner's a_3 object on first run, then shows it if not already showing,
 * ignoring any exception from showing.
 */
package com.alipay.sdk.j;

final class b_2 implements Runnable {

    final a_2 a;

    b_2(a_2 owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        if (a.c == null) {
            a.c = a.new a_3(a.d);
            a.c.setCancelable(a.b);
        }
        try {
            if (!a.c.isShowing()) {
                a.c.show();
            }
        } catch (Exception e) {
        }
    }
}
