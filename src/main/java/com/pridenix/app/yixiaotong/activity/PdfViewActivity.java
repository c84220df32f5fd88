/*
 * Downloads a PDF from the URL passed in the intent into a fixed file in the app cache, then opens
 * it with MuPDF and shows it in a paged ReaderView under a custom title strip. onCreate reads the
 * extras, and initData builds the HTTP client, the full-screen loading dialog and the cache path
 * before downloadPdf starts the transfer. The download callbacks drive the rest: the progress text
 * updates while loading, success dismisses the dialog and calls showPdf, and failure shows a toast
 * and closes the screen. onDestroy stops the transfer and releases the MuPDF core.
 */
package com.pridenix.app.yixiaotong.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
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
import com.pridenix.app.yixiaotong.util.LogUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class PdfViewActivity extends AbstractActivity implements View.OnClickListener {
	public static final String PDF_URL = "pdfUrl";
	private FinalHttp fh; // 采用FinalHttp进行网络资源下载
	private String save = ""; // 本地缓存位置
	private String fileUrl = "";
	/**
	 * Opened document, set by openFile, reused by showPdf and released in onDestroy.
	 */
	private MuPDFCore core;
	private String mFileName;
	private ReaderView mDocView;
	private TextView tvProgress;
	private HttpHandler<File> mHttpHandler; // 文件下载handler
	private View waitingView;
	private AnimationDrawable logoAnimation;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited title bar is hidden because createUI later replaces the whole content view
		// with its own title strip.
		titleRelativeLayout.setVisibility(View.GONE);

		fileUrl = getIntent().getStringExtra(PDF_URL);
		titleName= getIntent().getStringExtra("titleName");
		// initData must run first, because downloadPdf and its callbacks use fh, save, mDialog and
		// tvProgress, which it assigns.
		initData();
		downloadPdf(fileUrl);

	}

	/**
	 * 下载相关课程的pdf文件
	 * 
	 * @param fileUrl
	 *            pdf文件地址
	 */
	protected void downloadPdf(String fileUrl) {
		// The returned handler is kept so onDestroy can stop the transfer; the file is written to
		// the path in save, which showPdf later opens.
		mHttpHandler = fh.download(fileUrl, save, false, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				mDialog.dismiss();
				showPdf();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Both byte counts use integer division by 1000, e.g. current 1,234,567 of count
				// 2,500,000 shows as 1234/2500KB.
				String showData = String.format("%d/%dKB", current / 1000, count / 1000);
				LogUtil.d(current + "/" + count);
				tvProgress.setText(showData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mDialog.dismiss();
				showShortToastMessage("pdf文件加载失败...");
				// On failure the screen closes instead of staying on an empty view.
				finish();
			}

			@Override
			public void onStart() {
				super.onStart();
				mDialog.show();
			}

		});
	}

	protected void showPdf() {
		// The core is opened only once, so a later call reuses it.
		if (core == null) {
			core = openFile(save);
		}
		// openFile returns null on any exception; in that case only a toast is shown and no reader
		// is built.
		if (core == null) {
			Toast.makeText(this, "文件加载失败!", Toast.LENGTH_SHORT).show();
		}else{
			createUI();
		}
	}

	// 生成一个ReaderView对象进行显示,并对一些手势进行了相应的监听,比如左右滑动,点击
	private void createUI() {
		if (core != null) {
			mDocView = new ReaderView(this) {
				private boolean showButtonsDisabled;

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// 点击触发的动作,根据点击左、中、右来判断动作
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
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}

				@Override
				public boolean onScaleBegin(ScaleGestureDetector d) {
					// Disabled showing the buttons until next touch.
					showButtonsDisabled = true;

					return super.onScaleBegin(d);
				}

				@Override
				public boolean onTouchEvent(MotionEvent event) {
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						// A new finger-down clears the flag set in onScaleBegin.
						showButtonsDisabled = false;
					}

					return super.onTouchEvent(event);
				}

				// Link highlighting is on only while mLinkState is HIGHLIGHT.
				protected void onChildSetup(int i, View v) {
					((PageView) v).setLinkHighlighting(mLinkState == LinkState.HIGHLIGHT);
				}

				protected void onMoveToChild(int i) {
					if (core == null)
						return;

					mDocView.resetupChildren();
				}

				// addHq is called once a page stops moving, and removeHq is called when it starts
				// moving again.
				protected void onSettle(View v) {
					((PageView) v).addHq();
				}

				protected void onUnsettle(View v) {
					((PageView) v).removeHq();
				}
			};

			mDocView.setAdapter(new MuPDFPageAdapter(this, core));
			RelativeLayout rlMain = new RelativeLayout(this);
			rlMain.setBackgroundColor(getResources().getColor(R.color.white));
			RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			llParams.addRule(RelativeLayout.BELOW, R.layout.pdf_title);
			rlMain.addView(mDocView, llParams);
			
			View titleView = View.inflate(this, R.layout.pdf_title, null);
			// Returning true consumes every touch on the title strip, so taps and drags on it do
			// not reach the reader view beneath.
			titleView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			TextView titleT = (TextView) titleView.findViewById(R.id.pdfTitle);
			titleT.setText(titleName);
			RelativeLayout rlBack = (RelativeLayout)titleView.findViewById(R.id.rl_left);
			rlBack.setOnClickListener(this);
			
			RelativeLayout rlShare = (RelativeLayout)titleView.findViewById(R.id.rl_right);
			// Clicks here reach onClick, whose switch acts only on rl_left, so they fall into the
			// default branch.
			rlShare.setOnClickListener(this);
			
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Added after the reader view, so it is drawn on top of it.
			rlMain.addView(titleView, titleParams);
			
			setContentView(rlMain);
			
			
		}
	}

	private enum LinkState {
		DEFAULT, HIGHLIGHT, INHIBIT
	}

	/**
	 * The number of horizontal bands that onSingleTapUp uses for tap paging; only the two outer
	 * bands turn pages.
	 */
	private final int TAP_PAGE_MARGIN = 5;

	private LinkState mLinkState = LinkState.DEFAULT;

	private void initData() {
		fh = new FinalHttp();
		mDialog = new ProgressDialog(this);
		mDialog = new Dialog(this, R.style.dialog_windowFullscreen);
		waitingView = getLayoutInflater().inflate(R.layout.pdf_view_loading, null);
		ImageView imageView = (ImageView) waitingView.findViewById(R.id.iv_id);
		// The loading image's background must be an AnimationDrawable for this cast; the animation
		// starts before the dialog is first shown.
		logoAnimation = (AnimationDrawable) imageView.getBackground();
		logoAnimation.start();
		tvProgress = (TextView) waitingView.findViewById(R.id.tv_progress_view);
		mDialog.setContentView(waitingView);
		// 这里缓存文件和日期没有关系
		save = this.getCacheDir().getAbsolutePath() + "/" + "temp_pdf.pdf";
		Log.d("save", save);
		// The dialog is already visible here; the download's onStart shows it again, and success
		// or failure dismisses it.
		mDialog.show();
	}

	/**
	 * 停止下载
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mHttpHandler is assigned in onCreate(), so it is set by the time onDestroy() runs.
		mHttpHandler.stop();// 停止下载
		// core stays null if the download never finished or the file failed to open.
		if (core != null) {
			core.onDestroy();
		}
	}

	/**
	 * Takes the last path segment as mFileName, e.g. a path ending in /temp_pdf.pdf gives
	 * temp_pdf.pdf, then builds the core. Any exception is printed and turned into a null result;
	 * on success the field core is also assigned and the outline data is cleared.
	 */
	private MuPDFCore openFile(String path) {
		int lastSlashPos = path.lastIndexOf('/');
		mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
		System.out.println("Trying to open " + path);
		try {
			core = new MuPDFCore(path);
			OutlineActivityData.set(null);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return core;
	}
	private String  titleName;
	@Override
	public void onClick(View v) {
		// Only the back area, rl_left, takes an action, which is to close the screen.
		switch (v.getId()) {
			case R.id.rl_left:
				LogUtil.d("点击了返回");
				finish();
				break;

			default:
				break;
		}
	}

}
