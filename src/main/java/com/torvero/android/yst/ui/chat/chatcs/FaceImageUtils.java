/*
 * Turns bracketed tokens such as "[key]" in chat text into inline images or replacement text.
 * getImageFromSDCARD scans each "[...]" pair, maps the key to a drawable name, loads the drawable
 * from FaceCacheTool or the app resources, and places an ImageSpan over the token.
 * convertFaceToChinse runs the same scan but swaps each mapped token for text from
 * FaceImageConvertChinese. Screen density is kept in a static field that calcDs fills from an
 * Activity.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;

public class FaceImageUtils {
    
    /**
     * Shared by all calls; 0 means the density has not been measured yet.
     */
    private static float mDs =0;
    
    public static float calcDs(Activity act){
        DisplayMetrics dm = new DisplayMetrics();  
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDs = dm.density;  
        return mDs;
    }
    
    public static final String DRAWABLE = "drawable";
    public static SpannableString getImageFromSDCARD(Context ctxt,String text){
        //取得Spannable实例   
        SpannableString spanTmp = new SpannableString(text);
        // On the first call ctxt must be an Activity, or this cast throws.
        if(mDs==0){
            calcDs((Activity) ctxt);
        }
        int cur =0;
        int offset =0;
        int offsetEnd=0;
        // offsetEnd is where the next bracket search starts. For "a[b]c" the token runs 1..4 and
        // offsetEnd becomes 4. With no complete pair left, each pass steps one character until cur
        // reaches 5, the length.
        while(cur<text.length()){
            if(text.indexOf("[",offsetEnd)==-1){
                offset++;
                offsetEnd++;
                cur = offsetEnd;
                continue;
            }else{
                // A '[' with no later ']' counts as no token.
                if(text.indexOf("]",text.indexOf("[",offsetEnd))==-1){
                    offset++;
                    offsetEnd++;
                    cur = offsetEnd;
                    continue;
                }
            }
                offset = text.indexOf("[",offsetEnd);
                offsetEnd = text.indexOf("]",offset);
                cur = offsetEnd;
                offsetEnd++;
                String key = text.substring(offset, offsetEnd);
                String fileName = FaceImageConvert.getInstance().get(key);
                // With no mapping, the key without its brackets is used as the drawable name.
                if(fileName==null){
                    fileName = key.replace("[","").replace("]","");
                }
                try{
                   Drawable dr = FaceCacheTool.getInstance().get(fileName);
                   // isFromCache stays true for a cache hit and also after a fresh resource load.
                   // It turns false only when the lookup threw.
                   boolean isFromCache = true;
                   if(dr==null){
                       try{
                           int faceId =  ResUtils.getDrawableId(ctxt, fileName);
                           dr = ctxt.getResources().getDrawable(faceId);
                           Lg.error("convertfaceimage:"+faceId+"||2130837507");
                           FaceCacheTool.getInstance().put(fileName, dr);
                       }catch(Exception e){
                           Lg.error("ConvertFaceImage>>>表情没找到...."+fileName);
                           isFromCache = false;
                       }
                   }
                    if(dr!=null){
                       if(isFromCache){
                           // At density 2 the bounds are (0,4,48,52): a 24dp square moved 2dp
                           // down.
                           dr.setBounds(0,(int)(2*mDs), (int)(24*mDs), (int)(26*mDs));
                       }
                       ImageSpan span = new ImageSpan(dr,ImageSpan.ALIGN_BOTTOM);  
                       // The span covers the whole token, so the image draws over the brackets and
                       // the key.
                       spanTmp.setSpan(span,offset, offsetEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                   }else{
                       Lg.error("no find file:"+fileName);
                   }
               }catch(Exception e){
                    Lg.error("___ConvertFaceImage error:" + e.toString());
                    // Any other failure returns null, so callers must handle a null result.
                    return null;
               }
        }
        return spanTmp;
    }
    
    public static SpannableString convertFaceToChinse(Context ctxt,String text){
        SpannableStringBuilder spanTmp = new SpannableStringBuilder(text);
        int cur =0;
        int offset =0;
        int offsetEnd=0;
        while(cur<text.length()){
            if(text.indexOf("[",offsetEnd)==-1){
                offset++;
                offsetEnd++;
                cur = offsetEnd;
                continue;
            }else{
                if(text.indexOf("]",text.indexOf("[",offsetEnd))==-1){
                    offset++;
                    offsetEnd++;
                    cur = offsetEnd;
                    continue;
                }
            }
                offset = text.indexOf("[",offsetEnd);
                offsetEnd = text.indexOf("]",offset);
                cur = offsetEnd;
                offsetEnd++;
                String key = text.substring(offset, offsetEnd);
                
                key = key.replace("[","").replace("]","");
                String chines =FaceImageConvertChinese.getInstance().get(key);
                // Tokens with no mapping are left as they are.
                if(chines!=null)
                try{
                   // Replacements change the builder's length, so adding the length difference
                   // maps indices in the original text. For "[ab]x[cd]" with "[ab]" replaced by
                   // "Z", the difference is -3 and "[cd]" moves from 5..9 to 2..6.
                   spanTmp.replace(offset + spanTmp.length() - text.length(), offsetEnd + spanTmp.length() - text.length(), chines);
               }catch(Exception e){
                    Lg.error("___ConvertFaceImage error:" + e.toString());
                    return null;
               }
        }
        return new SpannableString(spanTmp);
    }

}
