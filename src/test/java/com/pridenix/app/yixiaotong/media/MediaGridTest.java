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

/** Job 1: the picture and video grids opened from the home tiles. */
public class MediaGridTest extends AppTestBase {

	@Test
	public void pictureTileShowsPicturesPagesAndOpensDetails() {
		MainActivity main = login("13800000004", R.id.btn_student);
		main.findViewById(R.id.jingcaitupian_image).performClick();
		GridView grid = list(main, R.id.video_grid, 10);
		assertTrue(texts(main.getWindow().getDecorView()).startsWith("菜单 | 精彩内容 | 筛选 | 精彩图片 | 精彩视频 | 校园全景 | 2024-04-12 | 运动会"));
		pull(grid, -150);
		list(main, R.id.video_grid, 12);
		pull(grid, -150);
		waitForToast("没有更多数据了");
		assertEquals(12, grid.getCount());
		pull(grid, 150);
		list(main, R.id.video_grid, 10);

		clickItem(grid, 1);
		Intent picture = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("p11", picture.getStringExtra("mediaId"));

		main.findViewById(R.id.imageview_video).performClick();
		waitFor(() -> "校园宣传片".equals(title(grid, 0)));
		clickItem(grid, 0);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v12", video.getStringExtra("videoId"));
		assertEquals("http://campus-api.example/files/clip.mp4", video.getStringExtra("key"));
	}

	@Test
	public void videoTileShowsVideosAndFiltersByGradeAndClass() {
		MainActivity main = login("13800000004", R.id.btn_student);
		main.findViewById(R.id.jingcaishipin_image).performClick();
		GridView grid = list(main, R.id.video_grid, 10);
		assertEquals("校园宣传片", title(grid, 0));
		View tip = main.findViewById(R.id.tv_tishiiv);

		ListView popup = openFilter(main);
		assertEquals("[全部, 一年级, 二年级, 三年级, 四年级]", rows(popup).toString());
		clickItem(popup, 2);
		assertEquals("[二年级(1)班, 二年级(2)班]", rows(popup).toString());
		clickItem(popup, 1);
		waitFor(() -> grid.getCount() == 1);
		assertEquals("元旦联欢", title(grid, 0));

		clickItem(openFilter(main), 4);
		waitForToast("亲，没有班级了！");

		popup = openFilter(main);
		clickItem(popup, 3);
		clickItem(popup, 0);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((TextView) tip).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.video_pull).getVisibility());

		clickItem(openFilter(main), 0);
		list(main, R.id.video_grid, 10);
		assertEquals(View.GONE, tip.getVisibility());
	}

	private static String title(GridView grid, int position) {
		if (grid.getAdapter().getCount() <= position) {
			return null;
		}
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(R.id.video_title)).getText().toString();
	}
}
