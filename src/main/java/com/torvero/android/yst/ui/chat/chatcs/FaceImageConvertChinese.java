/*
 * Maps the names meep_1 through meep_32 to bracketed text tokens in a shared HashMap, which is the
 * opposite direction to FaceImageConvert's token-to-name table. It has the same exists, get and
 * put methods and the same lazily built singleton.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import java.util.HashMap;
import java.util.Map;

public class FaceImageConvertChinese {
    private FaceImageConvertChinese(){
        init();
    }
    private void init(){
        
        // Some values here are also keys in FaceImageConvert's table: the value for meep_1 maps
        // there to emoji_2. Others, such as the value for meep_3, have no entry there.
        mImageCache = new HashMap<String, String>();
        mImageCache.put("meep_1","[微笑]");
        mImageCache.put("meep_2","[调皮]");
        mImageCache.put("meep_3","[憨笑]");
        mImageCache.put("meep_4","[喜欢]");
        mImageCache.put("meep_5","[笑哭]");
        mImageCache.put("meep_6","[汗]");
        mImageCache.put("meep_7","[皱眉]");
        mImageCache.put("meep_8","[流泪]");
        mImageCache.put("meep_9","[惊呆]");
        mImageCache.put("meep_10","[亲亲]");
        mImageCache.put("meep_11","[憧憬]");
        mImageCache.put("meep_12","[抓狂]");
        mImageCache.put("meep_13","[无辜]");
        mImageCache.put("meep_14","[嘻嘻]");
        mImageCache.put("meep_15","[斯文]");
        mImageCache.put("meep_16","[黑线]");
        mImageCache.put("meep_17","[呕]");
        mImageCache.put("meep_18","[无语]");
        mImageCache.put("meep_19","[可爱]");
        mImageCache.put("meep_20","[吐舌]");
        mImageCache.put("meep_21","[尴尬]");
        mImageCache.put("meep_22","[得意]");
        mImageCache.put("meep_23","[不屑]");
        mImageCache.put("meep_24","[害羞]");
        mImageCache.put("meep_25","[天使]");
        mImageCache.put("meep_26","[酷毙]");
        mImageCache.put("meep_27","[卖萌]");
        mImageCache.put("meep_28","[晕]");
        mImageCache.put("meep_29","[淡定]");
        mImageCache.put("meep_30","[心伤]");
        mImageCache.put("meep_31","[怒]");
        mImageCache.put("meep_32","[骄傲]");

    }
    
    /**
     * A null lookup result, from an unknown key or a null key, reads as absent.
     */
    public boolean exists(String key){
        if(mImageCache.get(key)!=null){
            return true;
        }
        return false;
    }
    public String get(String key){
        return mImageCache.get(key);
    }
    public void put(String key,String value){
         mImageCache.put(key,value);
    }
    private static FaceImageConvertChinese instance;
    /**
     * Double-checked creation: the class lock is taken only while the instance is still null, and
     * the second check stops a duplicate table.
     */
    public static FaceImageConvertChinese getInstance(){
        if(instance==null){
            synchronized (FaceImageConvertChinese.class) {
                if(instance==null){
                    instance = new FaceImageConvertChinese();
                }
            }
        }
        return instance;
    }
    
    /**
     * Package-private; filled once in init and changed afterwards only through put.
     */
    Map<String,String> mImageCache;
}
