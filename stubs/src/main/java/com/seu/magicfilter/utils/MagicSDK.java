// Stand-in for MagicFilter (com.seu.magicfilter, not served; a GL renderer): only the members the app calls.
package com.seu.magicfilter.utils;

/** Prepares the beauty filters (the GL side loads its shaders here). */
public class MagicSDK {
    private static final MagicSDK instance = new MagicSDK();

    public static MagicSDK getInstance() {
        return instance;
    }

    public void initMagicBeauty() {
    }
}
