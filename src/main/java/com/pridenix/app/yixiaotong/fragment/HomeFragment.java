/*
 * Builds the home page: a carousel of server images, eight tiles that switch MainActivity to other
 * fragments, and a line showing a student's name and evaluation. onCreateView finds the views,
 * wires the tiles and starts the carousel request in the background. When that request returns,
 * whether it succeeds or fails, and only while the fragment is still added, it creates the update
 * dialog and starts the version check and the evaluation request. A successful reply builds one
 * page per image and hands them to initViewPager. initViewPager adds one indicator dot per page
 * and starts a thread that posts the shared atomicInteger index through handler, which
 * onDestroyView interrupts.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.DialogOfSetting;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.adapter.ViewPagerAdapter;
import com.pridenix.app.yixiaotong.beans.InitVo;
import com.pridenix.app.yixiaotong.beans.LoopImage;
import com.pridenix.app.yixiaotong.beans.LoopImageResultVo;
import com.pridenix.app.yixiaotong.beans.ShouYePingYu;
import com.pridenix.app.yixiaotong.beans.VersionVo;
import com.pridenix.app.yixiaotong.fragment.newvision.VersionUpgradeActivity;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalBitmap;

/**
 *  首页
 * @FileName: com.pridenix.app.yixiaotong.fragment.HomeFragment.java
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {


	/**
	 * One indicator dot per carousel page; its length is also the bound whatOption uses to wrap
	 * the page index.
	 */
	private ImageView[] imageViews = null;
    /**
     * After initViewPager finishes, this holds only the last dot its loop created.
     */
    private ImageView imageView = null;
	private ViewPager viewPager = null;
	private ViewGroup group = null;
	private ImageView interestClass;    //趣味课堂
	private LinearLayout overallMerit;    //综合评价
	private ImageView video;    //精彩视频
	private ImageView photo;    //精彩图片
	private ImageView schoolFlash;    //校园快讯
	private ImageView food;  //营养餐座
	private ImageView query;    //综合查询
	private ImageView interaction;    //互动圈
	private TextView tvName;	//学生名字
	private TextView tvPingjia; //评价
	private TextView title;
	private VersionVo versionResult;
	private DialogOfSetting dialog1;
	private MyCount myCount;




	/**
	 * The touch listener writes this on the UI thread and the rotation thread reads it, so
	 * volatile makes each change visible there; it is false while a finger is down or moving,
	 * which stops new page posts.
	 */
	private volatile boolean isContitue = true;
	/** The rotation thread; interrupted in onDestroyView, which ends it. */
	private Thread rotation;
	private FinalBitmap fb;
	private ArrayList<LoopImage> loopImageList = new ArrayList<LoopImage>();
	/**
	 * Page index shared by two threads: the rotation thread advances it and onPageSelected
	 * overwrites it, so automatic rotation carries on from the page a swipe left showing.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	/**
	 * The rotation thread never touches the ViewPager itself; it sends the page index as msg.what,
	 * and this handler sets the page on the looper of the thread that built the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(msg.what);
		}
	};
	/**
	 * Carousel titles in the same index order as loopImageList and the ViewPager pages.
	 */
	private ArrayList<String> biaoti;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, null);
		// initView must run first, because addListener attaches to the views it finds and
		// getImage's callbacks write to them.
		initView(v);
		addListener();
		getImage();
		return v;
	}

	private void initView(View v) {
		// after() uses this to load each carousel URL into its ImageView, with the default bitmap
		// shown both while loading and on failure.
		fb = FinalBitmap.create(getActivity());
		viewPager = (ViewPager) v.findViewById(R.id.lunbo_image);
		group = (ViewGroup) v.findViewById(R.id.viewGroup);

		interestClass = (ImageView) v.findViewById(R.id.quweiketang_image);
		overallMerit = (LinearLayout) v.findViewById(R.id.zonghepingjia_image);
		video = (ImageView) v.findViewById(R.id.jingcaishipin_image);
		photo = (ImageView) v.findViewById(R.id.jingcaitupian_image);
		schoolFlash = (ImageView) v.findViewById(R.id.xiaoyuankuaixun_image);
		food = (ImageView) v.findViewById(R.id.yingyangcanzuo_image);
		query = (ImageView) v.findViewById(R.id.zonghechaxun_image);
		interaction = (ImageView) v.findViewById(R.id.hudongquan_image);
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvPingjia = (TextView) v.findViewById(R.id.tv_pingjia);
	}

	private void addListener() {
		interestClass.setOnClickListener(this);
		overallMerit.setOnClickListener(this);
		video.setOnClickListener(this);
		photo.setOnClickListener(this);
		schoolFlash.setOnClickListener(this);
		food.setOnClickListener(this);
		query.setOnClickListener(this);
		interaction.setOnClickListener(this);
	}

	// 获取轮播图
	private void getImage() {
		new ItktAsyncTask<Void, Void, LoopImageResultVo>() {

			// 代表一个耗时的任务
			@Override
			public LoopImageResultVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().getLoopImage();

			}

			// 耗时的任务执行完之后回到主线程，以及处理结果
			@Override
			public void after(LoopImageResultVo result) {
				// A reply that comes after the page was left is dropped.
				if (!isAdded()) {
					return;
				}
				// The dialog is created before newVersion so that newVersion's callback can fill
				// it in and show it; both follow-up requests start only once the carousel request
				// has finished.
				dialog1 = new DialogOfSetting(getActivity());
				dialog1.setmTitle("版本更新");
				newVersion(); //获取新版本
				getShouyePingjia(); //获取首页评价
				// Any rescode other than "0000" leaves the carousel with no pages, no dots and no
				// rotation thread.
				if (result.getRescode().equals("0000")) {
					loopImageList = result.getLoopImageList();
					List<View> picture = new ArrayList<View>();
					biaoti = new ArrayList<String>();
					// Pages keep the server order; for example, three loop images give pages 0 to
					// 2 and titles at biaoti 0 to 2.
					for (int i = 0; i < loopImageList.size(); i++) {
						ImageView img = new ImageView(getActivity());
						img.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						fb.display(img, loopImageList.get(i).getLoopImageUrl(), FlyApplication.defaultBmp, FlyApplication.defaultBmp);
						picture.add(img);
						biaoti.add(loopImageList.get(i).getLoopImageTitle());
					}
					initViewPager(picture);
				}
			}

			// 出现异常的时候执行
			@Override
			public void exception() {
				// The failure path starts the same two follow-up requests but builds no carousel.
				if (!isAdded()) {
					return;
				}
				dialog1 = new DialogOfSetting(getActivity());
				dialog1.setmTitle("版本更新");
				newVersion(); //获取新版本
				getShouyePingjia(); //获取首页评价
			}
		}.execute();

	}

	private void initViewPager(List<View> picture) {
		imageViews = new ImageView[picture.size()];
		// 添加小圆点
		for (int i = 0; i < picture.size(); i++) {
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(2, 2, 2, 2);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			// Page 0 is shown first, so its dot gets lunboyuandian_default and every other dot
			// gets lunboyuandian_choose; onPageSelected applies the same pair.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.lunboyuandian_default);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.lunboyuandian_choose);
			}
			group.addView(imageViews[i]);
		}
		viewPager.setAdapter(new ViewPagerAdapter(picture));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// This listener only toggles isContitue and returns false, so the ViewPager still handles
		// the swipe. DOWN and MOVE pause rotation, while UP and any other action, such as cancel,
		// resume it.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isContitue = false;
						break;
					case MotionEvent.ACTION_MOVE:
						isContitue = false;
						break;
					case MotionEvent.ACTION_UP:
						isContitue = true;
						break;
					default:
						isContitue = true;
						break;
				}
				return false;
			}
		});

		// 自动轮播：每秒切换到下一张
		rotation = new Thread(new Runnable() {
			@Override
			public void run() {
				// This loop runs until the thread is interrupted. Each pass posts the current index
				// only while isContitue is true, then advances the index and sleeps in whatOption, so
				// pages change about once per second.
				while (!Thread.currentThread().isInterrupted()) {
					if (isContitue) {
						// The current index is posted before it is advanced, so the first post
						// shows page 0.
						handler.sendEmptyMessage(atomicInteger.get());
						whatOption();
					}

				}
			}
		});
		rotation.start();
	}

	/**
	 * Runs on the rotation thread. It advances the index and wraps it by the page count; for
	 * example, with 3 pages, index 2 becomes 3, which is greater than 2, and subtracting 3 gives
	 * 0.
	 */
	private void whatOption() {
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// A sleep that throws clears the interrupt flag, so setting it again is what lets
			// run's while condition end the loop.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 
	 * 滑动事件
	 * 
	 * 
	 * @FileName: com.pridenix.app.yixiaotong.fragment.HomeFragment.java
	 */
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Because the index now equals the chosen page, the rotation thread's next post starts
			// from this page.
			atomicInteger.getAndSet(pos);

			// When the loop ends, only dot pos has lunboyuandian_default and all the others have
			// lunboyuandian_choose.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[pos].setBackgroundResource(R.drawable.lunboyuandian_default);
				if (pos != i) {
					imageViews[i].setBackgroundResource(R.drawable.lunboyuandian_choose);
				}
			}
		}

	}

	private void getData() {
		new ItktAsyncTask<Void, Void, InitVo>() {
			@Override
			public InitVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getInitVo();
			}

			@Override
			public void after(InitVo result) {
                if("0000".equals(result.getRescode())){}
			}

			@Override
			public void exception() {
			
			}
		}.execute();
	}

	@Override
	public void onDestroyView() {
		// This is null when the carousel was never built, because then no thread was started.
		if (rotation != null) {
			rotation.interrupt();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Every tile click first calls setHome(false) and then switches fragments.
		mainActivity.setHome(false);
		switch (v.getId()) {
		case R.id.quweiketang_image://趣味课堂
			// Only the interest-class tile ("1") and the query tile ("2") set a channel before
			// switching.
			mainActivity.setCurrentChannel("1");
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_INTEREST);
			break;
		case R.id.zonghepingjia_image:  //综合评价
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_EVALUTE);
			break;
		case R.id.jingcaitupian_image: //精彩图片
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_IMAGE);
			break;
		case R.id.jingcaishipin_image: //精彩视频
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_VIDEO);
			break;
		case R.id.xiaoyuankuaixun_image: //校园快讯
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_SCHOOLFLASH);
			break;
		case R.id.yingyangcanzuo_image://营养餐
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_FOOD);
			break;
		case R.id.zonghechaxun_image://综合查询
			mainActivity.setCurrentChannel("2");
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_QUERY);
			break;
		case R.id.hudongquan_image://互动圈
			mainActivity.switchFragment(MainActivity.FRAGMENT_TAG_INTERACTION);
			break;

		}
	}

	/**
	 * 请求服务器获取新版本
	 */
	private void newVersion(){
		new ItktAsyncTask<Void, Void, VersionVo>() {
			@Override
			public VersionVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewVersion();
			}

			@Override
			public void after(VersionVo result) {
				if(result.getRescode().equals("0000")){
					versionResult=result;
					// Comparing with equals means any difference from the installed version code
					// shows the dialog, not only a higher number.
					if (!versionResult.getVersionNum().equals(mainActivity.getCurrentVersionCode())) {
						dialog1.setmMessage(versionResult.getVersionDesc());
						dialog1.setShowBtn(true);
						dialog1.mCancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog1.dismiss();
							}
						});
						dialog1.mSure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The download URL goes to VersionUpgradeActivity under the
								// "downloadUrl" extra.
								Intent intent = new Intent(getActivity(), VersionUpgradeActivity.class);
								intent.putExtra("downloadUrl", versionResult.getVersionUrl());
								startActivity(intent);
								dialog1.dismiss();
							}
						});
						dialog1.show();
					}

				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	private void getShouyePingjia(){
		new ItktAsyncTask<Void, Void, ShouYePingYu>() {
				@Override
				public ShouYePingYu before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getShouyepingyu();
				}
				@Override
				public void after(ShouYePingYu result) {
					// "0000".equals also tolerates a null rescode. Any other code clears the name
					// and shows the no-evaluation text, and a failed request leaves both texts as
					// they were.
					if("0000".equals(result.getRescode())){
						tvName.setText(result.getStudentName());
						tvPingjia.setText("综合评价:"+result.getEvaluateResult());
					}else{
						tvName.setText("");
						tvPingjia.setText("综合评价:无评价");
					}
				}

				@Override
				public void exception() {

				}
			}.execute();
		}
	/**
	 * A countdown whose only effect comes at the end: onFinish dismisses dialog, and each tick is
	 * ignored.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			dialog.dismiss();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
}
