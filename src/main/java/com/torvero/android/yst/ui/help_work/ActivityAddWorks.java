/*
 * Dialog-sized screen for sending a work item with content, a required email and an optional
 * phone, but no title or images, through Faq_work_addDao. Submit checks the input and posts it; a
 * successful post or the cancel icon closes the screen, while a failed post shows a toast and
 * keeps the input.
 */
package com.torvero.android.yst.ui.help_work;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvero.yst.dao.Faq_work_addDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.ValidateUtil;

public class ActivityAddWorks extends Activity implements OnClickListener {
	private ImageView yst_iv_cancel;
	private EditText yst_et_content;
	private EditText yst_et_email;
	private EditText yst_et_phone;
	private Button yst_btn_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(getApplicationContext(),
				"yst_activity_work_dialog"));
		// Sizes the window to the full screen width and only as tall as its content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		initViews();
	}

	protected void initViews() {
		yst_iv_cancel = (ImageView) findViewById(ResUtils.getId(this,
				"yst_iv_cancel"));

		yst_et_content = (EditText) findViewById(ResUtils.getId(this,
				"yst_et_content"));
		yst_et_email = (EditText) findViewById(ResUtils.getId(this,
				"yst_et_email"));
		yst_et_phone = (EditText) findViewById(ResUtils.getId(this,
				"yst_et_phone"));

		yst_btn_submit = (Button) findViewById(ResUtils.getId(this,
				"yst_btn_submit"));
		yst_btn_submit.setOnClickListener(this);
		yst_iv_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by resource name on each click; other views are ignored.
		if (v.getId() == ResUtils.getId(this, "yst_btn_submit")) {
			saveData();
		} else if (v.getId() == ResUtils.getId(this, "yst_iv_cancel")) {
			finish();
		}
	}

	private void saveData() {
		final String content = yst_et_content.getText().toString();
		final String phone = yst_et_phone.getText().toString();
		final String email = yst_et_email.getText().toString();

		// Checks stop at the first failure: network, email present, email format, phone format
		// only if a phone was entered, then content.
		if (!NetUtils.getInstance(this).isNetworkConnected() ) {
			ToastUtils.show(this, "请检查您的网络");
			return;
		}
		if (isEmpty(email)) {
			ToastUtils.show(this, "邮箱必须输入");
			return;
		}
		if (!isEmpty(email)&&!ValidateUtil.isEmail(email)) {
			ToastUtils.show(this, "邮箱格式错误");
			return;
		}
		if (!isEmpty(phone)&&!ValidateUtil.isPhoneOrNumber(phone)) {
			ToastUtils.show(this, "电话格式错误");
			return;
		}
		if (isEmpty(content)) {
			ToastUtils.show(this, "内容必须输入");
			return;
		}
		// Title and image numbers go as empty strings because this form has no fields for them.
		postData("", content, "", phone, email);

	}

	protected boolean isEmpty(String phone) {
		// Null, blank or whitespace-only text and the literal "null" all count as empty, so "  "
		// fails the required checks.
		return phone == null || phone.trim().length() == 0 ||  "null".equals(phone);
	}

	private void postData(String title, String content, String imgNo,
			String phone, String email) {
		Faq_work_addDao.getInstance(this).postData(title, content, imgNo, phone,
				email, new Yst_BaseDao.IDaoCallback() {

					@Override
					public void exec(boolean success, Object data) {
						// On failure the screen stays open with the input kept so the user can
						// resend.
						if (!success) {
							ToastUtils.show(ActivityAddWorks.this, "提交失败，请重试");
							return;
						}
						ActivityAddWorks.this.finish();
					}
				});
	}

}
