/*
 * Shows a bottom confirmation popup with an optional title and OK/cancel labels, and reports the
 * answer to an ICallbackComm as exec(true) or exec(false). Call the setters before the first
 * showPop, because the popup is built once, lazily, and only its init reads those texts. showPop
 * opens the popup, or closes it if it is already showing.
 */
package com.torvero.android.yst.ui.utils.pop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;

public class PopWinTools{
	Activity context;
	Activity self;
	ICallbackComm callback;
	String title;
	String title_ok;
	String title_cancel;
	
	
	public PopWinTools(Activity context,ICallbackComm callback){
		this.context=context;
		this.self=this.context;
		this.callback=callback;
	}
	MyCustPopWin mPopWin;
	public void showPop(View pview) {
			if (mPopWin==null){
				
				// A non-empty title picks the layout with height 210, which carries the title;
				// otherwise the layout with height 150 is used. init checks the same condition
				// before writing txt_title.
				if(title!=null && title.length()>0)
					mPopWin =new MyCustPopWin(self,0, 210);
				else
					mPopWin = new MyCustPopWin(self);
			}
			if (mPopWin.isShowing()){
				mPopWin.close();
				return;
			}
			
			mPopWin.showBottom(pview);
	}
	public interface ICallbackComm{
		public void exec(boolean isok);
	}
	public class MyCustPopWin extends BasePopWin{

	
		public MyCustPopWin(Activity context) {
			super(context, ResUtils.getLayoutId(context, "yst_pop_comm200"), 0, 150 );
			init();
		}
		TextView txt_title,btn_ok,btn_cancel;
		public MyCustPopWin(Activity context,int width,int height) {
			super(context, ResUtils.getLayoutId(context, "yst_pop_comm210"), width, height );
			init();
		}
		@Override
		public void doClickEvent(View v) {
			if(v.getId()==getId("btn_ok")){
				callback.exec(true);
			}else if(v.getId()==getId("btn_cancel")){
				callback.exec(false);
			} 
			// Any click closes the popup at once, with no hide animation; clicked views other than
			// btn_ok and btn_cancel close it without a callback.
			close();
		}
		public void init(){
			txt_title	= getTextView(getId("txt_title"));
			btn_ok		= (TextView)getClickView(getId("btn_ok"));
			btn_cancel	= (TextView)getClickView(getId("btn_cancel"));
			
			if(title!=null && title.length()>0)
				txt_title.setText(title);
			if(title_ok!=null && title_ok.length()>0)
				btn_ok.setText(title_ok);
			if(title_cancel!=null && title_cancel.length()>0)
				btn_cancel.setText(title_cancel);
			
		}
	}
	
	protected void debug(String msg) {
		Lg.debug(msg);
	}
	protected void error(Exception e) {
		Lg.error(e);
	}
	protected void error(String msg) {
		Lg.error(msg);
	}
	/**
	 * Looks up a view id by its resource name in the outer activity.
	 */
	public int getId(String name){
		return ResUtils.getId(context, name);
	}
	
	protected void info(String msg) {
		Lg.info(msg);
	}
	public void setTitle_cancel(String title_cancel) {
		this.title_cancel = title_cancel;
	}
	public void setTitle_ok(String title_ok) {
		this.title_ok = title_ok;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
