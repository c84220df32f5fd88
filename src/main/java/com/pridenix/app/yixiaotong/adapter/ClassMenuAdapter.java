/*
 * Feeds a list of AppMenuVo to an AdapterView, one row per menu showing its name, and styles the
 * row at selectPosition as the chosen one. Both the list and the selection are set by the caller
 * and take effect only on the next getView pass, so each change needs notifyDataSetChanged.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.AppMenuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu bar of a channel: one AppMenuVo name per item, the chosen one highlighted.
 */
public class ClassMenuAdapter extends BaseAdapter {
	private List<AppMenuVo> list = new ArrayList<AppMenuVo>();
	private LayoutInflater inflater;
	/**
	 * The chosen menu; the first one until another is picked, as the first menu's page is shown
	 * first.
	 */
	private int selectPosition = 0;

	public ClassMenuAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<AppMenuVo> list) {
		// The list must not be null, because getCount reads its size directly.
		this.list = list;
	}

	/**
	 * Marks the chosen menu; call notifyDataSetChanged to redraw the bar.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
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
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The ViewHolder stored as the row's tag keeps its TextView, so findViewById runs only
		// once for each inflated row.
		if (convertView == null) {
			// Inflated without a parent, so sizes set on the item layout's root are not applied.
			convertView = inflater.inflate(R.layout.hl_listview_menu, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getAppMenuName());
		// Both states are set, since a recycled item keeps the one it had.
		if (position == selectPosition) {
			holder.name.setBackgroundResource(R.drawable.qiehuan_bg_highlighted);
			holder.name.setTextColor(0xFFFFFFFF);
		} else {
			holder.name.setBackgroundResource(R.drawable.qiehuan_bg);
			holder.name.setTextColor(0xFF333333);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}

}
