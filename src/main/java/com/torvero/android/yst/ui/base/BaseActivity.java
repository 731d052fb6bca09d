/*
 * A base activity that stores a title extra from the launching intent and tells the YoukeApi
 * singleton when it resumes and pauses. initViews looks up an optional title, back button and info
 * button by resource name, setting the title and making this activity their click handler. Clicks
 * on the back button finish the activity, and clicks on the info button open the chat screen. A
 * single progress dialog is created lazily and reused for every later show and hide call.
 */
package com.torvero.android.yst.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.utils.GoodsUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.ToastUtils;

public class BaseActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Intent extra key whose value onCreate reads into mPTitle.
	 */
	public static final String CONST_TITLE = "title";
	public static final String CONST_PTITLE = "pTitle";
	
	private RoundProgressDialog mRoundProgressDialog;
	private String mPTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPTitle = getIntent().getStringExtra(CONST_PTITLE);
	}
	@Override
	public void onResume() {
		super.onResume();
		YoukeApi.getInstance(this).onResume();
	
	}

	@Override
	public void onPause() {
		// Notifies YoukeApi before super.onPause, while onResume notifies it after super.onResume.
		YoukeApi.getInstance(this).onPause();
		super.onPause();
	}
	
	protected void error(Exception e){
		Lg.error(e);
	}
	
	protected void debug(String msg){
		Lg.debug(msg);
	}
	
	protected void error(String msg){
		Lg.error(msg);
	}
	
	/**
	 * Resolves a view id from its resource name through ResUtils with the application context.
	 */
	protected int getId(String name){
		return ResUtils.getId(getApplicationContext(), name);
	}
	
	protected boolean isNotEmpty(String content){
		return !isEmpty(content);
	}
	
	protected boolean isEmpty(String content){
		return StringUtils.isEmpty(content);
	}
	
	/**
	 * 初始化控件
	 */
	protected void initViews() {
		TextView comm_title = (TextView) findViewById(getId("yst_comm_title"));
		// Any of these views may be missing from the current layout, or not yet set as content, so
		// a null lookup is skipped.
		if(comm_title!=null){
			comm_title.setText(getTitle());
		}

		View yst_btn_back = findViewById(getId("yst_btn_back"));
		if(yst_btn_back!=null){
			yst_btn_back.setOnClickListener(this);
		}

		View yst_top_info = findViewById(getId("yst_top_info"));
		if(yst_top_info!=null){
			yst_top_info.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View arg0) {
		// Ids are resolved by name on each click; clicks from any other view do nothing.
		if(arg0.getId()==getId("yst_btn_back")){
			finish();
		}else if(arg0.getId()==getId("yst_top_info")){
			openServiceUser();
		}
		
	}
	protected void showMsg(String info) {
		ToastUtils.show(this, info);		
	}
	
	public void showDailogLoading(Context context,String msg){
		// The first call builds the dialog with the given context and message; later calls only
		// change the message and keep the first context.
		if(mRoundProgressDialog==null){
			mRoundProgressDialog = RoundProgressDialog.getInstance(context, msg,true, null, 0);
		}else{
			mRoundProgressDialog.setMessage(msg);
		}
		// Shows the dialog only when hidden, so repeated calls don't show it again.
		if(!mRoundProgressDialog.isShowing()){
			mRoundProgressDialog.show();
		}
		
	}
	
	public void hideDailogLoading(){
		if(mRoundProgressDialog!=null){
			if(mRoundProgressDialog.isShowing()){
				// The dialog is cancelled but kept, so the next showDailogLoading reuses it.
				mRoundProgressDialog.cancel();
			}
		}
	}
	/** 打开系统客服 */
	protected void openServiceUser() {
		GoodsUtils.showChatActivity(this, null);
	}
}
