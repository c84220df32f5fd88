/*
 * Shows study items in rows of the kejian layout. The caller supplies the list through setList or
 * getList. getView reuses rows through a tag-stored ViewHolder and sets four text fields plus an
 * image for the item at the position. The image comes from the item's small course image URL,
 * loaded by the FinalBitmap made once in the constructor, with FlyApplication.defaultBmp as
 * placeholder and failure image.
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
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**我的趣事的适配器
 */
public class InterestingAdapter extends BaseAdapter {
	/**
	 * Typed as List and held by reference after setList. Every getView call reads it directly.
	 */
	private List<StudyItemVo> list = new ArrayList<StudyItemVo>();
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap fb ;
	public InterestingAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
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
		// Inflation and lookups run only for a fresh row. Recycled rows return their holder
		// through getTag.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.kejian, null);
			viewHolder = new ViewHolder();
			// As with the layout ids, teachername points at myCoursewareTopicText and kemu at
			// myCoursewareTeacherText. The teacher name therefore fills the topic view and the
			// course name the teacher view.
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

			// The item's title name goes into myCoursewareTitleText.
			viewHolder.topic = (TextView) contentView
					.findViewById(R.id.myCoursewareTitleText);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// Padding is reapplied on each bind: 15 px on the sides and 10 px on the top and bottom.
		contentView.setPadding(15, 10, 15, 10);
		viewHolder.teachername.setText(list.get(position).getTeacherName());
		viewHolder.time.setText(list.get(position).getCreateTime());
		viewHolder.kemu.setText(list.get(position).getCourseName());
		viewHolder.topic.setText(list.get(position).getTitleName());

		// Uses getCourseMinImageUrl rather than the full course image URL.
		fb.display(viewHolder.img, list.get(position).getCourseMinImageUrl(),FlyApplication.defaultBmp,FlyApplication.defaultBmp);
	
		return contentView;
	}

	class ViewHolder {
		private TextView teachername;
		private TextView time;
		private ImageView img;
		private TextView kemu;
		private LinearLayout layout;
		private TextView topic;

	}

}
