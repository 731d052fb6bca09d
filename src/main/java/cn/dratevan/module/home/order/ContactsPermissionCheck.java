/*
 * Turns a Boolean emitted in an RxJava stream into a check: true passes with no effect, and false
 * throws a RuntimeException with a fixed message, so the stream errors.
 */
package cn.dratevan.module.home.order;

import io.reactivex.functions.Consumer;

final class ContactsPermissionCheck<T> implements Consumer<Boolean> {
        public static final ContactsPermissionCheck instance = new ContactsPermissionCheck();

        ContactsPermissionCheck() {
        }

        @Override
        public final void accept(Boolean granted) {
            // Unboxing means a null value throws NullPointerException instead of the message
            // below.
            if (!granted.booleanValue()) {
                throw new RuntimeException("请授予读取通讯录权限!");
            }
        }
    }
