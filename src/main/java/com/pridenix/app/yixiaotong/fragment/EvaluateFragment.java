/*
 * Shows a paged list of evaluations from the remote service, which can be narrowed to one date
 * picked in a dialog, and opens a tapped entry in EvaluateActivity by its id. getData is the
 * single loader: it asks for the current page, ten entries per page, for currentTime, and appends
 * the results to list, which the adapter shows. Header pulls and a confirmed date reset page to 1
 * and clear list first, while footer pulls advance page and keep the same date. The fragment also
 * shows and retitles parts of the host activity's title bar and restores them in onDestroyView.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.EvaluateActivity;
import com.pridenix.app.yixiaotong.adapter.PingjiaAdapter;
import com.pridenix.app.yixiaotong.beans.PingjiaItemVo;
import com.pridenix.app.yixiaotong.beans.PingjiaVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;

public class EvaluateFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	private TextView tvTishi;
	private ArrayList<PingjiaItemVo> list;
	private PingjiaAdapter adapter;
	/**
	 * One-based page number; it is reset to 1 before a fresh load and increased by footer pulls.
	 */
	private int page = 1;
	private PullToRefreshView pullView;
	private TextView title;
	private RelativeLayout chooseLayout, sendLayout;// 筛选
	/**
	 * The date filter in year-month-day form, empty until a date is confirmed; every later pull
	 * reuses it.
	 */
	private String currentTime = "";
	private static boolean isDateSelected = false;
	private RelativeLayout mright_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pull_listview, null);
		initView(view);
		// The first load runs at page 1 with no date filter.
		getData("");
		return view;
	}

	/**
	 * 初始化布局
	 * 
	 */
	private void initView(View view) {
		// These are views of the host activity. They are shown or changed here; onDestroyView
		// resets mright_layout and title, and sendLayout stays hidden.
		mright_layout = (RelativeLayout) mainActivity
				.findViewById(R.id.layout_right);
		mright_layout.setVisibility(View.VISIBLE);
		sendLayout = (RelativeLayout) mainActivity
				.findViewById(R.id.layout_message);
		sendLayout.setVisibility(View.INVISIBLE);
		title = (TextView) mainActivity.findViewById(R.id.title_top);
		title.setText("综合评价");

		// Places the right-hand button at the parent's right edge, vertically centered and 10
		// pixels in.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Looks up the same layout_right view that mright_layout already holds.
		chooseLayout = (RelativeLayout) mainActivity
				.findViewById(R.id.layout_right);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(0, 0, 10, 0);
		mright_layout.setLayoutParams(params);
		listView = (ListView) view.findViewById(R.id.pulltorefresh_listView);
		pullView = (PullToRefreshView) view.findViewById(R.id.pull);
		tvTishi = (TextView) view.findViewById(R.id.none);

		pullView.setOnFooterRefreshListener(this);
		pullView.setOnHeaderRefreshListener(this);

		adapter = new PingjiaAdapter(mainActivity);
		list = new ArrayList<PingjiaItemVo>();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		mainActivity.getRlRight().setVisibility(View.VISIBLE);
		// Tapping the host's right-hand area opens the date dialog in onClick.
		mainActivity.getRlRight().setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		mright_layout.setVisibility(View.GONE);
		title.setText("易校通");
		super.onDestroyView();
	}

	private void getData(final String time) {
		new ItktAsyncTask<Void, Void, PingjiaVo>() {

			@Override
			public PingjiaVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPingjia(time, page + "", "10");
			}

			@Override
			public void after(PingjiaVo result) {
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
				// A null result or a null code is handled like a failure code, so the empty text
				// "暂无内容" replaces the list.
				if (!(result == null) && !(result.getRescode() == null)) {
					if (result.getRescode().equals("0000")) {
						if (result.getEvaluateList().size() > 0) {
							pullView.setVisibility(View.VISIBLE);
							tvTishi.setVisibility(View.GONE);
							// Results are appended, so footer pages accumulate in list; the
							// adapter holds the same list, and onItemClick indexes it by row
							// position.
							list.addAll(result.getEvaluateList());
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							// An empty first page shows the empty text, while an empty later page
							// keeps the loaded rows and only shows a "no more data" toast.
							if (page == 1) {
								tvTishi.setVisibility(View.VISIBLE);
								pullView.setVisibility(View.GONE);
							} else {
								Toast.makeText(mainActivity, "已经没有更多数据了",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						tvTishi.setVisibility(View.VISIBLE);
						pullView.setVisibility(View.GONE);
						tvTishi.setText("暂无内容");
					}
				} else {
					tvTishi.setVisibility(View.VISIBLE);
					pullView.setVisibility(View.GONE);
					tvTishi.setText("暂无内容");
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		list.clear();
		getData(currentTime);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the next page with the current date filter.
		page++;
		getData(currentTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mainActivity, EvaluateActivity.class);
		intent.putExtra("id", list.get(position).getEvaluateId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.text,
				null);
		final DatePicker picker = (DatePicker) view.findViewById(R.id.picker);
		builder.setView(view);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		// The picker opens on today's date.
		picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The zero-based month gets 1 added, and month and day are zero-padded, so
						// month index 2 and day 7 become "03" and "07".
						currentTime = String.format("%d-%02d-%02d",
								picker.getYear(), picker.getMonth() + 1,
								picker.getDayOfMonth());
						// A new date restarts the list from page 1.
						page = 1;

						list.clear();
						getData(currentTime);

						dialog.dismiss();

					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
