/*
 * Backs a list widget with WorkReplyBean entries, each row showing the reply's content and its
 * ctime text. It uses the same pattern as the work-list adapter: inflate the named row layout only
 * without a recycled view, keep the child views in an AdaWrap tag, then bind data and the click
 * handler on every getView call. Tapping a row asks Faq_work_replyDao to mark that reply read,
 * keyed by the bean's pid and id; nothing here redraws the row afterwards.
 */
package com.torvero.android.yst.ui.help_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yst.dao.Faq_work_replyDao;
import com.torvero.yst.dao.beans.WorkReplyBean;
import com.torvero.yst.utils.ResUtils;

import java.util.List;

public class WorkListChildAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater mInflater;
	List<WorkReplyBean> mList;
	
	public WorkListChildAdapter(Context context,List<WorkReplyBean> mList){
		this.context = context;
		this.mList   = mList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public WorkReplyBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AdaWrap wrap = null;
		
		// Inflating with a null parent means the row root's layout parameters from the XML are not
		// resolved against the list.
		if(convertView == null){
			 view = mInflater.inflate( ResUtils.getLayoutId(context,"yst_activity_work_list_child_item"),null);
			 wrap = new AdaWrap();
	         wrap.initView(view);
	         view.setTag(wrap);	
		}else{
			 wrap = (AdaWrap) convertView.getTag();
			 view = convertView;
		}
		initView(wrap, position);
		initEvent(wrap, position);
		return view;
	}
	public class AdaWrap{
		public View yst_layout_list_item;
		public TextView content;
		public TextView txt_date;
		
		public int getId(String id){
			return ResUtils.getId(context, id);
		}
		public void initView(View view){
			yst_layout_list_item = (View) view.findViewById(getId("yst_layout_list_item"));
			content = (TextView) view.findViewById(getId("content"));
			txt_date = (TextView) view.findViewById(getId("txt_date"));
		}
	}
	
	private void initView(AdaWrap wrap,final int position){
		WorkReplyBean bean = getItem(position);
		
		wrap.content.setText(bean.content);
		// ctime is put on screen as stored, with no date formatting.
		wrap.txt_date.setText(bean.ctime);
	}
	private void initEvent(AdaWrap wrap,final int position){
		final WorkReplyBean bean = getItem(position);
		wrap.yst_layout_list_item.setClickable(true);
		// The listener captures this bind's bean, so a recycled row marks the reply it currently
		// shows.
		wrap.yst_layout_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Faq_work_replyDao.getInstance(context).setRead(bean.pid, bean.id);
			}
		});
	}
	

}
