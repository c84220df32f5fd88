/*
 * Shows study items in the same my_courseware_item layout, binding title name, teacher name and
 * creation time to their matching ids. The caller supplies the list through setList or getList.
 * getView reuses rows via a ViewHolder kept in the view tag. Course images load through one
 * FinalBitmap created in the constructor, with FlyApplication.defaultBmp as placeholder and
 * failure image.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyCoursewareAdapter extends BaseAdapter {
	/**
	 * Empty until setList, and afterwards the caller's list by reference.
	 */
	private ArrayList<StudyItemVo> list = new ArrayList<StudyItemVo>();
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public MyCoursewareAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
		fb =FinalBitmap.create(context);
	}

	public ArrayList<StudyItemVo> getList() {
		return list;
	}

	public void setList(ArrayList<StudyItemVo> list) {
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
		// The id is the position, so it names the slot rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only when no recycled row is offered is the layout inflated and its four views cached.
		// Otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_courseware_item, null);
			vh = new ViewHolder();
			vh.teacher = (TextView) convertView
					.findViewById(R.id.myCoursewareTeacherText);
			vh.topic = (TextView) convertView
					.findViewById(R.id.myCoursewareTopicText);
			vh.time = (TextView) convertView
					.findViewById(R.id.myCoursewareTimeText);
			vh.iv = (ImageView) convertView.findViewById(R.id.course_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The topic view gets the item's title name, not its course name.
		vh.topic.setText(list.get(position).getTitleName());
		vh.teacher.setText(list.get(position).getTeacherName());
		vh.time.setText(list.get(position).getCreateTime());
		// Loads the item's full course image URL into the row's image view.
		fb.display( vh.iv,list.get(position).getCourseImageUrl(),FlyApplication.defaultBmp,FlyApplication.defaultBmp);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView teacher;
		TextView topic;
		TextView time;
	}
}
