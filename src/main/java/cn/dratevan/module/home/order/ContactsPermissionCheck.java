package cn.dratevan.module.home.order;

import io.reactivex.d.e;

final class ContactsPermissionCheck<T> implements e<Boolean> {
        public static final ContactsPermissionCheck instance = new ContactsPermissionCheck();

        ContactsPermissionCheck() {
        }

        @Override
        public final void a(Boolean granted) {
            if (!granted.booleanValue()) {
                throw new RuntimeException("请授予读取通讯录权限!");
            }
        }
    }
