package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.ClassVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class rows (ClassVo names) that the filter popup shows once a grade is picked.
 */
public class ExcellentClassAdapter extends BaseAdapter {
	private List<ClassVo> list = new ArrayList<ClassVo>();
	private LayoutInflater inflater;

	public ExcellentClassAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<ClassVo> list) {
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
		holder.name.setText(list.get(position).getClassesName());
		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}

}
