/*
 * Backs a list of interaction entries using the interact_item layout. The caller supplies the list
 * through setList or getList. getView inflates a row only when none is recycled and keeps its text
 * views in a ViewHoder stored as the tag. On every call it writes the type name, title and
 * creation time of the item at the position. No images are loaded.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.InteractiveItemVo;

import java.util.ArrayList;

public class InteractiveAdapter extends BaseAdapter {
	/**
	 * Empty until setList, and kept by reference afterwards.
	 */
	private ArrayList<InteractiveItemVo> list=new ArrayList<InteractiveItemVo>();
	private Context context;
	private LayoutInflater inflater;
	public InteractiveAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<InteractiveItemVo> getList() {
		return list;
	}

	public void setList(ArrayList<InteractiveItemVo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder vh;
		// Only a fresh row is inflated and looked up. A recycled row brings its holder back
		// through the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.interact_item, null);
			vh=new ViewHoder();
			vh.timeText=(TextView) convertView.findViewById(R.id.time_interact);
			vh.titleText=(TextView) convertView.findViewById(R.id.title_interact);
			vh.typeText=(TextView) convertView.findViewById(R.id.type);
			vh.layout=(RelativeLayout) convertView.findViewById(R.id.interactItem);
			convertView.setTag(vh);
		}else{
			vh=(ViewHoder) convertView.getTag();
		}
		vh=(ViewHoder) convertView.getTag();
		// Set on every bind, so each row gets 10 px on the left, top and bottom and 15 px on the
		// right.
		convertView.setPadding(10, 15, 10, 10);
		// The type name is wrapped in full-width brackets: a type "X" shows as "【X】". A null name
		// shows as "【null】" through string concatenation.
		vh.typeText.setText("【"+list.get(position).getInteractionTypeName()+"】");
		vh.titleText.setText(list.get(position).getInteractionTitle());
		vh.timeText.setText(list.get(position).getCreateTime());
		return convertView;
	}
	
	class ViewHoder{
		private TextView typeText;
		private TextView timeText;
		private TextView titleText;
		private RelativeLayout layout;
	}
}
