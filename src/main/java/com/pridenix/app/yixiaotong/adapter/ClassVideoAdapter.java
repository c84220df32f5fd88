/*
 * Shows each KeMuVo's course name in the popwindow_item row; NameListAdapter handles the list and
 * the reuse of rows.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.KeMuVo;

/**
 * Subject rows (KeMuVo course names) of the subject filter popup.
 */
public class ClassVideoAdapter extends NameListAdapter<KeMuVo> {

	public ClassVideoAdapter(Context context) {
		super(context, R.layout.popwindow_item, R.id.tv_name);
	}

	@Override
	protected String nameOf(KeMuVo item) {
		return item.getCourseName();
	}
}
