/*
 * Shows a paged grid of media items fetched from RemoteImpl, either videos (type "1") or pictures
 * (type "0"), ten per request. A pull-down restarts from page 1 and a pull-up asks for the next
 * page. Every new query (type switch, grade or class filter, refresh) follows the same order:
 * clear `list`, set `page` to 1, then call getData with the current type, classId and gradeId. A
 * popup anchored on a layout in the host activity lists grades from getType; picking a grade swaps
 * the popup to that grade's classes, and picking a class sets classId and reloads. Tapping an item
 * opens the video or the image detail screen, depending on the current type.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

public class ExcellentVideoFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private VideoAdapter adapter;
	private GridView gridView;
	private PullToRefreshView mPullToRefreshView;

	/**
	 * One-based page number sent with each request. The footer pull raises it, every new query
	 * resets it to 1, and a failed later page lowers it again.
	 */
	private int page = 1;
	/**
	 * Rows from all loaded pages in grid order. The adapter is handed this same list, and
	 * onItemClick indexes it by grid position.
	 */
	private ArrayList<VideoItemVo> list = new ArrayList<VideoItemVo>();

	private TextView tvTishi;

	private TextView titleText;
	
	private RelativeLayout chooseLayout;
	private PopupWindow pop_choose;
	private ListView popListview;
	private ExcellentGradeAdapter popAdapter;
	private ExcellentClassAdapter popadpter;
	private List<GradeVo> poplist1;
	private List<ClassVo> poplist2;
	private GradeVo grade;
	private TextView inter_video;
	private TextView inter_pic;

	/**
	 * ischecked is true in picture mode and ischecked1 in video mode. Both start in video mode and
	 * onClick keeps them opposite, so tapping the tab already selected does nothing.
	 */
	private boolean ischecked = false;
	private boolean ischecked1 = true;
	/**
	 * An empty classId means no class filter. It is reset to empty whenever the media type
	 * switches.
	 */
	private String classId = "";
	/**
	 * "1" selects videos and "0" pictures. The value goes to the server, to the adapter through
	 * setFltag, and to onItemClick to choose the detail screen.
	 */
	private String type="1";

	private String gradeId="";
	/**
	 * The last data load started, kept so a new page-1 query can cancel it.
	 */
	private AsyncTask<Void, Void, VideoListVo> task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.excellen_tvideo, null);
		initView(view);
		setLisenter(view);
		// The first load uses page 1, video type and no class or grade filter.
		getData(type,classId,gradeId);
		chooseLayout.setOnClickListener(new ClickEvent());// 筛选事件
		return view;
	}

	private void setLisenter(View view) {
		inter_video.setOnClickListener(this);
		inter_pic.setOnClickListener(this);
	}
	private void initView(View view) {
		// This layout belongs to the host activity, not to this fragment's view. That is why it is
		// made visible here and hidden again in onDestroyView.
		chooseLayout = (RelativeLayout) mainActivity.findViewById(R.id.layout_right);
		chooseLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.setMargins(0, 0, 10, 0);
			chooseLayout.setLayoutParams(params);
		gridView = (GridView) view.findViewById(R.id.video_grid);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.video_pull);
		tvTishi = (TextView) view.findViewById(R.id.tv_tishiiv);
		inter_video = (TextView) view.findViewById(R.id.imageview_video);
		inter_pic = (TextView) view.findViewById(R.id.imageview_pic);
		// The adapter starts in mode "1", matching the initial value of type.
		adapter = new VideoAdapter(mainActivity,"1");
		titleText = (TextView) mainActivity.findViewById(R.id.title_top);
		titleText.setText("精彩内容");
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		poplist1 = new ArrayList<GradeVo>();
		poplist2 = new ArrayList<ClassVo>();
	}

	/**
	 * Results are appended to list and never replace it. A caller starting a new query must
	 * therefore clear list and set page to 1 first, as every caller here does.
	 */
	private void getData(final String type,final String classId,final String gradeId) {
		// A new query (page 1) cancels a load still on its way, so its rows are not added after the clear.
		if (task != null && page == 1) {
			task.cancel(true);
		}
		task = new ItktAsyncTask<Void, Void, VideoListVo>() {
			@Override
			public VideoListVo before(Void... params) throws Exception {
				// page is read from the field when before runs, not copied at call time.
				return RemoteImpl.getInstance().getVideo(type, page + "", "10", classId,gradeId);
			}

			@Override
			public void after(VideoListVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				Log.d("---", result + "");
				// With code "0000" and rows, the grid is shown and the rows appended. With no
				// rows, page 1 shows the empty hint and later pages show a toast. Any other code
				// hides the grid and shows "暂无内容" in the hint.
				if (result.getRescode().equals("0000")) {
					if (result.getMediaList().size() != 0) {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						tvTishi.setVisibility(View.GONE);

						list.addAll(result.getMediaList());
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					} else {
						if (page == 1) {
							tvTishi.setVisibility(View.VISIBLE);
							mPullToRefreshView.setVisibility(View.GONE);
						} else {
							Toast.makeText(mainActivity, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					tvTishi.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					tvTishi.setText("暂无内容");
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// The page that failed is asked for again by the next pull.
				if (page > 1) {
					// Page 1 is left as it is, so page never drops below 1.
					page--;
				}
			}
		}.execute();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing first stops stale rows from staying on screen. Setting page to 1 also makes
		// getData cancel a load still pending.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		getData(type,classId,gradeId);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getData(type,classId,gradeId);
	}

	private String videoId;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A video passes its mediaId as "videoId" and its mediaUrl as "key". A picture passes only
		// "mediaId".
		if(type.equals("1")){
			videoId = list.get(arg2).getMediaId();
			Intent intent = new Intent();
			intent.putExtra("videoId", videoId);
			intent.putExtra("key", list.get(arg2).getMediaUrl());
			intent.setClass(mainActivity, VideoDetailActivity.class);
			startActivity(intent);
		}else{
			String mediaId = list.get(arg2).getMediaId();
			Intent i = new Intent(mainActivity,ImageDetailActivity.class);
			i.putExtra("mediaId", mediaId);
			startActivity(i);
		}
		

	}

	@Override
	public void onDestroyView() {
		// Undoes what initView did to the host activity's shared views.
		chooseLayout.setVisibility(View.GONE);
		titleText.setText("易校通");
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imageview_pic://图片
				if(!ischecked){
					inter_video.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg));
					inter_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg_highlighted));
					ischecked = true;
					ischecked1 = false;
					inter_video.setClickable(true);
					inter_pic.setClickable(false);
					// The switch resets classId and page and clears list before fetching, so rows
					// of the old type never mix with the new. For example, going from video page 3
					// to pictures requests picture page 1 with no class.
					adapter.setFltag("0");
					
					type="0";
					classId = "";
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					getData(type,classId,gradeId);
				}
				break;
			case R.id.imageview_video://视频
				if(!ischecked1){
					inter_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg));
					inter_video.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiehuan_bg_highlighted));
					ischecked = false;
					ischecked1 = true;
					inter_video.setClickable(false);
					inter_pic.setClickable(true);
					adapter.setFltag("1");
					
					classId = "";
					page = 1;
					type ="1";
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
	 * Fetches all grades with their classes. A grade with empty id and name "全部" is put at
	 * position 0, so the first popup row means no grade filter. A code other than "0000" or an
	 * empty grade list leaves poplist1 as it was, and errors are ignored.
	 */
	private void getType() {
		new ItktAsyncTask<Void, Void, AllGradeClassListVo>() {
			@Override
			public AllGradeClassListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getGradeAndClass();
			}
			@Override
			public void after(AllGradeClassListVo result) {
				if(result.getRescode().equals("0000")&&result.getGradeList().size()!=0){
					System.out.println("))年级列表))---->"+result.getGradeList().size());
					poplist1.clear();
					GradeVo vo = new GradeVo();
					vo.setGradeId("");
					vo.setGradeName("全部");
					// The extra grade is inserted before copying, so positions in poplist1 match
					// the rows shown by popAdapter.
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
	/**
	 * 筛选点击事件
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only chooseLayout gets this listener in the shown code. Any other view just closes
			// the current popup.
			if(v==chooseLayout){
				final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// 应用布局
				popListview = (ListView) inflater.inflate(R.layout.popwindow_listview, null);
				// 设置ListView的适配器
				popAdapter = new ExcellentGradeAdapter(mainActivity);
				// A fresh ListView and grade adapter are built on each open. The grades arrive
				// asynchronously, so the list may be empty until getType finishes.
				getType();
				popListview.setAdapter(popAdapter);
				popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// The grade is looked up by row position in poplist1. Choosing "全部"
							// clears classId and reloads with gradeId as it stands.
							grade = poplist1.get(arg2);
							if(grade.getGradeName().equals("全部")){
								classId = "";
								list.clear();
								adapter.notifyDataSetChanged();
								page = 1;
								getData(type, classId, gradeId);
								pop_choose.dismiss();
								pop_choose = null;
							} else{
								// For a grade with classes, poplist2 is replaced and the same
								// ListView switches adapter and click listener in place. The popup
								// stays open for the second step.
								if (grade.getClassesList().size() != 0) {
									poplist2.clear();
									poplist2.addAll(grade.getClassesList());
									popadpter = new ExcellentClassAdapter(mainActivity);
									popadpter.setList(poplist2);
									popadpter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(), "亲，没有班级了！", Toast.LENGTH_SHORT).show();
									pop_choose.dismiss();
								}

								popListview.setAdapter(popadpter);

								popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
										// Choosing a class applies it as the filter, restarts at
										// page 1 and closes the popup.
										classId = poplist2.get(arg2).getClassesId();
										list.clear();
										adapter.notifyDataSetChanged();
										page = 1;
										getData(type, classId,gradeId);
										pop_choose.setFocusable(false);
										pop_choose.dismiss();
										pop_choose = null;
									}
								});
							}

					}
				});
				// The popup is 200 by 500 pixels and wraps the list built above.
				pop_choose = new PopupWindow(popListview, 200, 500);
				pop_choose.setTouchable(true);
				pop_choose.setFocusable(true);
				pop_choose.setBackgroundDrawable(new BitmapDrawable());// 加上这句话就点其他地方就可以隐藏掉弹出的popwindow了
				pop_choose.showAsDropDown(chooseLayout,5,5);// 让pop_choose弹出在chooseLayout的下方，偏移x+5、y+5
			}else{
				// Clearing the reference marks the popup as closed.
				pop_choose.dismiss();
				pop_choose = null;
			}
		}
	
	}

}
