/*
 * Keeps face drawables in one process-wide memory cache keyed by name, capped at an eighth of the
 * heap limit in bitmap bytes; exists, get and put all share that LruCache, which evicts least
 * recently used entries when full.
 */
package com.torvero.yst.utils.faces;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * 缓存表情
 *
 *
 */
public class FaceCacheTool {

	private static FaceCacheTool instance;
	
	/**
	 * 此处为LruCache范型类
	 */
    LruCache<String, Drawable> mMemoryCache;
    
    private FaceCacheTool() {
    	init();
	}

    public static FaceCacheTool getInstance() {
    	if (instance == null) {
    		synchronized (FaceCacheTool.class) {
				// The second check inside the lock stops two racing threads from each building a
				// cache.
				if (instance == null) {
					instance = new FaceCacheTool();
				}
			}
		}
		return instance;
    }
    
    private void init() {
        // Set up memory cache
            // 计算可使用的最大内存
            final int maxMemory = (int) Runtime.getRuntime().maxMemory();
            // 取八分之一最大可用内存，作为缓存的大小
            int cacheSize = maxMemory / 8;
            
            mMemoryCache = new LruCache<String, Drawable>(cacheSize) {
            	
            	@Override
            	protected int sizeOf(String key, Drawable value) {
            		// Every value must be a BitmapDrawable, because this cast runs on each put.
            		Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            		// Bytes match the byte-based budget: a 100x100 ARGB_8888 bitmap counts 400 ×
            		// 100 = 40000.
            		int cc = bitmap.getRowBytes() * bitmap.getHeight();
            		return cc;
            	}
            };
    }


    /**
     * 表情是否已经在缓存中
     */
    public boolean exists(String userId) {
    	// Looking up through get also marks the entry as recently used.
    	return mMemoryCache.get(userId) != null;
       
    }

    public Drawable get(String face_name){
    	return mMemoryCache.get(face_name);
    }
    
    public void put(String data, Drawable drawable) {
		mMemoryCache.put(data, drawable);
	}
    


}
