/*
 * Robolectric tests of three home tiles: campus news, nutrition and the interaction circle. Each
 * test starts with openTile, which logs in, keeps the main screen's controller in mainScreen and
 * taps a tile once home has loaded. Lists are checked as row texts, pulled up (negative distance)
 * for the next page or down (positive) to refresh, and tapped to open detail screens that are
 * compared by their visible texts. mainScreen is the only shared state, and a test pauses and
 * resumes it to stand in for coming back to the circle.
 */
package com.pridenix.app.yixiaotong.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.HealthFoodDetailsActivity;
import com.pridenix.app.yixiaotong.activity.InfoDetail;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.activity.SchFlashnewDetail;
import com.pridenix.app.yixiaotong.activity.SendMessageActivity;
import com.pridenix.app.yixiaotong.fragment.Schoofastnewfragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Campus news, nutrition and the interaction circle, opened from the home tiles. */
public class NewsTest extends AppTestBase {
	/**
	 * openTile sets this field. Tests that need the circle to reload replay pause and resume on
	 * it.
	 */
	private ActivityController<? extends Activity> mainScreen;

	@Test
	public void campusNewsListsEachDayUnderItsDateAndOpensTheTappedNews() {
		MainActivity main = openTile("13800000004", R.id.btn_student, R.id.xiaoyuankuaixun_image);
		// 14 rows: the 10 news fall on four days (1 + 3 + 3 + 3), and each day adds a date row.
		ListView list = list(main, R.id.listView1, 14);
		assertEquals("校园快讯", text(main, R.id.title_top));
		// Page 1 holds the 10 newest news: one on the 17th, then three a day. The first news of a
		// day shows its title over the big picture, the others title and time.
		assertEquals("[2024-05-17, 优秀班集体表彰, 2024-05-16, 新图书馆开放, 食堂升级改造 | 2024-05-16 09:00:00, "
				+ "英语演讲比赛 | 2024-05-16 08:00:00, 2024-05-15]", rows(list, 0, 7).toString());
		// Row 2 is the date of the second day and rows 3–5 are that day's news. The first news
		// gets the top background, the middle one mid_bg and the last one di.
		assertEquals(R.drawable.top, background(list, 3, R.id.rl_big_image));
		assertEquals(R.drawable.mid_bg, background(list, 4, R.id.rl_small_image));
		assertEquals(R.drawable.di, background(list, 5, R.id.rl_small_image));

		// Row 4 is the second news of that day, a small-image row.
		clickItem(list, 4);
		Activity detail = next(main);
		assertTrue(detail instanceof SchFlashnewDetail);
		assertEquals("返回 | 校园快讯详情 | 食堂升级改造 | 2024-05-16 09:00:00 | 食堂升级改造。这是本条快讯的正文内容。",
				shown(detail.getWindow().getDecorView()));
		ImageView image = detail.findViewById(R.id.image_schdetail);
		// The picture loads after the text, so the test waits for a drawable.
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void campusNewsPagesOnUntilTheEndAndRefreshesFromTheTop() {
		MainActivity main = openTile("13800000004", R.id.btn_student, R.id.xiaoyuankuaixun_image);
		ListView list = list(main, R.id.listView1, 14);
		pull(list, -150);
		// The next page adds one date row and three news: 14 + 4 = 18.
		waitFor(() -> list.getCount() == 18);
		assertEquals("[2024-05-13, 校园读书节启动, 春季运动会圆满落幕 | 2024-05-13 09:00:00, 开学典礼隆重举行 | 2024-05-13 08:00:00]",
				rows(list, 14, 18).toString());
		pull(list, -150);
		waitForToast("没有更多数据了");
		// A page with nothing new adds no rows.
		assertEquals(18, list.getCount());
		pull(list, 150);
		// A refresh drops the later pages and shows only the first page again.
		waitFor(() -> list.getCount() == 14);
		assertEquals("[2024-05-17, 优秀班集体表彰]", rows(list, 0, 2).toString());
	}

	@Test
	public void aSchoolWithNothingPostedShowsTheNoContentTexts() {
		// This account's school has posted nothing, so the no-content hint replaces the pulling
		// list.
		MainActivity main = openTile("13800000006", R.id.btn_student, R.id.xiaoyuankuaixun_image);
		waitFor(() -> main.findViewById(R.id.tv_tishii).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.video_pulll).getVisibility());

		// Home first: tiles are only tapped from the home screen.
		main.findViewById(R.id.rl_btn_home).performClick();
		tapTile(main, R.id.yingyangcanzuo_image);
		waitFor(() -> main.findViewById(R.id.tv_no_content) != null && main.findViewById(R.id.tv_no_content).isShown());
		assertEquals(View.GONE, main.findViewById(R.id.pull_view_fragment_health_food).getVisibility());
		main.findViewById(R.id.btn_school_food).performClick();
		// The tab's views do not exist until it is shown, hence the null check before isShown.
		waitFor(() -> main.findViewById(R.id.no_pdf) != null && main.findViewById(R.id.no_pdf).isShown());
		assertEquals("暂无内容", text(main, R.id.no_pdf));
		assertEquals(View.GONE, main.findViewById(R.id.pdf_view).getVisibility());
	}

	@Test
	public void nutritionShowsAHeadlinePagesAndOpensTheTappedFoodNewsAndTheGradesMenu() {
		MainActivity main = openTile("13800000004", R.id.btn_student, R.id.yingyangcanzuo_image);
		// The newest food news is the headline; the list below starts with the next one.
		ListView list = list(main, R.id.lv_fragment_health_food, 10);
		assertEquals("[夏季饮食提示, 健康零食 | 2024-05-11 12:00:00]", rows(list, 0, 2).toString());
		// Row 0 is the headline, so the newest food news opens. Row 2 is the second news under it.
		clickItem(list, 0);
		assertEquals("返回 | 健康饮食详情 | 夏季饮食提示 | 2024-05-12 12:00:00 | 夏季饮食提示：营养师为孩子们准备的健康建议。", detailTexts(main));
		clickItem(list, 2);
		assertEquals("返回 | 健康饮食详情 | 午餐营养解析 | 2024-05-10 12:00:00 | 午餐营养解析：营养师为孩子们准备的健康建议。", detailTexts(main));

		pull(list, -150);
		// The second page adds 2 rows: 10 + 2 = 12.
		waitFor(() -> list.getCount() == 12);
		pull(list, -150);
		waitForToast("没有更多了");
		// With nothing left, pulling up no longer starts a load.
		pull(list, -150);
		// The load footer stays hidden, which shows no request was started.
		assertFalse(main.findViewById(R.id.pull_to_load_text).isShown());

		// The school menu tab shows the newest food PDF of the student's grade (two pages).
		main.findViewById(R.id.btn_school_food).performClick();
		waitFor(() -> main.findViewById(R.id.pdf_view) != null && texts(main.findViewById(R.id.pdf_view)).length() > 0);
		assertEquals("第1页 / 共2页", shown(main.findViewById(R.id.pdf_view)));
	}

	@Test
	public void interactionCirclePagesAndFiltersByType() {
		MainActivity main = openTile("13800000003", R.id.btn_jiazhang, R.id.hudongquan_image);
		// The circle's first page holds 10 posts, newest first.
		ListView list = list(main, R.id.pulltorefresh_listView, 10);
		assertEquals("互动圈", text(main, R.id.title_top));
		assertEquals("[【校园活动】 | 植树活动回顾 | 2024-05-12 19:21:00]", rows(list, 0, 1).toString());
		pull(list, -150);
		// The second page adds two posts, and a third pull reports the end.
		waitFor(() -> list.getCount() == 12);
		pull(list, -150);
		waitForToast("已经没有更多数据了");

		ListView types = openFilter(main);
		assertEquals("[全部, 学习交流, 家校沟通, 校园活动, 失物招领]", rows(types, 0, 5).toString());
		// Index 2 is 家校沟通, which has 4 posts. The loop checks that every one carries that type.
		clickItem(types, 2);
		waitFor(() -> list.getCount() == 4);
		assertEquals("[【家校沟通】 | 家庭作业时长 | 2024-05-11 19:20:00]", rows(list, 0, 1).toString());
		for (String row : rows(list, 0, 4)) {
			assertTrue(row, row.startsWith("【家校沟通】"));
		}
		// Index 4, 失物招领, has no posts, so the empty view shows instead.
		clickItem(openFilter(main), 4);
		waitFor(() -> main.findViewById(R.id.none).isShown());
		// 全部 brings back the unfiltered first page.
		clickItem(openFilter(main), 0);
		waitFor(() -> list.isShown() && list.getCount() == 10);
	}

	@Test
	public void postDetailShowsThePostAndTakesACommentOfAtMost50Characters() {
		MainActivity main = openTile("13800000003", R.id.btn_jiazhang, R.id.hudongquan_image);
		// Row 2 is a post with no comments yet.
		clickItem(list(main, R.id.pulltorefresh_listView, 10), 2);
		InfoDetail detail = (InfoDetail) next(main);
		View screen = detail.getWindow().getDecorView();
		// 错题本怎么用 has no comments yet: the comment heading stays hidden.
		waitFor(() -> !detail.findViewById(R.id.replay_detail).isShown());
		assertEquals("返回 | 信息评论 | 【学习交流】 | 错题本怎么用 | 关于“错题本怎么用”，欢迎大家交流。 | 发布人：王建国 | "
				+ "发布时间：2024-05-10 19:19:00 | 评论 | 发送", shown(screen));

		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("请输入评论内容");
		EditText input = detail.findViewById(R.id.content_replay);
		// Exactly 50 characters is accepted, and one more is refused.
		String fifty = "好".repeat(50);
		input.setText(fifty + "好");
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("评论内容,不能超过50字");
		input.setText(fifty);
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("评论成功");
		waitFor(() -> detail.findViewById(R.id.replay_detail).isShown());
		// A successful send empties the input.
		assertEquals("", input.getText().toString());
		ListView comments = detail.findViewById(R.id.pulltorefresh_listView);
		// Row 1 holds the new comment.
		assertTrue(texts(comments.getAdapter().getView(1, null, comments)), texts(comments.getAdapter().getView(1, null, comments)).contains(fifty));
		pull(comments, -150);
		waitForToast("已经没有更多数据了");
	}

	@Test
	public void newPostNeedsTitleAndContentThenShowsInTheCircle() {
		MainActivity main = openTile("13800000003", R.id.btn_jiazhang, R.id.hudongquan_image);
		ListView list = list(main, R.id.pulltorefresh_listView, 10);
		main.findViewById(R.id.layout_message).performClick();
		SendMessageActivity send = (SendMessageActivity) next(main);
		Spinner spinner = send.findViewById(R.id.type_spinner);
		// The adapter is set only once the post types have come from the server.
		waitFor(() -> spinner.getAdapter() != null);
		assertEquals("[学习交流, 家校沟通, 校园活动, 失物招领]", rows(spinner, 0, 4).toString());
		View publish = send.findViewById(R.id.publish_message);
		publish.performClick();
		waitForToast("请输入标题");
		((EditText) send.findViewById(R.id.title_input)).setText("捡到一把钥匙");
		publish.performClick();
		waitForToast("请输入信息内容");
		((EditText) send.findViewById(R.id.content_input)).setText("在操场捡到，请到门卫室认领。");
		// Index 3 is 失物招领. idle(0) lets the selection callback run before publishing.
		spinner.setSelection(3);
		idle(0);
		publish.performClick();
		// A one-element array lets the lambda keep the popup it found.
		PopupWindow[] pop = new PopupWindow[1];
		waitFor(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
		assertEquals("发布成功", shown(pop[0].getContentView()));
		// Within 1.1 s after the success popup, the send screen finishes by itself.
		idle(1100);
		assertTrue(send.isFinishing());

		// Back in the circle, the list reloads with the new post first.
		mainScreen.pause().resume();
		waitFor(() -> list.getAdapter().getCount() > 0 && rows(list, 0, 1).toString().contains("捡到一把钥匙"));
		assertTrue(rows(list, 0, 1).toString().startsWith("[【失物招领】 | 捡到一把钥匙 | "));
	}

	@Test
	public void newPostAsksForATypeWhenNoTypesCouldBeLoaded() {
		MainActivity main = openTile("13800000003", R.id.btn_jiazhang, R.id.hudongquan_image);
		list(main, R.id.pulltorefresh_listView, 10);
		// With the server stopped, the post types cannot load, so no type can be picked.
		server.stop();
		main.findViewById(R.id.layout_message).performClick();
		SendMessageActivity send = (SendMessageActivity) next(main);
		waitForToast("网络异常，请稍后重试");
		((EditText) send.findViewById(R.id.title_input)).setText("标题");
		((EditText) send.findViewById(R.id.content_input)).setText("内容");
		send.findViewById(R.id.publish_message).performClick();
		waitForToast("请选择分类");
		// Without a type the post is refused and the screen stays open.
		assertFalse(send.isFinishing());
	}

	@Test
	public void failedLoadsOfNewsNutritionAndTheCircleCanBePulledAgain() {
		MainActivity main = openTile("13800000004", R.id.btn_student, R.id.xiaoyuankuaixun_image);
		ListView news = list(main, R.id.listView1, 14);
		// Each call pulls in the given direction and then expects the given row count once the
		// retry succeeds. Pulling up goes from 14 to 18 rows, and pulling down goes back to 14.
		failThenRetry(news, -150, 18);
		failThenRetry(news, 150, 14);
		main.findViewById(R.id.rl_btn_home).performClick();
		tapTile(main, R.id.yingyangcanzuo_image);
		ListView food = list(main, R.id.lv_fragment_health_food, 10);
		failThenRetry(food, -150, 12);
		failThenRetry(food, 150, 10);
		main.findViewById(R.id.rl_btn_home).performClick();
		tapTile(main, R.id.hudongquan_image);
		ListView circle = list(main, R.id.pulltorefresh_listView, 10);
		failThenRetry(circle, -150, 12);
		failThenRetry(circle, 150, 10);
		clickItem(circle, 0);
		// The comment list of the first circle post, 3 rows, recovers from a failed refresh.
		failThenRetry(list(next(main), R.id.pulltorefresh_listView, 3), 150, 3);
	}

	@Test
	public void theSchoolNewsPageShowsARowForEachLoadedPage() {
		MainActivity main = login("13800000004", R.id.btn_student);
		// The fragment is put in place directly, without a tile. One loaded page gives one row.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_content, new Schoofastnewfragment()).commit();
		ListView list = list(main, R.id.school_fastdeal, 1);
		assertEquals(1, rows(list).size());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Logs in with the given phone and role button, waits for the home screen to load and taps a
	 * tile. The main screen's controller is kept: the circle reloads when the screen comes back
	 * (pause, resume).
	 */
	private MainActivity openTile(String phone, int roleButton, int tile) {
		// Every test logs in with the same password. Only the phone and role differ.
		Activity login = start(LoginActivity.class);
		fill(login, phone, roleButton, "123456");
		login.findViewById(R.id.btn_login).performClick();
		mainScreen = nextScreen(login);
		MainActivity main = (MainActivity) mainScreen.get();
		tapTile(main, tile);
		return main;
	}

	private static void tapTile(MainActivity main, int tile) {
		// A tile is tapped only after home has finished loading.
		waitForHome(main);
		main.findViewById(tile).performClick();
	}

	/** The texts the view shows, in layout order. */
	private static String shown(View v) {
		// texts ends its output with " |", which is cut off here so expected strings end on the
		// last text.
		return texts(v).replaceAll(" \\|$", "");
	}

	private static int background(ListView list, int row, int part) {
		// The adapter builds the row anew, and the test reads the resource id the part's
		// background was made from.
		return shadowOf(list.getAdapter().getView(row, null, list).findViewById(part).getBackground()).getCreatedFromResId();
	}

	private static String detailTexts(MainActivity main) {
		// The tapped item must open the food detail screen. Its texts are returned without the
		// trailing separator.
		Activity detail = next(main);
		assertTrue(detail instanceof HealthFoodDetailsActivity);
		return shown(detail.getWindow().getDecorView());
	}
}
