/*
 * Reuses NameListAdapter with the popwindow_item row and fills its tv_name text with each
 * ClassVo's class name.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.ClassVo;

/**
 * Class rows (ClassVo names) that the filter popup shows once a grade is picked.
 */
public class ExcellentClassAdapter extends NameListAdapter<ClassVo> {

	public ExcellentClassAdapter(Context context) {
		super(context, R.layout.popwindow_item, R.id.tv_name);
	}

	@Override
	protected String nameOf(ClassVo item) {
		return item.getClassesName();
	}
}
