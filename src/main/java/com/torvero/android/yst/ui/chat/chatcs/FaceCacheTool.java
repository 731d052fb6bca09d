/*
 * Keeps decoded Drawables in a process-wide, size-bounded LRU cache keyed by string, reached
 * through the lazily created getInstance singleton. Values must be BitmapDrawables, because each
 * entry's size is measured from its backing bitmap.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

public class FaceCacheTool {
    
    private FaceCacheTool(){
         init();
    }
    private void init(){
        // The cast applies before the division, so the budget is an eighth of the heap ceiling in
        // bytes: a 256 MiB limit gives 268435456 / 8 = 33554432.
        int memoryCacheSize = (int)Runtime.getRuntime().maxMemory()/8;
        mMemoryCache = new LruCache<String, Drawable>(memoryCacheSize){   
            @Override   
            protected int sizeOf(String key, Drawable value) {   
                //重写此方法来衡量每张图片的大小，默认返回图片数量。    
                Bitmap bm =((BitmapDrawable)value).getBitmap();   
                // Counts bytes, to match the byte budget: a 100x100 ARGB_8888 bitmap has 400 row
                // bytes, so it counts 400 * 100 = 40000.
                return bm.getRowBytes()*bm.getHeight();   
            }   
            
        };
    }
    public boolean exists(String key){
        return mMemoryCache.get(key)!=null?true:false;   
    }
    public Drawable get(String key){
        return mMemoryCache.get(key);
    }
    public void put(String key,Drawable value){
        mMemoryCache.put(key,value);
    }
    private static FaceCacheTool instance;
    public static FaceCacheTool getInstance(){
        // The outer check skips the lock once the cache exists. The inner check, under the class
        // lock, stops two threads that both saw null from each building a cache.
        if(instance==null){
            synchronized (FaceCacheTool.class) {
                if(instance==null){
                    instance = new FaceCacheTool();
                }
            }
        }
        return instance;
    }
    
    //===========操作缓存================
    LruCache<String, Drawable> mMemoryCache;

}
