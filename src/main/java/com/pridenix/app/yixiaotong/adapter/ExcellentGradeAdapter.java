/*
 * Reuses NameListAdapter with the popwindow_item row and fills its tv_name text with each
 * GradeVo's grade name.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.GradeVo;

/**
 * Grade rows (GradeVo names) of the grade and class filter popup.
 */
public class ExcellentGradeAdapter extends NameListAdapter<GradeVo> {

	public ExcellentGradeAdapter(Context context) {
		super(context, R.layout.popwindow_item, R.id.tv_name);
	}

	@Override
	protected String nameOf(GradeVo item) {
		return item.getGradeName();
	}
}
