package com.pridenix.app.yixiaotong.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FeedBackActivity;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.fragment.SettingFragment;
import com.pridenix.app.yixiaotong.fragment.newvision.VersionUpgradeActivity;
import com.pridenix.app.yixiaotong.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import campusserver.CampusServer;
import cn.jpush.android.api.JPushInterface;

/** The settings page (cache, push, version check, feedback, log out). */
public class SettingsTest extends AppTestBase {

	/** Logs in as the student 张小明 (with 记住 ticked or not), lets home load, and opens 系统设置 from the menu. */
	private static MainActivity openSettings(boolean remember) {
		Activity login = start(LoginActivity.class);
		fill(login, "13800000004", R.id.btn_student, "123456");
		((CheckBox) login.findViewById(R.id.cb_remember_username)).setChecked(remember);
		MainActivity main = login(login);
		main.findViewById(R.id.cehua).performClick();
		main.findViewById(R.id.rl_btn_setting).performClick();
		waitFor(() -> page(main) instanceof SettingFragment);
		return main;
	}

	/** Clicks the row and returns the dialog it brings up once it shows. */
	private static Dialog dialogAfter(View row) {
		Dialog before = ShadowDialog.getLatestDialog();
		row.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static int imageOf(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** What the server stand-in holds now. */
	private JSONObject serverData() throws Exception {
		Field data = CampusServer.class.getDeclaredField("data");
		data.setAccessible(true);
		return (JSONObject) data.get(server);
	}

	private JSONObject student() throws Exception {
		return serverData().getJSONArray("users").getJSONObject(3);
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
		File old = new File(cache, "pdf/old.pdf");
		old.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(old)) {
			out.write(new byte[1536]);
		}
		old.setLastModified(System.currentTimeMillis() - 60000);
		MainActivity main = openSettings(false);
		assertEquals("1.50KB", text(main, R.id.cache_size));

		Dialog ask = dialogAfter(main.findViewById(R.id.delete_cache));
		assertEquals("清除缓存 | 您确定要清除缓存？ | 确定 | 取消 |", texts(ask.getWindow().getDecorView()));
		ask.findViewById(R.id.sure_btn).performClick();
		waitForToast("缓存已清理完毕");
		assertEquals("0KB", text(main, R.id.cache_size));
		assertFalse(old.exists());
		assertFalse(ask.isShowing());
	}

	@Test
	public void pushSwitchGoesToServerAndPushService() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		JPushInterface.resumePush(app);
		MainActivity main = openSettings(false);
		assertEquals(R.drawable.on_64_40, imageOf(main, R.id.push_image));

		main.findViewById(R.id.push_image).performClick();
		waitForToast("消息推送已关闭");
		assertEquals(R.drawable.off_64_40, imageOf(main, R.id.push_image));
		assertTrue(JPushInterface.isPushStopped(app));
		assertEquals("2", student().getString("pushState"));

		main.findViewById(R.id.push_image).performClick();
		waitForToast("消息推送已开启");
		assertEquals(R.drawable.on_64_40, imageOf(main, R.id.push_image));
		assertFalse(JPushInterface.isPushStopped(app));
		assertEquals("1", student().getString("pushState"));
	}

	@Test
	public void versionCheckOffersUpdateOrSaysCurrent() {
		MainActivity main = openSettings(false);
		View row = main.findViewById(R.id.new_version);
		Dialog offer = dialogAfter(row);
		assertEquals("版本更新 | 1.1版本：新增本周课表查看，修复已知问题。 | 确定 | 取消 |", texts(offer.getWindow().getDecorView()));
		offer.findViewById(R.id.cancle_btn).performClick();
		assertFalse(offer.isShowing());
		shadowOf(main).clearNextStartedActivities();

		offer = dialogAfter(row);
		offer.findViewById(R.id.sure_btn).performClick();
		Intent upgrade = shadowOf(main).getNextStartedActivity();
		assertEquals(VersionUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("http://campus-api.example/files/app-update.apk", upgrade.getStringExtra("downloadUrl"));

		server.setVersion("1.0");
		Dialog current = dialogAfter(row);
		assertEquals("版本更新 | 当前已是最新版本 | 确定 |", texts(current.getWindow().getDecorView()));
		current.findViewById(R.id.confirm_btn).performClick();
		assertFalse(current.isShowing());
	}

	@Test
	public void feedbackChecksLengthAndReachesServer() throws Exception {
		MainActivity main = openSettings(false);
		main.findViewById(R.id.feedback).performClick();
		Activity feedback = next(main);
		assertTrue(feedback instanceof FeedBackActivity);
		EditText edit = (EditText) feedback.findViewById(R.id.feedback_edit);
		View submit = feedback.findViewById(R.id.submit);

		edit.setText("   ");
		submit.performClick();
		waitForToast("请输入反馈内容,不超过150字");
		// A Chinese character counts 2: 151 of them (302) are too many, 150 and a letter (301) are not.
		String hundredFifty = "好".repeat(150);
		edit.setText(hundredFifty + "好");
		submit.performClick();
		waitForToast("反馈内容,不超过150字");
		edit.setText(" " + hundredFifty + "a ");
		submit.performClick();
		waitForToast("反馈成功，感谢您提出的建议或意见。");
		assertTrue(feedback.isFinishing());
		JSONObject saved = serverData().getJSONArray("feedbacks").getJSONObject(serverData().getJSONArray("feedbacks").size() - 1);
		assertEquals(hundredFifty + "a", saved.getString("content"));
		assertEquals("u4", saved.getString("userId"));
	}

	@Test
	public void feedbackRefusedByServerStaysOpen() {
		// Nobody has logged in with this server, so it refuses the feedback.
		Activity feedback = start(FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("食堂的菜很好吃");
		feedback.findViewById(R.id.submit).performClick();
		waitForToast("提交失败，请重试。。。");
		assertFalse(feedback.isFinishing());
		assertEquals("食堂的菜很好吃", text(feedback, R.id.feedback_edit));
	}

	@Test
	public void logOutForgetsTheSavedLogin() {
		MainActivity main = openSettings(true);
		assertEquals("13800000004", SharedPreferenceUtil.getUserName(main));
		Dialog ask = dialogAfter(main.findViewById(R.id.login_exit));
		assertEquals("退出账号 | 您确定要退出账号吗？ | 确定 | 取消 |", texts(ask.getWindow().getDecorView()));
		ask.findViewById(R.id.sure_btn).performClick();
		assertTrue(main.isFinishing());
		assertEquals("", SharedPreferenceUtil.getUserName(main) + SharedPreferenceUtil.getUserPassword(main) + SharedPreferenceUtil.getUserJuese());
		Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		// A saved login would be filled in and sent at once; after logging out nothing is.
		idle(0);
		assertEquals("", text(login, R.id.et_username));
		assertEquals("", text(login, R.id.et_password));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
