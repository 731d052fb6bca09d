/*
 * Shows each suggested question on one line and colours every occurrence of each of its key words
 * red. The list is kept as passed, so changes made by its owner appear after notifyDataSetChanged.
 */
package com.torvero.android.yst.ui.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yst.dao.Chat_RobotCorrelationDao;
import com.torvero.yst.utils.ResUtils;

import java.util.List;

/**
 * 输入时机器人联想到的问题，问题中的关键字标色
 */
public class ChatCorrelationAdapter extends BaseAdapter {
	private List<Chat_RobotCorrelationDao.RobotCorrelation> mList;
	private Context context;

	public ChatCorrelationAdapter(List<Chat_RobotCorrelationDao.RobotCorrelation> list, Context context) {
		this.mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Chat_RobotCorrelationDao.RobotCorrelation getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(ResUtils.getLayoutId(context, "yst_include_chatnew_item_correlation"), parent, false);
		}
		// No holder is stored, so the text view is looked up on every bind.
		TextView tv = (TextView) convertView.findViewById(ResUtils.getId(context, "yst_tv_correlation"));
		Chat_RobotCorrelationDao.RobotCorrelation item = getItem(position);
		String text = item.getOrignal();
		SpannableString span = new SpannableString(text);
		for (String key : item.getKey_word()) {
			// An empty key is skipped; otherwise indexOf would match at every position forever.
			// The search resumes after each match, so "aa" in "aaaa" colours 0–2 and 2–4 but not
			// 1–3. Different keys may colour overlapping ranges.
			int i = key.length() == 0 ? -1 : text.indexOf(key);
			while (i != -1) {
				span.setSpan(new ForegroundColorSpan(Color.RED), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i = text.indexOf(key, i + key.length());
			}
		}
		tv.setText(span);
		return convertView;
	}
}
