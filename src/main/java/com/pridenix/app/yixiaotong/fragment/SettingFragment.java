/*
 * Settings screen that shows the cache size and lets the user clear the cache, switch push, check
 * for a newer version, send feedback and log out. onClick dispatches on view id. Clearing, version
 * check and logout each create a new DialogOfSetting in the shared dialog field, so later
 * listeners act on the last dialog built. Server calls go through ItktAsyncTask: the value
 * returned by before is handed to after, which updates the UI only when rescode is "0000". Push
 * state is read from JPush when the view is built, then tracked in isPush and the push_image icon.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.DialogOfSetting;
import com.pridenix.app.yixiaotong.activity.FeedBackActivity;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.beans.VersionVo;
import com.pridenix.app.yixiaotong.fragment.newvision.VersionUpgradeActivity;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.ChangeUtil;
import com.pridenix.app.yixiaotong.util.LogUtil;
import com.pridenix.app.yixiaotong.util.SharedPreferenceUtil;

import java.io.File;

/*
 * 设置中心
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout pushMessage;
	private RelativeLayout feedBack;
	private RelativeLayout newVersion;
	private RelativeLayout deleteCache;
	private ImageButton ibExitLogin;
	private File filesDir;
	private File cacheDir;
	private TextView cacheText;
	/**
	 * Shared by every dialog flow and by MyCount; each flow replaces it with a new instance before
	 * use.
	 */
	private DialogOfSetting dialog;// 自定义dialog
	private VersionVo versionResult;
	private boolean isNewLeast = true;// 判断是否为最新版本
	private ImageView push_image;
	
	/**
	 * Kept in step with the push_image icon and flipped only after the server accepts a change.
	 */
	private boolean isPush = true;// 是否开启了消息推送
	private MyCount myCount;

	/**
	 * Last formatted size computed by setCache.
	 */
	private String size;// 获取到的文件大小
	private String versionDetail;// 版本详情

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, null);
		initView(view);
		setCache();
		addListener();
		return view;
	}

	private void initView(View v) {
		// The title belongs to the host activity, so onDestroyView restores it.
		mainActivity.getTvTitle().setText("设置中心");
		deleteCache = (RelativeLayout) v.findViewById(R.id.delete_cache);
		pushMessage = (RelativeLayout) v.findViewById(R.id.push_message);
		feedBack = (RelativeLayout) v.findViewById(R.id.feedback);
		newVersion = (RelativeLayout) v.findViewById(R.id.new_version);
		push_image = (ImageView) v.findViewById(R.id.push_image);
		ibExitLogin = (ImageButton) v.findViewById(R.id.login_exit);
		cacheText = (TextView) v.findViewById(R.id.cache_size);
		// The starting state comes from JPush on this device, not from the server.
		if (JPushInterface.isPushStopped(getActivity())) {
			push_image.setImageResource(R.drawable.off_64_40);
			isPush = false;
		} else {
			push_image.setImageResource(R.drawable.on_64_40);
			isPush = true;
		}
	}

	@Override
	public void onDestroyView() {

		mainActivity.getTvTitle().setText("易校通");
		super.onDestroyView();
	}

	private void addListener() {
		deleteCache.setOnClickListener(this);
		pushMessage.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		newVersion.setOnClickListener(this);
		push_image.setOnClickListener(this);
		ibExitLogin.setOnClickListener(this);
	}

	/**
	 * 获取app缓存目录
	 */
	private void setCache() {

		// Only the external cache directory is measured, so fileSize is that directory's size
		// alone.
		long fileSize = 0;
		String cacheSize = "0KB";
		cacheDir = getActivity().getExternalCacheDir();// 获取系统管理的sd卡缓存文件
		LogUtil.i("filesDir----========--" + cacheDir + "-------");
		fileSize += ChangeUtil.getDirSize(cacheDir); // 缓存
		size = ChangeUtil.formatFileSize(fileSize);
		Log.d("--size", fileSize + "");
		// A formatted result of ".00B" is shown as "0KB" instead.
		if (size.equals(".00B")) {
			cacheText.setText(cacheSize);
		} else {
			cacheText.setText(size);
		}
	}

	// 检测有无最新版本
	private void newVersion() {
		// before fetches the latest version info and after decides what the already titled dialog
		// says.
		new ItktAsyncTask<Void, Void, VersionVo>() {
			@Override
			public VersionVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewVersion();
			}

			@Override
			public void after(VersionVo result) {
				if (result.getRescode().equals("0000")) {
					versionResult = result;

					// Versions are compared with equals, so any difference from the current code,
					// newer or not, takes the update branch.
					if (versionResult.getVersionNum().equals(
							mainActivity.getCurrentVersionCode())) {
						// 当前是最新版本
						dialog.setmMessage("当前已是最新版本");
						dialog.setShowBtn(false);
						dialog.mConfirm.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if(dialog.isShowing()){
									dialog.dismiss();
								}
							}
						});

						dialog.show();

					} else {
						// The server's description becomes the message; confirming opens
						// VersionUpgradeActivity with the download URL, and cancelling just closes
						// the dialog.
						dialog.setmMessage(versionResult.getVersionDesc());
						dialog.setShowBtn(true);
						dialog.mCancle
								.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										dialog.dismiss();
									}
								});
						dialog.mSure
								.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												VersionUpgradeActivity.class);
										intent.putExtra("downloadUrl",
												versionResult.getVersionUrl());
										startActivity(intent);
										dialog.dismiss();
									}
								});
					}
				} else {
					// The early return skips the show below, so a failed check shows only this
					// toast.
					Toast.makeText(getActivity(), "获取信息失败",
							Toast.LENGTH_SHORT).show();
					return;
				}

				dialog.show();
			}

			@Override
			public void exception() {

			}
		}.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_cache:
			// 清除缓存
			dialog = new DialogOfSetting(getActivity());
			dialog.setmTitle("清除缓存");
			dialog.setmMessage("您确定要清除缓存？");
			dialog.setShowBtn(true);

			dialog.mCancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			dialog.mSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						ChangeUtil.clearCacheFolder(cacheDir,
								System.currentTimeMillis());
						// 再次调用获取文件大小方法，在textView 上显示缓存大小
						String size = ChangeUtil.formatFileSize(ChangeUtil.getDirSize(cacheDir));
						if (size.equals(".00B")) {
							cacheText.setText("0KB");
						} else {
							cacheText.setText(size);
						}
						Toast.makeText(getActivity(), "缓存已清理完毕",
								Toast.LENGTH_SHORT).show();

					dialog.dismiss();
				}
			});
			dialog.show();

			break;
		case R.id.new_version:
			// 版本更新
			dialog = new DialogOfSetting(getActivity());
			dialog.setmTitle("版本更新");
			newVersion();

			break;
		case R.id.push_image:
			// Switching off sends "2" and switching on sends "1". The icon, isPush and JPush stop
			// or resume change only on a "0000" reply; on any other reply nothing changes and no
			// message appears.
			if (isPush) {
				// 关闭消息推送
				new ItktAsyncTask<Void, Void, BaseVo>() {
					@Override
					public BaseVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().setPushState("2");
					}

					@Override
					public void after(BaseVo result) {
						if (result.getRescode().equals("0000")) {
							Toast.makeText(getActivity(), "消息推送已关闭",
									Toast.LENGTH_SHORT).show();
							push_image.setImageResource(R.drawable.off_64_40);
							isPush = false;
							JPushInterface.stopPush(getActivity());
						}
					}

					@Override
					public void exception() {

					}
				}.execute();

			} else {
				// 开启消息推送
				new ItktAsyncTask<Void, Void, BaseVo>() {
					@Override
					public BaseVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().setPushState("1");
					}

					@Override
					public void after(BaseVo result) {
						if (result.getRescode().equals("0000")) {
							push_image.setImageResource(R.drawable.on_64_40);
							isPush = true;
							JPushInterface.resumePush(getActivity());
							Toast.makeText(getActivity(), "消息推送已开启",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void exception() {
					}
				}.execute();

			}
			break;
		case R.id.feedback:
			// 意见反馈
			Intent intent = new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.login_exit:
			// 退出帐号
			dialog = new DialogOfSetting(getActivity());
			dialog.setmTitle("退出账号");
			dialog.setmMessage("您确定要退出账号吗？");
			dialog.setShowBtn(true);

			dialog.mCancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.mSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logout removes the stored name, password and juese entries, blanks the
					// shared user id, opens LoginActivity and finishes the host activity.
					SharedPreferenceUtil.removeString(mainActivity, "user_name");
					SharedPreferenceUtil.removeString(mainActivity,
							"user_password");
					SharedPreferenceUtil.removeString(mainActivity, "juese");
					FlyApplication.user_id="";
					Intent _i = new Intent(mainActivity, LoginActivity.class);
					startActivity(_i);
					mainActivity.finish();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * A countdown that closes the shared dialog when it runs out; ticks do nothing.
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
		public void onTick(long m) {

		}
	}
}
