/*
 * Shows a paged, pull-to-refresh list of study items fetched from RemoteImpl.queryStuday, ten rows
 * per page. Each request sends fixed channel and menu values, the class id taken from
 * FlyApplication, and empty course and time filters. getData appends each successful page to list
 * and advances pagenum; getMessage then updates the adapter and the load-more and visibility
 * state. Tapping a row opens PdfViewActivity when the item has a PDF URL.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.adapter.MyReportAdapter;
import com.pridenix.app.yixiaotong.beans.StudyItemListVo;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;

public class MyReportActivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	private MyReportAdapter adapter;
	private ListView listView;
	/**
	 * Created in init, not at the declaration, so init must run before getData appends to it.
	 */
	private ArrayList<StudyItemVo> list;
	private int pagenum = 1;
	/**
	 * True while no pull-triggered load is running; it stops header and footer pulls from
	 * overlapping.
	 */
	private boolean flag = true;
	private TextView text;
	/**
	 * Fixed query values sent unchanged with every request.
	 */
	private String channelId = "2";
	private String appMenuI = "5";
	private String courseId = "";
	private String classesId = "";
	private String time = "";
	private String rows = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_report);
		this.templateButtonRight0.setVisibility(View.GONE);
		titleView.setText("我的成绩单");
		init();
		getData();
		addListener();
	}

	private void init() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.myReportPull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		adapter = new MyReportAdapter(this);
		listView = (ListView) findViewById(R.id.myReportListView);
		listView.setAdapter(adapter);
		// Read once here; a later change to FlyApplication.class_id is not seen until the activity
		// is created again.
		classesId = FlyApplication.class_id;
		list = new ArrayList<StudyItemVo>();
		text = (TextView) findViewById(R.id.myReportNone);
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent _Intent = new Intent();
				_Intent.putExtra("pdfUrl", list.get(position).getPdfUrl());
				_Intent.putExtra("titleName", list.get(position).getTitleName());
				// Both a Java null and a value ending in the text "null" count as having no
				// report, which shows a toast instead of opening the viewer.
				if (list.get(position).getPdfUrl() != null
						&& !list.get(position).getPdfUrl().endsWith("null")) {
					_Intent.setClass(MyReportActivity.this,
							PdfViewActivity.class);
					MyReportActivity.this.startActivity(_Intent);
				} else {
					showShortToastMessage("暂无成绩单");
				}
			}
		});
	}

	private void getData() {
		new ItktAsyncTask<Void, Void, StudyItemListVo>() {

			@Override
			public StudyItemListVo before(Void... params) throws Exception {
				// pagenum is turned into a string when the request runs, so a reset made just
				// before getData takes effect.
				return RemoteImpl.getInstance().queryStuday(channelId, appMenuI,
						courseId, classesId, time, pagenum + "", rows);
			}

			@Override
			public void exception() {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
			}

			@Override
			public void after(StudyItemListVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
				// Only "0000" appends the page and advances pagenum; on failure the same page is
				// requested by the next pull.
				if (result.getRescode().equals("0000")) {
					list.addAll(result.getStudayList());
					pagenum++;
					getMessage(result);
				} else if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				}

			}
		}.execute();
	}

	/**
	 * Load-more stays enabled only while pages come back non-empty. For example, a page with 0
	 * items disables further footer pulls. The pull view is hidden when the adapter holds no rows.
	 */
	private void getMessage(StudyItemListVo result) {
		if (result.getRescode().equals("0000")) {
			if (result.getStudayList() != null) {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			if (adapter.getList().size() < 1) {
				text.setVisibility(View.VISIBLE);
			}
			if (result.getStudayList().size() < 1) {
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
			// Resets to page 1 and empties the visible rows, so a header pull replaces the list.
			pagenum = 1;
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			getData();
		}
	}

}
