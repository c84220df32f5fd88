/*
 * Runs the app from the launcher entry of its manifest under Robolectric and prints the visible
 * texts of each screen it reaches. These are the launch screen and what it opens after 2.5 s of UI
 * time; on a first run they also include each guide page and the screen that iv_start_weibo opens.
 */
package com.pridenix.app.yixiaotong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridenix.app.yixiaotong.activity.LeadActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would (README: mvn -q test -Dtest=AppLauncher): the school server
 * stand-in, the launcher activity of the manifest, the splash's delay; prints each screen it
 * reaches. On a first run the guide pages are looked through and left as a person would.
 */
public class AppLauncher extends AppTestBase {

	@Test
	public void launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		print(screen);
		idle(2500);
		screen = next(screen);
		print(screen);
		if (screen instanceof LeadActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.viewGroup);
			// Page 0 was printed with the screen, so the loop starts at 1.
			for (int page = 1; page < pager.getAdapter().getCount(); page++) {
				pager.setCurrentItem(page, false);
				idle(0);
				for (int i = 0; i < pager.getChildCount(); i++) {
					// ViewPager keeps neighbouring pages as children too; only the one whose left
					// edge equals the scroll offset is on screen.
					if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
						System.out.println("  page " + (page + 1) + ": " + texts(pager.getChildAt(i)));
					}
				}
			}
			screen.findViewById(R.id.iv_start_weibo).performClick();
			screen = next(screen);
			print(screen);
		}
	}

	private static void print(Activity screen) {
		View root = screen.getWindow().getDecorView();
		System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(root));
	}
}
