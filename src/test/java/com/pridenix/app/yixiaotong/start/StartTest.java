package com.pridenix.app.yixiaotong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.LeadActivity;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.activity.WelcomActivity;

import org.junit.Test;

/** The start: splash with the version, the guide pages on a first run, then the login. */
public class StartTest extends AppTestBase {

	/** Shows the splash and lets its 2500 ms pass; returns the screen it opens. */
	private static Activity splash() {
		WelcomActivity welcome = start(WelcomActivity.class);
		assertEquals("版本号1", text(welcome, R.id.tv_loc_info));
		idle(2400);
		assertNull("left the splash early", shadowOf(welcome).peekNextStartedActivity());
		idle(100);
		assertTrue(welcome.isFinishing());
		return next(welcome);
	}

	@Test
	public void firstRunShowsGuideThenLoginAndNextStartGoesStraightToLogin() {
		Activity lead = splash();
		assertTrue(lead instanceof LeadActivity);
		assertEquals(4, leaveGuide(lead));
		assertTrue(next(lead) instanceof LoginActivity);

		assertTrue(splash() instanceof LoginActivity);
	}

	@Test
	public void startWithAUserInTheSessionOpensMain() {
		leaveGuide(start(LeadActivity.class));
		FlyApplication.user_id = "u4";
		WelcomActivity welcome = start(WelcomActivity.class);
		idle(2500);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** Turns to the last guide page and taps its start button; returns the number of pages. */
	private static int leaveGuide(Activity lead) {
		ViewPager pager = (ViewPager) lead.findViewById(R.id.viewGroup);
		int pages = pager.getAdapter().getCount();
		pager.setCurrentItem(pages - 1, false);
		idle(0);
		lead.findViewById(R.id.iv_start_weibo).performClick();
		return pages;
	}
}
