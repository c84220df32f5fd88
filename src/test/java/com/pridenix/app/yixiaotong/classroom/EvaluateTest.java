/*
 * Drives the evaluation list and detail screens by logging in through ClassroomBase's open helper
 * with a role and the evaluation tile. It then checks list paging, the date filter, the detail
 * fields for head teacher and student, and the failure toast. Each test starts from a fresh login.
 * tap joins a row click to the activity it starts and waits until the teacher name has text, so
 * detail assertions never read an empty view.
 */
package com.pridenix.app.yixiaotong.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.EvaluateActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** 综合评价: the evaluation list and the evaluation detail. */
public class EvaluateTest extends ClassroomBase {
	/**
	 * The pull-to-refresh list that every rows() call and pull in these tests reads.
	 */
	private static final int LIST = R.id.pulltorefresh_listView;

	private static Activity tap(MainActivity main, int row) {
		clickItem((ListView) main.findViewById(LIST), row);
		Activity detail = next(main);
		// The detail fills its fields after a server reply, so waiting only for the activity to
		// start would let assertions see empty text.
		waitFor(() -> text(detail, R.id.teacher_name).length() > 0);
		return detail;
	}

	@Test
	public void headTeacherPagesTheListAndOpensAnEvaluation() {
		MainActivity main = open(R.id.btn_techer_boss, "13800000001", R.id.zonghepingjia_image);
		List<String> rows = rows(main, LIST, 10);
		assertEquals("综合评价", text(main, R.id.title_top));
		assertEquals("班主任:  李红梅 | 被评学生:  张小明 | 点评时间:  2024-06-08 17:00:00", rows.get(0));
		ListView list = (ListView) main.findViewById(LIST);
		// A negative distance pulls up from the bottom and loads the next page, so the list grows
		// from 10 to 12 rows. A second upward pull finds nothing more and only toasts. The
		// positive pull at the end reloads from the top, back to the first page of 10.
		pull(list, -150);
		assertEquals("班主任:  李红梅 | 被评学生:  张小明 | 点评时间:  2024-03-15 17:00:00", rows(main, LIST, 12).get(11));
		pull(list, -150);
		waitForToast("已经没有更多数据了");
		pull(list, 150);
		rows(main, LIST, 10);
		// Row 1 is tapped after the reload, so the detail is the second item of the first page.
		Activity detail = tap(main, 1);
		assertEquals("评价详情", text(detail, R.id.tv_title));
		assertEquals("李红梅", text(detail, R.id.teacher_name));
		assertEquals("第11周：上课认真，积极发言，继续加油。", text(detail, R.id.teacher_pingyu));
		assertEquals("2024-06-01 17:00:00", text(detail, R.id.time_pingjia));
		assertEquals("合格", text(detail, R.id.star_pingjia));
		// The star level is read from the resource id the background drawable was created from,
		// which Robolectric keeps on its shadow.
		assertEquals(R.drawable.star_san, shadowOf(detail.findViewById(R.id.star).getBackground()).getCreatedFromResId());
		assertTrue(detail.findViewById(R.id.student_name).isShown());
		assertEquals("张小明", text(detail, R.id.student_name));
		// The title bar's cehua view closes the detail by finishing its activity.
		detail.findViewById(R.id.cehua).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void dateFromTheTitleBarKeepsEvaluationsUpToThatDay() {
		MainActivity main = open(R.id.btn_techer_boss, "13800000001", R.id.zonghepingjia_image);
		rows(main, LIST, 10);
		main.findViewById(R.id.layout_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.picker)).updateDate(2024, 3, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(rows(main, LIST, 3).get(0).endsWith("2024-04-01 17:00:00"));
		// A pull from the top reloads with the same day.
		ListView list = (ListView) main.findViewById(LIST);
		pull(list, 150);
		// The pull-to-refresh header is the list parent's first child. Waiting until it hides
		// makes sure the reload has ended, so the count of 3 comes from the reload.
		waitFor(() -> !((ViewGroup) list.getParent()).getChildAt(0).isShown());
		assertEquals(3, rows(main, LIST).size());
	}

	@Test
	public void studentSeesNoStudentName() {
		MainActivity main = open(R.id.btn_student, "13800000005", R.id.zonghepingjia_image);
		assertEquals("班主任:  王建国 | 点评时间:  2024-05-10 17:00:00", rows(main, LIST, 2).get(0));
		Activity detail = tap(main, 0);
		assertEquals("进步明显。", text(detail, R.id.teacher_pingyu));
		assertEquals(R.drawable.star_wu, shadowOf(detail.findViewById(R.id.star).getBackground()).getCreatedFromResId());
		// For the student role the detail hides the student name view, as the list rows above
		// leave out the student field.
		assertTrue(!detail.findViewById(R.id.student_name).isShown());
	}

	@Test
	public void evaluationTheServerCannotFindShowsTheFailure() {
		// Starts the detail directly with an id the test server does not know, without going
		// through the list, to reach the error path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class);
		start(EvaluateActivity.class, intent.putExtra("id", "e404"));
		waitForToast("获取数据失败");
	}
}
