/*
 * Shows one work item passed in by intent extras, lists its replies from the database and lets the
 * user give a one-to-five star rating once. Two preference keys built from the simple class name
 * plus the item id hold the state: the bare key holds the lock status and the "_star" key holds
 * the chosen star count. Tapping a star repaints the row and stores the count at once, but only
 * the save button posts the rating, writes the lock status and closes the screen. On a later visit
 * a locked item shows its stored stars with the stars disabled.
 */
package com.torvero.android.yst.ui.help_work;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.libs.pullView.ListViewEx;
import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.help_work.adapter.WorkListChildAdapter;
import com.torvero.yst.dao.Faq_CountYesNoDao;
import com.torvero.yst.dao.Faq_work_replyDao;
import com.torvero.yst.dao.Faq_work_stat_postDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.WorkReplyBean;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityWorkListChild extends BaseActivity {
	ListViewEx mListView;
	WorkListChildAdapter mWorkListChildAdapter;
	List<WorkReplyBean> mList = new ArrayList<WorkReplyBean>();
	private Faq_work_replyDao dao_title;
	private ImageView iv_star_1;
	private ImageView iv_star_2;
	private ImageView iv_star_3;
	private ImageView iv_star_4;
	private ImageView iv_star_5;
	private View btn_save;
	private String mID;
	private View layout_work_list_footer;
	/**
	 * Last star count chosen by a tap, as "1" to "5"; the save button posts this value.
	 */
	private String mStartStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(getApplicationContext(),
				"yst_activity_work_list_child"));
		dao_title = Faq_work_replyDao.getInstance(this);
		// mID must be set before initViews, because both preference keys read there are built from
		// it.
		mID = getIntent().getStringExtra("pid");
		Faq_work_replyDao.getInstance(this).setRead(mID);
		initViews();
		initListView();
	}

	private void initListView() {
		mListView = (ListViewEx) findViewById(getId("yst_listView"));
		mList = dao_title.getData(mID);
		mWorkListChildAdapter = new WorkListChildAdapter(this, mList);
		mListView.getRefreshableView().setAdapter(mWorkListChildAdapter);
	}

	/**
	 * Any status other than "1" to "5" leaves all stars gray; for example "3" paints stars one to
	 * three yellow and leaves four and five gray.
	 */
	private void setStarStatus( String status) {

		// Reset every star first so that picking fewer stars after more clears the extra yellow
		// ones.
		iv_star_1.setImageResource(ResUtils
				.getDrawableId(this, "yst_star_gray"));
		iv_star_2.setImageResource(ResUtils
				.getDrawableId(this, "yst_star_gray"));
		iv_star_3.setImageResource(ResUtils
				.getDrawableId(this, "yst_star_gray"));
		iv_star_4.setImageResource(ResUtils
				.getDrawableId(this, "yst_star_gray"));
		iv_star_5.setImageResource(ResUtils
				.getDrawableId(this, "yst_star_gray"));

		if ("1".equals(status )) {
			iv_star_1.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
		} else if ("2".equals(status)) {
			iv_star_1.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_2.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
		} else if ("3".equals(status)) {
			iv_star_1.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_2.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_3.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
		} else if ("4".equals(status)) {
			iv_star_1.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_2.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_3.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_4.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
		} else if ("5".equals(status)) {
			iv_star_1.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_2.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_3.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_4.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
			iv_star_5.setImageResource(ResUtils.getDrawableId(this,
					"yst_star_yellow"));
		}
		// A null status also passes this test, so it is remembered and shown like a real count.
		if (!"0".equals(status )) {
			mStartStatus = status;
			btn_save.setVisibility(View.VISIBLE);
			XmlUtils.saveToXml(this, getClass().getSimpleName() + mID + "_star", status);
	
		}
	}

	/**
	 * Only an unrated item ("0" or empty) gets click handling; a rated one gets no listeners, so
	 * its stars stay fixed.
	 */
	private void setStatus(String status) {
		if ("0".equals(status ) || isEmpty(status )) {
			iv_star_1.setOnClickListener(this);
			iv_star_2.setOnClickListener(this);
			iv_star_3.setOnClickListener(this);
			iv_star_4.setOnClickListener(this);
			iv_star_5.setOnClickListener(this);
			btn_save.setOnClickListener(this);
		} else {
			iv_star_1.setEnabled(false);
			iv_star_2.setEnabled(false);
			iv_star_3.setEnabled(false);
			iv_star_4.setEnabled(false);
			iv_star_5.setEnabled(false);
		}
	}

	private void setUserResult(boolean yes) {
		debug("yes=" + yes);
		Faq_CountYesNoDao dao = new Faq_CountYesNoDao(this);
		dao.tableType = yes ? Faq_CountYesNoDao.CONST_YES
				: Faq_CountYesNoDao.CONST_NO;
		dao.qid = mID;
		saveStatus(yes?"1":"2");
		dao.loadData(new Yst_BaseDao.IDaoCallback() {
			@Override
			public void exec(boolean success, Object o) {
	
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();
		TextView txt_info = (TextView) findViewById(getId("yst_top_info"));
		if (txt_info != null) {
			txt_info.setVisibility(View.INVISIBLE);
		}
		TextView txt_title = (TextView) findViewById(getId("txt_title"));
		TextView txt_content = (TextView) findViewById(getId("txt_content"));
		TextView txt_date = (TextView) findViewById(getId("txt_date"));
		txt_title.setText(getIntent().getStringExtra("title"));
		txt_content.setText(getIntent().getStringExtra("content"));
		txt_date.setText(getIntent().getStringExtra("date"));
		layout_work_list_footer = findViewById(getId("layout_work_list_footer"));
		iv_star_1 = (ImageView) findViewById(getId("iv_star_1"));
		iv_star_2 = (ImageView) findViewById(getId("iv_star_2"));
		iv_star_3 = (ImageView) findViewById(getId("iv_star_3"));
		iv_star_4 = (ImageView) findViewById(getId("iv_star_4"));
		iv_star_5 = (ImageView) findViewById(getId("iv_star_5"));
		btn_save = findViewById(getId("btn_save"));

		// With the default "0", a never-rated item is treated as open; for id "42" the key is
		// "ActivityWorkListChild42".
		String status = XmlUtils.getFromXml(this, getClass()
				.getSimpleName()
				+ mID, "0");
		setStatus(status);
		
		// Restoring stars on a locked item also makes setStarStatus show the save button and
		// rewrite the same star key, which is why the button is hidden again below.
		if (!"0".equals(status )) {
			setStarStatus(XmlUtils.getFromXml(this, getClass()
					.getSimpleName()
					+ mID + "_star", "0"));
		}
		// Runs after any restore so the save button is hidden when the screen opens; it appears
		// only after a star tap.
		btn_save.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Saving sends the tapped count, then locks the item so the next open shows it read-only.
		if (v.getId() == getId("btn_save")) {
			Faq_work_stat_postDao.getInstance(this).postData(mID, mStartStatus, null);
			saveStatus( "1");
			finish();
			return;
		}

		// Ids other than the five stars return without change after the base class has handled the
		// click.
		String status;
		if (v.getId() == getId("iv_star_1")) {
			status = "1";
		} else if (v.getId() == getId("iv_star_2")) {
			status = "2";
		} else if (v.getId() == getId("iv_star_3")) {
			status = "3";
		} else if (v.getId() == getId("iv_star_4")) {
			status = "4";
		} else if (v.getId() == getId("iv_star_5")) {
			status = "5";
		} else {
			return;
		}

		setStarStatus(status);
	}

	/**
	 * Persists the lock status under the bare key and applies it right away, so the stars are
	 * disabled without reopening the screen.
	 */
	protected void saveStatus(String status ) {
		XmlUtils.saveToXml(this, getClass().getSimpleName() + mID, status);
		setStatus(status);
	}
}
