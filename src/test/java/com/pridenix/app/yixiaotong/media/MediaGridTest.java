package com.pridenix.app.yixiaotong.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.ImageDetailActivity;
import com.pridenix.app.yixiaotong.activity.LoginActivity;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the picture and video grids opened from the home tiles. */
public class MediaGridTest extends AppTestBase {

	@Test
	public void pictureTileShowsPicturesPagesAndOpensDetails() {
		Activity main = home();
		main.findViewById(R.id.jingcaitupian_image).performClick();
		GridView grid = grid(main, 10);
		assertTrue(texts(main.getWindow().getDecorView()).startsWith("菜单 | 精彩内容 | 筛选 | 精彩图片 | 精彩视频 | 校园全景 | 2024-04-12 | 运动会"));
		View pull = main.findViewById(R.id.video_pull);
		scrollToEnd(grid);
		drag(pull, -150);
		grid(main, 12);
		scrollToEnd(grid);
		drag(pull, -150);
		waitForToast("没有更多数据了");
		assertEquals(12, grid.getCount());
		grid.setSelection(0);
		waitFor(() -> grid.getFirstVisiblePosition() == 0);
		drag(pull, 150);
		grid(main, 10);

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent picture = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("p11", picture.getStringExtra("mediaId"));

		main.findViewById(R.id.imageview_video).performClick();
		waitFor(() -> "校园宣传片".equals(title(grid, 0)));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v12", video.getStringExtra("videoId"));
		assertEquals("http://campus-api.example/files/clip.mp4", video.getStringExtra("key"));
	}

	@Test
	public void videoTileShowsVideosAndFiltersByGradeAndClass() {
		Activity main = home();
		main.findViewById(R.id.jingcaishipin_image).performClick();
		GridView grid = grid(main, 10);
		assertEquals("校园宣传片", title(grid, 0));
		View tip = main.findViewById(R.id.tv_tishiiv);

		ListView popup = openFilter(main);
		assertEquals("全部 | 一年级 | 二年级 | 三年级 | 四年级", rows(popup));
		pick(popup, 2);
		assertEquals("二年级(1)班 | 二年级(2)班", rows(popup));
		pick(popup, 1);
		waitFor(() -> grid.getCount() == 1);
		assertEquals("元旦联欢", title(grid, 0));

		pick(openFilter(main), 4);
		waitForToast("亲，没有班级了！");

		popup = openFilter(main);
		pick(popup, 3);
		pick(popup, 0);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((TextView) tip).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.video_pull).getVisibility());

		pick(openFilter(main), 0);
		grid(main, 10);
		assertEquals(View.GONE, tip.getVisibility());
	}

	/** Logs in as the student 张小明 and returns the main screen. */
	static Activity home() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_juese).performClick();
		login.findViewById(R.id.btn_student).performClick();
		((EditText) login.findViewById(R.id.et_username)).setText("13800000004");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = next(login);
		// the home page has loaded (its carousel, then its evaluation line)
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_pingjia)).getText().toString().startsWith("综合评价:"));
		return main;
	}

	private static GridView grid(Activity main, int count) {
		waitFor(() -> main.findViewById(R.id.video_grid) != null
				&& ((GridView) main.findViewById(R.id.video_grid)).getCount() == count);
		return (GridView) main.findViewById(R.id.video_grid);
	}

	private static String title(GridView grid, int position) {
		if (grid.getAdapter().getCount() <= position) {
			return null;
		}
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(R.id.video_title)).getText().toString();
	}

	private static void scrollToEnd(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		waitFor(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
	}

	/** A finger drag on the view, dy pixels down (negative: up). */
	static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2 - dy / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 3, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static ListView openFilter(Activity main) {
		main.findViewById(R.id.layout_right).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		ListView list = (ListView) window.getContentView();
		waitFor(() -> list.getCount() > 0);
		return list;
	}

	private static void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			out.append(i > 0 ? " | " : "").append(texts(list.getAdapter().getView(i, null, list)).replace(" |", ""));
		}
		return out.toString();
	}
}
