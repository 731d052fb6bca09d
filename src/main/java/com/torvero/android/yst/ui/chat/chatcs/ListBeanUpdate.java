/*
 * Keeps an adapter-backed list of service staff in step with a fresh list, matching entries by
 * opID. addNewData updates matches in place or appends new entries. delOldData removes entries
 * absent from the new list.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import com.torvero.android.yst.ui.users.adapter.ServiceUsersAdapter;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.utils.Lg;

import java.util.ArrayList;
import java.util.List;

public class ListBeanUpdate {

	List<ServiceUserBean> mList;
	ServiceUsersAdapter mServiceUsersAdapter;

	public ListBeanUpdate(List<ServiceUserBean> list, ServiceUsersAdapter adapter) {
		this.mList = list;
		this.mServiceUsersAdapter = adapter;
	}

	/**
	 * Linear search returning the first bean with this opID, or null; opid is the receiver of
	 * equals, so it must not be null.
	 */
	private ServiceUserBean getBean(String opid) {
		for (ServiceUserBean bean : mList) {
			if (opid.equals(bean.opID)) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * 增加新客服
	 * 
	 * @param listNew
	 */
	public void addNewData(List<ServiceUserBean> listNew) {
		// Matched beans keep their object and list position and only copy the five fields; the
		// adapter is refreshed for any non-empty input.
		if (listNew.size() > 0) {
			for (ServiceUserBean beanNew : listNew) {
				ServiceUserBean beanOld = getBean(beanNew.opID);

				if (beanOld == null) {
					mList.add(beanNew);
				} else {
					beanOld.name = beanNew.name;
					beanOld.userPhoto = beanNew.userPhoto;
					beanOld.tell = beanNew.tell;
					beanOld.position = beanNew.position;
					beanOld.openfireId = beanNew.openfireId;
				}
			}
			mServiceUsersAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除筛选后不存在的用户
	 * 
	 * @param listNew
	 */
	public void delOldData(List<ServiceUserBean> listNew) {
		
		List<ServiceUserBean> mListRemove = new ArrayList<ServiceUserBean>();
		// An empty new list removes every existing entry.
		if (listNew.size() == 0 && mList.size() > 0) {
			for (ServiceUserBean beanOld : mList) {
				mListRemove.add(beanOld);
			}
		} else {
			for (ServiceUserBean beanOld : mList) {
				boolean isFound = false;
				for (ServiceUserBean beanNew : listNew) {
					if (beanOld.opID.equals(beanNew.opID)) {
						isFound = true;
						break;
					}
				}
				if (!isFound) {
					Lg.error("客服删除了:" + beanOld.name);
					mListRemove.add(beanOld);
				}
			}
		}

		// Removal is collected first and applied after the scan, since removing during the
		// for-each over mList would throw ConcurrentModificationException.
		if (mListRemove.size() > 0) {
			mList.removeAll(mListRemove);
			mServiceUsersAdapter.notifyDataSetChanged();
		}
	}

}
