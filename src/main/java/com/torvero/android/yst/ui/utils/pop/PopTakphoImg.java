/*
 * Shows a bottom popup offering to take a photo or pick an image, and passes the choice to the
 * caller's ICallbackTakephoImg. showPop builds the inner popup on first use and toggles it after
 * that. A click runs the matching callback, slides the content panel down and closes the popup
 * once the slide is done.
 */
package com.torvero.android.yst.ui.utils.pop;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.torvero.yst.utils.ResUtils;

public class PopTakphoImg{
	Activity context;
	ICallbackTakephoImg callback;
	public PopTakphoImg(Activity context,ICallbackTakephoImg callback){
		this.context=context;
		this.callback=callback;
	}
	/**
	 * Created lazily by showPop and then reused, so init and its slide-in animation run only once,
	 * at construction.
	 */
	MyCustPopWin mPopWin;
	public void showPop(View pview) {
			if (mPopWin==null)
				mPopWin = new MyCustPopWin(context);
			if (mPopWin.isShowing()){
				mPopWin.close();
				return;
			}
			
			mPopWin.showBottom(pview);
	}
	public interface ICallbackTakephoImg{
		public void takePho();
		public void selectImg();
	}
	public class MyCustPopWin extends BasePopWin{

	
		public MyCustPopWin(Activity context) {
			super(context, ResUtils.getLayoutId(context, "yst_pop_takepho_img"), 0,0 );
			init();
		}
		private View layout_content;
		@Override
		public void doClickEvent(View v) {
			// Every click, including btn_cancel and the backdrop, falls through to the hide
			// sequence; only the two choice buttons reach the callback.
			if(v.getId()==getId("btn_takepho")){
				 callback.takePho();
			}else if(v.getId()==getId("btn_img")){
				callback.selectImg();
			} 
			hideAnim();
			// Closing waits CONST_TIME (500 ms), the same length as the hide animation, so the
			// slide-down can be seen before the popup goes away.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					close();
				}
			}, CONST_TIME);
			
		}
		public void init(){

			View layout_full=getClickView(getId("layout_full"));
			if(layout_full!=null)
				layout_full.getBackground().setAlpha(100);	
			getClickView(getId("btn_takepho"));
			getClickView(getId("btn_img"));
			getClickView(getId("btn_cancel"));
			layout_content=findViewById(getId("layout_content"));
			showAnim();
		}
		private final int CONST_TIME = 500;
		private void showAnim() {
			if (layout_content != null) {
				TranslateAnimation ta = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
				ta.setDuration(CONST_TIME);
				layout_content.startAnimation(ta);
			}
		}
		private void hideAnim() {
			if (layout_content != null) {
				TranslateAnimation ta = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
				ta.setDuration(CONST_TIME);
				layout_content.startAnimation(ta);
			}
		}
	}
}
