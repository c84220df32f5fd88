/*
 * Shows the current class's coursewares as a paged list fetched from RemoteImpl.queryStuday, ten
 * rows per page. getData requests page pagenum, appends the rows to list and hands that list to
 * the adapter. Pull-up loads the next page, while pull-down clears the rows and starts again at
 * page 1. The flag field keeps a refresh from starting a second request while one is running, and
 * tapping a row opens PdfViewActivity when it has a usable PDF url.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.adapter.MyCoursewareAdapter;
import com.pridenix.app.yixiaotong.beans.StudyItemListVo;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 我的课件
 */
public class MyCoursewareActivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;
	private MyCoursewareAdapter adapter;
	private ArrayList<StudyItemVo> list;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * The next page to request; it grows by one after each successful page and is reset to 1 by a
	 * header refresh.
	 */
	private int pagenum = 1;
	/**
	 * False while a request started by a refresh handler is running; both after and exception set
	 * it back to true.
	 */
	private boolean flag = true;
	private TextView text;
	private String channelId = "2";
	private String appMenuI = "1";
	private String courseId = "";
	private String classesId = "";
	private String time = "";
	private String rows = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_courseware);
		templateButtonRight0.setVisibility(View.GONE);
		titleView.setText("我的课件");
		init();
		getData();
		addListener();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.myCoursewareListView);
		text = (TextView) findViewById(R.id.myCoursewareNone);
		adapter = new MyCoursewareAdapter(this);
		list = new ArrayList<StudyItemVo>();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.myCoursewarePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView.setAdapter(adapter);
		// The class id from FlyApplication becomes the classesId filter of every query.
		classesId = FlyApplication.class_id;

	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.putExtra("pdfUrl", list.get(arg2).getPdfUrl());
				intent.putExtra("titleName", list.get(arg2).getTitleName());
				Log.d("name", list.get(arg2).getTitleName());
				// A url that is null or whose text ends in null counts as no courseware and only
				// shows a toast; otherwise the url and title go to PdfViewActivity as extras.
				if (list.get(arg2).getPdfUrl() == null || list.get(arg2).getPdfUrl().endsWith("null")) {
					showShortToastMessage("暂无课件");
				} else {
					intent.setClass(MyCoursewareActivity.this,
							PdfViewActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void getData() {
		new ItktAsyncTask<Void, Void, StudyItemListVo>() {

			@Override
			public StudyItemListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().queryStuday(channelId,
						appMenuI, courseId, classesId, time,
						pagenum + "", rows);
			}

			@Override
			public void after(StudyItemListVo result) {
				// Both refresh indicators are stopped whichever pull started the request, and the
				// same is done on exception.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
				// Rescode 0000 is the success path, where rows are appended and pagenum advances;
				// any other code only shows resdesc.
				if (result.getRescode().equals("0000")) {
					list.addAll(result.getStudayList());
					pagenum++;
					getMessage(result);
				} else if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
			}
		}.execute();
	}

	private void getMessage(StudyItemListVo result) {
		if (result.getRescode().equals("0000")) {
			if (result.getStudayList() != null) {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			if (adapter.getList().size() < 1) {
				text.setVisibility(View.VISIBLE);
			}
			// A page with no rows turns pull-up loading off: after the last full page of ten, the
			// next request returns zero rows and loading stops. A non-empty page turns it back on.
			if (result.getStudayList().size() < 1) {
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			} else {
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			}
		} else {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		}
		// With no rows at all the pull view is hidden, leaving only the empty label shown above.
		if (adapter.getList().size() < 1)
			mPullToRefreshView.setVisibility(View.GONE);
		else
			mPullToRefreshView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (flag) {
			flag = false;
			getData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (flag) {
			flag = false;
			// pagenum and the adapter's rows are reset before getData so the reload starts at page
			// 1 with no old rows left.
			pagenum = 1;
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			getData();

		}
	}
}
