/*
 * Binds a list of PingjiaItemVo records to rows of the pingjia_item layout, showing each record's
 * create time and user name, and the student name when the application-wide role allows it.
 * Callers fill the list through setList, then the list view calls getCount and getView. Rows are
 * recycled through a ViewHolder kept in each view's tag, so the child lookups run only when a row
 * is first inflated.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.beans.PingjiaItemVo;

import java.util.ArrayList;

public class PingjiaAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before setList is called. setList stores the caller's
	 * reference without copying, so later changes to that list are seen here.
	 */
	private ArrayList<PingjiaItemVo> list = new ArrayList<PingjiaItemVo>();
	private LayoutInflater inflater;
	private Context context;

	public PingjiaAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<PingjiaItemVo> getList() {
		return list;
	}

	public void setList(ArrayList<PingjiaItemVo> list) {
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A null convertView means no recycled row exists: inflate one and cache its children in a
		// new holder; otherwise reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pingjia_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.image_pingjia);
			vh.time = (TextView) convertView.findViewById(R.id.create_pingjia);
			vh.title = (TextView) convertView.findViewById(R.id.name_pingjia);
			vh.studentName = (TextView) convertView.findViewById(R.id.name_student);
			vh.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		convertView.setPadding(15, 10, 15, 10);
		Log.d("---", "" + list.get(position).getCreateTime());
		vh.time.setText("点评时间:  " + list.get(position).getCreateTime());
		vh.title.setText("班主任:  " + list.get(position).getUserName());
		// the evaluated student's name is only shown for role "1"
		if (FlyApplication.role.equals("1")) {
			vh.studentName.setVisibility(View.VISIBLE);
			vh.studentName.setText("被评学生:  " + list.get(position).getStudentName());
		}else{
			vh.studentName.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		private ImageView imageView;
		private TextView time, title, studentName;
		private LinearLayout layout;
	}
}
