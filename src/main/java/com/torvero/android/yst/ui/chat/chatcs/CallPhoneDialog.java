/*
 * Activity shown as a full-width dialog that offers to dial the number passed in the "mobile"
 * extra. The call button opens the system dialer prefilled with that number, while cancel or a tap
 * on pop_layout closes the dialog; each close plays the yst_audio_out exit animation.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;

/**
 * 拨打电话对话框
 */
public class CallPhoneDialog extends Activity implements View.OnClickListener {
	private Button tvCamera;
	private Button tvCancel;
	private Button tvPhoto;
	private View layoutBtns;
	private String mobile = "";

	/**
	 * View ids are looked up by name at runtime, so clicks are matched against these lookups
	 * rather than R constants.
	 */
	private int getId(String name) {
		return ResUtils.getId(getApplicationContext(), name);
	}

	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == getId("yst_btn_call")) {
			try {
				// ACTION_DIAL only opens the dialer with the number; if no activity can start, a
				// toast is shown instead.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + mobile));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.show(this, "请检查app权限");
			}
			layoutBtns.setVisibility(View.GONE);
		} else if (v.getId() == getId("yst_btn_cancel")) {
		} else {
			// Clicks from any other view return without closing the dialog.
			return;
		}
		// No enter animation, and yst_audio_out as the exit animation.
		overridePendingTransition(0, ResUtils.getAnimId(this, "yst_audio_out"));
		finish();
	}

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "yst_activity_call_dialog"));
		layoutBtns = findViewById(getId("yst_layout_btns"));
		tvCamera = (Button) findViewById(getId("yst_btn_call"));
		tvCancel = (Button) findViewById(getId("yst_btn_cancel"));
		// Read once at creation and used by every later click on the call button.
		mobile = getIntent().getStringExtra("mobile");
		findViewById(getId("pop_layout")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				overridePendingTransition(0, ResUtils.getAnimId(CallPhoneDialog.this, "yst_audio_out"));
				finish();
			}
		});
		// 设置Activity的大小
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tvCamera.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}
}
