/*
 * Shows a reduced user card built only from intent extras: name, online status, a round avatar,
 * and a blurred full-screen background made from the same image URL. The avatar and the background
 * are two separate downloads of that URL at different sizes. The background download finishes
 * later and swaps in the blurred bitmap. Two buttons open ActivityChat: one forwards the primary
 * extras, the other forwards the "2"-suffixed extras for a second contact. Both buttons pass on
 * the primary "online" value.
 */
package com.torvero.android.yst.ui.users;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.yst.utils.BlurUtil;
import com.torvero.yst.utils.ImageDownladUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.ScreenUtils;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.ToastUtils;

/**
 * 做一个阉割过的用户信息界面的填充显示 
 */
public class ActivityTipsUser extends Activity implements View.OnClickListener {
	/**
	 * Loading dialog, created on the first showDailogLoading call and reused after that.
	 */
	RoundProgressDialog mRoundProgressDialog;
	/**
	 * Avatar loader, created lazily in loadUserImg; freeeUserImg releases its bitmap.
	 */
	ImageDownladUtils downUserImg;

	protected boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}
	protected boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	private int getId(String id_res_name) {
		return ResUtils.getId(this, id_res_name);
	}
	/**
	 * Extra keys for a second contact; onClick reads them for any clicked view other than back and
	 * chatto, which here means yst_btn_seloth.
	 */
	public static final String	CONST_TELL2		= "tell2";
	public static final String	CONST_NAME2		= "name2";
	public static final String	CONST_IMG2		= "img2";
	public static final String	CONST_NO2		= "no2";
	/**
	 * Returns null when the extra is absent.
	 */
	private String getParam(String name) {
		return getIntent().getStringExtra(name);
	}

	private void initViews() {
		((TextView) findViewById(getId("yst_comm_title"))).setText(getTitle());
		findViewById(getId("yst_btn_back")).setOnClickListener(this);
		findViewById(getId("yst_btn_chatto")).setOnClickListener(this);
		findViewById(getId("yst_btn_seloth")).setOnClickListener(this);
		
		TextView t1 = (TextView) findViewById(getId("yst_txt_name"));
		t1.setText(getIntent().getStringExtra("name"));
		TextView t_status = (TextView) findViewById(getId("yst_chat_status"));
		// Only the exact string "0" shows offline; a missing extra (null) or any other value shows
		// online.
		t_status.setText("0".equals(getIntent().getStringExtra("online"))?"离线":"在线");
		
		ImageView img = (ImageView) findViewById(getId("yst_img_user"));
		String userPhoto = getIntent().getStringExtra("img");
		loadUserImg(img, userPhoto);
		// The same URL is fetched again here, at a larger size, for the blurred background.
		setMaoClass(userPhoto);
	}

	/** 加载用户的图像到界面上 */
	private void loadUserImg(ImageView img, String userPhoto) {
		if (downUserImg == null) {
			downUserImg = new ImageDownladUtils(ActivityTipsUser.this);
			downUserImg.mDefImgId = ResUtils.getDrawableId(this, "yst_def_userimg");
			downUserImg.setImageSize(150); //头像图片大小限制
			downUserImg.setImageCircle(true); //打开圆形设置
		}
		downUserImg.loadAndShowImage(userPhoto, img);
	}
	
	private void setBackground(final View view, Bitmap bkg) {
		// Blur radius handed to BlurUtil.fastblur together with the downloaded bitmap.
		int radius = 12;
		Bitmap overlay = BlurUtil.fastblur(this, bkg, radius);
		final Drawable drawable = new BitmapDrawable(overlay);
		// Posting queues the change on the view's message queue, so the background is set from the
		// UI thread whichever thread delivered the bitmap.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setBackgroundDrawable(drawable);
			}
		});
	}
	
	/** 把图像做成毛玻璃 */
	private void setMaoClass(String imgUrl) {
		ScreenUtils sp = ScreenUtils.getInstance(this);
		int width = sp.getWidth();
		
		ImageDownladUtils downBgdUtils = new ImageDownladUtils(this);
		// Half the screen width, e.g. a 1080 px wide screen gives 540, keeping the bitmap fed to
		// the blur small.
		int size = width * 1 / 2; //把毛玻璃图片限制在一个比较小的范围
		downBgdUtils.setImageSize(size);
		
		final Activity activity = this;
		downBgdUtils.downloadImage(imgUrl, new ImageDownladUtils.onImageLoaderListener() {
			@Override
			public void onImageLoader(Bitmap bitmap) {
				// A null bitmap leaves both background views as the layout defines them.
				if (bitmap!=null) {
					View tag = findViewById(ResUtils.getId(activity, "yst_full_bg"));
					setBackground(tag, bitmap);
					View child = findViewById(ResUtils.getId(activity, "yst_full_bg_sub"));
					Drawable bg = child.getBackground();
					// Drawable alpha runs 0–255; 180 makes the overlay partly transparent so the
					// blurred image shows through it.
					bg.setAlpha(180);
				}
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "yst_activity_tips_user"));

		initViews();
	}

	@Override
	public void onClick(View v) {
		// Back is checked first and returns, so the intent building below only runs for the two
		// chat buttons.
		if (v.getId() == getId("yst_btn_back")) {
			finish();
			return;
		}
		
		Intent it; String tell;
		if (v.getId() == getId("yst_btn_chatto")) {
			it = new Intent(this, ActivityChat.class);
			it.putExtra("no", getParam("no"));
			it.putExtra("name", getParam("name"));
			it.putExtra("img", getParam("img"));
			
			tell = getParam("tell");
		} else {
			it = new Intent(this, ActivityChat.class);
			it.putExtra("no", getParam(ActivityTipsUser.CONST_NO2));
			it.putExtra("name", getParam(ActivityTipsUser.CONST_NAME2));
			it.putExtra("img", getParam(ActivityTipsUser.CONST_IMG2));
			
			tell = getParam(ActivityTipsUser.CONST_TELL2);
		}
		
		it.putExtra("tell", tell);
		// "online" always comes from the primary extra, even when the second contact is forwarded.
		it.putExtra("online", getParam("online"));
		startActivity(it);
	}

	protected void showMsg(String msg) {
		ToastUtils.show(this, msg);
	}
	protected void debug(String msg) {
		Lg.debug(msg);
	}
	protected void error(String msg) {
		Lg.error(msg);
	}
	protected void error(Exception e) {
		Lg.error(e);
	}


	/** 释放图片资源 */
	public void freeeUserImg() {
		// downUserImg is only created in loadUserImg, so this needs initViews to have run first.
		downUserImg.freeBmp();
	}

	protected void showDailogLoading(String msg) {
		// The first call builds the dialog; later calls only replace its message.
		if (mRoundProgressDialog == null) {
			// 程序前台Loading动画
			mRoundProgressDialog = RoundProgressDialog.getInstance(this, msg, true, null, 0);
		} else {
			mRoundProgressDialog.setMessage(msg);;
		}
		
		// Showing only when hidden keeps repeated calls from stacking show requests.
		if (!mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.show();
		}
	}

	protected void hideDailogLoading() {
		// Does nothing if the dialog was never created or is already hidden.
		if (mRoundProgressDialog != null && mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.cancel();
		}
	}
}
