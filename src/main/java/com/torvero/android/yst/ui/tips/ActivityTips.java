/*
 * Shows a notice screen built from Intent extras: a message, an optional remote image, a panel
 * position, and a kind that triggers a server post. onCreate finishes at once if the static
 * isRuning flag shows another copy open, or if both message and image are empty. Otherwise it
 * places the panel, fills the text and starts the image load. It also paints a blurred copy of a
 * saved screenshot file behind the panel. A click on the background, the image or the call button
 * clears the flag and finishes; onDestroy clears it again and frees the downloader's bitmap.
 */
package com.torvero.android.yst.ui.tips;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.PutRemindSumDao;
import com.torvero.yst.utils.BlurUtil;
import com.torvero.yst.utils.ImageDownladUtils;
import com.torvero.yst.utils.ImageFileUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ActivityTips extends Activity implements View.OnClickListener{
	
	/**
	 * Name of the screenshot file under the project path; shotScreenToBmp writes it and
	 * setMaoClass reads it back.
	 */
	public final static String SCREEN_BMP = "/screen.png";
	
	/**
	 * Static so it spans instances: while true, any new instance of this screen finishes in
	 * onCreate instead of showing.
	 */
	private static boolean isRuning = false;
	
	ImageDownladUtils downImg;
	
	private TextView txt_msg;
	
	
	/**
	 * Returns the window's cached drawing, which the view keeps owning and which can be null if
	 * the cache cannot be built; the cache is left enabled.
	 */
	private Bitmap getActivityBmp(Activity a) {

		View dView = a.getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();

		return dView.getDrawingCache();
	}
	

	@Override
	public void onClick(View v) {
		// Clearing the flag before finish lets the next notice open without waiting for onDestroy.
		isRuning = false;
		finish();
		
		
		
	}
	
	private boolean isEmpty(String msg){
		// A literal "null" in any case counts as empty, the same as missing or blank.
		if(msg == null || "".equals(msg) || "null".equalsIgnoreCase(msg)){
			return true;
		}
		return false;
	}
	
	private void loadSmallImg(ImageView img,String msg,String img_){
		if(downImg == null ){
			// The downloader is built once per screen and asks for images 3/5 of the screen width,
			// for example 648 px on a 1080 px screen, without circular cropping.
			int iconSize = (int) (3.0*ScreenUtils.getInstance(this).getWidth()/5);
			downImg  = new ImageDownladUtils(this);
			downImg.setImageSize(iconSize);
			downImg.setImageCircle(false);
		}
		loadAndShowImage(img_, msg, img);
	}
	
    @SuppressWarnings("static-access")
    private void autoHide(){
    	
    }
    
    public void freeeUserImg( ){
    	if(downImg != null){
    		downImg.freeBmp();
    	}
    }
    
	
	public void loadAndShowImage(String imageUrl,final String msg,final ImageView imgView ) {
		// The message shows while the image loads and is put back if the bitmap arrives null or
		// fails to apply.
		txt_msg.setText(msg);
		downImg.downloadImage(imageUrl,
				new ImageDownladUtils.onImageLoaderListener() {

					@Override
					public void onImageLoader(Bitmap bitmap) {
						if (imgView == null) {
							return;
						}
						
						if(bitmap !=null ){
							try {
								imgView.setImageBitmap(bitmap);
								imgView.setVisibility(View.VISIBLE);
								// Once the picture shows, the panel's own background and the
								// message are cleared, and the return skips restoring the text.
								View   tv  = findViewById(ResUtils.getId(ActivityTips.this, "layout_small_bg"));
								tv.setBackgroundDrawable(null);
								
								txt_msg.setText("");
								
								return ;
							} catch (Exception e) {
								Lg.error(e);
							}
						}
						txt_msg.setText(msg);
					}
				});
	}
	
	/**
	 * Crops the status bar off the decor view's drawing, using the top of the visible frame as its
	 * height. With a 1920 px display and a 72 px status bar, the result is full width by 1848 px
	 * starting at row 72. The cache is destroyed only after the crop is copied out.
	 */
	private static  Bitmap takeScreenShot(Activity activity) {  
        View view = activity.getWindow().getDecorView();  
        view.setDrawingCacheEnabled(true);  
        view.buildDrawingCache();  
        Bitmap b = view.getDrawingCache();  
        
        if(b == null){
        	Lg.error("Error:获取指定Activity的截屏 Faile!!!!!!!!!!!!!");
        	return null;
        }
               
        Rect frame = new Rect();  
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        int statusBarHeight = frame.top;  
        Log.i("TAG", "" + statusBarHeight);  
        
     
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();  
        int height = activity.getWindowManager().getDefaultDisplay() .getHeight();  
        Bitmap b1 = Bitmap.createBitmap(b, 0, statusBarHeight, width, height - statusBarHeight);  
        view.destroyDrawingCache();  
     
        return b1;  
    }
    /**
     * Writes the bitmap as JPEG at quality 20; any failure is only logged, so callers cannot tell
     * whether the file was written.
     */
    private static void savePic(Bitmap bmp,String filePath){
    	FileOutputStream fos;
		try {
			fos = new FileOutputStream(filePath);
			if(fos !=null ){
				bmp.compress(Bitmap.CompressFormat.JPEG, 20, fos);
				fos.flush();
				fos.close();
			}
	
		} catch (Exception e) {
			Lg.error(e);
		}
    }
    
    // Uses the blurred saved screenshot as the background of bgView
    private void setMaoClass(View bgView,ImageView beforeBg){
    	
    	String maoClass = Const.getProjectPath(this)+SCREEN_BMP;
    	
    	File f = new File(maoClass);
    	// With no saved screenshot, the background stays as the layout defines it.
    	if(!f.exists()){
    		Lg.error("没找到截屏文件:"+maoClass);
    		return ;
    	}
    	
    	int  w = ScreenUtils.getInstance(this).getWidth();
    	
		Bitmap tempBmp = ImageFileUtils.getBitmap(maoClass, w);
		
		if(tempBmp == null){
			Lg.error("没办法把图片转成bitmap:"+maoClass);
			return;
		}
		
      
    	setBackground(bgView,tempBmp);
		
		
		
		// The overlay's background drawable gets alpha 100 of 255, about 39% opaque, so the
		// blurred image shows through it.
		if(beforeBg!=null){
			beforeBg.getBackground().setAlpha(100);
		}
    }
    
    private void setBackground(final View bgView,Bitmap inBmp){
    	
    	Bitmap bmp_bg = BlurUtil.fastblur(this,  inBmp ,12	);
    	
    	// A null result from BlurUtil.fastblur leaves the background untouched.
    	if(bmp_bg == null){
    		Lg.error("BlurUtil.fastblur 处理图片后为null！！！！！！！！！");
    		return ;
    	}
		
		final Drawable temp = new BitmapDrawable(bmp_bg);
		// Posting runs the assignment on the view's UI thread.
		bgView.post(new Runnable() {
			@Override
			public void run() {
				bgView.setBackgroundDrawable(temp);
			}
		});
    }
    
    /**
     * Captures this activity's own window into the shared screenshot file. After a failed capture,
     * an existing file is only marked for deletion when the VM exits, so setMaoClass can still
     * read it until then.
     */
    private void shotScreenToBmp(){
    	Bitmap bt = getActivityBmp(this);
    	if(bt == null ){
    		Lg.error("截屏>>>>没办法窃取屏幕到图片!!!!!!!!");
    		File f = new File(Const.getProjectPath(this)+SCREEN_BMP);
    		if(f.exists()){
    			f.deleteOnExit();
    		}
    	}else{
    		savePic(bt,Const.getProjectPath(this)+SCREEN_BMP);
    	}
    }
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A second launch while one copy is showing closes itself before any layout is set.
		if(isRuning){
			Lg.error("ActivityTips is showing,close it!");
			finish();
    		return ;
    	}
		
		try {
			isRuning = true;
			setContentView(ResUtils.getLayoutId(this, "yst_activity_tips"));
			
			String kind = getIntent().getStringExtra("kind");
			String msg = getIntent().getStringExtra("msg");
			String img = getIntent().getStringExtra("img");
			// Concatenating with "" turns a missing pos into the text "null", which matches
			// neither placement below.
			String pos = ""+getIntent().getStringExtra("pos");
			
			// Kinds "1" and "2" each post a different record through PutRemindSumDao, and other
			// kinds post nothing. This runs before the empty-content check, so it happens even
			// when no notice is shown.
			if("1".equals(kind)){
				
				PutRemindSumDao.getInstance(this).postData("register", null);
				
			}else if("2".equals(kind)){
				
				PutRemindSumDao.getInstance(this).postData("remind", null);

			}
			
			
			Lg.debug("________activityTips>>>>"+"kind="+kind+",msg="+msg+",img="+img+",pos="+pos);

			// With neither text nor image there is nothing to show, so the flag is cleared before
			// finishing.
			if(isEmpty(msg) && isEmpty(img)){
				isRuning = false;
				finish();
				return ;
			}
			RelativeLayout rl = (RelativeLayout) findViewById(ResUtils.getId(this, "layout_small_bg")); 
			RelativeLayout.LayoutParams s = (android.widget.RelativeLayout.LayoutParams) rl.getLayoutParams();
			// Pos "1" pins the panel to the top and "3" to the bottom; any other value keeps the
			// layout file's placement.
			if("1".equals(pos)){
				s.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}else if("3".equals(pos)){
				s.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM );
			}
			rl.setLayoutParams(s);
			
			findViewById(ResUtils.getId(this, "layout_full_img")).setOnClickListener(this);
			txt_msg = (TextView) findViewById(ResUtils.getId(this, "yst_title"));
			if( !isEmpty(msg)){
				txt_msg.setText(msg);
			}else{
				txt_msg.setText("");
			}
			ImageView layout_small_img = (ImageView) findViewById(ResUtils.getId(this, "layout_small_img"));
			if(!isEmpty(img)){
				loadSmallImg(layout_small_img,msg,img);
			}
			layout_small_img.setOnClickListener(this);
			// The image view is hidden here; the load callback makes it visible only when a bitmap
			// is applied.
			layout_small_img.setVisibility(View.GONE);
			setMaoClass((ImageView)findViewById(ResUtils.getId(this, "layout_full_img")),(ImageView)findViewById(ResUtils.getId(this, "img_before")));

			((Button) findViewById(ResUtils.getId(this, "yst_btn_call"))).setOnClickListener(this);
			
			
			
		} catch (Exception e) {
			Lg.error(e);
		}
	}
	@Override	
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Clearing the flag here also covers exits without a click, such as the back key.
		isRuning = false;
		freeeUserImg();
		super.onDestroy();
	}

}
