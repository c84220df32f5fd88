/*
 * Binds course evaluation entries to rows of the courseeva_item layout. The caller supplies the
 * list through setList or getList. getView reuses recycled rows through a tag-stored ViewHolder
 * and fills the teacher, time, course name and student text from the item at the position. The
 * global FlyApplication.role decides whether the student line is shown. Course images load through
 * one FinalBitmap created in the constructor, with FlyApplication.defaultBmp as placeholder and
 * failure image.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.beans.CourseEvaItemVo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 课程评论的适配器
 *
 */
public class CourseEvaAdapter extends BaseAdapter {
	
	/**
	 * Held by reference after setList. The adapter reads it directly on every getCount and
	 * getView.
	 */
	private ArrayList<CourseEvaItemVo>  list=new ArrayList<CourseEvaItemVo>();
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	public CourseEvaAdapter(Context ctx) {
		this.context =ctx ;
		this.inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}
	
	public ArrayList<CourseEvaItemVo> getList() {
		return list;
	}

	public void setList(ArrayList<CourseEvaItemVo> list) {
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
		// The position doubles as the id, so ids are not tied to a particular evaluation.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A view is inflated and its children looked up only when no recycled row is offered.
		// Otherwise the cached holder is taken from the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.courseeva_item, null);
			vh=new ViewHolder();
			vh.image=(ImageView) convertView.findViewById(R.id.courseEva_image);
			vh.topic=(TextView) convertView.findViewById(R.id.myCourseEvaTopicText);
			vh.teacher=(TextView) convertView.findViewById(R.id.myCourseEvaTeacherText);
			vh.time=(TextView) convertView.findViewById(R.id.myCourseEvaTimeText);
			vh.student=(TextView) convertView.findViewById(R.id.myCourseEvaStudentText);
			vh.rel=(RelativeLayout) convertView.findViewById(R.id.myCourseEvaStuRel);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.teacher.setText(list.get(position).getTeacherName());
		vh.time.setText(list.get(position).getCreateTime());
		vh.topic.setText(list.get(position).getCourseName());
		vh.student.setText(list.get(position).getStudentName());
		// The check depends only on the global role, not on the item. When role is "2", every row
		// has its student line set to GONE.
		if(FlyApplication.role.equals("2")){
			vh.rel.setVisibility(View.GONE);
		}
		
		// The course image URL comes from the item. FlyApplication.defaultBmp covers both the
		// loading state and a failed load.
		fb.display(vh.image, list.get(position).getCourseImageUrl(), FlyApplication.defaultBmp,FlyApplication.defaultBmp);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView topic;
		TextView time;
		TextView teacher;
		TextView student;
		RelativeLayout rel;
	}

}
