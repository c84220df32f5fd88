/*
 * Robolectric tests of the person centre: which buttons each role sees, messages, password change,
 * courseware, the schedule, subject evaluations, report cards and the VIP and pay screens.
 * personCenter logs in, dismisses home's update dialog and opens the centre. shown turns the
 * visibility of BUTTONS into a string of 1s and 0s, so each role is checked in one comparison.
 * assertPdf checks that a tap started the PDF viewer with the expected title and file. The
 * password test changes the server-side password, which the later login in the same test relies
 * on.
 */
package com.pridenix.app.yixiaotong.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.ChangePassword;
import com.pridenix.app.yixiaotong.activity.CourseWareActivity;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.MyMessageActivity;
import com.pridenix.app.yixiaotong.activity.MyMsgContentActivity;
import com.pridenix.app.yixiaotong.activity.PayAcitivity;
import com.pridenix.app.yixiaotong.activity.PdfViewActivity;
import com.pridenix.app.yixiaotong.activity.PersonalCenter;
import com.pridenix.app.yixiaotong.activity.VipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Person centre: buttons by role, messages, password, courseware, schedule, evaluations, report cards. */
public class PersonCenterTest extends AppTestBase {
	/**
	 * The order here is the order of the digits in shown's result and in the expected role
	 * strings.
	 */
	private static final int[] BUTTONS = {R.id.personal_myMessager, R.id.personal_course, R.id.personal_schedule,
			R.id.personal_report, R.id.personal_courseware, R.id.personal_changePw, R.id.personal_vip};

	@Test
	public void buttonsFollowTheRoleAndVipIsNotOpenYet() {
		// head teacher, teacher, student, parent: which of the seven buttons each one sees
		Object[][] roles = {{"13800000001", R.id.btn_techer_boss, "1100110"}, {"13800000002", R.id.btn_teacher, "1101110"},
				{"13800000004", R.id.btn_student, "1111110"}, {"13800000003", R.id.btn_jiazhang, "1111111"}};
		MainActivity main = null;
		for (Object[] role : roles) {
			main = personCenter((String) role[0], (Integer) role[1]);
			// For example, "1100110" means messages, evaluations, courseware and password are
			// shown, while schedule, report cards and VIP are hidden.
			assertEquals((String) role[0], role[2], shown(main));
		}
		// main is the parent's centre from the last pass, the only role here that shows VIP.
		main.findViewById(R.id.personal_vip).performClick();
		assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
		// The VIP button only shows a toast and starts no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void messagesPageToTheEndAndOpenTheirDetail() {
		MainActivity main = personCenter("13800000004", R.id.btn_student);
		main.findViewById(R.id.personal_myMessager).performClick();
		Activity messages = next(main);
		ListView list = messages.findViewById(R.id.myMsgListView);
		waitFor(() -> list.getCount() == 10);
		assertTrue(texts(list).startsWith("端午放假通知 | 2024-05-12 08:11:00 | 教研活动"));
		View footer = messages.findViewById(R.id.pull_to_load_text);
		pull(list, -150);
		// Pages hold 10 messages, and the second page holds 2.
		waitFor(() -> list.getCount() == 12);
		// the third page is empty: the footer shows while it loads, then pulling no longer loads
		pull(list, -150);
		// The footer is visible while the empty third page loads. Afterwards pulling up no longer
		// shows it.
		assertTrue(footer.isShown());
		waitFor(() -> !footer.isShown());
		pull(list, -150);
		assertFalse(footer.isShown());
		assertEquals(12, list.getCount());
		// pulling down at the top starts again from the first page
		pull(list, 150);
		// A refresh empties the list at once and then refills it with the first page.
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 10);

		// Row 9 is the last message of the first page.
		clickItem(list, 9);
		Activity detail = next(messages);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("作业提醒：详情"));
		assertEquals("返回 | 消息详情 | 作业提醒 | 2024-05-03 08:02:00 | 作业提醒：详情请见学校公告，如有疑问请联系班主任。 |",
				texts(detail.getWindow().getDecorView()));
	}

	@Test
	public void longPressDeletesAMessageAndTheEmptyListSaysSo() {
		MainActivity main = personCenter("13800000005", R.id.btn_student);
		main.findViewById(R.id.personal_myMessager).performClick();
		Activity messages = next(main);
		ListView list = messages.findViewById(R.id.myMsgListView);
		// This account has a single message.
		waitFor(() -> list.getCount() == 1);
		// a finger held on the row: the delete question, and the lift opens nothing
		View row = list.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for 1000 ms passes Android's long-press timeout, so the lift that follows is not
		// a click.
		idle(1000);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		idle(200);
		assertNull(shadowOf(messages).getNextStartedActivity());
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("删除消息 | 您确定要删除本条消息 | 确定 | 取消 |", texts(ask.getWindow().getDecorView()));
		ask.findViewById(R.id.sure_btn).performClick();
		// The done dialog replaces the question, which is why the test waits for a different
		// latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != ask);
		android.app.Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("删除消息 | 删除成功 | 确定 |", texts(done.getWindow().getDecorView()));
		waitFor(() -> messages.findViewById(R.id.myMsgNone).isShown());
		assertEquals(0, list.getCount());
		done.findViewById(R.id.confirm_btn).performClick();
		assertFalse(done.isShowing());
		// the server forgot it: a new visit finds no message either
		Activity again = start(messages.getClass());
		waitFor(() -> again.findViewById(R.id.myMsgNone).isShown());
	}

	@Test
	public void passwordChecksThenServerAnswerThenNewPasswordAtNextLogin() {
		MainActivity main = personCenter("13800000004", R.id.btn_student);
		main.findViewById(R.id.personal_changePw).performClick();
		Activity change = next(main);
		assertTrue(change instanceof ChangePassword);
		// Each row is original, new and confirm password, then the expected toast.
		// Three-character, spaced and 17-character passwords are refused, and eight characters are
		// accepted.
		String[][] tries = {{"123456", "abc", "abc", "请输入正确的密码格式"},
				{"123456", "abc 12345", "abc 12345", "请输入正确的密码格式"},
				{"123456", "abcdefgh123456789", "abcdefgh123456789", "请输入正确的密码格式"},
				{"123456", "abc12345", "", "请输入确认密码"},
				{"123456", "abc12345", "abc1234", "两次密码输入不一致"},
				{"654321", "abc12345", "abc12345", "原密码不正确"},
				{"123456", "abc12345", "abc12345", "密码修改成功"}};
		for (String[] t : tries) {
			// Clearing toasts makes waitForToast see only the toast of this try.
			ShadowToast.reset();
			((EditText) change.findViewById(R.id.changePwOriginal)).setText(t[0]);
			((EditText) change.findViewById(R.id.changePwNew)).setText(t[1]);
			((EditText) change.findViewById(R.id.changePwConfirm)).setText(t[2]);
			change.findViewById(R.id.chengePwCommit).performClick();
			waitForToast(t[3]);
			// Only the successful try finishes the screen.
			assertEquals(t[3], t[3].equals("密码修改成功"), change.isFinishing());
		}
		Activity login = start(LoginActivity.class);
		fill(login, "13800000004", R.id.btn_student, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// After the change, the old password is refused and the new one logs in.
		waitForToast("密码不正确，请重新输入或找回密码");
		fill(login, "13800000004", R.id.btn_student, "abc12345");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(next(login) instanceof MainActivity);
	}

	@Test
	public void coursewareAndThisWeeksScheduleOpenTheirPdf() {
		MainActivity main = personCenter("13800000004", R.id.btn_student);
		// the schedule is the newest of this week's study items; a tap before it arrives says 暂无课表
		Intent[] opened = new Intent[1];
		// Until this week's items arrive, a tap only shows 暂无课表 and starts nothing, so the tap is
		// repeated until a screen starts.
		waitFor(() -> {
			main.findViewById(R.id.personal_schedule).performClick();
			return (opened[0] = shadowOf(main).getNextStartedActivity()) != null;
		});
		assertPdf(opened[0], "本周课表", "schedule.pdf");

		main.findViewById(R.id.personal_courseware).performClick();
		Activity courseware = next(main);
		ListView list = courseware.findViewById(R.id.myCoursewareListView);
		waitFor(() -> list.getCount() == 5);
		assertTrue(texts(list).startsWith("美术欣赏 | 王建国 | 2024-04-29 09:00:00 | 科学观察记录"));
		clickItem(list, 0);
		// Row 0 has no file, so it shows a toast instead of opening the viewer.
		assertEquals("暂无课件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(courseware).getNextStartedActivity());
		clickItem(list, 4);
		assertPdf(shadowOf(courseware).getNextStartedActivity(), "第一单元课件", "courseware.pdf");
	}

	@Test
	public void courseEvaluationsPageFilterBySubjectAndShowTheirDetail() {
		MainActivity main = personCenter("13800000003", R.id.btn_jiazhang);
		main.findViewById(R.id.personal_course).performClick();
		Activity eva = next(main);
		ListView list = eva.findViewById(R.id.myCoursewareListView);
		waitFor(() -> list.getCount() == 10);
		pull(list, -150);
		// 10 evaluations on the first page and 2 on the next.
		waitFor(() -> list.getCount() == 12);

		eva.findViewById(R.id.title_but_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView subjects = (ListView) popup.getContentView();
		waitFor(() -> subjects.getCount() == 6);
		assertEquals("全部 | 语文 | 数学 | 英语 | 科学 | 美术 |", texts(subjects));
		// Index 2 is 数学, and closing the popup runs the filtered load.
		clickItem(subjects, 2);
		assertFalse(popup.isShowing());
		waitFor(() -> list.getCount() == 3);
		assertEquals("数学 | 王建国 | 张小明 | 2024-05-08 16:30:00 |", texts(list.getChildAt(0)));
		// Splitting on 数学 gives one more piece than its occurrences. 3 occurrences in 3 rows means
		// every row is a maths row.
		assertEquals(3, texts(list).split("数学").length - 1);

		clickItem(list, 0);
		Activity detail = next(eva);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("良好"));
		assertEquals("返回 | 科目评价 | 学生： | 张小明 | 评价老师： | 王建国 | 评价： | 良好 | 评语： | 本单元掌握较好，课堂表现认真。 | 2024-05-08 16:30:00 |",
				texts(detail.getWindow().getDecorView()));
		ImageView star = detail.findViewById(R.id.myRecordEvaluationStar);
		// For 良好 the star image is star_si.
		assertEquals(R.drawable.star_si, shadowOf(star.getDrawable()).getCreatedFromResId());

		// a student reads his own evaluation without the student row
		MainActivity student = personCenter("13800000004", R.id.btn_student);
		student.findViewById(R.id.personal_course).performClick();
		Activity own = next(student);
		ListView ownList = own.findViewById(R.id.myCoursewareListView);
		waitFor(() -> ownList.getCount() == 10);
		clickItem(ownList, 0);
		Activity ownDetail = next(own);
		waitFor(() -> texts(ownDetail.getWindow().getDecorView()).contains("良好"));
		// On a student's own evaluation the student row is hidden.
		assertFalse(ownDetail.findViewById(R.id.myRecordStudentRel).isShown());
	}

	@Test
	public void failedLoadsOfThePersonCentreListsCanBePulledAgain() {
		MainActivity main = personCenter("13800000004", R.id.btn_student);
		main.findViewById(R.id.personal_course).performClick();
		// Each list is pulled after a failed load, and the expected counts are the same as in the
		// tests above.
		failThenRetry(list(next(main), R.id.myCoursewareListView, 10), -150, 12);
		main.findViewById(R.id.personal_courseware).performClick();
		failThenRetry(list(next(main), R.id.myCoursewareListView, 5), 150, 5);
		main.findViewById(R.id.personal_report).performClick();
		failThenRetry(list(next(main), R.id.myReportListView, 3), 150, 3);
		main.findViewById(R.id.personal_myMessager).performClick();
		failThenRetry(list(next(main), R.id.myMsgListView, 10), -150, 12);
	}

	@Test
	public void reportCardsOpenTheirPdfOrSayThereIsNone() {
		MainActivity main = personCenter("13800000004", R.id.btn_student);
		main.findViewById(R.id.personal_report).performClick();
		Activity reports = next(main);
		ListView list = reports.findViewById(R.id.myReportListView);
		waitFor(() -> list.getCount() == 3);
		assertTrue(texts(list).startsWith("英语口语测评 | 英语 | 王建国 | 2024-04-27 16:00:00 | 期中数学成绩单"));
		clickItem(list, 0);
		// The first report card has no file, so there is a toast and no viewer. The second opens
		// its PDF.
		assertEquals("暂无成绩单", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reports).getNextStartedActivity());
		clickItem(list, 1);
		assertPdf(shadowOf(reports).getNextStartedActivity(), "期中数学成绩单", "courseware.pdf");
	}

	@Test
	public void screensNothingStartsOpenWithTheirLayoutsAndNothingIsPaid() {
		// Started without a login, the centre shows all seven buttons.
		Activity centre = start(PersonalCenter.class);
		assertEquals("返回 | 个人中心 | 我的消息 | 科目评价 | 本周课表 | 我的成绩单 | 我的课件 | 修改密码 | VIP会员 |",
				texts(centre.getWindow().getDecorView()));
		for (int id : BUTTONS) {
			assertTrue(centre.findViewById(id).isShown());
		}
		// a head teacher's centre hides VIP, schedule and courseware; its buttons open their screens
		FlyApplication.role = new String("1");
		Activity headTeacher = start(PersonalCenter.class);
		// Messages, evaluations, report cards and password are shown. Schedule, courseware and VIP
		// are hidden.
		assertEquals("1101010", shown(headTeacher));
		headTeacher.findViewById(R.id.personal_myMessager).performClick();
		assertTrue(next(headTeacher) instanceof MyMessageActivity);
		headTeacher.findViewById(R.id.personal_changePw).performClick();
		assertTrue(next(headTeacher) instanceof ChangePassword);
		// Started without extras, these screens show only their fixed texts.
		assertEquals("返回 | 消息详情 |", texts(start(MyMsgContentActivity.class).getWindow().getDecorView()));
		assertEquals("返回 |", texts(start(CourseWareActivity.class).getWindow().getDecorView()));

		Activity vip = start(VipActivity.class);
		((RadioButton) vip.findViewById(R.id.vip_radioButton3)).setChecked(true);
		vip.findViewById(R.id.vip_button).performClick();
		Intent payIntent = shadowOf(vip).getNextStartedActivity();
		// The third radio button is sent to the pay screen as option "3".
		assertEquals("3", payIntent.getStringExtra("option"));
		Activity pay = start(PayAcitivity.class, payIntent);
		assertEquals("返回 | 在线支付方式 | 支付方式：支付宝 | 确认支付 |", texts(pay.getWindow().getDecorView()));
	}

	// ---- helpers ----

	/** Which of the seven buttons the screen shows, as 1 and 0 in BUTTONS' order. */
	private static String shown(Activity screen) {
		StringBuilder shown = new StringBuilder();
		for (int id : BUTTONS) {
			shown.append(screen.findViewById(id).isShown() ? '1' : '0');
		}
		return shown.toString();
	}

	private static void assertPdf(Intent intent, String title, String file) {
		assertEquals(PdfViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(title, intent.getStringExtra("titleName"));
		assertEquals("http://campus-api.example/files/" + file, intent.getStringExtra("pdfUrl"));
	}

	/** Logs in, declines the update home offers (the server has 1.1) and opens the person centre through the menu row. */
	private static MainActivity personCenter(String phone, int roleButton) {
		MainActivity main = login(phone, roleButton);
		// Home offers an update after login. The centre is opened only after that dialog is
		// dismissed.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("版本更新"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn).performClick();
		main.findViewById(R.id.rl_btn_person_center).performClick();
		// 200 ms lets the centre come up before the caller looks for its buttons.
		idle(200);
		return main;
	}
}
