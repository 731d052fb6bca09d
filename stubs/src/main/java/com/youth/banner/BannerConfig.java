// Stand-in for com.youth.banner 1.4 (not served): only the members the app calls.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int RIGHT = 7;
}
