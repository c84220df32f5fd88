/*
 * Backs the report list with rows of the my_report_item layout. The caller supplies the list
 * through setList or getList. getView reuses rows through a tag-stored ViewHolder and fills
 * teacher, course, time and title text from the item at the position. The course image loads
 * through one FinalBitmap made in the constructor, with FlyApplication.defaultBmp as placeholder
 * and failure image.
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

/**我的报告的适配器
 */
public class MyReportAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference after setList and read directly by getCount and getView.
	 */
	private ArrayList<StudyItemVo> list=new ArrayList<StudyItemVo>();
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap fb ;
	public MyReportAdapter(Context ctx) {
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
		// The position serves as the id, so ids shift if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Views are inflated and looked up only for fresh rows. Recycled rows return their holder
		// via getTag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.my_report_item, null);
			vh=new ViewHolder();
			vh.teacher=(TextView) convertView.findViewById(R.id.myReportTeacher);
			vh.course=(TextView) convertView.findViewById(R.id.myReportCourse);
			vh.time=(TextView) convertView.findViewById(R.id.myReportTimeText);
			//质量评测标题
			vh.title=(TextView)convertView.findViewById(R.id.tv_myReportTitle);
			vh.iv=(ImageView) convertView.findViewById(R.id.report_image);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.teacher.setText(list.get(position).getTeacherName());
		vh.course.setText(list.get(position).getCourseName());
		vh.time.setText(list.get(position).getCreateTime());
		// The evaluation title comes from the item's title name.
		vh.title.setText(list.get(position).getTitleName());
		
		// Uses the full course image URL, with the shared default bitmap for both the loading and
		// failure states.
		fb.display(vh.iv, list.get(position).getCourseImageUrl(), FlyApplication.defaultBmp,FlyApplication.defaultBmp);
		return convertView;
	}
	
	class ViewHolder{
		TextView teacher;
		TextView course;
		TextView time;
		//质量评测
		TextView title;
		ImageView iv;
	}
}
