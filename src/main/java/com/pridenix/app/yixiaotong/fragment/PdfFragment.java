/*
 * Loads one PDF and shows it in a page-turning reader. The source depends on
 * MainActivity.getFromWhere: "1" queries study items for the current menu id, and "2" queries the
 * school food list. In either case the first entry's PDF URL is downloaded with FinalHttp into a
 * fixed cache file while a fullscreen progress dialog shows the KB count. On success the file is
 * opened as a MuPDFCore and a ReaderView built on it is added to the pdf_view frame. An empty list
 * or empty URL shows the no_pdf text instead of the frame. The download handle, the dialog and the
 * core are fields, so onStop and onDestroy can close them.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.MuPDFPageAdapter;
import com.artifex.mupdf.MuPDFPageView;
import com.artifex.mupdf.OutlineActivityData;
import com.artifex.mupdf.PageView;
import com.artifex.mupdf.ReaderView;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.adapter.ClassMenuAdapter;
import com.pridenix.app.yixiaotong.beans.AppMenuVo;
import com.pridenix.app.yixiaotong.beans.SchoolFoodListVo;
import com.pridenix.app.yixiaotong.beans.StudyItemListVo;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class PdfFragment extends BaseFragment{
	private Context context;
	private RelativeLayout frame;
	/**
	 * Set in initData(View) to cacheDir + "/temp_pdf.pdf", a path shared by every instance, so
	 * each download overwrites the previous file.
	 */
	private String save="";
	private FinalHttp fh;
	/**
	 * Kept so that onDestroy can stop a download still in progress.
	 */
	private HttpHandler<File> mHttpHandler;
	private AnimationDrawable logoAnimation;
	private TextView tvProgress,no_pdf;
	private Dialog mDialog;
	private View waitingView;
	private String detailId;
	private RelativeLayout rlMain;
	/**
	 * Opened at most once per instance; showPdf reuses a non-null core instead of reopening the
	 * file.
	 */
	private MuPDFCore core;
	private String mFileName;
	private ReaderView mDocView;
	private ArrayList<StudyItemVo> courseList;
	private MainActivity mainActivity;
	private ArrayList<AppMenuVo> menuList = new ArrayList<AppMenuVo>();// 菜单组集合数组
	private TextView titleText;
	private ClassMenuAdapter menuAdapter;// 适配器
	private int typeTag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("oncreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdf_no_content, null);
		// Must run before getData or goSchoolFood, because their results use no_pdf and frame, and
		// downloadPdf uses fh and save.
		initData(view);
		mainActivity = (MainActivity) getActivity();
		mainActivity.getRlRight().setVisibility(View.INVISIBLE);
		titleText = (TextView) mainActivity.findViewById(R.id.title_top);
		// fromWhere "1" is set by InterestingFragment and "2" by NutritionFoodFragment; any other
		// value loads nothing and leaves the page empty.
		if(mainActivity.getFromWhere().equals("1")){
			getData(mainActivity.getCurrentAppMenuId());
		}else if(mainActivity.getFromWhere().equals("2")){
			goSchoolFood();
		}
		LogUtil.d("oncreateView");
		// Channel "3" is set by NutritionFoodFragment before it installs this fragment.
		if (mainActivity.getCurrentChannel()!=null) {
			if (mainActivity.getCurrentChannel().equals("2")) {
				titleText.setText("综合查询");
			} else if (mainActivity.getCurrentChannel().equals("1")) {
				titleText.setText("趣味课堂");
			}else if(mainActivity.getCurrentChannel().equals("3")){
				titleText.setText("营养餐桌");
			}
		}
		return view;
	}

	protected void downloadPdf(String fileUrl) {
			// A list that comes back after the fragment was removed starts no download.
			if (!isAdded())
				return;
			// A fresh loading dialog is built and shown for each download; the callbacks below
			// dismiss it or update its progress text.
			initData();
			mHttpHandler = fh.download(fileUrl, save, false,
					new AjaxCallBack<File>() {
						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							mDialog.dismiss();
							Log.d("------>", "success");
							showPdf();
						}

						@Override
						public void onLoading(long count, long current) {
							Log.d("------>", "loading");
							super.onLoading(count, current);
							// Integer KB counts; for example, count 250000 and current 125000 give
							// "125/250KB".
							String s = String.format("%d/%dKB", current / 1000,count / 1000);
							// A total of 0 bytes shows the no_pdf text, but the download is not
							// stopped.
							if (count==0) {
								no_pdf.setVisibility(View.VISIBLE);
							}
							
							LogUtil.d(current+"/"+count);
							tvProgress.setText(s);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							mDialog.dismiss();
							Log.d("------>", "failure");
							Toast.makeText(mainActivity, "加载失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onStart() {
							Log.d("------>", "onstart");
							super.onStart();
							mDialog.show();
						}
					});
			Log.d("---", fileUrl);
	}

	protected void showPdf() {
		// A document opened earlier in this instance is shown again instead of the newly saved
		// file.
		if (core == null) {
			core = openFile(save);
		}
		if (core == null) {
			Toast.makeText(getActivity(), "文件加载失败", Toast.LENGTH_SHORT).show();
		} else {
			createUI();
		}
	}

	private void createUI() {
		if (core != null) {
			mDocView = new ReaderView(getActivity()) {
				private boolean showButtonsDisabled;
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Tap zones, with TAP_PAGE_MARGIN 5 on a 1000 px wide view: x below 200 turns
					// back, x above 800 turns forward, and both require y above 50. Any other tap
					// falls through to ReaderView's own handling.
					if (e.getX() < super.getWidth() / TAP_PAGE_MARGIN && e.getY() > 50) {
						super.moveToPrevious();
					} else if (e.getX() > super.getWidth() * (TAP_PAGE_MARGIN - 1) / TAP_PAGE_MARGIN && e.getY() > 50) {
						super.moveToNext();
					} else if (!showButtonsDisabled && mLinkState != LinkState.INHIBIT) {
						MuPDFPageView pageView = (MuPDFPageView) mDocView.getDisplayedView();
					}
					return super.onSingleTapUp(e);
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}

				@Override
				public boolean onScaleBegin(ScaleGestureDetector d) {
					// Set when a pinch starts and cleared on the next ACTION_DOWN, so the
					// middle-tap branch is skipped for touches that belong to a pinch.
					showButtonsDisabled = true;
					return super.onScaleBegin(d);
				}

				@Override
				public boolean onTouchEvent(MotionEvent event) {
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
						showButtonsDisabled = false;
					return super.onTouchEvent(event);
				}

				// addHq here is paired with removeHq in onUnsettle, so only the page the reader
				// has settled on keeps it.
				@Override
				protected void onSettle(View v) {
					((PageView) v).addHq();

				}

				@Override
				protected void onChildSetup(int i, View v) {
					((PageView) v).setLinkHighlighting(mLinkState == LinkState.HIGHLIGHT);
				}

				@Override
				protected void onUnsettle(View v) {
					((PageView) v).removeHq();
				}

				@Override
				protected void onMoveToChild(int i) {
					// No page setup is attempted once the document is gone.
					if (core == null)
						return;
					mDocView.resetupChildren();
				}
			};
			// Pages are produced from core by MuPDFPageAdapter; the reader fills the frame.
			mDocView.setAdapter(new MuPDFPageAdapter(getActivity(), core));
			RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			llParams.addRule(RelativeLayout.BELOW, R.layout.pdf_title);
			frame.addView(mDocView, llParams);
		}
	}
	private void initData() {
		// The dialog is fullscreen, its content is the animated loading view, and tvProgress
		// inside it receives the download progress text.
		mDialog = new ProgressDialog(getActivity());
		mDialog = new Dialog(getActivity(), R.style.dialog_windowFullscreen);
		waitingView = getActivity().getLayoutInflater().inflate(
				R.layout.pdf_view_loading, null);
		tvProgress = (TextView) waitingView
				.findViewById(R.id.tv_progress_view);
		ImageView imageView = (ImageView) waitingView
				.findViewById(R.id.iv_id);
		logoAnimation = (AnimationDrawable) imageView.getBackground();
		logoAnimation.start();
		mDialog.setContentView(waitingView);
		mDialog.show();
	}
	private void initData(View view) {
		fh = new FinalHttp();
		no_pdf=(TextView) view.findViewById(R.id.no_pdf);
		frame = (RelativeLayout) view.findViewById(R.id.pdf_view);
		// For example, a cache directory of /data/x/cache gives /data/x/cache/temp_pdf.pdf.
		save = getActivity().getCacheDir().getAbsolutePath() + "/"
				+ "temp_pdf" + ".pdf";
	}
	/**
	 * 查询当前菜单的学习资料，并下载第一条的PDF
	 */
	private void getData(final String menuId) {
		new ItktAsyncTask<Void, Void, StudyItemListVo>() {

			@Override
			public StudyItemListVo before(Void... params) throws Exception {
				// Filters by the current channel and the given menu id; the remaining query fields
				// are sent as empty strings.
				return RemoteImpl.getInstance().queryStuday(mainActivity.getCurrentChannel(), menuId,"", "", "", "", "");
			}

			@Override
			public void after(StudyItemListVo result) {
				if (result != null) {
					if (result.getRescode() .equals("0000")) {
						courseList = result.getStudayList();
						if (result.getStudayList().size()!=0) {
							no_pdf.setVisibility(View.GONE);
							frame.setVisibility(View.VISIBLE);
							// The URL is passed to MainActivity even when it is empty; only the
							// check below decides whether to download.
							mainActivity.setFragmentPdfUrl(result.getStudayList().get(0).getPdfUrl());
							mainActivity.setCheck(true);
							if (result.getStudayList().get(0)
									.getPdfUrl() != null
									&& !result.getStudayList().get(0)
											.getPdfUrl().equals("")) {
								no_pdf.setVisibility(View.GONE);
								frame.setVisibility(View.VISIBLE);
								downloadPdf(result.getStudayList().get(0)
										.getPdfUrl());
							} else {
								no_pdf.setVisibility(View.VISIBLE);
								frame.setVisibility(View.GONE);
							}
						} else { // 列表没返回，进行容错处理
							no_pdf.setVisibility(View.VISIBLE);
							frame.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	
	/**
	 * 获取营养餐桌
	 */
	private void goSchoolFood() {
		new ItktAsyncTask<Void, Void, SchoolFoodListVo>(){

			@Override
			public SchoolFoodListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getSchoolFood();
			}

			@Override
			public void after(SchoolFoodListVo result) {
				// The rescode comparison is written with the literal first, so a null rescode
				// takes the else branch and shows no_pdf.
				if (result != null && "0000".equals(result.getRescode())) {
					if (result.getFoodList()!=null&&result.getFoodList().size()>0) {
						mainActivity.setFragmentPdfUrl(result.getFoodList().get(0).getPdfUrl());
						if (result.getFoodList().get(0)
								.getPdfUrl() != null
								&& !result.getFoodList().get(0)
										.getPdfUrl().equals("")) {
							no_pdf.setVisibility(View.GONE);
							frame.setVisibility(View.VISIBLE);
							downloadPdf(result.getFoodList().get(0)
									.getPdfUrl());
						} else {
							no_pdf.setVisibility(View.VISIBLE);
							frame.setVisibility(View.GONE);
						}
					} else {
						no_pdf.setVisibility(View.VISIBLE);
						frame.setVisibility(View.GONE);
					}
				} else {
					no_pdf.setVisibility(View.VISIBLE);
					frame.setVisibility(View.GONE);
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The dialog is dismissed when the fragment leaves the screen; the download goes on, so
		// the PDF shows on return, and onDestroy stops it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	/**
	 * mLinkState is private and never reassigned in this class, so it stays DEFAULT: onChildSetup
	 * passes false to setLinkHighlighting, and the INHIBIT check in onSingleTapUp always passes.
	 */
	private static enum LinkState {DEFAULT,HIGHLIGHT,INHIBIT};
	
	/**
	 * The view width is divided into this many bands; the outer two at each edge turn the page.
	 */
	private final int    TAP_PAGE_MARGIN = 5;
	
	private LinkState    mLinkState = LinkState.DEFAULT;
	
	private MuPDFCore openFile(String path)
	{
		// Keeps only the part after the last slash; for example, ".../cache/temp_pdf.pdf" gives
		// "temp_pdf.pdf", and a path without a slash is used whole.
		int lastSlashPos = path.lastIndexOf('/');
		mFileName = new String(lastSlashPos == -1
					? path
					: path.substring(lastSlashPos+1));
		System.out.println("Trying to open "+path);
		try
		{
			// Assigns the field as well as returning it. A constructor failure skips the
			// assignment and returns null, which showPdf reports with a toast.
			core = new MuPDFCore(path);
			// Resets the shared outline data to null each time a document is opened.
			OutlineActivityData.set(null);
		}
		catch (Exception e)
		{
			System.out.println(e);
			return null;
		}
		return core;
	}

	@Override
	public void onDestroy() {
		// Stops a download that is still running and closes the opened document.
		if (mHttpHandler != null && !mHttpHandler.isCancelled())
			mHttpHandler.stop();
		if (core != null)
			core.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
