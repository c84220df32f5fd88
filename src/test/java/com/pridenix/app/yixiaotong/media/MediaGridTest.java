/*
 * Covers the picture and video grids reached from home: paging by pull, opening a detail from a
 * cell, the grade-and-class filter popup, and keeping each tab's items apart when loads overlap or
 * fail. list waits for a grid to hold a given count. title reads a cell's title by building its
 * view from the adapter. overlapAndFail runs the same overlap and failure checks for either tab.
 * The last test runs it from the picture tile, goes home through the menu, and repeats it from the
 * video tile with the tabs swapped.
 */
package com.pridenix.app.yixiaotong.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.ImageDetailActivity;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The picture and video grids opened from the home tiles. */
public class MediaGridTest extends AppTestBase {

	@Test
	public void pictureTileShowsPicturesPagesAndOpensDetails() {
		MainActivity main = login("13800000004", R.id.btn_student);
		main.findViewById(R.id.jingcaitupian_image).performClick();
		GridView grid = list(main, R.id.video_grid, 10);
		// texts reads the whole window in order, so this pins the title bar, both tabs and the
		// start of the first cell.
		assertTrue(texts(main.getWindow().getDecorView()).startsWith("菜单 | 精彩内容 | 筛选 | 精彩图片 | 精彩视频 | 校园全景 | 2024-04-12 | 运动会"));
		pull(grid, -150);
		list(main, R.id.video_grid, 12);
		pull(grid, -150);
		// Paging stops at 12 items. A further pull only toasts and the count stays 12, and then a
		// pull from the top reloads the first 10.
		waitForToast("没有更多数据了");
		assertEquals(12, grid.getCount());
		pull(grid, 150);
		list(main, R.id.video_grid, 10);

		clickItem(grid, 1);
		Intent picture = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), picture.getComponent().getClassName());
		// Cell 1 after the reload is the second picture. Its mediaId is the same extra that
		// ImageDetailTest's open passes.
		assertEquals("p11", picture.getStringExtra("mediaId"));

		main.findViewById(R.id.imageview_video).performClick();
		// The video tab reuses the same grid, so the test waits for its first title to change.
		waitFor(() -> "校园宣传片".equals(title(grid, 0)));
		clickItem(grid, 0);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v12", video.getStringExtra("videoId"));
		// A video cell passes both its id and the media address, as videoId and key.
		assertEquals("http://campus-api.example/files/clip.mp4", video.getStringExtra("key"));
	}

	@Test
	public void videoTileShowsVideosAndFiltersByGradeAndClass() {
		MainActivity main = login("13800000004", R.id.btn_student);
		main.findViewById(R.id.jingcaishipin_image).performClick();
		GridView grid = list(main, R.id.video_grid, 10);
		assertEquals("校园宣传片", title(grid, 0));
		View tip = main.findViewById(R.id.tv_tishiiv);

		// The popup first lists grades, with 全部 at index 0. Choosing index 2 replaces them with
		// that grade's classes in the same popup, and choosing a class filters the grid down to
		// one item.
		ListView popup = openFilter(main);
		assertEquals("[全部, 一年级, 二年级, 三年级, 四年级]", rows(popup).toString());
		clickItem(popup, 2);
		assertEquals("[二年级(1)班, 二年级(2)班]", rows(popup).toString());
		clickItem(popup, 1);
		waitFor(() -> grid.getCount() == 1);
		assertEquals("元旦联欢", title(grid, 0));

		// Index 4 is a grade with no classes, so only a toast appears.
		clickItem(openFilter(main), 4);
		waitForToast("亲，没有班级了！");

		popup = openFilter(main);
		clickItem(popup, 3);
		clickItem(popup, 0);
		// Grade index 3 then class index 0 leaves nothing: the empty tip shows and the pull view
		// is hidden.
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((TextView) tip).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.video_pull).getVisibility());

		// Choosing 全部 restores the full first page and hides the tip again.
		clickItem(openFilter(main), 0);
		list(main, R.id.video_grid, 10);
		assertEquals(View.GONE, tip.getVisibility());
	}

	@Test
	public void eachTabShowsOnlyItsItemsThoughLoadsOverlapOrFail() {
		MainActivity main = login("13800000004", R.id.btn_student);
		main.findViewById(R.id.jingcaitupian_image).performClick();
		overlapAndFail(main, R.id.imageview_video, R.id.imageview_pic, "校园全景");
		server.useAsProxy();
		main.findViewById(R.id.rl_btn_home).performClick();
		waitForHome(main);
		main.findViewById(R.id.jingcaishipin_image).performClick();
		overlapAndFail(main, R.id.imageview_pic, R.id.imageview_video, "校园宣传片");
	}

	/**
	 * Taps the other tab and back before the first answer comes: only this tab's items show. A
	 * pull that fails can be pulled again, and a tab switch that fails leaves no cell to tap.
	 */
	private void overlapAndFail(MainActivity main, int otherTab, int ownTab, String first) {
		// Tapping the other tab and back at once starts two loads. The first title and the count
		// of 10 show that the other tab's answer did not end up in the grid.
		GridView grid = list(main, R.id.video_grid, 10);
		main.findViewById(otherTab).performClick();
		main.findViewById(ownTab).performClick();
		waitFor(() -> first.equals(title(grid, 0)));
		assertEquals(10, grid.getCount());
		// Given an upward pull and the 12 items expected once the retried page load succeeds.
		failThenRetry(grid, -150, 12);
		offline();
		// Clearing toasts makes the wait below see only this failure, not an earlier toast with
		// the same text.
		ShadowToast.reset();
		main.findViewById(otherTab).performClick();
		waitForToast("网络异常，请稍后重试");
		// The failed switch leaves the grid empty rather than keeping the previous tab's cells.
		assertEquals(0, grid.getCount());
	}

	private static String title(GridView grid, int position) {
		// Returns null while the adapter holds too few cells, so callers compare with
		// first.equals(...) and can poll before the data arrives.
		if (grid.getAdapter().getCount() <= position) {
			return null;
		}
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(R.id.video_title)).getText().toString();
	}
}
