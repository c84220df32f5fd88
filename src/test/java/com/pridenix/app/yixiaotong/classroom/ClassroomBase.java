package com.pridenix.app.yixiaotong.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Ways of this area's tests: log in, open a home tile, read lists, pull, pick from popups. */
abstract class ClassroomBase extends AppTestBase {

	/**
	 * Logs in with the role button and phone given, waits for the home page to load, opens the
	 * home tile and returns the main screen. The server offers no update, so no dialog pops up.
	 */
	MainActivity open(int roleButton, String phone, int tile) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server.setVersion(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(roleButton).performClick();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		MainActivity main = (MainActivity) next(login);
		waitFor(() -> main.findViewById(R.id.tv_pingjia) != null && ((TextView) main.findViewById(R.id.tv_pingjia)).getText().toString().startsWith("综合评价:"));
		main.findViewById(tile).performClick();
		return main;
	}

	static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.title_top)).getText().toString();
	}

	/** Taps the entry of the classroom menu bar that has the name. */
	static void menu(MainActivity main, String name) {
		waitFor(() -> rows(bar(main)).contains(name));
		AdapterView<?> bar = bar(main);
		int i = rows(bar).indexOf(name);
		bar.performItemClick(bar.getChildAt(i), i, i);
	}

	static AdapterView<?> bar(MainActivity main) {
		return (AdapterView<?>) main.findViewById(R.id.hl_interseting);
	}

	/** Each row of the list as the user sees it when scrolled to it; empty while the list is not there. */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list != null && list.isShown() && i < list.getAdapter().getCount(); i++) {
			String row = texts(list.getAdapter().getView(i, null, list));
			out.add(row.substring(0, Math.max(0, row.length() - 2)));
		}
		return out;
	}

	static List<String> rows(MainActivity main, int id) {
		return rows((AdapterView<?>) main.findViewById(id));
	}

	/** Waits for the list with the id to show n rows and gives them. */
	static List<String> rows(MainActivity main, int id, int n) {
		waitFor(() -> rows(main, id).size() == n);
		return rows(main, id);
	}

	/** Drags a finger over the view by dy pixels (down when positive) and lifts it. */
	static void pull(View view, int dy) {
		// A pull loads only at the end of the list (up) or at its top (down): scroll there first.
		AdapterView<?> list = (AdapterView<?>) ((ViewGroup) view).getChildAt(1);
		int to = dy < 0 ? list.getCount() - 1 : 0;
		list.setSelection(to);
		waitFor(() -> (dy < 0 ? list.getLastVisiblePosition() : list.getFirstVisiblePosition()) == to);
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The list of the filter popup now showing, once it has its rows. */
	static ListView popup() {
		ListView[] list = new ListView[1];
		waitFor(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			list[0] = p != null && p.isShowing() ? (ListView) p.getContentView() : null;
			return list[0] != null && list[0].getCount() > 0;
		});
		return list[0];
	}

	/** The first text of each row. */
	static List<String> names(List<String> rows) {
		List<String> out = new ArrayList<String>();
		for (String row : rows) {
			out.add(row.split(" \\| ")[0]);
		}
		return out;
	}

	/** Taps the popup row with the text. */
	static void choose(ListView list, String text) {
		int i = rows(list).indexOf(text);
		list.performItemClick(list.getChildAt(i), i, i);
	}
}
