/*
 * Shows a contact's details for the user id passed as "no". It first reads rows from the local
 * UserInfoDao table, matched on the signed-in user and that id. If no row exists, it falls back to
 * intent extras behind a waiting dialog. It then asks the DAO to load data for the id and redraws
 * from the table on success. The name and phone last shown are kept in mName/mTell. These feed the
 * call button (CallPhoneDialog) and save-to-contacts, which runs on a worker thread and reports
 * back through a Handler. Pause and resume are forwarded to YoukeApi.
 */
package com.torvero.android.yst.ui.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.chat.chatcs.CallPhoneDialog;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.UserInfoDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.ImageDownladUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.contacts.ContactItem;
import com.torvero.yst.utils.contacts.ContactUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 用户详细信息：姓名、职位、电话、QQ、邮箱、备注
 */
public class ActivityUserInfo extends Activity implements View.OnClickListener, View.OnLongClickListener {
	RoundProgressDialog mRoundProgressDialog;
	ImageDownladUtils downUserImg;

	/**
	 * User id from the "no" extra; onCreate sets it before any initViews call, because the query
	 * and the DAO load both use it.
	 */
	String no;
	/**
	 * Created with the activity at construction; its loadData callback drives the refresh in
	 * onCreate.
	 */
	UserInfoDao dao_serviceInfo = new UserInfoDao(this);

	protected boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}
	protected boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	private int getId(String id_res_name) {
		return ResUtils.getId(this, id_res_name);
	}

	private void initViews() {
		((TextView) findViewById(getId("yst_comm_title"))).setText(getTitle());
		findViewById(getId("yst_btn_back")).setOnClickListener(this);
		findViewById(getId("yst_btn_call")).setOnClickListener(this);
		findViewById(getId("yst_txt_saveto")).setOnClickListener(this);
		
		findViewById(getId("yst_txt_name")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_tell")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_qq")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_email")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_note")).setOnLongClickListener(this);
		
		// sqlEscapeString wraps each value in single quotes and doubles inner quotes, e.g. user 42
		// and no "abc" give "myUID='42' and openfireId='abc' ". A null no becomes the text 'null'.
		List dataList = dao_serviceInfo.findListSqlWhere("myUID=" + DatabaseUtils.sqlEscapeString(String.valueOf(Const.sta_userNo))
				+ " and openfireId=" + DatabaseUtils.sqlEscapeString(String.valueOf(no)) + " ");
		
		
		// Each row is drawn in turn, so with several matches the last row's values stay on screen.
		if (dataList.size()!=0) {
			for (int i = 0; i < dataList.size(); i++) {
				HashMap get_data = (HashMap) dataList.get(i);
				
				String 	name = dao_serviceInfo.db.getFieldValue(get_data, "name"),
						userPhoto = dao_serviceInfo.db.getFieldValue(get_data, "userPhoto"),
						tell = dao_serviceInfo.db.getFieldValue(get_data, "tell"),
						position = dao_serviceInfo.db.getFieldValue(get_data, "position"),
						qq = dao_serviceInfo.db.getFieldValue(get_data, "qq"),
						email = dao_serviceInfo.db.getFieldValue(get_data, "email"),
						otherText = dao_serviceInfo.db.getFieldValue(get_data, "otherText");
				
				initViewInfo(name, userPhoto, tell, position, qq, email, otherText);
			}
			
		} else {
			// No cached row: the dialog stays up until the loadData callback hides it.
			showDailogLoading(getResources().getString(ResUtils.getStringId(this, "yst_waiting")));
			String 	name = getIntent().getStringExtra("name"), 
					userPhoto = getIntent().getStringExtra("userPhoto"), 
					tell = getIntent().getStringExtra("tell"),
					position = getIntent().getStringExtra("position"),
					qq = getIntent().getStringExtra("qq"),
					email = getIntent().getStringExtra("email"),
					otherText = getIntent().getStringExtra("otherText");
			initViewInfo(name, userPhoto, tell, position, qq, email, otherText);
		}

	}

	private String convert(String str) {
		// Values StringUtils.isEmpty reports as empty become "", so a label shows only its prefix.
		return isEmpty(str) ? "" : str;
	}
	private void initViewInfo(String name, String userPhoto, String tell, String position, String qq, String email, String otherText) {
		// These feed the call and save actions, so they always reflect whatever was drawn last.
		this.mTell = tell;
		this.mName = name;

		ImageView img = (ImageView) findViewById(getId("yst_img_user"));
		TextView t1 = (TextView) findViewById(getId("yst_txt_name"));
		TextView t2 = (TextView) findViewById(getId("yst_txt_job"));
		TextView t3 = (TextView) findViewById(getId("yst_txt_tell"));
		TextView t4 = (TextView) findViewById(getId("yst_txt_qq"));
		TextView t5 = (TextView) findViewById(getId("yst_txt_email"));
		TextView t6 = (TextView) findViewById(getId("yst_txt_note"));

		loadUserImg(img, userPhoto);
		t1.setText(""+convert(name));
		t2.setText(""+convert(position));
		t3.setText("电话: " + convert(tell));
		t4.setText("QQ:    " + convert(qq));
		t5.setText("邮箱: " + convert(email));
		t6.setText("备注: " + convert(otherText));
	}

	private void loadUserImg(ImageView img, String userPhoto) {
		if (downUserImg == null) {
			downUserImg = new ImageDownladUtils(ActivityUserInfo.this);
			downUserImg.mDefImgId = ResUtils.getDrawableId(this, "yst_def_userimg");
			downUserImg.setImageSize(150); //头像图片大小限制
			downUserImg.setImageCircle(true); //打开圆形设置
		}
		downUserImg.loadAndShowImage(userPhoto, img);
	}

	/**
	 * From the "isServiceUsers" extra; "1" selects initViews directly, and every other value, null
	 * included, takes initViews_dot2dot.
	 */
	String mIsServiceUsers;
	String mToMD5UID;

	/**
	 * initViews registers the same listeners again; a later set replaces the earlier one, so each
	 * view still has one listener.
	 */
	private void initViews_dot2dot() {
		((TextView) findViewById(getId("yst_comm_title"))).setText(getTitle());
		findViewById(getId("yst_btn_back")).setOnClickListener(this);
		findViewById(getId("yst_btn_call")).setOnClickListener(this);
		findViewById(getId("yst_txt_saveto")).setOnClickListener(this);
		
		findViewById(getId("yst_txt_name")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_tell")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_qq")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_email")).setOnLongClickListener(this);
		findViewById(getId("yst_txt_note")).setOnLongClickListener(this);
		
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "yst_activity_user_info"));

		no = getIntent().getStringExtra("no");
		
		mToMD5UID = getIntent().getStringExtra("mToMD5UID");
		
		mIsServiceUsers = getIntent().getStringExtra("isServiceUsers");
		
		if("1".equals(mIsServiceUsers)) {
			initViews();
		} else {
			initViews_dot2dot();
		}
		
		// 加载成功后重新刷新界面
		dao_serviceInfo.openfireId = no;
		dao_serviceInfo.loadData(new Yst_BaseDao.IDaoCallback() {
			public void exec(boolean isSuc, Object obj) {
				// Hidden on both outcomes, closing the dialog shown when no cached row existed.
				hideDailogLoading();
				if (isSuc) {
					// On success initViews re-queries the table and redraws, updating mName and
					// mTell too.
					initViews();
					return;
				}
				error(obj + "");
				System.out.println(obj + "");
			}
		});
		
		
	}

	String mName;
	String mTell;
	/** 复制到剪贴板的操作 */
	public boolean doCopy(Context context, String str) {
		try {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(str);
			return true;
		} catch (Exception e) {
			Lg.error(e.toString());
		}

		return false;
	}

	/**
	 * 将详细信息保存到手机：先删除同名联系人，再添加
	 */
	private void saveToPhone() {
		ContactUtils u = new ContactUtils(this);

		// Deleting by name before adding replaces a same-named phone contact rather than adding a
		// second one.
		ContactItem item = new ContactItem(this, mName, mTell);
		u.delete(mName);
		
		u.add(item);
	}
	
	/**
	 * 在后台线程保存联系人，结果通过Handler回到界面提示
	 */
	private void saveToPhoneThread() {
		showDailogLoading(getResources().getString(ResUtils.getStringId(this, "yst_waiting")));
		
		// Built on the UI thread inside this method, so handleMessage runs there; what 0 means
		// saveToPhone finished, and 1 means it threw any exception.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				hideDailogLoading();
				if (msg.what==0) {
					showMsg("保存成功!");
				} else {
					showMsg("已经保存过该号码!");
				}
			}
		};
		// Contact work runs off the UI thread; only the result message crosses back.
		new Thread() {
			public void run() {
				try {
					saveToPhone();
					Message msg = handler.obtainMessage(0, null);
					handler.sendMessage(msg);
				} catch (Exception e) {
					Lg.error(e);
					Message msg = handler.obtainMessage(1, null);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == getId("yst_btn_back")) {
			finish();
			
		} else if (v.getId() == getId("yst_btn_call")) {
			// A null or empty phone only shows a toast; no dialog is opened.
			if (!TextUtils.isEmpty(mTell)) {
				startActivity(new Intent(this, CallPhoneDialog.class).putExtra("mobile", mTell));
				return;
			} 
			ToastUtils.show(this, "号码不能为空");
		} else if (v.getId() == getId("yst_txt_saveto")) {
			if (!TextUtils.isEmpty(mTell)) {
				saveToPhoneThread();
			} else {
				ToastUtils.show(this, "号码不能为空");
			}
		}

	}

	/** 长按文本：取出文字，暂不复制 */
	@Override
	public boolean onLongClick(View v) {
		// The five detail fields registered for long click; the text is read but not used.
		if (v.getId() == getId("yst_txt_name")
				|| v.getId() == getId("yst_txt_tell")
				|| v.getId() == getId("yst_txt_qq")
				|| v.getId() == getId("yst_txt_email")
				|| v.getId() == getId("yst_txt_note")) {
			if (v instanceof TextView) {
				String txt = ((TextView) v).getText().toString();
			}
		}
		// Returning false leaves the long click unconsumed, so default handling still runs.
		return false;
	}
	@Override
	public void onPause() {
		// YoukeApi is told before super.onPause here, and after super.onResume below.
		YoukeApi.getInstance(this).onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		YoukeApi.getInstance(this).onResume();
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
		// Needs loadUserImg to have run, since that is where downUserImg is created.
		downUserImg.freeBmp();
	}

	protected void showDailogLoading(String msg) {
		// The first call builds the dialog; later calls only change its message.
		if (mRoundProgressDialog == null) {
			// 程序前台Loading动画
			mRoundProgressDialog = RoundProgressDialog.getInstance(this, msg, true, null, 0);
		} else {
			mRoundProgressDialog.setMessage(msg);;
		}
		
		if (!mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.show();
		}
	}

	protected void hideDailogLoading() {
		// Does nothing when the dialog was never created or is already hidden.
		if (mRoundProgressDialog != null && mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.cancel();
		}
	}

}
