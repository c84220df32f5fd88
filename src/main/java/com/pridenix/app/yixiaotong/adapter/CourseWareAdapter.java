/*
 * Shows study items in rows of the my_courseware_item layout. The caller supplies the list through
 * setList or getList. getView reuses recycled rows via a ViewHolder kept in the view tag. It fills
 * three text fields and an image for the item at the position. The image is fetched from the
 * item's getResdesc value by a FinalBitmap created on each bind, with no placeholder passed.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CourseWareAdapter extends BaseAdapter {
	/**
	 * Typed as List, so setList accepts any List implementation and keeps it by reference.
	 */
	private List<StudyItemVo> list = new ArrayList<StudyItemVo>();

	private Context context;
	private LayoutInflater inflater;



	public CourseWareAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public List<StudyItemVo> getList() {
		return list;
	}

	public void setList(List<StudyItemVo> list) {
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
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and view lookup happen only for a fresh row. A recycled row brings its holder
		// back through getTag.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.my_courseware_item, null);
			viewHolder = new ViewHolder();
			// The holder field names do not follow the layout ids. teachername is bound to
			// myCoursewareTopicText and kemu to myCoursewareTeacherText, so the teacher name lands
			// in the topic slot and the course name in the teacher slot.
			viewHolder.teachername = (TextView) contentView
					.findViewById(R.id.myCoursewareTopicText);
			viewHolder.time = (TextView) contentView
					.findViewById(R.id.myCoursewareTimeText);
			viewHolder.img = (ImageView) contentView
					.findViewById(R.id.course_image);

			viewHolder.kemu = (TextView) contentView
					.findViewById(R.id.myCoursewareTeacherText);

			viewHolder.layout = (LinearLayout) contentView
					.findViewById(R.id.layout);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		viewHolder.teachername.setText(list.get(position).getTeacherName());
		viewHolder.time.setText(list.get(position).getCreateTime());
		viewHolder.kemu.setText(list.get(position).getCourseName());
		// The loader is created per call rather than held in a field. The two-argument display
		// passes no loading or failure bitmap.
		FinalBitmap fb = FinalBitmap.create(context);
		fb.display(viewHolder.img, list.get(position).getResdesc());
		
		return contentView;
	}

	
	class ViewHolder {
		private TextView teachername;
		private TextView time;
		private ImageView img;
		private TextView kemu;
		private LinearLayout layout;

	}

}
