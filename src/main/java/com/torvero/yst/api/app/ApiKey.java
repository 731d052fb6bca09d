/*
 * Reads a meta-data value from the AndroidManifest for an activity, a service, a broadcast
 * receiver or the application, and returns it as a String. The three component readers share one
 * pattern: look up the component's info with GET_META_DATA, then keep a String as is or convert
 * other values through getInt. The application reader takes the string value and trims it instead.
 */
package com.torvero.yst.api.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.torvero.yst.utils.Lg;

/**
 *提供统一的apikey获取方法，从AndroidManifest的meta-data中读取
 *
 */
public class ApiKey {
	  public static String getApiKey_act(Activity activity,String key) throws NameNotFoundException{
		   String apiKey="";
	        PackageManager pm = activity.getPackageManager();
	        ComponentName cn = activity.getComponentName();
	        // Uses the calling activity's own component, so the key must sit under that activity's
	        // manifest entry.
	        ActivityInfo info =pm.getActivityInfo(cn,PackageManager.GET_META_DATA);
	        try{
	            Object value=info.metaData.get(key);
	            // A numeric value such as 12345 comes back as "12345"; an absent key gives null,
	            // which is not a String, so getInt supplies 0 and the result is "0".
	            apiKey=(value instanceof String)?(String)value:info.metaData.getInt(key)+"";
	        }catch(Exception e){
	            apiKey=info.metaData.getString(key); 
	        }
	       return apiKey;
		}
	  
	  
	  public static String getApiKey_service(Context context,String key,Class intentClass) throws NameNotFoundException{
		   String apiKey="";
	        
	        ComponentName cn = new ComponentName(context,intentClass );
	        
	        ServiceInfo info = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
	        try{
	            Object value=info.metaData.get(key);
	            apiKey=(value instanceof String)?(String)value:info.metaData.getInt(key)+"";
	        }catch(Exception e){
	            apiKey=info.metaData.getString(key); 
	            
	        }
	       return apiKey;
		}
	  
	  
	  public static String getApiKey_receive(Context context,String key,Intent intent,Class intentClass,String cond) throws NameNotFoundException{
		   String apiKey="";
		   
		   String act=intent.getAction();
		   // Reads only when the intent's action equals cond, otherwise returns the empty string;
		   // TextUtils.equals treats two nulls as equal.
		   if(TextUtils.equals(cond, act)){
		        
			   ComponentName cn = new ComponentName(context,intentClass );
		        
			   ActivityInfo info = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
		        try{
		            Object value=info.metaData.get(key);
		            apiKey=(value instanceof String)?(String)value:info.metaData.getInt(key)+"";
		        }catch(Exception e){
		            apiKey=info.metaData.getString(key); 
		            
		        }
		   }
	       return apiKey;
		}
	  
	  
	  /**
	   * 读取application节点下的meta-data字符串值（去除首尾空白）
	   */
	  
	  public static String getApiKey_app(Context context,String key ) throws NameNotFoundException{
		  String value="";
		  
		  PackageManager pm=context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA); 
		  
		  try {
			// Prefixing with "" turns a null from getString into the text "null".
			value=""+appInfo.metaData.getString(key);
			value=value.trim();
		} catch (Exception e) {
			Lg.error(e);
			// On failure the exception's text becomes the returned value.
			value=""+e;
		}
		return value;
	  }
	  
	  
}
