/*
 * Loads pages of food news from RemoteImpl into a ListView, with a header view showing the first
 * item's image and title. A pull-down resets to page 1, clears the list and re-enables loading
 * more. A pull-up asks for the next page, and an empty later page disables further pull-up
 * loading. Tapping a row opens HealthFoodDetailsActivity with that item's title, image URL,
 * content and time. The fragment sets the activity title on creation and restores "易校通" when its
 * view or the fragment is destroyed.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.HealthFoodDetailsActivity;
import com.pridenix.app.yixiaotong.adapter.HealthFoodAdapter;
import com.pridenix.app.yixiaotong.beans.FoodNewsListVo;
import com.pridenix.app.yixiaotong.beans.FoodNewsVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 营养餐桌Fragment
 * 
 * Shows a list of food news. The first loaded item is also shown in a header above the list.
 */
public class HealthFoodFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

	/**
	 * Loads the header image from its URL, using FlyApplication.defaultBmp as both fallback
	 * bitmaps.
	 */
	private FinalBitmap fb;

	private Bitmap bmp;

	private PullToRefreshView mPullToRefreshView;

	private ListView lv;

	private ArrayList<FoodNewsVo> datas;

	private HealthFoodAdapter mFoodAdapter;

	private View headView;

	private ImageView ivHeadView;

	private TextView tvHeadView;

	/**
	 * One-based page number sent to getFoodNews. A pull-up raises it and a pull-down resets it to
	 * 1.
	 */
	private int pageNow = 1;
	// 无内容
	private TextView tvNoContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fb = FinalBitmap.create(mainActivity);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.zhutu);
		View view = inflater.inflate(R.layout.fragment_health_food, null);
		mainActivity.getTvTitle().setText("营养餐桌");

		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_view_fragment_health_food);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		lv = (ListView) view.findViewById(R.id.lv_fragment_health_food);
		lv.setOnItemClickListener(this);
		headView = View.inflate(mainActivity, R.layout.item_health_food_head_view, null);
		ivHeadView = (ImageView) headView.findViewById(R.id.iv_item_health_food_head_view_ima);
		tvHeadView = (TextView) headView.findViewById(R.id.tv_item_health_food_head_view_title);
		// The header is added before setAdapter, so it sits above the list rows.
		lv.addHeaderView(headView);
		datas = new ArrayList<FoodNewsVo>();
		mFoodAdapter = new HealthFoodAdapter(mainActivity, datas);
		lv.setAdapter(mFoodAdapter);

		tvNoContent = (TextView) view.findViewById(R.id.tv_no_content);

		getData();

		return view;
	}

	@Override
	public void onDestroyView() {
		mainActivity.getTvTitle().setText("易校通");
		super.onDestroyView();
	}

	/**
	 * Each page is appended to datas, so onHeaderRefresh clears datas and resets pageNow before
	 * calling this.
	 */
	private void getData() {
		new ItktAsyncTask<Void, Void, FoodNewsListVo>() {

			@Override
			public FoodNewsListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getFoodNews(pageNow + "");
			}

			@Override
			public void after(FoodNewsListVo result) {

				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();

				if (result.getRescode().equals("0000")) {

					// A non-empty page is appended and shown. An empty page 1 shows the no-content
					// text, and an empty later page shows a toast and stops pull-up loading. A
					// code other than "0000" also shows the no-content text.
					if (result.getData().size() > 0) {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tvNoContent.setVisibility(View.GONE);
						datas.addAll(result.getData());

						// The header is refreshed after every non-empty page. Since rows are only
						// appended, it keeps showing the first item of page 1 until the list is
						// cleared.
						fb.display(ivHeadView, datas.get(0).getImageUrl(), FlyApplication.defaultBmp, FlyApplication.defaultBmp);
						tvHeadView.setText(datas.get(0).getNewsTitle());
						mFoodAdapter.setDatas(datas);
						mFoodAdapter.notifyDataSetChanged();
					} else if (pageNow == 1) {
						mPullToRefreshView.setVisibility(View.GONE);
						tvNoContent.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(mainActivity, "没有更多了", Toast.LENGTH_SHORT).show();
						// Turned back on by the next pull-down in onHeaderRefresh.
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);

					}
				} else {
					mPullToRefreshView.setVisibility(View.GONE);
					tvNoContent.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// The page that failed is asked for again by the next pull.
				if (pageNow > 1) {
					// Page 1 is never lowered, so pageNow stays at least 1.
					pageNow--;
				}
			}
		}.execute();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNow = 1;
		datas.clear();
		mFoodAdapter.notifyDataSetChanged();
		// A fresh reload may have more pages again, so pull-up loading is re-enabled.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNow++;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only clicks from the news list view open the detail screen. Any other id is ignored.
		switch (arg0.getId()) {
		case R.id.lv_fragment_health_food:
			Intent i = new Intent(mainActivity, HealthFoodDetailsActivity.class);
			i.putExtra("title", datas.get(arg2).getNewsTitle());
			i.putExtra("imageUrl", datas.get(arg2).getImageUrl());
			i.putExtra("content", datas.get(arg2).getNewsContent());
			i.putExtra("time", datas.get(arg2).getCreateTime());
			startActivity(i);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		// The title is restored here as well as in onDestroyView.
		mainActivity.getTvTitle().setText("易校通");
		super.onDestroy();
	}
}
