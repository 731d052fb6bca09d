/*
 * Backs a list widget with WorkListBean entries: each row shows the entry's title and a marker
 * that appears only when vnew is "1". Tapping a row opens ActivityWorkListChild with the entry's
 * id, title, content and ctime as extras. getView inflates the row layout, found by name through
 * ResUtils, only when no recycled view is given. It keeps the looked-up child views in an AdaWrap
 * stored as the row's tag, then calls initView and initEvent on every call.
 */
package com.torvero.android.yst.ui.help_work.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.android.yst.ui.help_work.ActivityWorkListChild;
import com.torvero.yst.dao.beans.WorkListBean;
import com.torvero.yst.utils.ResUtils;

import java.util.List;

public class WorkListAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater mInflater;
	List<WorkListBean> mList;
	
	public WorkListAdapter(Context context,List<WorkListBean> mList){
		this.context = context;
		this.mList   = mList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public WorkListBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an id follows the slot, not the entry, if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AdaWrap wrap = null;
		
		// A recycled row already carries its AdaWrap as its tag, so the findViewById lookups run
		// once per inflated row, not once per bind.
		if(convertView == null){
			 view = mInflater.inflate( ResUtils.getLayoutId(context,"yst_activity_work_list_item"),null);
			 wrap = new AdaWrap();
	         wrap.initView(view);
	         view.setTag(wrap);	
		}else{
			 wrap = (AdaWrap) convertView.getTag();
			 view = convertView;
		}
		// Both steps run for fresh and recycled rows alike; skipping them on reuse would leave the
		// previous position's title, marker or click target on the row.
		initView(wrap, position);
		initEvent(wrap, position);
		return view;
	}
	public class AdaWrap{
		public TextView title;
		public View red_circle;
		public View yst_layout_list_item;
		
		public int getId(String id){
			return ResUtils.getId(context, id);
		}
		public void initView(View view){
			yst_layout_list_item = (View) view.findViewById(getId("yst_layout_list_item"));
			title = (TextView) view.findViewById(getId("title"));
			red_circle = (View) view.findViewById(getId("red_circle"));
		}
	}
	
	private void initView(AdaWrap wrap,final int position){
		WorkListBean bean = getItem(position);
		
		wrap.title.setText(bean.title);
		
		// Any vnew other than exactly "1", including null, hides the marker; GONE also gives up
		// its layout space.
		if("1".equals(bean.vnew)){
			wrap.red_circle.setVisibility(View.VISIBLE);
		}else{
			wrap.red_circle.setVisibility(View.GONE);
		}
	}
	private void initEvent(AdaWrap wrap,final int position){
		final WorkListBean bean = getItem(position);
		wrap.yst_layout_list_item.setClickable(true);
		// Each bind replaces the previous listener, and the new one captures this position's bean,
		// so a recycled row opens the entry it now shows.
		wrap.yst_layout_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityWorkListChild.class);
				intent.putExtra("pid", bean.id);
				intent.putExtra("title", bean.title);
				intent.putExtra("content", bean.content);
				intent.putExtra("date", bean.ctime);
				context.startActivity(intent);
			}
		});
	}
	

}
