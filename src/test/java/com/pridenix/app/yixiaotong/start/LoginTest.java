package com.pridenix.app.yixiaotong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.DialogOfSetting;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in: role, user name and password checked on the screen, then by the school server. */
public class LoginTest extends AppTestBase {

	/** Picks the role from the role list as a user does. */
	private static void chooseRole(Activity login, int button) {
		View list = login.findViewById(R.id.ll_juese_selecte);
		login.findViewById(R.id.tv_juese).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		login.findViewById(button).performClick();
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	/** Taps 登录 and waits for the toast it leads to. */
	private static void tapLogin(Activity login, String toast) {
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		waitForToast(toast);
		assertFalse("progress left showing", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachRoleLogsInAndOpensMain() {
		String[][] roles = { { "13800000002", "老师", "u2", "3" }, { "13800000001", "班主任", "u1", "1" },
				{ "13800000003", "家长", "u3", "4" }, { "13800000004", "学生", "u4", "2" } };
		int[] buttons = { R.id.btn_teacher, R.id.btn_techer_boss, R.id.btn_jiazhang, R.id.btn_student };
		for (int i = 0; i < roles.length; i++) {
			LoginActivity login = start(LoginActivity.class);
			assertEquals("登录", text(login, R.id.tv_title));
			chooseRole(login, buttons[i]);
			assertEquals(roles[i][1], text(login, R.id.tv_juese));
			fill(login, roles[i][0], "123456");
			tapLogin(login, "登录成功");
			assertEquals(roles[i][2], FlyApplication.user_id);
			assertEquals(roles[i][3], FlyApplication.role);
			assertEquals(roles[i][0], FlyApplication.login_name);
			assertTrue(login.isFinishing());
			if (i < roles.length - 1) {
				assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
				continue;
			}
			// The student: 张小明 of class c11, grade g1, school s1; the main screen's menu greets him.
			assertEquals("张小明", FlyApplication.user_name);
			assertEquals("s1 g1 c11", FlyApplication.school_id + " " + FlyApplication.grade_id + " " + FlyApplication.class_id);
			assertEquals("u4", FlyApplication.userVo.getUserId());
			Activity main = next(login);
			assertTrue(main instanceof MainActivity);
			assertEquals("张小明", text(main, R.id.tv_username));
		}
	}

	@Test
	public void emptyFieldsAreToldInTurn() {
		LoginActivity login = start(LoginActivity.class);
		tapLogin(login, "请选择角色");
		chooseRole(login, R.id.btn_jiazhang);
		tapLogin(login, "请输入11位真实手机号码");
		fill(login, "13800000003", "");
		tapLogin(login, "请输入密码");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", FlyApplication.user_id);
	}

	@Test
	public void refusedLoginsStayWithTheReason() {
		LoginActivity login = start(LoginActivity.class);
		chooseRole(login, R.id.btn_student);
		fill(login, "13800000004", "654321");
		tapLogin(login, "密码不正确，请重新输入或找回密码");
		fill(login, "13899999999", "123456");
		tapLogin(login, "用户不存在");
		// The server cannot be reached: the task's failure is told.
		server.stop();
		fill(login, "13800000004", "123456");
		tapLogin(login, "网络异常，请稍后重试");
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", FlyApplication.user_id);
	}

	@Test
	public void forgotPasswordTellsWhomToCall() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_forgot_pw).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogOfSetting && dialog.isShowing());
		assertEquals("忘记密码 | 请您电话联系班主任进行密码找回操作！ | 确定 |", texts(dialog.getWindow().getDecorView()));
		((DialogOfSetting) dialog).mConfirm.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rememberedLoginLogsInByItselfNextTime() {
		LoginActivity first = start(LoginActivity.class);
		chooseRole(first, R.id.btn_techer_boss);
		fill(first, "13800000001", "123456");
		tapLogin(first, "登录成功");
		// Not ticked: the next login screen waits for the user.
		LoginActivity second = start(LoginActivity.class);
		assertEquals("", text(second, R.id.et_username));
		chooseRole(second, R.id.btn_techer_boss);
		fill(second, "13800000001", "123456");
		((CheckBox) second.findViewById(R.id.cb_remember_username)).setChecked(true);
		tapLogin(second, "登录成功");

		FlyApplication.user_id = "";
		shadowOf(second).clearNextStartedActivities(); // the two main screens opened so far
		LoginActivity third = start(LoginActivity.class);
		assertEquals("班主任 13800000001", text(third, R.id.tv_juese) + " " + text(third, R.id.et_username));
		assertTrue(((CheckBox) third.findViewById(R.id.cb_remember_username)).isChecked());
		assertTrue(next(third) instanceof MainActivity);
		assertEquals("u1", FlyApplication.user_id);
	}
}
