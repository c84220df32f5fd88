/*
 * Shows a pageable list of school news grouped by day, loaded from the server with FinalHttp and
 * drawn by MyAdapter. getData posts the current page and, on a good reply, flattens each day into
 * datas as one date header row followed by that day's items. Each row gets a style string that
 * getView switches on to choose its layout. A header pull resets page to 1 and clears datas before
 * loading, while a footer pull raises page and appends. Tapping a row opens SchFlashnewDetail with
 * that row's fields.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.SchFlashnewDetail;
import com.pridenix.app.yixiaotong.beans.SchoolNewVo;
import com.pridenix.app.yixiaotong.beans.SchoolNewsAllListVo;
import com.pridenix.app.yixiaotong.beans.SchoolNewsDayListVo;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SchoolFlashFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private FinalBitmap fb;
	private FinalHttp fh;
	private ListView lv;
	private TextView titleText;
	private TextView tvTishi;
	/**
	 * Flattened rows for the list. Header rows are built here with only style and create time set,
	 * and item rows are the SchoolNewVo objects from the reply.
	 */
	private ArrayList<SchoolNewVo> datas;
	MyAdapter adaptter;
	/**
	 * One-based page sent by getData. It is raised by a footer pull, reset to 1 by a header pull,
	 * and lowered again after a failed request.
	 */
	private int page = 1;
	/**
	 * Decoded once per view creation and passed to every fb.display call: bitmap from default_pic,
	 * bitmap1 from default_head.
	 */
	private Bitmap bitmap, bitmap1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fast_activity_main, null);
		lv = (ListView) view.findViewById(R.id.listView1);
		datas = new ArrayList<SchoolNewVo>();
		fh = new FinalHttp();
		fb = FinalBitmap.create(getActivity());
		bitmap1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_head);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_pic);
		initView(view);
		// Loading starts before adaptter is assigned, but the reply handler calls
		// adaptter.notifyDataSetChanged, so the adapter must be set by the time the reply is
		// handled.
		getData();
		adaptter = new MyAdapter();
		lv.setAdapter(adaptter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// For a header row only create time was set, so the other extras carry whatever
				// SchoolNewVo holds by default.
				Intent intent = new Intent(getActivity(),
						SchFlashnewDetail.class);
				intent.putExtra("img", datas.get(position).getImageUrl());
				intent.putExtra("newcontent", datas.get(position).getNewsContent());
				intent.putExtra("title", datas.get(position).getNewsTitle());
				intent.putExtra("time", datas.get(position).getCreateTime());
				startActivity(intent);

			}

		});
		return view;
	}

	private void initView(View view) {
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.video_pulll);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// titleText lives in the host activity's layout rather than this fragment's view, which is
		// why onDestroyView writes it back.
		titleText = (TextView) mainActivity.findViewById(R.id.title_top);
		tvTishi = (TextView) view.findViewById(R.id.tv_tishii);
		titleText.setText("校园快讯");
	}

	private void getData() {
		String url = "http://campus-api.example/app/news/news_getSchoolNews.action";
		AjaxParams p = new AjaxParams();
		// The body is a single form field, json, holding schoolId, page and rows; rows is sent as
		// the string "10" while page is an int.
		JSONObject obj = new JSONObject();
		obj.put("schoolId", FlyApplication.school_id);
		obj.put("page", page);
		obj.put("rows", "10");
		p.put("json", obj.toJSONString());
		fh.post(url, p, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Both completion calls are made because either pull may have started this
				// request; they stop whichever indicator is showing.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				Log.d("t", t.toString());
				SchoolNewsAllListVo allist = JSON.parseObject(t.toString(),
						SchoolNewsAllListVo.class);
				// Only a parsed reply whose rescode is "0000" is treated as good. Any other reply
				// hides the whole list and shows tvTishi whatever the page, including rows loaded
				// earlier.
				if (allist != null && allist.getRescode().equals("0000")) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					tvTishi.setVisibility(View.GONE);
					ArrayList<SchoolNewsDayListVo> dayList = allist.getData();
					if(dayList!=null && dayList.size()>0){
						// Example: a day with three items appends four rows styled 1, 2, 3, 4.
						// With two items it appends 1, 2, 4, and with one item 1, 2. A day with no
						// items adds only its header.
						for (int i = 0; i < dayList.size(); i++) {
							SchoolNewsDayListVo dayVo = dayList.get(i);
							// 1: date header row of the day, added before its items
							SchoolNewVo vo = new SchoolNewVo();
							vo.setStyle("1");
							vo.setCreateTime(dayVo.getCreateTime());
							datas.add(vo);
							ArrayList<SchoolNewVo> vos = dayVo.getData();
							if (vos != null && vos.size() > 0) {
								for (int j = 0; j < vos.size(); j++) {
									SchoolNewVo voj = vos.get(j);
									// 2: first item of the day, 4: last item, 3: items in between
									if (j == 0) {
										voj.setStyle("2");
									} else {
										if (j == vos.size() - 1) {
											voj.setStyle("4");
										} else {
											voj.setStyle("3");
										}
									}
									datas.add(voj);
								}
							}
						}
						adaptter.notifyDataSetChanged();
					}else{
						// An empty page: on page 1 the notice view replaces the list, later pages
						// only toast. page keeps its raised value, so the next footer pull asks
						// for the page after it.
						if (page == 1) {
							mPullToRefreshView.setVisibility(View.GONE);
							tvTishi.setVisibility(View.VISIBLE);
						} else{
							Toast.makeText(mainActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					mPullToRefreshView.setVisibility(View.GONE);
					tvTishi.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// The page that failed is asked for again by the next pull.
				if (page > 1) {
					page--;
				}
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Clearing before the request keeps reloaded rows from being appended after the old ones,
		// and the notify empties the list at once.
		datas.clear();
		adaptter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getData();
	}

	/**
	 * One list row per datas entry; the position doubles as the item id.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// A row view is inflated once and its child views are cached in a ViewH tag. Recycled
			// rows may have shown another style, so every branch below sets the visibility of all
			// three sections.
			if (contentView == null) {
				contentView = View.inflate(getActivity(), R.layout.fastt_item, null);
				ViewH vh = new ViewH();
				vh.ivBigImage = (ImageView) contentView.findViewById(R.id.iv_big_image);
				vh.ivSmallImage = (ImageView) contentView
						.findViewById(R.id.iv_small_image);
				vh.tvBigImage = (TextView) contentView.findViewById(R.id.tv_big_image);
				vh.tvSmallImageTitle = (TextView) contentView
						.findViewById(R.id.tv_small_image_title);
				vh.tvSmallImageTime = (TextView) contentView
						.findViewById(R.id.tv_small_image_time);
				vh.tvTime = (TextView) contentView.findViewById(R.id.tv_time);
				vh.rlBigImage = (RelativeLayout) contentView
						.findViewById(R.id.rl_big_image);
				vh.rlSmallImage = (RelativeLayout) contentView
						.findViewById(R.id.rl_small_image);
				vh.llTime = (LinearLayout) contentView.findViewById(R.id.ll_time);
				contentView.setTag(vh);
			}
			ViewH vh = (ViewH) contentView.getTag();
			SchoolNewVo vo = datas.get(position);
			// Style 1 shows the date strip; 2 the big image on the top background; 3 a small image
			// on mid_bg; 4 a small image on the di background. A row with any other style leaves
			// the recycled view as it was.
			if (vo.getStyle().equals("1")) {
				vh.rlBigImage.setVisibility(View.GONE);
				vh.rlSmallImage.setVisibility(View.GONE);
				vh.llTime.setVisibility(View.VISIBLE);
				vh.tvTime.setText(vo.getCreateTime());
			} else if (vo.getStyle().equals("2")) {
				vh.rlBigImage.setVisibility(View.VISIBLE);
				vh.rlSmallImage.setVisibility(View.GONE);
				vh.llTime.setVisibility(View.GONE);
				vh.rlBigImage.setBackgroundResource(R.drawable.top);
				// Padding is set after the background because setting a background drawable can
				// change the view's padding.
				vh.rlBigImage.setPadding(10, 10, 10, 10);
				// The first bitmap is shown while loading and the second if loading fails.
				fb.display(vh.ivBigImage, vo.getImageUrl(),bitmap,bitmap1);
				vh.tvBigImage.setText(vo.getNewsTitle());
			} else if (vo.getStyle().equals("3")) {
				vh.rlBigImage.setVisibility(View.GONE);
				vh.rlSmallImage.setVisibility(View.VISIBLE);
				vh.llTime.setVisibility(View.GONE);
				vh.rlSmallImage.setBackgroundResource(R.drawable.mid_bg);
				vh.tvSmallImageTitle.setText(vo.getNewsTitle());
				vh.tvSmallImageTime.setText(vo.getCreateTime());
				fb.display(vh.ivSmallImage, vo.getImageUrl(),bitmap,bitmap1);
			} else if (vo.getStyle().equals("4")) {
				vh.rlBigImage.setVisibility(View.GONE);
				vh.rlSmallImage.setVisibility(View.VISIBLE);
				vh.llTime.setVisibility(View.GONE);
				vh.rlSmallImage.setBackgroundResource(R.drawable.di);
				vh.rlSmallImage.setPadding(10, 10, 10, 10);
				vh.tvSmallImageTitle.setText(vo.getNewsTitle());
				vh.tvSmallImageTime.setText(vo.getCreateTime());
				fb.display(vh.ivSmallImage, vo.getImageUrl(),bitmap,bitmap1);
			}

			return contentView;
		}
	}

	static class ViewH {
		ImageView ivBigImage;
		ImageView ivSmallImage;
		TextView tvBigImage;
		TextView tvSmallImageTitle;
		TextView tvSmallImageTime;
		TextView tvTime;
		LinearLayout llTime;
		RelativeLayout rlBigImage;
		RelativeLayout rlSmallImage;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts back the shared title that initView replaced.
		titleText.setText("易校通");
	}

}
