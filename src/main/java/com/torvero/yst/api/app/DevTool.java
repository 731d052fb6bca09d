/*
 * Gives the device one id, cached in a static field and stored under the key "IMEI" via XmlUtils.
 * Once an id is stored, both methods return it and skip the hardware lookup.
 */
package com.torvero.yst.api.app;

import android.content.Context;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.SysUtils;
import com.torvero.yst.utils.XmlUtils;

/**
 *
 *获取设备串号，可以用来做唯一id
 */
public class DevTool {

	private static final String CONST_IMEI="IMEI";
	
	/**
	 * Checks the memory cache, then the stored value, then builds an id from hardware: IMEI plus
	 * MAC when both exist (e.g. "123" and "ab" give "123ab"), else whichever one exists, else a
	 * GUID.
	 */
	public static String getImei(Context c){
		String imei="";
		if(!StringUtils.isEmpty(_imei)){
			
			return _imei;
		}
		
		imei=getFromDb(c);
		if(StringUtils.isEmpty(imei)){
		
			imei = SysUtils.getImei(c);
			String macAddr=SysUtils.getMacAddr(c);
	        if(!StringUtils.isEmpty(imei)&&!StringUtils.isEmpty(macAddr))
	            imei+=macAddr;
	        else
	            if(!StringUtils.isEmpty(imei)){
	                
	            }else{
	                if(!StringUtils.isEmpty(macAddr))
	                    imei=macAddr;
	                else
	                    imei=SysUtils.getGuid();
	            }
			
		}
		// Only a non-empty id is cached and saved, so an empty result is computed again on the
		// next call.
		if(!StringUtils.isEmpty(imei)){
			_imei=imei;
			saveToDb(c,imei);
		}
		Lg.info("唯一id="+imei);
		return imei;
	}
	
	
	/**
	 * 只使用本地缓存的id，没有时生成随机GUID
	 */
	public static String getMyCustImei(Context c){
		
		String imei="";
		if(!StringUtils.isEmpty(_imei)){
			
			return _imei;
		}
		
		imei=getFromDb(c);
		if(StringUtils.isEmpty(imei)){
		
		
			imei = SysUtils.getGuid();
			
		}
		if(!StringUtils.isEmpty(imei)){
			_imei=imei;
			saveToDb(c,imei);
		}
		Lg.info("唯一id="+imei);
		return imei;
		
	}
	
	private static void saveToDb(Context c,String imei){
		XmlUtils.saveToXml(c, CONST_IMEI, imei);
	}
	
	/**
	 * Shared by both methods, so whichever runs first sets the id for the whole process.
	 */
	private static String _imei;
	 private static String getFromDb(Context c){
		return XmlUtils.getFromXml(c,CONST_IMEI,"");
		}
}
