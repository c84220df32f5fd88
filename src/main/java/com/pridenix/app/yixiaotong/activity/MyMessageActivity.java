/*
 * Shows the user's messages in a paged pull-to-refresh list that loads ten rows per request from
 * RemoteImpl. getData runs the request, and its after callback appends the page to list, advances
 * pagenum and calls getMessage to refresh the adapter and the visibility of the views. Tapping a
 * row opens MyMsgContent for that message. A long press asks for confirmation, deletes the
 * message, and on success reloads from page 1. The fields list, pagenum and flag are shared by the
 * loading, refresh and delete paths.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.adapter.MyMsgAdapter;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.beans.UserMessageListVo;
import com.pridenix.app.yixiaotong.beans.UserMessageVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;

public class MyMessageActivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	/**
	 * Holds every loaded message, appended page after page; click handlers index into it by row
	 * position.
	 */
	private ArrayList<UserMessageVo> list = new ArrayList<UserMessageVo>();
	private MyMsgAdapter adapter;
	/**
	 * Next page to request, counted from 1. For example, after the first successful load it is 2,
	 * so the next footer pull asks for page 2 with 10 rows.
	 */
	private int pagenum = 1;
	/**
	 * The most recent load, kept so that a page-1 reload can cancel it.
	 */
	private AsyncTask<Void, Void, UserMessageListVo> task;
	/**
	 * True while no pull-triggered load is running: the refresh handlers clear it and both task
	 * callbacks set it again, so repeated pulls cannot start overlapping loads.
	 */
	private boolean flag = true;
	private TextView text;
	private String userId;
	/**
	 * Page size, sent to the server as a string.
	 */
	private String rows = "10";
	/**
	 * The delete confirmation, held in a field so its button listeners can dismiss it.
	 */
	private DialogOfSetting dialog;
	/**
	 * The "deleted" notice shown after a successful delete.
	 */
	private DialogOfSetting dialog2;
	/**
	 * Id of the message whose deletion was last confirmed.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		this.templateButtonRight0.setVisibility(View.GONE);
		titleView.setText("我的消息");
		// init must run before getData, because the task callbacks use the pull view and the
		// adapter that init creates.
		init();
		getData();
		addListener();
	}

	private void init() {
		text = (TextView) findViewById(R.id.myMsgNone);
		listView = (ListView) findViewById(R.id.myMsgListView);
		// Replaces the list created at the declaration.
		list = new ArrayList<UserMessageVo>();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.myMsgPull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		adapter = new MyMsgAdapter(this);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		// Passes the row's message id as the "UserMessageId" extra, which MyMsgContent reads on
		// start.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent _Intent = new Intent();
				_Intent.putExtra("UserMessageId", list.get(position)
						.getUserMessageId());
				_Intent.setClass(MyMessageActivity.this, MyMsgContent.class);
				MyMessageActivity.this.startActivity(_Intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				dialog = new DialogOfSetting(MyMessageActivity.this);
				dialog.setmMessage("您确定要删除本条消息");
				dialog.setmTitle("删除消息");
				dialog.setShowBtn(true);
				dialog.mSure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The id is read when the user confirms, not when the dialog opens.
						id = list.get(position).getUserMessageId();
						delete(id);
						dialog.dismiss();
					}
				});
				dialog.mCancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
				// Returning true consumes the long press.
				return true;
			}
		});
	}

	private void getData() {
		// A new query (page 1) cancels a load still on its way, so its items are not added after the clear.
		if (task != null && pagenum == 1) {
			task.cancel(true);
		}
		task = new ItktAsyncTask<Void, Void, UserMessageListVo>() {

			@Override
			public UserMessageListVo before(Void... params) throws Exception {
				// pagenum is read when the request is built, so it reflects any reset done just
				// before getData.
				return RemoteImpl.getInstance().getUserMessageList(
						pagenum + "", rows);
			}

			@Override
			public void exception() {
				// Both indicators are stopped because either a header pull or a footer pull may
				// have started this load.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
			}

			@Override
			public void after(UserMessageListVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				flag = true;
				// Only rescode "0000" appends the page and advances pagenum; any other code shows
				// resdesc and leaves pagenum unchanged, so the next pull asks for the same page
				// again.
				if (result.getRescode().equals("0000")) {
					list.addAll(result.getUserMessageList());
					pagenum++;
					getMessage(result);
				} else if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				}

			}
		}.execute();
	}

	/**
	 * Deletes one message by id; on "0000" it shows a notice and reloads the list from scratch.
	 */
	private void delete(final String userMessageId) {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deleteUserMessage(
						userMessageId);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(BaseVo result) {
				if (result.getRescode().equals("0000")) {
					dialog2 = new DialogOfSetting(MyMessageActivity.this);
					dialog2.setmTitle("删除消息");
					dialog2.setmMessage("删除成功");

					Log.d("after", "agr");
					dialog2.mConfirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog2.dismiss();
						}
					});
					dialog2.show();
					// The list is cleared and pagenum set to 1 before getData, so the reload
					// replaces the rows instead of appending duplicates, and getData cancels any
					// load still pending.
					list.clear();
					pagenum = 1;
					getData();
				} else if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				}
			}
		}.execute();
	}

	/**
	 * Enables load-more only when the returned page had at least one item. For example, an empty
	 * page 3 turns off further footer pulls. The pull view is hidden whenever the adapter holds no
	 * rows.
	 */
	private void getMessage(UserMessageListVo result) {
		if (result.getRescode().equals("0000")) {
			if (result.getUserMessageList() != null) {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			if (adapter.getList().size() < 1) {
				text.setVisibility(View.VISIBLE);
			}
			if (result.getUserMessageList().size() < 1) {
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
		// Ignored while a load is pending; pagenum already points at the next page.
		if (flag) {
			flag = false;
			getData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (flag) {
			flag = false;
			// Resets to page 1 and empties the visible rows first, so a header pull replaces the
			// list rather than extending it.
			pagenum = 1;
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
			getData();
		}
	}
}
