/*
 * For each test, startHost brings up a new CampusServer and routes the app to it with useAsProxy.
 * It also runs the app's AsyncTasks on one background thread, grants the requested permissions and
 * clears the app's static session and cookies; stopHost undoes this. Because the looper is paused,
 * nothing posted to the UI thread runs until a helper idles it. That makes waitFor, which idles,
 * checks and sleeps for up to 15 s, the loop most helpers rest on. Tests use them as login, open a
 * screen, wait for rows with list or rows, then act with pull, clickItem or openFilter.
 */
package com.pridenix.app.yixiaotong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.fragment.HomeFragment;
import com.pridenix.app.yixiaotong.util.http.ConnectionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import campusserver.CampusServer;

/**
 * The host's part for the tests: the school server stand-in in-process, the app pointed at it,
 * what an install grants, and a way to let the app's background work come back to the UI thread;
 * then the steps a user takes on several screens (log in, pull a list, tap a row, pick a filter).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	protected CampusServer server;
	/**
	 * One thread, so requests run in order; it is shut down after every test.
	 */
	private final ExecutorService background = Executors.newSingleThreadExecutor();

	@Before
	public void startHost() throws Exception {
		server = CampusServer.start();
		server.useAsProxy();
		// The app's AsyncTasks run here one after another, as on a device, so that a test ends only
		// when its requests have come back.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// The app's runtime permission checks then find every requested permission granted.
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// The app keeps its session in static fields and a cookie; a new test starts as a new process.
		FlyApplication.user_id = FlyApplication.role = FlyApplication.login_name = "";
		FlyApplication.school_id = FlyApplication.grade_id = FlyApplication.class_id = "";
		FlyApplication.userVo = null;
		ReflectionHelpers.setStaticField(MainActivity.class, "isQuit", false);
		((CookieManager) ReflectionHelpers.getStaticField(ConnectionUtil.class, "cookieManager")).getCookieStore().removeAll();
	}

	@After
	public void stopHost() throws InterruptedException {
		// Waiting up to 15 s lets a request that is still running finish before its server stops.
		background.shutdown();
		background.awaitTermination(15, TimeUnit.SECONDS);
		server.stop();
	}

	/**
	 * Cuts the app off from the server: its requests fail as with no network until
	 * server.useAsProxy() connects it again (the session stays).
	 */
	protected static void offline() {
		// Port 0 lets the system choose a free port; closing the socket at once leaves a port
		// nothing listens on, so proxied connections are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Runs the UI thread and lets background work finish until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs every UI task due now, including results the background thread has posted since
			// the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The short sleep gives the background thread time to finish work between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the activity to start another screen and opens it as the system would. */
	protected static Activity next(Activity from) {
		return nextScreen(from).get();
	}

	/** As next, but gives the controller that takes the new screen on through its life (pause, resume). */
	protected static ActivityController<? extends Activity> nextScreen(Activity from) {
		Intent[] started = new Intent[1];
		// The array carries the result out of the lambda; getNextStartedActivity removes the
		// intent it returns, so each intent is read only once.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
			// The new screen is built from that very intent, so its extras reach it.
			return Robolectric.buildActivity(type, started[0]).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the UI thread run through the given time. */
	protected static void idle(long millis) {
		// Unlike waitFor this moves the clock, so tasks posted with a delay inside the span run
		// too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Types the phone number and password into the login screen. */
	protected static void fill(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
	}

	/** Picks the role from the role list (tv_juese, then the role's button), then types phone and password. */
	protected static void fill(Activity login, String phone, int roleButton, String password) {
		// The role button sits in the list that tv_juese opens, so tv_juese must be tapped first.
		login.findViewById(R.id.tv_juese).performClick();
		login.findViewById(roleButton).performClick();
		fill(login, phone, password);
	}

	/** Logs in with the role and phone given (password 123456); returns the main screen once home has loaded. */
	protected static MainActivity login(String phone, int roleButton) {
		Activity login = start(LoginActivity.class);
		fill(login, phone, roleButton, "123456");
		return login(login);
	}

	/** Taps 登录 on the filled-in login screen; returns the main screen once home has loaded. */
	protected static MainActivity login(Activity login) {
		login.findViewById(R.id.btn_login).performClick();
		// next waits until the login result starts the main screen; if it is never started, the
		// wait times out.
		MainActivity main = (MainActivity) next(login);
		waitForHome(main);
		return main;
	}

	/** Waits for the home page to show its evaluation line ("综合评价:"), its last request. */
	protected static void waitForHome(MainActivity main) {
		// The page check comes first, so tv_pingjia is read only while the home fragment is shown.
		waitFor(() -> page(main) instanceof HomeFragment && text(main, R.id.tv_pingjia).startsWith("综合评价:"));
	}

	/** The page the main screen shows. */
	protected static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_content);
	}

	/** The text the TextView with the id shows. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Scrolls the list to its end (dy < 0) or its start, then a finger goes down in the middle of its
	 * pull-to-refresh view and lifts dy pixels lower (negative: higher).
	 */
	protected static void pull(AdapterView<?> list, int dy) {
		// The list is first scrolled to the edge the pull needs, its last row for an upward pull,
		// so the pull-to-refresh view's edge test passes.
		int to = dy < 0 ? list.getCount() - 1 : 0;
		list.setSelection(to);
		waitFor(() -> (dy < 0 ? list.getLastVisiblePosition() : list.getFirstVisiblePosition()) == to);
		// The list's parent receives the touches; these helpers expect that parent to be the
		// pull-to-refresh view.
		View view = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The first move covers half of dy (75 px for 150), which is past the usual touch slop, so
		// the parent decides the pull there; the second move reaches the full distance.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		// The lift is at the height of the last move, so the whole dy counts. At density 1 the 60
		// dp distance is 60 px, which the tests' 150 passes.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/**
	 * Pulls the list (dy as in pull) while the server cannot be reached: the pull's indicator shows,
	 * then goes once the load has failed. Pulled again with the server back, the list loads to count rows.
	 */
	protected void failThenRetry(AdapterView<?> list, int dy, int count) {
		offline();
		pull(list, dy);
		// The footer's spinner for an upward pull, the header's for a downward one.
		View progress = ((View) list.getParent()).findViewById(dy < 0 ? R.id.pull_to_load_progress : R.id.pull_to_refresh_progress);
		// Checked right after the lift, before the paused UI thread has run the failed request's
		// result.
		assertTrue(progress.isShown());
		waitFor(() -> !progress.isShown());
		server.useAsProxy();
		pull(list, dy);
		waitFor(() -> list.getCount() == count);
	}

	/** The list (or grid) with the id once it has the given number of rows. */
	protected static <T extends AdapterView<?>> T list(Activity screen, int id, int count) {
		// The view can be missing until its page is inflated, so it is checked for null first.
		waitFor(() -> screen.findViewById(id) != null && ((AdapterView<?>) screen.findViewById(id)).getCount() == count);
		return screen.findViewById(id);
	}

	/** Scrolls the list to the row, taps it and lets 200 ms pass. */
	protected static void clickItem(AdapterView<?> list, int position) {
		list.setSelection(position);
		idle(200);
		// Only visible rows are children: position 7 with first visible position 5 is child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		idle(200);
	}

	/** Taps the title bar's filter button; gives the list of the popup it opens once that has rows. */
	protected static ListView openFilter(Activity screen) {
		screen.findViewById(R.id.layout_right).performClick();
		ListView[] list = new ListView[1];
		waitFor(() -> {
			// Takes the application's newest popup; its rows may come from the server, so the wait
			// lasts until it has some.
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			list[0] = p != null && p.isShowing() ? find(p.getContentView(), ListView.class) : null;
			return list[0] != null && list[0].getCount() > 0;
		});
		return list[0];
	}

	/** Rows from..to-1 of the list, each as the texts it shows (without the last " |"). */
	protected static List<String> rows(AdapterView<?> list, int from, int to) {
		List<String> out = new ArrayList<String>();
		for (int i = from; i < to; i++) {
			// Asking the adapter for a fresh row lets rows be read even when off screen. texts
			// ends in " |" after its trim, which the pattern drops, so "a | b | " becomes "a | b".
			out.add(texts(list.getAdapter().getView(i, null, list)).replaceAll(" \\|$", ""));
		}
		return out;
	}

	/** Every row of the list; none while the list is not on the screen. */
	protected static List<String> rows(AdapterView<?> list) {
		return list == null || !list.isShown() ? new ArrayList<String>() : rows(list, 0, list.getAdapter().getCount());
	}

	/** The first view of the type in the tree under the view, or null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		// Searches depth first, testing the view itself before its children.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The texts a person sees on the screen, in layout order. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are GONE or INVISIBLE are skipped together with everything they contain.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add nothing, so no doubled separators appear.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
