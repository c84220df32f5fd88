/*
 * Robolectric tests of the classroom pages. Each logs in with the btn_techer_boss role and opens
 * 趣味课堂 through fun or 综合查询 through query. It then checks the menu bar, video grid, courseware
 * list, PDF page and their filters against the rows the in-process server sends. The expected
 * names and counts are those of the server's data, so a change there must be followed here. The
 * lifecycle tests use the activity's Robolectric controller to leave and return while a request is
 * pending.
 */
package com.pridenix.app.yixiaotong.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.ReaderView;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.activity.PdfViewActivity;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** 趣味课堂 and 综合查询: the menu bar, the video grid, the courseware list and the PDF menu. */
public class ClassroomTest extends ClassroomBase {
	/**
	 * The two kinds of list a menu entry can show.
	 */
	private static final int VIDEO = R.id.video_grid, WARE = R.id.myCoursewareListView;

	private MainActivity fun() {
		return open(R.id.btn_techer_boss, "13800000001", R.id.quweiketang_image);
	}

	private MainActivity query() {
		return open(R.id.btn_techer_boss, "13800000001", R.id.zonghechaxun_image);
	}

	@Test
	public void menuBarShowsThePageOfEachMenuStyle() {
		MainActivity main = fun();
		// The bar fills once the menu has come from the server.
		waitFor(() -> rows(bar(main)).size() == 9);
		assertEquals(Arrays.asList("课件资料", "趣味视频", "名师课堂", "课程表", "成绩单", "实验演示", "学习资料", "教学计划", "课外阅读"), rows(bar(main)));
		assertEquals("趣味课堂", text(main, R.id.title_top));
		// The first menu (style 1) shows its courseware of channel 1.
		assertEquals("加法练习 | 王建国 | 数学 | 2024-05-09 09:00:00", rows(main, WARE, 4).get(0));
		menu(main, "趣味视频");
		assertEquals("画太阳 | 2024-05-12 10:00:00", rows(main, VIDEO, 10).get(0));
		// The selected entry's name turns opaque white.
		assertEquals(0xFFFFFFFF, ((TextView) bar(main).getChildAt(1).findViewById(R.id.tv_name)).getCurrentTextColor());
		menu(main, "课程表");
		waitFor(() -> main.findViewById(R.id.pdf_view) != null);
		// The PDF page keeps the filter button's space but hides it.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_right).getVisibility());
	}

	@Test
	public void coursewareRefreshEmptiesTheRowsAtOnceAndAFailedOneCanBePulledAgain() {
		MainActivity main = fun();
		rows(main, WARE, 4);
		AdapterView<?> ware = (AdapterView<?>) main.findViewById(WARE);
		offline();
		// A downward pull of 150 px while offline starts a reload that fails.
		pull(ware, 150);
		// No row is left to tap while the list reloads.
		assertEquals(0, ware.getCount());
		waitForToast("网络异常，请稍后重试");
		server.useAsProxy();
		pull(ware, 150);
		rows(main, WARE, 4);
	}

	@Test
	public void coursewareGradeWithoutClassesOffersNoClassOfAnotherGrade() {
		MainActivity main = fun();
		menu(main, "课外阅读");
		rows(main, WARE, 3);
		// Filtering by 一年级(1)班 leaves 2 of the 3 rows.
		classThenGradeWithoutClasses(main, WARE, "一年级", "一年级(1)班", 2);
	}

	@Test
	public void leavingBeforeTheMenuOrThePdfListArrivesIsSafe() {
		MainActivity main = fun();
		// The user goes to another app before the menu arrives, and comes back.
		ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
		screen.pause().stop();
		// The menu is allowed to arrive while the screen is stopped.
		waitFor(() -> bar(main) != null && bar(main).getAdapter().getCount() == 9);
		screen.restart().start().resume();
		rows(main, WARE, 4);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back from the classroom shows home again; waitForHome confirms this before the tile is
		// tapped again.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		waitForHome(main);
		main.findViewById(R.id.quweiketang_image).performClick();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		waitForHome(main);
		main.findViewById(R.id.quweiketang_image).performClick();
		// 课程表, then 课件资料 before the PDF list has come.
		menu(main, "课程表");
		// Entry 0, 课件资料, is tapped at once without waiting for its name.
		bar(main).performItemClick(bar(main).getChildAt(0), 0, 0);
		rows(main, WARE, 4);
	}

	@Test
	public void pdfMenuLeftWhileItsPdfDownloadsShowsItOnReturn() {
		MainActivity main = fun();
		menu(main, "课程表");
		// The UI thread runs task by task until the PDF download has begun; then the user goes to
		// another app and comes back.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
				&& (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_view) == null); ) {
			// Runs one task at a time, so the loop can stop between tasks as soon as a dialog with
			// tv_progress_view shows, or after 15 s.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Robolectric keeps the controller that built the activity in its shadow; through it the
		// test drives pause, stop and restart.
		ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
		// The whole leave and return happens while the download is still under way.
		screen.pause().stop().restart().start().resume();
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.pdf_view)).getChildCount() > 0);
	}

	@Test
	public void overallQueryShowsChannelTwoAndLeavingPutsTheTitleBack() {
		MainActivity main = query();
		assertEquals(Arrays.asList("美术欣赏", "科学观察记录", "Unit 3 课件", "第二单元课件", "第一单元课件"),
				names(rows(main, WARE, 5)));
		assertEquals("综合查询", text(main, R.id.title_top));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Leaving restores the title 易校通 and removes the menu bar from the screen.
		waitFor(() -> "易校通".equals(text(main, R.id.title_top)) && main.findViewById(R.id.hl_interseting) == null);
	}

	@Test
	public void videoGridPagesByPulls() {
		MainActivity main = fun();
		menu(main, "趣味视频");
		rows(main, VIDEO, 10);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(VIDEO);
		// An upward pull at the end loads the next page: 10 rows become 12.
		pull(grid, -150);
		assertEquals("春天的花 | 2024-05-01 10:00:00", rows(main, VIDEO, 12).get(11));
		pull(grid, -150);
		// With no more pages the load ends in this toast and the grid keeps its 12 rows.
		waitForToast("已经没有更多数据了");
		assertEquals(12, rows(main, VIDEO).size());
		// A downward pull reloads from the first page, back to 10 rows.
		pull(grid, 150);
		rows(main, VIDEO, 10);
	}

	@Test
	public void videoMenuWithoutItemsShowsTheTip() {
		MainActivity main = query();
		menu(main, "实验演示");
		// The tip may not exist until the page is inflated, so the wait checks for null first.
		waitFor(() -> main.findViewById(R.id.tv_tishiiv) != null && main.findViewById(R.id.tv_tishiiv).isShown());
		assertEquals("暂无视频内容", text(main, R.id.tv_tishiiv));
		assertTrue(rows(main, VIDEO).isEmpty());
	}

	@Test
	public void videoDateFilterThenTapOpensTheChosenVideo() {
		MainActivity main = fun();
		menu(main, "趣味视频");
		rows(main, VIDEO, 10);
		main.findViewById(R.id.layout_right).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 here is the fifth month.
		picker.updateDate(2024, 4, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		List<String> shown = names(rows(main, VIDEO, 5));
		assertEquals(Arrays.asList("彩虹的秘密", "英文儿歌", "数一数", "小蝌蚪找妈妈", "春天的花"), shown);
		clickItem((AdapterView<?>) main.findViewById(VIDEO), 0);
		VideoDetailActivity detail = (VideoDetailActivity) next(main);
		// The detail screen shows the summary of the video tapped, the first row after filtering.
		assertEquals("视频《彩虹的秘密》的简介。", text(detail, R.id.text_content));
	}

	@Test
	public void videoSubjectFilterOffersAllFirst() {
		MainActivity main = fun();
		menu(main, "实验演示");
		rows(main, VIDEO, 3);
		ListView list = openFilter(main);
		// The subject popup lists 全部 first, which drops the subject filter.
		assertEquals(Arrays.asList("全部", "语文", "数学", "英语", "科学", "美术"), rows(list));
		choose(list, "科学");
		assertEquals(Arrays.asList("种子发芽", "浮与沉"), names(rows(main, VIDEO, 2)));
		choose(openFilter(main), "全部");
		rows(main, VIDEO, 3);
	}

	@Test
	public void videoClassFilterListsEveryGradeThenItsClasses() {
		MainActivity main = fun();
		menu(main, "名师课堂");
		assertEquals(Arrays.asList("安全教育", "口算技巧", "朗读示范"), names(rows(main, VIDEO, 3)));
		ListView list = openFilter(main);
		assertEquals(Arrays.asList("全部", "一年级", "二年级", "三年级", "四年级"), rows(list));
		choose(list, "一年级");
		// After a grade is picked, the same popup lists only that grade's classes.
		assertEquals(Arrays.asList("一年级(1)班", "一年级(2)班"), rows(list));
		choose(list, "一年级(2)班");
		assertEquals(Arrays.asList("安全教育", "口算技巧"), names(rows(main, VIDEO, 2)));
		// 全部 drops the class filter again.
		choose(openFilter(main), "全部");
		rows(main, VIDEO, 3);
	}

	@Test
	public void coursewareSubjectFilterThenTapOpensThePdfViewer() {
		MainActivity main = fun();
		rows(main, WARE, 4);
		ListView list = openFilter(main);
		assertEquals("全部", rows(list).get(0));
		choose(list, "数学");
		assertEquals(Arrays.asList("加法练习", "认识图形"), names(rows(main, WARE, 2)));
		clickItem((AdapterView<?>) main.findViewById(WARE), 1);
		// Only the intent is inspected; the viewer itself is not opened.
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("认识图形", viewer.getStringExtra("titleName"));
		assertEquals("http://campus-api.example/files/courseware.pdf", viewer.getStringExtra("pdfUrl"));
	}

	@Test
	public void coursewareDateFilterAndAMenuWithoutFilter() {
		MainActivity main = query();
		rows(main, WARE, 5);
		menu(main, "成绩单");
		rows(main, WARE, 3);
		main.findViewById(R.id.layout_right).performClick();
		// This menu's date filter is an AlertDialog holding a DatePicker with the id picker.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.picker)).updateDate(2024, 3, 25);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("期中语文成绩单"), names(rows(main, WARE, 1)));
		// Flag 0: no filter button; this menu has nothing in channel 2.
		menu(main, "学习资料");
		waitFor(() -> main.findViewById(R.id.myCoursewareNone) != null && main.findViewById(R.id.myCoursewareNone).isShown());
		// GONE here, where the PDF page used INVISIBLE.
		assertEquals(View.GONE, main.findViewById(R.id.layout_right).getVisibility());
	}

	@Test
	public void coursewareClassFilterKeepsItsClassOverPulls() {
		MainActivity main = fun();
		menu(main, "课外阅读");
		rows(main, WARE, 3);
		ListView list = openFilter(main);
		// This class filter lists grades without a 全部 entry.
		assertEquals(Arrays.asList("一年级", "二年级", "三年级", "四年级"), rows(list));
		choose(list, "一年级");
		choose(list, "一年级(1)班");
		assertEquals(Arrays.asList("英文绘本", "绘本：好饿的毛毛虫"), names(rows(main, WARE, 2)));
		AdapterView<?> ware = (AdapterView<?>) main.findViewById(WARE);
		pull(ware, -150);
		waitForToast("已经没有更多数据了");
		pull(ware, 150);
		// Child 0 of the pull-to-refresh view is its header; once it is hidden again, the refresh
		// has completed.
		waitFor(() -> !((ViewGroup) ware.getParent()).getChildAt(0).isShown());
		// Still 2 rows, so the class filter held through both pulls.
		assertEquals(2, rows(main, WARE).size());
	}

	@Test
	public void pdfMenuShowsTheFirstPdfOrNoContent() {
		MainActivity main = fun();
		menu(main, "课程表");
		waitFor(() -> main.findViewById(R.id.pdf_view) != null && ((ViewGroup) main.findViewById(R.id.pdf_view)).getChildCount() > 0);
		// The menu's first PDF is shown in a ReaderView added to pdf_view.
		assertTrue(((ViewGroup) main.findViewById(R.id.pdf_view)).getChildAt(0) instanceof ReaderView);
		assertEquals(View.GONE, main.findViewById(R.id.no_pdf).getVisibility());
		menu(main, "教学计划");
		waitFor(() -> main.findViewById(R.id.no_pdf) != null && main.findViewById(R.id.no_pdf).isShown());
		// With no PDF, pdf_view is hidden and no_pdf is shown.
		assertEquals(View.GONE, main.findViewById(R.id.pdf_view).getVisibility());
	}

	@Test
	public void videoGridPullsAgainAfterAFailureAndKeepsItsFilterRight() {
		server.setVersion("1.0");
		Activity login = start(LoginActivity.class);
		fill(login, "13800000001", R.id.btn_techer_boss, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// nextScreen keeps the controller, so the main screen can later be taken through pause and
		// return.
		ActivityController<? extends Activity> screen = nextScreen(login);
		MainActivity main = (MainActivity) screen.get();
		waitForHome(main);
		main.findViewById(R.id.quweiketang_image).performClick();
		menu(main, "趣味视频");
		AdapterView<?> grid = list(main, VIDEO, 10);
		// Pulled up once offline and again once online, the grid must reach 12 rows.
		failThenRetry(grid, -150, 12);
		// Back from a video's screen, the filter button shows again.
		clickItem(grid, 0);
		// Takes the main screen through what happens when the video screen covers it and then
		// closes.
		screen.pause().stop().restart().resume();
		waitFor(() -> main.findViewById(R.id.layout_right).isShown());
		menu(main, "名师课堂");
		rows(main, VIDEO, 3);
		classThenGradeWithoutClasses(main, VIDEO, "一年级", "一年级(2)班", 2);
	}
}
