/*
 * Holds eleven fixed string keys, each prefixed "extra_". They can be read through static getters
 * or through the shared Keys instance, whose methods forward to those getters. The fields are
 * private and assigned nowhere but their declarations, so both paths always return the same
 * strings.
 */
package com.calnolor.framework.core;

public final class ExtraKeys {

    /**
     * Any value stored under one of these keys must be read back through the same getter, because
     * each key is distinct from the others.
     */
    private static String keyId = "extra_id";
    private static String keyType = "extra_type";
    private static String keyStatus = "extra_status";
    private static String keyTitle = "extra_title";
    /**
     * The keys "extra_item", "extra_item2" and "extra_items" differ by one character. Mixing them
     * up stores and reads different entries without any error.
     */
    private static String keyItem = "extra_item";
    private static String keyItem2 = "extra_item2";
    private static String keyItems = "extra_items";
    private static String keyNum = "extra_num";
    private static String keyText = "extra_text";
    private static String keyUrl = "extra_url";
    private static String keyTabType = "extra_tab_type";

    /**
     * Keys has a private constructor, so this is its only instance. It lets callers reach the keys
     * through an object instead of through static calls.
     */
    public final static Keys instance = new Keys();

    /**
     * Each method returns exactly what the same-named static getter on the outer class returns.
     */
    public final static class Keys {
        private Keys() {
        }

        public final String getId() {
            return ExtraKeys.getId();
        }

        public final String getType() {
            return ExtraKeys.getType();
        }

        public final String getStatus() {
            return ExtraKeys.getStatus();
        }

        public final String getTitle() {
            return ExtraKeys.getTitle();
        }

        public final String getItem() {
            return ExtraKeys.getItem();
        }

        public final String getItem2() {
            return ExtraKeys.getItem2();
        }

        public final String getItems() {
            return ExtraKeys.getItems();
        }

        public final String getNum() {
            return ExtraKeys.getNum();
        }

        public final String getText() {
            return ExtraKeys.getText();
        }

        public final String getUrl() {
            return ExtraKeys.getUrl();
        }

        public final String getTabType() {
            return ExtraKeys.getTabType();
        }
    }

    public static final String getId() {
        return keyId;
    }

    public static final String getType() {
        return keyType;
    }

    public static final String getStatus() {
        return keyStatus;
    }

    public static final String getTitle() {
        return keyTitle;
    }

    public static final String getItem() {
        return keyItem;
    }

    public static final String getItem2() {
        return keyItem2;
    }

    public static final String getItems() {
        return keyItems;
    }

    public static final String getNum() {
        return keyNum;
    }

    public static final String getText() {
        return keyText;
    }

    public static final String getUrl() {
        return keyUrl;
    }

    public static final String getTabType() {
        return keyTabType;
    }
}
