/*
 * Fills the type_choose text of the interact_choose_item row with each InteractTypeItemVo's type
 * name; NameListAdapter handles the list and the reuse of rows.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.InteractTypeItemVo;

/**
 * Interaction type rows (InteractTypeItemVo names) of the interaction circle's type popup.
 */
public class InteractPopAdapter extends NameListAdapter<InteractTypeItemVo> {

	public InteractPopAdapter(Context context) {
		super(context, R.layout.interact_choose_item, R.id.type_choose);
	}

	@Override
	protected String nameOf(InteractTypeItemVo item) {
		return item.getInteractionTypeName();
	}
}
