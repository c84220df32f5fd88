/*
 * Shows a paged list of study items from the remote service, lets the user narrow it by date,
 * subject or class through a button in the host activity's title bar, and opens a tapped item's
 * PDF in PdfViewActivity. addData is the single loader: it requests one page of ten for the
 * current page number and the given filter, and appends the results to courseList, which the list
 * adapter displays. Header pulls and each filter choice reset page to 1 and clear courseList
 * before loading, while footer pulls advance page and reuse the stored filter fields. The host's
 * menu filter flag decides what the button offers: "1" a date dialog, "2" a subject popup, "3" a
 * grade-then-class popup, and "0" hides the button.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.PdfViewActivity;
import com.pridenix.app.yixiaotong.adapter.ClassVideoAdapter;
import com.pridenix.app.yixiaotong.adapter.ExcellentClassAdapter;
import com.pridenix.app.yixiaotong.adapter.ExcellentGradeAdapter;
import com.pridenix.app.yixiaotong.adapter.InterestingAdapter;
import com.pridenix.app.yixiaotong.beans.AllGradeClassListVo;
import com.pridenix.app.yixiaotong.beans.ClassVo;
import com.pridenix.app.yixiaotong.beans.GradeVo;
import com.pridenix.app.yixiaotong.beans.KeMuListVo;
import com.pridenix.app.yixiaotong.beans.KeMuVo;
import com.pridenix.app.yixiaotong.beans.StudyItemListVo;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseWareFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView textView;
	private PullToRefreshView pullView;
	private InterestingAdapter adapter;
	private List<StudyItemVo> courseList;
	/**
	 * One-based page number sent to the server; it is reset to 1 whenever the list is rebuilt from
	 * the start and increased by footer pulls.
	 */
	private int page = 1;
	/**
	 * initView replaces this with the host activity's current menu id before any request is sent.
	 */
	private String menuId = "1";
	private RelativeLayout chooseLayout;//筛选
	private ListView popListview;
	private PopupWindow pop_choose;
	/**
	 * Subject rows for the flag-2 popup; row positions index into this list, with the added "全部"
	 * entry at position 0.
	 */
	private List<KeMuVo> poplist;
	private ClassVideoAdapter popAdapter;
	public boolean ischecked = true;
	private TextView title;
	private View v;
	private GradeVo grade;
	/**
	 * poplist1 holds the grades for the flag-3 popup and poplist2 the classes of the grade last
	 * tapped; initView creates both only when the filter button is shown.
	 */
	private List<GradeVo> poplist1;
	private List<ClassVo> poplist2;
	private ArrayList<KeMuVo> keMuList;
	private ClassVideoAdapter keMuAdapter;
	private ExcellentGradeAdapter popGradeAdapter;
	private ExcellentClassAdapter popClassAdpter;
	private String courseId="";
	/**
	 * The active filter: after any filter choice at most one of these three is non-empty, and
	 * header and footer pulls resend all three so later pages keep the same filter.
	 */
	private String currentClassId = "";
	private String currentCourseId = "";
	private String currentTime="";
	private static boolean isDateSelected = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_courseware, null);
		initView(view);
		// The first load runs with no filter, at page 1.
		addData("","","");
		// Set after initView so that this listener replaces the empty one installed there; from
		// then on the button opens the filter UI.
		chooseLayout.setOnClickListener(new ClickEvent());
		return view;
	}
	
	/**
	 * 初始化布局
	 * 
	 */
	private void initView(View view) {
		// The filter button belongs to the host activity's title bar, not to this fragment's
		// layout.
		chooseLayout=(RelativeLayout)mainActivity.findViewById(R.id.layout_right);
	// Flag "0" means the menu has no filter, so the button is hidden and the popup lists are never
	// allocated.
	if(mainActivity.getCurrentAppMenuFilterFlag().equals("0"))
	   {
		chooseLayout.setVisibility(View.GONE);
	   }
	else
	 {
		chooseLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// Pins the button to the right edge, centered vertically, 10 pixels in from the edge.
		params.setMargins(0, 0, 10, 0);
		chooseLayout.setLayoutParams(params);
		title=(TextView)mainActivity.findViewById(R.id.title_top);
		// Channels other than "1" and "2" leave the title unchanged.
		if(mainActivity.getCurrentChannel().equals("2"))
			{
				title.setText("综合查询");
			}
			else if(mainActivity.getCurrentChannel().equals("1"))
			{
				title.setText("趣味课堂");
			}
		poplist=new ArrayList<KeMuVo>();
		poplist1 = new ArrayList<GradeVo>();
		poplist2 = new ArrayList<ClassVo>();
	 }
		keMuList = new ArrayList<KeMuVo>();
		keMuAdapter = new ClassVideoAdapter(mainActivity);
		menuId = mainActivity.getCurrentAppMenuId();
		
		listView = (ListView) view.findViewById(R.id.myCoursewareListView);
		textView = (TextView) view.findViewById(R.id.myCoursewareNone);
		adapter = new InterestingAdapter(getActivity());
		courseList = new ArrayList<StudyItemVo>();
		pullView = (PullToRefreshView) view.findViewById(R.id.myCoursewarePull);
		
		listView.setAdapter(adapter);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
		chooseLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// title is only looked up when a filter is shown
		if (title != null) {
			title.setText("易校通");
		}
		super.onDestroy();
	}
	/**
	 * 访问网络
	 * 
	 */
	public void addData(final String courseId,final String classesId,final String time) {
		// Each call appends one page to courseList; callers that restart the list must first clear
		// courseList and set page to 1, as onHeaderRefresh and the filter handlers do.
		new ItktAsyncTask<Void, Void, StudyItemListVo>() {
			
			@Override
			public StudyItemListVo before(Void... params) throws Exception {
				// The page and the filter arguments are sent as strings, with a fixed page size of
				// "10"; the channel is read from the host activity on each call.
				return RemoteImpl.getInstance().queryStuday(mainActivity.getCurrentChannel(),menuId, courseId,classesId,time, page+"", "10");
			}
			
			@Override
			public void after(StudyItemListVo result) {
				// Both refresh indicators are stopped, whichever pull started the load.
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
				
				// "0000" is the success code; any other code replaces the list with the
				// empty-state text "暂无内容".
				if(result.getRescode().equals("0000"))
				{
				if (!(result.getStudayList().size()==0)) {
					pullView.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
					// courseList is appended to rather than replaced, so footer pages accumulate;
					// the adapter holds this same list, so row positions match courseList in
					// onItemClick.
					courseList.addAll(result.getStudayList());
					adapter.setList(courseList);
					adapter.notifyDataSetChanged();
					
				} else {
					// An empty first page means there are no results at all, so the empty text
					// replaces the list; an empty later page keeps what is loaded and only shows a
					// "no more data" toast.
					if (page == 1) {
						textView.setVisibility(View.VISIBLE);
						pullView.setVisibility(View.GONE);
					} else {
						Toast.makeText(mainActivity, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				}
				}else
				{
					
					textView.setVisibility(View.VISIBLE);
					pullView.setVisibility(View.GONE);
					textView.setText("暂无内容");
				}
			}
			
			@Override
			public void exception() {
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
				// The page that failed is asked for again by the next pull.
				if (page > 1) {
					page--;
				}
			}
		}.execute();
	}
	
	/**
	 * Flag "1" shows a date dialog directly; flags "2" and "3" only start a request whose result
	 * fills the popup adapters (popAdapter, popGradeAdapter) that ClickEvent sets up around this
	 * call.
	 */
	private void getType(){
		    if(mainActivity.getCurrentAppMenuFilterFlag().equals("1"))	     //按日期筛选
		    {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
		    	View view=LayoutInflater.from(getActivity()).inflate(R.layout.text, null);
		    	final DatePicker picker=(DatePicker) view.findViewById(R.id.picker);
		    	builder.setView(view);
		    	Calendar cal=Calendar.getInstance();
		    	cal.setTimeInMillis(System.currentTimeMillis());
		    	
		    	// The picker opens on today's date.
		    	picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),null);
		    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months are zero-based, so 1 is added; %02d pads to two
						// digits, so month index 2 and day 7 give "03" and "07" after the year.
						currentTime = String.format("%d-%02d-%02d", picker.getYear(), 
			                    picker.getMonth() + 1, picker.getDayOfMonth());
						page=1;
				    	// Choosing a date drops any subject or class filter and restarts the list
				    	// at page 1.
				    	currentClassId="";
				    	currentCourseId="";
				    	
				    	courseList.clear();
				    	adapter.notifyDataSetChanged();
				    	addData("", "", currentTime);
						
						dialog.dismiss();
						
					}
				});
		    	
		    	    AlertDialog dialog=builder.create();
					dialog.show();
		    }
				
			else if(mainActivity.getCurrentAppMenuFilterFlag().equals("2"))   //按学科筛选
		    {
				
				 new ItktAsyncTask<Void, Void, KeMuListVo>() {

						@Override
						public KeMuListVo before(Void... params)
								throws Exception {
								
							return RemoteImpl.getInstance().getKeMu();
						}

						@Override
						public void after(KeMuListVo result) {
					
						
							if(result != null)
							{
								if(result.getRescode().equals("0000"))
								{
									if(!(result.getCourseList().size()==0))
									{
                                    poplist.clear();
                                    // A "全部" entry with an empty course id is put first; tapping
                                    // it calls addData with every filter empty, which reloads the
                                    // unfiltered list.
                                    KeMuVo vo=new KeMuVo();
                                    vo.setCourseId("");
                                    vo.setCourseName("全部");
                                    result.getCourseList().add(0,vo);
                                    poplist.addAll(result.getCourseList());
									popAdapter.setList(poplist);
									popAdapter.notifyDataSetChanged();
									}

								}
							}
							
						}

						@Override
						public void exception() {
							
						}
					}.execute();
		    }else if(mainActivity.getCurrentAppMenuFilterFlag().equals("3")) //按班级筛选
		    {
		    	 new ItktAsyncTask<Void, Void, AllGradeClassListVo>() {

						@Override
						public AllGradeClassListVo before(Void... params)
								throws Exception {
								
							return RemoteImpl.getInstance().getGradeAndClass();
						}

						@Override
						public void after(AllGradeClassListVo result) {
							if(result.getRescode().equals("0000"))
							{
								if(!(result.getGradeList().size() == 0))
								{
								System.out.println("))年级列表))---->"+result.getGradeList().size());
								// The new grades replace the previous ones; each grade carries its
								// own class list, which is used when that grade's row is tapped.
								poplist1.clear();
								
								poplist1.addAll(result.getGradeList());
								popGradeAdapter.setList(poplist1);
								popGradeAdapter.notifyDataSetChanged();
								}
							}
						}

						@Override
						public void exception() {
						}
					}.execute();
		    	
		    }
	}
	
	/**
	 * Builds the filter UI on each tap of the button, putting a newly inflated ListView into a
	 * PopupWindow.
	 */
	class ClickEvent implements View.OnClickListener {
        
		@Override
		public void onClick(View v) {
			if (v == chooseLayout) {
				ischecked=false;
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popListview = (ListView) mLayoutInflater.inflate(R.layout.popwindow_listview, null);
			// popGradeAdapter has to exist before getType runs, because the flag-3 request started
			// there fills it.
			popGradeAdapter = new ExcellentGradeAdapter(mainActivity);
			getType();
			// Nothing more is needed for flag "1", because getType already showed the date dialog.
			if(mainActivity.getCurrentAppMenuFilterFlag().equals("1"))
			{
				
			}
			else if(mainActivity.getCurrentAppMenuFilterFlag().equals("2"))   //按学科筛选
	           {
				
				popAdapter=new ClassVideoAdapter(mainActivity);
				popListview.setAdapter(popAdapter);
				popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						courseList.clear();
						adapter.notifyDataSetChanged();
						// A subject choice restarts at page 1.
						page = 1;
						currentClassId ="";
						currentTime="";
						// position indexes poplist, so the "全部" row at 0 yields an empty course
						// id.
						currentCourseId=poplist.get(position).getCourseId();
						
						addData(currentCourseId, "", "");
						// The popup is thrown away after use; the next tap on the button builds a
						// new one.
						pop_choose.dismiss();
						pop_choose = null;
						
					}
				});
				
				// The popup is 200 pixels wide and as tall as its rows; the background drawable
				// lets the focusable popup close on an outside touch or on Back.
				pop_choose = new PopupWindow(popListview, 200,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				pop_choose.setTouchable(true);
				pop_choose.setFocusable(true);
				pop_choose.setBackgroundDrawable(new BitmapDrawable());
			    pop_choose.showAsDropDown(chooseLayout, 5,5);
			    // Returning false lets the touch carry on to the list, so row taps still reach the
			    // item listener.
			    pop_choose.getContentView().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						pop_choose.setFocusable(false);
						return false;
					}
				});
	           }	      
			else if(mainActivity.getCurrentAppMenuFilterFlag().equals("3"))
			{
				popListview.setAdapter(popGradeAdapter);
				popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a grade turns the same popup into that grade's class list: both
						// the adapter and the item listener are swapped, so the next tap picks a
						// class.
						grade = poplist1.get(position);
						poplist2.clear();
						if(!(grade.getClassesList().size() == 0))
						{
							poplist2.addAll(grade.getClassesList());
							popClassAdpter = new ExcellentClassAdapter(mainActivity);
							popClassAdpter.setList(poplist2);
							popClassAdpter.notifyDataSetChanged();
						}
					
						popListview.setAdapter(popClassAdpter);
						popListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								currentCourseId = "";
								
								// position indexes poplist2, the classes of the grade tapped just
								// before.
								ClassVo classvo = poplist2.get(position);
								String classId = classvo.getClassesId();
								courseList.clear();
								adapter.notifyDataSetChanged();
								page = 1;
								currentCourseId="";
								currentTime="";
								currentClassId=classId;
								// A class choice clears the subject and date filters and reloads
								// from page 1.
								addData("",currentClassId, "");
								
								pop_choose.setFocusable(false);
								pop_choose.dismiss();
								pop_choose = null;
							}
						});
						
					}
				});
				
				// The size is fixed at 200 by 490 pixels, and the same size serves the grade list
				// and the class list shown after it.
				pop_choose = new PopupWindow(popListview, 200,
						490);
				pop_choose.setTouchable(true);
				pop_choose.setFocusable(true);
				pop_choose.setBackgroundDrawable(new BitmapDrawable());
				pop_choose.showAsDropDown(chooseLayout, 5,5);
			}
		}
		}
	   }
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page uses the stored filter; if its request fails, exception steps page back.
		page++;
		addData(currentCourseId,currentClassId,currentTime);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts from page 1 with the same filter and turns footer loading back on.
		page = 1;
		courseList.clear();
		adapter.notifyDataSetChanged();
		pullView.setEnablePullLoadMoreDataStatus(true);
		addData(currentCourseId,currentClassId,currentTime);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(mainActivity, PdfViewActivity.class);//pdf                    
		// position indexes courseList, the list the adapter shows; the item's title and PDF
		// address are passed as extras.
		intent.putExtra("titleName", courseList.get(position).getTitleName());
		intent.putExtra("pdfUrl", courseList.get(position).getPdfUrl());
		startActivity(intent);
	}
	
}
