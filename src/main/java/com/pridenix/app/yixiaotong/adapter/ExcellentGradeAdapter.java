package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.GradeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grade rows (GradeVo names) of the grade and class filter popup.
 */
public class ExcellentGradeAdapter extends BaseAdapter {
	private List<GradeVo> list = new ArrayList<GradeVo>();
	private LayoutInflater inflater;

	public ExcellentGradeAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<GradeVo> list) {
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
		holder.name.setText(list.get(position).getGradeName());
		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}

}
