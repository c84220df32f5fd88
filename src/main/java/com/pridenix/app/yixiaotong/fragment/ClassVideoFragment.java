/*
 * Shows a paged grid of study videos fetched from the remote service, ten per request, and lets
 * the user narrow it by date, subject, or grade and class through a control in the host activity's
 * title bar. Each filter path resets page to 1, clears the shared list, stores its choice in
 * currentCourseId, currentClassId or currentTime, and calls getData, whose result is appended to
 * list. Pull-down and pull-up reuse the stored filters. The activity's menu filter flag picks the
 * filter: "1" opens a date dialog, "2" a subject popup, "3" a grade popup that turns into a class
 * popup.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.adapter.ClassVideoAdapter;
import com.pridenix.app.yixiaotong.adapter.ExcellentClassAdapter;
import com.pridenix.app.yixiaotong.adapter.ExcellentGradeAdapter;
import com.pridenix.app.yixiaotong.adapter.KeMuVideoAdapter;
import com.pridenix.app.yixiaotong.beans.AllGradeClassListVo;
import com.pridenix.app.yixiaotong.beans.ClassVo;
import com.pridenix.app.yixiaotong.beans.GradeVo;
import com.pridenix.app.yixiaotong.beans.KeMuListVo;
import com.pridenix.app.yixiaotong.beans.KeMuVo;
import com.pridenix.app.yixiaotong.beans.StudyItemListVo;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoDetailActivity;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 课堂视频
 */
public class ClassVideoFragment extends BaseFragment implements
		OnFooterRefreshListener, OnHeaderRefreshListener, OnItemClickListener {
	private GridView gridView;
	private PullToRefreshView mPullToRefreshView;
	private TextView tvTishi;
	private View v;
	private String videoId;
	private int pagenum = 1;
	private boolean flag = true;
	private KeMuVideoAdapter adapter;
	/**
	 * Items shown in the grid, built up across pages; onItemClick reads grid positions straight
	 * from it.
	 */
	private  ArrayList<StudyItemVo> list = new ArrayList<StudyItemVo>();
	/**
	 * Page number sent to queryStuday; 1 marks a fresh query and is what allows getData to cancel
	 * a pending load.
	 */
	private int page = 1;
	public boolean ischecked = true;
	private PopupWindow pop_choose;
	private RelativeLayout chooseLayout, sendLayout;
	private TextView titleText;
	/**
	 * Subject entries for the popup, with the 全部 entry always at index 0 once loaded.
	 */
	private List<KeMuVo> poplist;
	private ListView popListview;
	private ClassVideoAdapter popAdapter;
	private ExcellentClassAdapter popClassAdpter;
	private ExcellentGradeAdapter popGradeAdapter;
	private GradeVo grade;
	/**
	 * Grade entries for the popup; each GradeVo also carries the classes shown after it is picked.
	 */
	private List<GradeVo> poplist1;
	private List<ClassVo> poplist2;
	/**
	 * The three filters reused by pull refreshes; the unfiltered paths and the 全部 entries all pass
	 * an empty string here.
	 */
	private String currentClassId = "";
	private String currentCourseId = "";
	private String currentTime = "";
	/**
	 * Most recent video load, kept so a new page-1 query can cancel it.
	 */
	private AsyncTask<Void, Void, StudyItemListVo> task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_video, null);
		initView(view);
		// First load runs with no filter while page still holds its initial value of 1.
		getData("", "", "");
		chooseLayout.setOnClickListener(new ClickEvent());
		return view;
	}

	private void initView(View view) {
		// The send control belongs to the activity layout and is hidden while this screen is
		// shown.
		sendLayout = (RelativeLayout) mainActivity
				.findViewById(R.id.layout_message);
		sendLayout.setVisibility(View.INVISIBLE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(0, 0, 10, 0);
		gridView = (GridView) view.findViewById(R.id.video_grid);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.video_pull);
		tvTishi = (TextView) view.findViewById(R.id.tv_tishiiv);
		adapter = new KeMuVideoAdapter(mainActivity);
		titleText = (TextView) mainActivity.findViewById(R.id.title_top);
		// Channels other than "1" and "2" leave the title text as it was.
		if (mainActivity.getCurrentChannel().equals("2")) {
			titleText.setText("综合查询");
		} else if (mainActivity.getCurrentChannel().equals("1")) {
			titleText.setText("趣味课堂");
		}
		chooseLayout = (RelativeLayout) mainActivity
				.findViewById(R.id.layout_right);
		// Made visible here; onPause hides it again and onResume restores it.
		chooseLayout.setVisibility(View.VISIBLE);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		poplist = new ArrayList<KeMuVo>();
		poplist1 = new ArrayList<GradeVo>();
		poplist2 = new ArrayList<ClassVo>();
	}

	/**
	* @param courseId  课程id
	* @param classesId  班级id
	* @param time  时间
	 */
	private void getData(final String courseId, final String classesId,
			final String time) {
		// A new query (page 1) cancels a load still on its way, so its items are not added after the clear.
		if (task != null && page == 1) {
			task.cancel(true);
		}
		// before asks for page number page of the current channel and menu with the given filters
		// and a page size of "10"; after updates the grid with the result.
		task = new ItktAsyncTask<Void, Void, StudyItemListVo>() {
			@Override
			public StudyItemListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance()
						.queryStuday(
								mainActivity.getCurrentChannel(),
								mainActivity.getCurrentAppMenuId(), courseId,
								classesId, time, page + "", "10");
			}

			@Override
			public void after(StudyItemListVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// Only rescode "0000" counts as success; a non-empty page is appended, so page 2
				// with ten items takes list from 10 to 20 entries.
				if (result.getRescode().equals("0000")) {
					if (result.getStudayList().size() != 0) {
						list.addAll(result.getStudayList());
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tvTishi.setVisibility(View.GONE);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page shows the hint view with its current text; an empty
						// later page only shows a toast and page keeps its increased value.
						if (page == 1) {
							tvTishi.setVisibility(View.VISIBLE);
							mPullToRefreshView.setVisibility(View.GONE);
						} else {
							Toast.makeText(mainActivity, "已经没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// Any other rescode hides the grid and shows the no-video hint, whatever the
					// page.
					tvTishi.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					tvTishi.setText("暂无视频内容");
				}
			}

			@Override
			public void exception() {
				// Both indicators are stopped because either pull may have started this load.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// The page that failed is asked for again by the next pull.
				if (page > 1) {
					page--;
				}
			}
		}.execute();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts from page 1 with the stored filters; the list is cleared first because getData
		// only appends.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData(currentCourseId, currentClassId, currentTime);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the call so the next page is requested; exception() takes it back on
		// failure.
		page++;
		getData(currentCourseId, currentClassId, currentTime);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();

		// The grid position indexes list directly, since the adapter was given the same list; from
		// is passed as 1.
		intent.putExtra("videoId", list.get(arg2).getStudayManagerId());
		intent.putExtra("key", list.get(arg2).getAccessoryUrl());
		intent.putExtra("content", list.get(arg2).getStudyManageContent());
		intent.putExtra("from", 1);
		intent.setClass(mainActivity, VideoDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		// Hidden so the activity's chooser control does not stay on screen while this fragment is
		// paused.
		chooseLayout.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shown again when the fragment comes back, as onPause hid it.
		chooseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		// Title set back when the view goes, undoing the text chosen in initView.
		titleText.setText("易校通");
		super.onDestroyView();
	}

	/**
	 * 按筛选类型加载数据：1 日期，2 科目，3 年级和班级
	 */
	private void getType() {
		// Cleared before the dialog is shown so that exactly one date pick from it is acted on.
		if (mainActivity.getCurrentAppMenuFilterFlag().equals("1")) {
			isDateSelected = false;

			DatePickerFragment newFragment = new DatePickerFragment();
			newFragment.show(getActivity().getSupportFragmentManager(),
					"datePicker");
		} else if (mainActivity.getCurrentAppMenuFilterFlag().equals("2")) {
			// Loads subjects and fills popAdapter; the field is read when after runs, so it fills
			// whichever adapter is then held in it.
			new ItktAsyncTask<Void, Void, KeMuListVo>() {
				@Override
				public KeMuListVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getKeMu();
				}

				@Override
				public void after(KeMuListVo result) {
					// A null result, a failed code or an empty list leaves poplist and the popup
					// as they were.
					if (result != null) {
						if (result.getRescode().equals("0000")
								&& result.getCourseList().size() != 0) {
							poplist.clear();
							// 添加全部的条目
							KeMuVo vo = new KeMuVo();
							vo.setCourseName("全部");
							vo.setCourseId("");
							// 全部 with an empty id goes to index 0, so picking position 0 removes
							// the subject filter.
							result.getCourseList().add(0, vo);
							poplist.addAll(result.getCourseList());// 加载科目列表
							popAdapter.setList(poplist);
							popAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void exception() {

				}
			}.execute();
		}
		else if (mainActivity.getCurrentAppMenuFilterFlag().equals("3")) {
			// One request returns all grades, each with its own class list, so picking a class
			// needs no second call.
			new ItktAsyncTask<Void, Void, AllGradeClassListVo>() {
				@Override
				public AllGradeClassListVo before(Void... params)
						throws Exception {
					return RemoteImpl.getInstance().getGradeAndClass();
				}

				@Override
				public void after(AllGradeClassListVo result) {
					if (result.getRescode().equals("0000")
							&& result.getGradeList().size() != 0) {
						System.out.println("))年级列表))---->"
								+ result.getGradeList().size());
						// 添加全部的条目（主要是赋值）
						poplist1.clear();
						GradeVo vo = new GradeVo();
						vo.setGradeId("");
						vo.setGradeName("全部");
						// 全部 is put at index 0 with an empty id, before the grades the server returns.
						result.getGradeList().add(0, vo);

						poplist1.addAll(result.getGradeList());
						popGradeAdapter.setList(poplist1);
						popGradeAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void exception() {

				}
			}.execute();
		}
	}

	/**
	 * Each tap builds a new ListView and adapters, starts the list load through getType, then
	 * shows the popup at once; rows appear when the load returns.
	 */
	class ClickEvent implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == chooseLayout) {
				ischecked = false;
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popListview = (ListView) inflater.inflate(
						R.layout.popwindow_listview, null);
				popAdapter = new ClassVideoAdapter(mainActivity);
				
				popGradeAdapter =  new ExcellentGradeAdapter(mainActivity);
				getType();
				// The date filter needs no popup, as getType has already shown the dialog.
				if (mainActivity.getCurrentAppMenuFilterFlag().equals("1")) {
					return;
				} else if (mainActivity.getCurrentAppMenuFilterFlag().equals(
						"2")) {
					popAdapter = new ClassVideoAdapter(mainActivity);
					popListview.setAdapter(popAdapter);
					popListview
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// The list is cleared and page reset because getData appends
									// results.
									list.clear();
									adapter.notifyDataSetChanged();
									page = 1;
									currentClassId = "";
									currentTime = "";
									// Position indexes poplist; picking a subject clears class and
									// time, so only one filter applies at a time.
									currentCourseId = poplist.get(arg2)
											.getCourseId();
									getData(currentCourseId, "", "");
									pop_choose.dismiss();
									// Set to null after dismissal; the next tap builds a new
									// popup.
									pop_choose = null;
								}
							});
					// 200 pixels wide and as tall as its rows; a background drawable is set along
					// with focusability so the popup can close on outside touches.
					pop_choose = new PopupWindow(popListview, 200,
							LayoutParams.WRAP_CONTENT);
					pop_choose.setTouchable(true);
					pop_choose.setFocusable(true);
					pop_choose.setBackgroundDrawable(new BitmapDrawable());
					pop_choose.showAsDropDown(chooseLayout, 5, 5);
					// Any touch on the list drops the popup's focus; returning false lets the list
					// still handle the touch as a click.
					pop_choose.getContentView().setOnTouchListener(
							new OnTouchListener() {
								@Override
								public boolean onTouch(View arg0,
										MotionEvent arg1) {
									pop_choose.setFocusable(false);
									return false;
								}
							});
				} else if (mainActivity.getCurrentAppMenuFilterFlag().equals(
						"3")) {
					popListview.setAdapter(popGradeAdapter);
					popListview
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// 全部 is recognised by name, not by its empty id.
									grade = poplist1.get(arg2);
									// "全部" clears the class filter and reloads from page 1.
									if (grade.getGradeName().equals("全部")) {
										list.clear();
										adapter.notifyDataSetChanged();
										page = 1;
										currentClassId = "";
										getData(currentCourseId, currentClassId, currentTime);
										pop_choose.dismiss();
										pop_choose = null;
										return;
									}
									// The same popup switches to the classes of the picked grade;
									// if that grade has none, no new adapter is built and
									// popClassAdpter keeps its earlier value.
									poplist2.clear();
									if (grade.getClassesList().size() != 0) {
										poplist2.addAll(grade.getClassesList());
										popClassAdpter = new ExcellentClassAdapter(
												mainActivity);
										popClassAdpter.setList(poplist2);
										popClassAdpter.notifyDataSetChanged();
									}
									popListview.setAdapter(popClassAdpter);

									popListview
											.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													// The class position indexes poplist2, filled from
													// the grade picked just before.
													ClassVo classvo = poplist2
															.get(arg2);
													String classid = classvo
															.getClassesId();
													// Picking a class filters by class alone, clearing
													// subject and time, and restarts from page 1.
													list.clear();
													adapter.notifyDataSetChanged();
													page = 1;
													currentCourseId = "";
													currentTime = "";
													currentClassId = classid;
													getData("",
															currentClassId, "");
													pop_choose.setFocusable(false);
													pop_choose.dismiss();
													pop_choose = null;
												}
											});
								}
							});

					// The grade and class popup has a fixed 200 by 490 pixel size, unlike the
					// subject popup.
					pop_choose = new PopupWindow(popListview, 200, 490);// 生成指定大小的PopupWindow
					pop_choose.setTouchable(true);
					pop_choose.setFocusable(true);
					pop_choose.setBackgroundDrawable(new BitmapDrawable());
					pop_choose.showAsDropDown(chooseLayout, 5, 5);
				}
			}
		}
	}

	/**
	 * A non-static inner class, so the date callback writes the enclosing fragment's page, filters
	 * and list directly.
	 */
	@SuppressLint("ValidFragment")
	public class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			// Calendar months start at 0, the same as DatePickerDialog expects.
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), this, year, month, day);
			datePickerDialog.setCancelable(true);
			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The guard makes a pick start one load at most until getType clears the flag again.
			if (isDateSelected == false) {
				isDateSelected = true;
				page = 1;
				System.out.println(year + " " + month + " " + day);
				// Builds a yyyy-MM-dd string with zero padding, adding one to the zero-based
				// month; subject and class filters are cleared.
				currentTime = String.format("%04d", year) + "-"
						+ String.format("%02d", month + 1) + "-"
						+ String.format("%02d", day);
				currentClassId = "";
				currentCourseId = "";
				list.clear();
				adapter.notifyDataSetChanged();
				getData("", "", currentTime);
			}
		}
	}

	/**
	 * Static, so one flag is shared by every instance of this fragment class; getType clears it
	 * and onDateSet sets it.
	 */
	private static boolean isDateSelected = false;
}
