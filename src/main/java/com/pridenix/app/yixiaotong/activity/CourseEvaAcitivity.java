/*
 * Lists course evaluations page by page and can filter them by subject. onCreate loads the course
 * list and the first page for all subjects. Pulling up appends the next page, and pulling down
 * clears the list and reloads page 1 for all subjects. The right title button opens a popup of
 * subjects fetched by getType, and choosing one clears the list and loads that subject. Every page
 * load goes through getData, which appends to the shared list and calls getMessage to refresh the
 * adapter, the empty-state text and whether more pages can be pulled.
 */
package com.pridenix.app.yixiaotong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.adapter.ClassVideoAdapter;
import com.pridenix.app.yixiaotong.adapter.CourseEvaAdapter;
import com.pridenix.app.yixiaotong.beans.CourseEvaItemVo;
import com.pridenix.app.yixiaotong.beans.CourseEvaVo;
import com.pridenix.app.yixiaotong.beans.CourseVo;
import com.pridenix.app.yixiaotong.beans.KeMuListVo;
import com.pridenix.app.yixiaotong.beans.KeMuVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评价
 *
 */
public class CourseEvaAcitivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;
	private CourseEvaAdapter adapter;
	private ArrayList<CourseEvaItemVo> list;
	private PullToRefreshView mPullToRefreshView;
	private TextView text;
	/**
	 * Page counter starts at 1. Footer refresh increments it; header refresh and opening the subject
	 * popup reset it to 1.
	 */
	private int pagenum = 1;
	/**
	 * Guards pull refreshes so only one load runs at a time. A refresh clears it, and getData's
	 * result or failure handler sets it back.
	 */
	private boolean flag = true;
	/**
	 * An empty id asks for every subject; getType gives the "全部" popup entry this same empty id.
	 */
	private String courseId = "";
	/**
	 * Page size, sent to the server as a string together with pagenum.
	 */
	private String rows = "10";
	private String EvaluateId = "";
    private PopupWindow pop_choose;
    private List<KeMuVo> poplist;
    private ClassVideoAdapter popAdapter;
    public boolean ischecked = true;
    private RelativeLayout chooseLayout; 
    private ListView popListview;
    private String[] courseNames;
    private String[] courseIds;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_courseware);
		templateButtonRight1.setVisibility(View.GONE);
		templateButtonRight0.setVisibility(View.GONE);
    	templateButtonRight.setVisibility(View.VISIBLE);
    	 // The filter view is inflated and placed at the right edge, vertically centred, inside
    	 // the right title button.
    	 View v = View.inflate(this, R.layout.layout_shaixuan, null);
         chooseLayout = (RelativeLayout)v;
         RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
         layout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
         layout.setMargins(0, 0, 10, 0);
         chooseLayout.setLayoutParams(layout);
         poplist = new ArrayList<KeMuVo>();
    	 templateButtonRight.addView(v);
		titleView.setText("科目评价");

		init();
		getList();
		// Starts with courseId empty, so the first page covers every subject.
		getData(courseId);
		addListener();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.myCoursewareListView);
		text = (TextView) findViewById(R.id.myCoursewareNone);
		list = new ArrayList<CourseEvaItemVo>();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.myCoursewarePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		adapter = new CourseEvaAdapter(CourseEvaAcitivity.this);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// The row position indexes list directly, because getMessage gives the adapter
				// this same list.
				EvaluateId = list.get(arg2).getEvaluateId();
				intent.putExtra("EvaluateId", EvaluateId);
				intent.setClass(CourseEvaAcitivity.this,
						CourseEvoContentActivity.class);
				startActivity(intent);
			}
		});
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View arg0) {

				ischecked = false;
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popListview = (ListView) layoutInflater.inflate(R.layout.popwindow_listview,
						null);
				// getType fills popAdapter in its result handler, and popAdapter is created just
				// below; the popup can appear before its subject rows arrive.
				getType();
				pagenum = 1;
				popAdapter = new ClassVideoAdapter(CourseEvaAcitivity.this);
				popListview.setAdapter(popAdapter);
				popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Clearing first keeps pages of the old filter from mixing with the new
						// subject; pagenum was already reset to 1 when the popup opened.
						list.clear();
						courseId=poplist.get(arg2).getCourseId();
						getData(courseId);
						pop_choose.dismiss();
						pop_choose = null;
					}
				});
	            // The popup is 200 pixels wide and as tall as its rows.
	            pop_choose = new PopupWindow(popListview,200, RelativeLayout.LayoutParams.WRAP_CONTENT);
	            pop_choose.setTouchable(true);
	             pop_choose.setFocusable(true);
	             // A non-null background lets the popup close when the user touches outside it or
	             // presses back.
	             pop_choose.setBackgroundDrawable(new BitmapDrawable());
	             pop_choose.showAsDropDown(chooseLayout, 5,5);
	               pop_choose.getContentView().setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						pop_choose.setFocusable(false);
						return false;
					}
				});
			}
		});
	}

	/**
	 * Appends the requested page to list. pagenum is read when the background call runs, so
	 * callers set it first.
	 */
	private void getData(final String courseId) {
		new ItktAsyncTask<Void, Void, CourseEvaVo>() {
			@Override
			public CourseEvaVo before(Void... params) throws Exception {
				Log.d("courseID22222", courseId);
				return RemoteImpl.getInstance().getCourseEva(courseId,
						pagenum + "", rows);
			}

			@Override
			public void exception() {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
				// The page that failed is asked for again by the next pull.
				if (pagenum > 1) {
					pagenum--;
				}
			}

			@Override
			public void after(CourseEvaVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
				// The rescode is checked for null here before equals; getMessage repeats the
				// equals call without that check.
				if (result.getRescode() != null
						&& result.getRescode().equals("0000")) {
					list.addAll(result.getCourseEvaluateList());
					Log.d("page", "" + pagenum);
					getMessage(result);
				} else {
					showShortToastMessage("暂无内容");
				}
			}
		}.execute();
	}
	
	/**
	 * Asks for page 0 and replaces list instead of appending to it. Its failure handler is empty,
	 * so on error it leaves the refresh indicators and flag as they were.
	 */
	private void getData1(final String courseId) {
		new ItktAsyncTask<Void, Void, CourseEvaVo>() {
			@Override
			public CourseEvaVo before(Void... params) throws Exception {
				Log.d("courseID22222", courseId);
				return RemoteImpl.getInstance().getCourseEva(courseId,
						0 + "", rows);
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(CourseEvaVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
				if (result.getRescode().equals("0000")) {
					list.clear();
					list.addAll(result.getCourseEvaluateList());
					getMessage(result);
				} else if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				}

			}
		}.execute();
	}

	/**
	 * Fills the parallel courseNames and courseIds arrays from the server's course list.
	 */
	private void getList(){
    	   new ItktAsyncTask<Void, Void, CourseVo>() {
   			@Override
   			public CourseVo before(Void... params) throws Exception {
   				return RemoteImpl.getInstance().getCourseList();
   			}

   			@Override
   			public void exception() {

   			}

   			@Override
   			public void after(CourseVo result) {
   				// Parallel arrays: courseNames[i] is the name and courseIds[i] the id of the same course.
   				courseNames=new String[result.getCourseList().size()];
   				courseIds=new String[result.getCourseList().size()];
   				for (int i = 0; i < result.getCourseList().size(); i++) {
   					courseNames[i] = result.getCourseList().get(i).getCourseName()
   							.toString();
   					courseIds[i]= result.getCourseList().get(i).getCourseId();
   				}
   			}
   		}.execute();
    	
    }
	
	
	
	/**
	 * Example: page 3 returns no rows while earlier pages hold 20. Load-more is turned off, the
	 * empty text stays hidden and the pull view stays visible. If the whole list is empty, the
	 * empty text shows and the pull view is hidden.
	 */
	private void getMessage(CourseEvaVo result){
		if (result.getRescode().equals("0000")) {
			if (result.getCourseEvaluateList() != null) {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			if (adapter.getList().size() < 1) {
				text.setVisibility(View.VISIBLE);
			} else {
				text.setVisibility(View.GONE);
			}
			// A page with no rows means there is nothing more to pull, so load-more is disabled.
			if (result.getCourseEvaluateList().size() < 1) {
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			} else {
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			}
		} else {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		}
		if (adapter.getList().size() < 1) {
			mPullToRefreshView.setVisibility(View.GONE);
		} else {
			mPullToRefreshView.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Example: pagenum 2 becomes 3 and page 3 is requested; if that request fails, the exception
	 * handler puts it back to 2.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (flag) {
			flag = false;
			pagenum++;
			getData(courseId);
		}
	}

	/**
	 * Pulling down resets the subject filter to all subjects and empties the shown list before
	 * page 1 loads.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (flag) {
			flag = false;
			pagenum = 1;
			courseId = "";
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			getData(courseId);
		}
	}
	
	/**
	 * Loads subjects for the popup and puts a "全部" entry with an empty id at position 0, so
	 * tapping the first row shows all subjects again. An empty server list leaves the previous
	 * popup entries untouched.
	 */
	private void getType() {
		new ItktAsyncTask<Void, Void, KeMuListVo>() {
			@Override
			public KeMuListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getKeMu();
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(KeMuListVo result) {
				if (result != null && result.getRescode().equals("0000")) {
					if (result.getCourseList().size() == 0) {
						return;
					}
					poplist.clear();
					KeMuVo vo = new KeMuVo();
					vo.setCourseId("");
					vo.setCourseName("全部");
					result.getCourseList().add(0, vo);
					poplist.addAll(result.getCourseList());
					popAdapter.setList(poplist);
					popAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	
	
}
