/*
 * Turns text containing bracketed tokens such as "[name]" into a SpannableString whose tokens are
 * drawn as images. Each token names a drawable resource field, resolved by reflection through
 * ResUtils. Loaded drawables are cached in FaceCacheTool and reused, so their bounds are set only
 * on the first load.
 */
package com.torvero.yst.utils.faces;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.torvero.yst.utils.ResUtils;

import java.lang.reflect.Field;

/**
 * 表情(即时聊天表情)管理工具类
 */
public class FaceImageUtils {
	
	public static final String DRAWABLE="drawable";
	
	/**
	 * Cached screen density; 0 means it has not been computed yet.
	 */
	private static float mDs=0;
	
	/**
	 * 计算屏幕密度
	 * @param mActivity
	 */
	public static float calcDs(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDs = dm.density;
        return mDs;
   }
	
	/**
	 * 根据字符串解析表情
	 */
	public static SpannableString getImageFromSDCARD(Context mContext,String f_bject) {
		SpannableString spanbStr = new SpannableString(f_bject);
		if (mDs == 0) {
			// On the first call the context must be an Activity, or the cast throws.
			calcDs((Activity) mContext);
		}
		int len = f_bject.length();
		int start = 0;
		int tempS=0;
		int tempE=0;
		while (start<len) {
			// When no bracket is left, both indexes and start advance by one each pass until start
			// reaches len, which ends the loop.
			if(f_bject.indexOf("[",tempS)==-1 || f_bject.indexOf("]",tempE)==-1){
				tempS+=1;
				tempE+=1;
				start=tempE;
				continue;
			}
			
			// For "a[smile]b": start=1, tempS=7, tempE=8, strTmp="smile", and the span covers
			// 1..8.
			start = f_bject.indexOf("[",tempS);
			tempS = f_bject.indexOf("]",start);
			if(tempS==-1){
				break;
			}
			tempE = tempS + 1;
			String strTmp = f_bject.substring(start, tempE).replace("[", "").replace("]", "");

			
			// On a cache miss, a failed lookup caches nothing, so the token stays plain text and
			// is looked up again next time.
			if(FaceCacheTool.getInstance().get(strTmp)==null){
				try {
					Class<?> clazz=ResUtils.getClassByName(mContext, DRAWABLE, strTmp);
					Field field = clazz.getDeclaredField(strTmp);
					int filedId = field.getInt(clazz);
					Drawable d = mContext.getResources().getDrawable(filedId);
					FaceCacheTool.getInstance().put(strTmp, d);
					
					// At density 2 the bounds are (0,4,48,52).
					int w = (int) (24 * mDs); // 图像宽度
					int h = (int) (26 * mDs); // 图像高度
					int dx = (int) (2 * mDs); // 图像上边
					
					d.setBounds(0 ,dx,w, h);
				}catch (Exception e) {
					System.out.println("ConvertFaceImage>>>表情没找到...."+strTmp+","+e.toString());
				}
			}

			
			Drawable face = (Drawable) FaceCacheTool.getInstance().get(strTmp);
			if(face!=null){
				spanbStr.setSpan(new ImageSpan(face), start, tempE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The next search resumes from the closing bracket.
			start = tempS;
		}
		return spanbStr;
	}
	


}
