/*
 * Builds the personal-center screen: a grid of image buttons, some hidden by the user's role, each
 * opening another activity or showing a toast. On creation it sets the title, wires the buttons,
 * formats today's date and starts one background query for the current week's study items. The
 * query result fills the shared list and url fields that the schedule button reads later, so that
 * button only opens a PDF once the query has returned data. On destroy the title shown by the
 * hosting activity is put back to the app name.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.ChangePassword;
import com.pridenix.app.yixiaotong.activity.CourseEvaAcitivity;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.MyCoursewareActivity;
import com.pridenix.app.yixiaotong.activity.MyMessageActivity;
import com.pridenix.app.yixiaotong.activity.MyReportActivity;
import com.pridenix.app.yixiaotong.activity.PdfViewActivity;
import com.pridenix.app.yixiaotong.beans.StudyItemListVo;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个人中心fragment
 */
public class PersonCenterFragment extends BaseFragment {

	private ImageButton myMsg, course, schedule,report, myVip, myCourseware,changePw;
	/**
	 * Fixed query parameters passed unchanged to queryStuday in getData; rows limits the reply to
	 * ten items.
	 */
	private String channelId="2";
	private String appMenuI="4";
	private String courseId="";
	private String classesId="";
	private String time="";
	private String rows="10";
	/**
	 * Filled only by getData's callback; the schedule button treats an empty list as "no
	 * timetable".
	 */
	private ArrayList<StudyItemVo> list = new ArrayList<StudyItemVo>();
	/**
	 * PDF address of the first returned study item, left null until a successful non-empty reply
	 * arrives.
	 */
	private String url;
	private String date;
	private String role;
	/**
	 * The order matters: init needs role, and getDate must run before getData because the query
	 * sends date.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_center, container, false);
		// Read once per view creation from the application-wide field, so a role change takes
		// effect only when the view is rebuilt.
		role =FlyApplication.role;
		mainActivity.getTvTitle().setText("个人中心");
		init(view);
		getDate();
		getData();
		addListener();
		return view;
	}

	/**
	 * Looks up the buttons, then hides some by role: "1" hides vip, schedule and report; "2" hides
	 * only vip; "3" hides schedule and vip; any other value leaves all seven visible.
	 */
	private void init(View view) {
		myMsg = (ImageButton) view.findViewById(R.id.personal_myMessager);
		course = (ImageButton) view.findViewById(R.id.personal_course);
		schedule = (ImageButton) view.findViewById(R.id.personal_schedule);
		report = (ImageButton) view.findViewById(R.id.personal_report);
		myVip = (ImageButton) view.findViewById(R.id.personal_vip);
		list = new ArrayList<StudyItemVo>();
		myCourseware = (ImageButton) view.findViewById(R.id.personal_courseware);
		changePw = (ImageButton) view.findViewById(R.id.personal_changePw);
		if(role.equals("2")){
			myVip.setVisibility(View.GONE);
		}else if(role.equals("1")){
			myVip.setVisibility(View.GONE);
			schedule.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}else if (role.equals("3")){
			schedule.setVisibility(View.GONE);
			myVip.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 监听事件
	 */
	private void addListener() {
		myMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyMessageActivity.class);
				startActivity(intent);
			}
		});
		changePw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChangePassword.class);
				startActivity(intent);
			}
		});
		myVip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getActivity(), "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			}
		});
		myCourseware.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyCoursewareActivity.class);
				startActivity(intent);
			}
		});
		// Opens the PDF viewer with the url taken from the first study item, or shows a toast when
		// the query has returned nothing yet, failed, or found no items.
		schedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Log.d("list", list.toString());
				if(list.size()==0){
					Toast.makeText(getActivity(), "暂无课表", Toast.LENGTH_SHORT).show();
				}else {
					intent.putExtra("pdfUrl", url);
					intent.putExtra("titleName", "本周课表");
					Log.d("url", url);
					intent.setClass(getActivity(), PdfViewActivity.class);
					startActivity(intent);
				}
			}
		});
		course.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseEvaAcitivity.class);
				startActivity(intent);
			}
		});
		report.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyReportActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Produces today's local date, for example 2-digit month and day as in 2024-03-05, stored in
	 * date for the query.
	 */
	private void getDate(){
		//获取当前日期并格式化为yyyy-MM-dd
		SimpleDateFormat formatter   =   new SimpleDateFormat("yyyy-MM-dd");     
		Date curDate =   new Date(System.currentTimeMillis());
		date = formatter.format(curDate);
		Log.d("date", date);
		
	}
	
	/**
	 * Queries study items for the current date with offset "0" and the fixed row count; the result
	 * is used only when the response code is "0000" and the list is non-empty.
	 */
	private void getData() {
		new ItktAsyncTask<Void, Void, StudyItemListVo>() {
			@Override
			public StudyItemListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().queryStuday(channelId, appMenuI, 
						courseId, classesId, date, "0", rows);
			}

			@Override
			public void after(StudyItemListVo result) {
				if (result.getRescode().equals("0000") && result.getStudayList().size()>0) {
					list.addAll(result.getStudayList());
					url=result.getStudayList().get(0).getPdfUrl();
				}
			}

			// Failures are ignored, so list stays empty and url stays null.
			@Override
			public void exception() {
			}
		}.execute();
	}
	
	/**
	 * Resets the shared title that onCreateView changed.
	 */
	public void onDestroy() {
		mainActivity.getTvTitle().setText("易校通");
		super.onDestroy();
	}
	
}
