package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.KeMuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Subject rows (KeMuVo course names) of the subject filter popup.
 */
public class ClassVideoAdapter extends BaseAdapter {
	private List<KeMuVo> list = new ArrayList<KeMuVo>();
	private LayoutInflater inflater;

	public ClassVideoAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<KeMuVo> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popwindow_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getCourseName());
		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}

}
