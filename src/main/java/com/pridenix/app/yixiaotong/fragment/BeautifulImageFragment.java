/*
 * Shows a paged grid of picture or video items loaded from the remote service, optionally filtered
 * to one class picked from a grade/class popup. The fields type, classId, gradeId and page hold
 * the current query, and getData reads them to fetch one page of 10 items that is appended to the
 * shared list backing the grid. Each path that changes the filter or refreshes (pull-down, the
 * picture/video toggle, a popup choice) clears list, resets page to 1 and calls getData, while
 * pull-up only bumps page and appends. The popup first loads grades through getType, then swaps
 * its ListView to the chosen grade's classes. The fragment also shows a header button and sets the
 * title in the host activity, and undoes both in onDestroyView.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.ImageDetailActivity;
import com.pridenix.app.yixiaotong.adapter.ExcellentClassAdapter;
import com.pridenix.app.yixiaotong.adapter.ExcellentGradeAdapter;
import com.pridenix.app.yixiaotong.adapter.VideoAdapter;
import com.pridenix.app.yixiaotong.beans.AllGradeClassListVo;
import com.pridenix.app.yixiaotong.beans.ClassVo;
import com.pridenix.app.yixiaotong.beans.GradeVo;
import com.pridenix.app.yixiaotong.beans.VideoItemVo;
import com.pridenix.app.yixiaotong.beans.VideoListVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoDetailActivity;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩内容图片
 *
 */
public class BeautifulImageFragment extends BaseFragment implements
		OnFooterRefreshListener, OnHeaderRefreshListener,OnItemClickListener,OnClickListener {

	private GridView gridView;
	private VideoAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	private boolean flag = true;
	private TextView inter_pic,inter_video;
	/**
	 * Exactly one of these is true; a click on the toggle that is already active is ignored, so
	 * the same list is not reloaded.
	 */
	private boolean ischecked = true;// 图片
	private boolean ischecked1 = false;// 视频
	/**
	 * One-based page number sent to the service; pull-up raises it and a failed load lowers it
	 * back.
	 */
	private int page = 1;
	private String videoId;
	private TextView tvTishi;
	/**
	 * Every loaded page accumulates here; the adapter shows this list, so a grid position indexes
	 * straight into it.
	 */
	private ArrayList<VideoItemVo> list = new ArrayList<VideoItemVo>();
	private RelativeLayout chooseLayout;
	private PopupWindow pop_choose;
	private ExcellentClassAdapter popadpter;
	private ExcellentGradeAdapter popAdapter;
	private TextView titleText;
	private String classId = "";// 班级ID
	private String type = "0";// 0 图片 1 视频
	/**
	 * Grades with a synthetic "全部" entry at index 0, filled by getType.
	 */
	private List<GradeVo> poplist1;
	/**
	 * Classes of the grade last picked in the popup, refilled on each grade click.
	 */
	private List<ClassVo> poplist2;
	private String gradeId = "";// 年级ID
	private ListView popListview;
	private GradeVo grade;
	/**
	 * Last started load, kept only so a new page-1 query can cancel it.
	 */
	private AsyncTask<Void, Void, VideoListVo> task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ellecent_picture, null);
		// initView must run first because setLisenter and the click listener below use the views
		// it finds.
		initView(view);
		setLisenter(view);
		// First load asks for page 1 of pictures with empty class and grade IDs, which the popup's
		// "全部" entry also uses for no filter.
		getData(type, classId, gradeId);
		chooseLayout.setOnClickListener(new ClickEvent());
		return view;
	}

	private void setLisenter(View view) {
		inter_video.setOnClickListener(this);
		inter_pic.setOnClickListener(this);
		
	}

	private void initView(View view) {
		// This header view and the title belong to the host activity, not to this fragment's
		// layout, so onDestroyView restores them.
		chooseLayout = (RelativeLayout) mainActivity
				.findViewById(R.id.layout_right);
		chooseLayout.setVisibility(View.VISIBLE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(0, 0, 10, 0);
		chooseLayout.setLayoutParams(params);
		gridView = (GridView) view.findViewById(R.id.video_grid);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.video_pull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tvTishi = (TextView) view.findViewById(R.id.tv_tishiiv);
		inter_video = (TextView) view.findViewById(R.id.imageview_video);
		inter_pic = (TextView) view.findViewById(R.id.imageview_pic);
		// The adapter starts in picture mode "0" to match the initial type.
		adapter = new VideoAdapter(mainActivity, "0");
      titleText=(TextView) mainActivity.findViewById(R.id.title_top);
      titleText.setText("精彩内容");
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
			poplist1 = new ArrayList<GradeVo>();
			poplist2 = new ArrayList<ClassVo>();
		
	}

	private void getData(final String type,final String classId,final String gradeId) {
		// A new query (page 1) cancels a load still on its way, so its rows are not added after the clear.
		if (task != null && page == 1) {
			task.cancel(true);
		}
		task = new ItktAsyncTask<Void, Void, VideoListVo>() {
			@Override
			public VideoListVo before(Void... params) throws Exception {
				
				// Page and size go as strings, so page 3 is sent as "3" with size "10".
				return RemoteImpl.getInstance().getVideo(type,page + "",
						"10", classId, gradeId);
			}

			@Override
			public void after(VideoListVo result) {
				// Both completions are signalled because the same callback serves pull-down and
				// pull-up.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				Log.d("---", result + "");
				// On "0000" a non-empty page is appended; an empty first page shows the hint text
				// instead of the grid, and an empty later page only shows a toast.
				if (result.getRescode().equals("0000")) {
					if (result.getMediaList().size() != 0) {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tvTishi.setVisibility(View.GONE);
						list.addAll(result.getMediaList());
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					} else if (page == 1) {
						mPullToRefreshView.setVisibility(View.GONE);
						tvTishi.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(mainActivity, "没有更多数据了", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// Any other result code hides the grid, even when earlier pages were already
					// shown.
					mPullToRefreshView.setVisibility(View.GONE);
					tvTishi.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// The page that failed is asked for again by the next pull.
				if (page > 1) {
					// For example a failed pull for page 4 leaves page at 3, so the next pull-up
					// asks for 4 again.
					page--;
				}
			}
		}.execute();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied and the grid notified before the reload, so old rows vanish at once
		// and new rows are not added onto them.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		getData(type,classId,gradeId);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The increment must come before getData, because the query reads the page field rather
		// than a copy.
		page++;
		getData(type,classId,gradeId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The current type picks the target screen; video items pass both ID and URL, pictures
		// only the ID.
		if (type.equals("1")) {// 视频
			videoId = list.get(position).getMediaId();
			Intent intent = new Intent();
			intent.putExtra("videoId", videoId);
			intent.putExtra("key",list.get(position).getMediaUrl());
			intent.setClass(mainActivity, VideoDetailActivity.class);
			startActivity(intent);
		} else {// 图片
			String mediaId = list.get(position).getMediaId();
			Intent i = new Intent(mainActivity, ImageDetailActivity.class);
			i.putExtra("mediaId", mediaId);
			startActivity(i);
		}
	}
	@Override
	public void onDestroyView() {
		// Undo the changes initView made to the host activity's header.
		chooseLayout.setVisibility(View.GONE);
		titleText.setText("易校通");
		super.onDestroyView();
		
	}
	
	class ClickEvent implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Each click on the header builds a fresh list and popup; a click from any other view
			// closes the current popup.
			if (v == chooseLayout) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popListview = (ListView) inflater.inflate(
						R.layout.popwindow_listview, null);
				popAdapter = new ExcellentGradeAdapter(
						mainActivity);
					
					    // getType fills popAdapter when its result arrives, so the popup may open
					    // empty and then show the grades.
					    getType();
				popListview.setAdapter(popAdapter);
				popListview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						grade = poplist1.get(position);
						// "全部" clears only classId; gradeId is passed on unchanged.
						if(grade.getGradeName().equals("全部")){
							classId="";
							list.clear();
							adapter.notifyDataSetChanged();
							page=1;
							getData(type,classId,gradeId);
							pop_choose.dismiss();
							pop_choose = null;
						}else{
					    // A grade with classes swaps the same ListView to a class adapter, so the
					    // next click in the popup picks a class.
					    if (grade.getClassesList().size() != 0) {
							poplist2.clear();
							poplist2.addAll(grade.getClassesList());
							popadpter = new ExcellentClassAdapter(
									mainActivity);
							popadpter.setList(poplist2);
							popadpter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(),
									"亲，没有班级了！", Toast.LENGTH_SHORT).show();
							pop_choose.dismiss();
						}
						
						popListview.setAdapter(popadpter);
						popListview.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Positions here index poplist2, which was filled from the grade
								// just picked.
								ClassVo classvo = poplist2.get(position);
								classId = classvo.getClassesId();
								list.clear();
								adapter.notifyDataSetChanged();
								page=1;
								getData(type,classId,gradeId);
								pop_choose.setFocusable(false);
								pop_choose.dismiss();
								pop_choose = null;
							}
						});
						}
					}
				});
				
							
				// Popup is 200 by 500 pixels; the background drawable together with focus lets a
				// touch outside close it.
				pop_choose = new PopupWindow(popListview, 200,500);	
				pop_choose.setTouchable(true);
				pop_choose.setFocusable(true);
				pop_choose.setBackgroundDrawable(new BitmapDrawable());
				pop_choose.showAsDropDown(chooseLayout, 5, 5);

			} else {
				pop_choose.dismiss();
				pop_choose = null;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_video:// 视频
			if (!ischecked1) {// 视频
				inter_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg));
				inter_video.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg_highlighted));
				ischecked = false;
				ischecked1 = true;
				// The active toggle is made unclickable and the other clickable, which backs up
				// the ischecked guard.
				inter_video.setClickable(false);
				inter_pic.setClickable(true);
				adapter.setFltag("1");
				// Switching media type drops the class filter and restarts at page 1.
				classId="";
				page = 1;
				type = "1";
				list.clear();
				adapter.notifyDataSetChanged();
				getData(type,classId,gradeId);
			}
			break;

		case R.id.imageview_pic:// 图片
			if (!ischecked) {// 图片
				inter_video.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg));
				inter_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg_highlighted));
				ischecked = true;
				ischecked1 = false;
				inter_video.setClickable(true);
				inter_pic.setClickable(false);
				adapter.setFltag("0");
				type = "0";
				classId="";
				page = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				getData(type,classId,gradeId);
				
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 获取所有的年级和班级
	 */
	private void getType() {
		new ItktAsyncTask<Void, Void, AllGradeClassListVo>() {

			@Override
			public AllGradeClassListVo before(Void... params) throws Exception {
		
				return RemoteImpl.getInstance().getGradeAndClass();
			}

			@Override
			public void after(AllGradeClassListVo result) {
				// A success code with no grades leaves the popup list unchanged.
				if (result.getRescode().equals("0000")
						&& result.getGradeList().size() != 0) {
					System.out.println("))年级列表))---->"+result.getGradeList().size());
					poplist1.clear();
					GradeVo vo=new GradeVo();
					vo.setGradeId("");
					vo.setGradeName("全部");
					 // "全部" is inserted at index 0, so popup position 0 always means no filter and
					 // server grades follow from position 1.
					 result.getGradeList().add(0, vo);
					poplist1.addAll(result.getGradeList());
					popAdapter.setList(poplist1);
					popAdapter.notifyDataSetChanged();

				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
}
