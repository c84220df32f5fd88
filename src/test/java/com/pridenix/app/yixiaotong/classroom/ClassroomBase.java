/*
 * Helpers for the classroom tests, built on AppTestBase: open logs in and taps a home tile, and
 * menu taps a named entry of the horizontal menu bar. rows and names read list contents, and
 * classThenGradeWithoutClasses drives the two-level grade and class filter popup. Each helper
 * waits through waitFor, so the paused UI thread runs until the data is in place.
 */
package com.pridenix.app.yixiaotong.classroom;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.ListView;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Ways of this area's tests: open a home tile, read lists, pick from the menu bar and popups. */
abstract class ClassroomBase extends AppTestBase {

	/**
	 * Logs in with the role button and phone given, waits for the home page to load, opens the
	 * home tile and returns the main screen. The server offers the app's own version (1.0), so no
	 * update dialog pops up.
	 */
	MainActivity open(int roleButton, String phone, int tile) {
		server.setVersion("1.0");
		MainActivity main = login(phone, roleButton);
		main.findViewById(tile).performClick();
		return main;
	}

	/** Taps the entry of the classroom menu bar that has the name. */
	static void menu(MainActivity main, String name) {
		// The menu comes from the server, so the wait lasts until the bar lists the name.
		waitFor(() -> rows(bar(main)).contains(name));
		AdapterView<?> bar = bar(main);
		int i = rows(bar).indexOf(name);
		// Index i serves as child index, position and id alike.
		bar.performItemClick(bar.getChildAt(i), i, i);
	}

	static AdapterView<?> bar(MainActivity main) {
		return (AdapterView<?>) main.findViewById(R.id.hl_interseting);
	}

	static List<String> rows(MainActivity main, int id) {
		return rows((AdapterView<?>) main.findViewById(id));
	}

	/** Waits for the list with the id to show n rows and gives them. */
	static List<String> rows(MainActivity main, int id, int n) {
		waitFor(() -> rows(main, id).size() == n);
		return rows(main, id);
	}

	/** The first text of each row. */
	static List<String> names(List<String> rows) {
		List<String> out = new ArrayList<String>();
		for (String row : rows) {
			// The texts in a row are joined by " | ", so the part before the first separator is
			// the name.
			out.add(row.split(" \\| ")[0]);
		}
		return out;
	}

	/** Taps the popup row with the text. */
	static void choose(ListView list, String text) {
		clickItem(list, rows(list).indexOf(text));
	}

	/**
	 * Filters the list with the id by the grade's class (it then shows n rows), then opens the filter
	 * again and picks 四年级, a grade without classes: no class of the grade before is offered.
	 */
	static void classThenGradeWithoutClasses(MainActivity main, int id, String grade, String classes, int n) {
		ListView list = openFilter(main);
		choose(list, grade);
		// Picking the grade replaces the popup's rows with that grade's classes, so the class is
		// chosen from the same list.
		choose(list, classes);
		rows(main, id, n);
		list = openFilter(main);
		choose(list, "四年级");
		assertEquals(0, list.getCount());
	}
}
