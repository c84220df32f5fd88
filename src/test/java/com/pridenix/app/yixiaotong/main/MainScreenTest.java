/*
 * Exercises MainActivity after login: the sliding menu and its page switching, the Back and Menu
 * keys, and the home page's carousel, evaluation line and update dialog. It also covers the
 * carousel's background thread, a tile tapped while home's requests are held, and the page each
 * tile opens. press sends a full key down/up pair to the window and lets posted work run. contentX
 * tells an open menu from a closed one by where the menu button sits. avatarWidth tells the server
 * icon from the default head by bitmap width. server.setVersion changes what the update check
 * returns, so a test can avoid the update dialog.
 */
package com.pridenix.app.yixiaotong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.DialogOfSetting;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.fragment.BeautifulImageFragment;
import com.pridenix.app.yixiaotong.fragment.EvaluateFragment;
import com.pridenix.app.yixiaotong.fragment.ExcellentVideoFragment;
import com.pridenix.app.yixiaotong.fragment.HomeFragment;
import com.pridenix.app.yixiaotong.fragment.InteractiveFragment;
import com.pridenix.app.yixiaotong.fragment.InterestingFragment;
import com.pridenix.app.yixiaotong.fragment.NutritionFoodFragment;
import com.pridenix.app.yixiaotong.fragment.PersonCenterFragment;
import com.pridenix.app.yixiaotong.fragment.SchoolFlashFragment;
import com.pridenix.app.yixiaotong.fragment.SettingFragment;
import com.pridenix.app.yixiaotong.fragment.newvision.VersionUpgradeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;


/** The main screen with its sliding menu, the home page, its tiles and the update. */
public class MainScreenTest extends AppTestBase {
	/**
	 * The toast shown on Back at home. Tests compare against it to prove that Back on another page
	 * went home instead of warning.
	 */
	private static final String EXIT = "再按一次返回键退出程序";

	private static void press(Activity a, int key) {
		View window = a.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		// idle(0) lets the work posted by the key run, so the next assertion sees its effect.
		idle(0);
	}

	/** Where the title bar's menu button is: it moves with the content when the menu opens. */
	private static int contentX(MainActivity main) {
		// getLocationInWindow fills x then y. Only x is read, because the menu slides the content
		// sideways.
		int[] at = new int[2];
		main.findViewById(R.id.cehua).getLocationInWindow(at);
		return at[0];
	}

	private static int backgroundOf(MainActivity main, int row) {
		return shadowOf(main.findViewById(row).getBackground()).getCreatedFromResId();
	}

	private static int avatarWidth(MainActivity main) {
		// Only the width is read, because the default head and the server icon differ there.
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_user_head)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void menuShowsUserAndSwitchesPages() {
		MainActivity main = login("13800000004", R.id.btn_student);
		assertEquals("张小明", text(main, R.id.tv_username));
		// The round default head (64 px) gives way to the user's icon from the server (64x48, cut to 48).
		waitFor(() -> avatarWidth(main) == 48);
		assertEquals(R.drawable.cehua_anniu_pressed_525_111, backgroundOf(main, R.id.rl_btn_home));
		// With the menu shut this is the button's x. An open menu pushes it right, so a larger
		// value means open and an equal one means closed again.
		int closed = contentX(main);
		main.findViewById(R.id.cehua).performClick();
		assertTrue(contentX(main) > closed);
		main.findViewById(R.id.rl_btn_setting).performClick();
		waitFor(() -> page(main) instanceof SettingFragment);
		// Picking a menu entry both switches the page and closes the menu, so the button is back
		// at its closed position.
		assertEquals(closed, contentX(main));
		assertEquals("设置中心", text(main, R.id.title_top));
		assertEquals(R.drawable.cehua_anniu_pressed_525_111, backgroundOf(main, R.id.rl_btn_setting));
		assertEquals(R.drawable.cehua_anniu_default_525_111, backgroundOf(main, R.id.rl_btn_home));

		// The Menu key opens the sliding menu just as the title button does.
		press(main, KeyEvent.KEYCODE_MENU);
		assertTrue(contentX(main) > closed);
		main.findViewById(R.id.rl_btn_person_center).performClick();
		waitFor(() -> page(main) instanceof PersonCenterFragment);
		assertEquals(closed, contentX(main));

		// Back on another page returns home; Back on home only warns (a second press would end the process).
		press(main, KeyEvent.KEYCODE_BACK);
		waitForHome(main);
		assertNotEquals(EXIT, ShadowToast.getTextOfLatestToast());
		press(main, KeyEvent.KEYCODE_BACK);
		waitForToast(EXIT);
		// The activity stays alive after the single warning, because the test never sends the
		// second Back.
		assertFalse(main.isFinishing());
	}

	@Test
	public void homeShowsCarouselEvaluationAndUpdateDialog() {
		MainActivity main = login("13800000004", R.id.btn_student);
		assertEquals("张小明", text(main, R.id.tv_name));
		assertEquals("综合评价:优秀", text(main, R.id.tv_pingjia));
		ViewPager pager = (ViewPager) main.findViewById(R.id.lunbo_image);
		// Three carousel pages and three indicator children in viewGroup: the dots follow the page
		// count.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
		waitFor(() -> pager.getCurrentItem() == 1); // turns by itself

		// The update dialog opens on its own because the default server version is newer.
		// ShadowDialog keeps the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// texts joins every text in the view tree in order with " | ", so this pins the title, the
		// message and both buttons.
		assertEquals("版本更新 | 1.1版本：新增本周课表查看，修复已知问题。 | 确定 | 取消 |", texts(dialog.getWindow().getDecorView()));
		dialog.findViewById(R.id.cancle_btn).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only dismisses the dialog: no activity, such as the upgrade screen, is started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void leavingHomeEndsItsCarouselThread() {
		// Snapshot of the live threads before login, so carouselThreads counts only threads
		// started after it.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		MainActivity main = login("13800000004", R.id.btn_student);
		waitFor(() -> carouselThreads(before) == 1);
		// Leaving home must stop the carousel thread, and coming back with Back must start exactly
		// one new one. A count of 2 would fail the last wait.
		main.findViewById(R.id.xiaoyuankuaixun_image).performClick();
		waitFor(() -> carouselThreads(before) == 0);
		press(main, KeyEvent.KEYCODE_BACK);
		waitForHome(main);
		waitFor(() -> carouselThreads(before) == 1);
	}

	@Test
	public void aTileTappedBeforeHomeHasLoadedOpensItsPage() throws InterruptedException {
		Activity login = start(LoginActivity.class);
		fill(login, "13800000004", R.id.btn_student, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// Waits until login has asked for MainActivity but before it is built, so the AsyncTask
		// executor can be swapped before home sends its requests.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// A slow network: home's requests wait until the user has tapped a tile.
		List<Runnable> held = new ArrayList<Runnable>();
		// With this executor, AsyncTask work is only collected into held and never run, so home's
		// requests stay pending.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		MainActivity main = (MainActivity) next(login);
		main.findViewById(R.id.xiaoyuankuaixun_image).performClick();
		// idle(200) lets the tile's page switch settle while home's data is still missing.
		idle(200);
		// A single thread runs the held tasks one after another in their original order. shutdown
		// plus awaitTermination waits for all of them and fails after 15 seconds.
		ExecutorService network = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(network);
		held.forEach(network::execute);
		network.shutdown();
		assertTrue(network.awaitTermination(15, TimeUnit.SECONDS));
		// listView1 is looked up on each check because it exists only once the page's view is
		// built. The page must still be the tapped one after home's late replies arrive.
		waitFor(() -> main.findViewById(R.id.listView1) != null && ((AdapterView<?>) main.findViewById(R.id.listView1)).getCount() > 0);
		assertTrue(page(main) instanceof SchoolFlashFragment);
	}

	/** Threads started since before that run the home page's carousel. */
	private static long carouselThreads(Set<Thread> before) {
		// A thread counts when it is new and any frame of its current stack names HomeFragment,
		// whatever the thread is called.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && Arrays.toString(t.getStackTrace()).contains("HomeFragment")).count();
	}

	@Test
	public void homeWithoutEvaluationOrNewerVersion() {
		// Version 1.0 is not newer, so no update dialog is shown.
		server.setVersion("1.0");
		MainActivity main = login("13800000002", R.id.btn_teacher);
		// The version reply is handled before the evaluation request even starts.
		assertEquals("", text(main, R.id.tv_name));
		assertEquals("综合评价:无评价", text(main, R.id.tv_pingjia));
		// Only DialogOfSetting instances are checked, so other dialogs shown during login do not
		// affect the result.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogOfSetting));
		assertEquals(64, avatarWidth(main)); // no icon: the default head stays
	}

	@Test
	public void updateDialogLeadsToFinishedDownload() throws Exception {
		MainActivity main = login("13800000004", R.id.btn_student);
		// Waiting by type makes sure the latest dialog is the update one before its confirm button
		// is tapped.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOfSetting);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sure_btn).performClick();
		assertFalse(dialog.isShowing());
		Activity upgrade = next(main);
		assertTrue(upgrade instanceof VersionUpgradeActivity);
		// The download address from the version reply is passed on as the downloadUrl extra.
		assertEquals("http://campus-api.example/files/app-update.apk", upgrade.getIntent().getStringExtra("downloadUrl"));

		// A one-element array lets the lambda store the intent it finds, because a lambda can only
		// capture effectively final locals.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(upgrade).getNextStartedActivity()) != null);
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Once the install intent appears, the download has ended: progress is full, the label
		// reads 100% and the screen finishes itself.
		assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("100%", text(upgrade, R.id.textView2));
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void tilesOpenTheirPagesAndLeaveHome() {
		server.setVersion("1.0");
		MainActivity main = login("13800000004", R.id.btn_student);
		// tiles, pages and shown are parallel arrays. Entry i holds a tile, the fragment it must
		// open and a line of text that proves its data came. Two tiles open InterestingFragment
		// with different channels.
		int[] tiles = {R.id.quweiketang_image, R.id.zonghepingjia_image, R.id.jingcaitupian_image, R.id.jingcaishipin_image,
				R.id.xiaoyuankuaixun_image, R.id.yingyangcanzuo_image, R.id.zonghechaxun_image, R.id.hudongquan_image};
		Class<?>[] pages = {InterestingFragment.class, EvaluateFragment.class, BeautifulImageFragment.class, ExcellentVideoFragment.class,
				SchoolFlashFragment.class, NutritionFoodFragment.class, InterestingFragment.class, InteractiveFragment.class};
		// A line each page shows once its data has come (channel 1 and 2 list different courseware).
		String[] shown = {"加法练习", "点评时间", "校园全景", "校园宣传片", "优秀班集体表彰", "午餐营养解析", "美术欣赏", "植树活动回顾"};
		for (int i = 0; i < tiles.length; i++) {
			// Each round starts from home, because the tiles exist only on the home page.
			waitForHome(main);
			main.findViewById(tiles[i]).performClick();
			// i changes each round and can't be captured by the lambda, so its entries are copied
			// into effectively final locals.
			Class<?> type = pages[i];
			String line = shown[i];
			waitFor(() -> type.isInstance(page(main)) && texts(page(main).getView()).contains(line));
			press(main, KeyEvent.KEYCODE_BACK); // not home any more: Back goes home
			assertTrue(page(main) instanceof HomeFragment);
		}
		// No round's Back produced the exit warning, so every Back was taken as a return home.
		assertNotEquals(EXIT, ShadowToast.getTextOfLatestToast());
	}
}
