/*
 * Tests the comment screen for pictures and videos: paging the list, the empty and length checks
 * on the comment box, the hint for an empty list, and retrying a failed load. open starts
 * VideoCommentActivity with type, id and fenlei extras as a detail screen would. list waits until
 * both the adapter and the ListView report a given count. row reads a comment from a freshly built
 * row view and gives null while the list is shorter.
 */
package com.pridenix.app.yixiaotong.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.VideoCommentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The comments of a picture or video. */
public class VideoCommentTest extends AppTestBase {

	@Test
	public void listPagesAndTakesACommentAfterItsChecks() {
		login("13800000004", R.id.btn_student);
		VideoCommentActivity screen = open("p1", "1");
		assertEquals("图片评论", text(screen, R.id.tv_title));
		ListView list = list(screen, 10);
		// The list is newest first: the first row has the highest number, and the last row of the
		// second page has the lowest.
		assertEquals("这张照片真好看12！", row(list, 0));
		pull(list, -150);
		list(screen, 12);
		assertEquals("这张照片真好看1！", row(list, 11));
		pull(list, -150);
		waitForToast("已经没有更多数据了");

		EditText edit = (EditText) screen.findViewById(R.id.comment_edit);
		// Whitespace alone counts as empty, because the content is trimmed before it is checked.
		edit.setText("   ");
		screen.findViewById(R.id.send).performClick();
		waitForToast("请输入评论内容");
		edit.setText("好".repeat(51));
		screen.findViewById(R.id.send).performClick();
		waitForToast("评论内容,不超过50字");
		edit.setText(" 新的评论 ");
		screen.findViewById(R.id.send).performClick();
		waitForToast("评论成功");
		// The new comment appears trimmed at the top after a reload, and the list drops back to
		// the first page of 10.
		waitFor(() -> "新的评论".equals(row(list, 0)));
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void noCommentsYetShowsTheHintAndTakesTheFirstComment() {
		login("13800000004", R.id.btn_student);
		VideoCommentActivity screen = open("v2", "2");
		assertEquals("视频评论", text(screen, R.id.tv_title));
		View hint = screen.findViewById(R.id.noContent);
		// v2 has no comments, so the hint shows while the box and the send button stay usable.
		waitFor(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals("暂无评论", text(screen, R.id.noContent));
		EditText edit = (EditText) screen.findViewById(R.id.comment_edit);
		assertTrue(edit.isShown());
		assertTrue(screen.findViewById(R.id.send).isShown());

		edit.setText("第一条评论");
		screen.findViewById(R.id.send).performClick();
		waitForToast("评论成功");
		// After the first comment, the list appears with one row and the hint is gone.
		ListView list = list(screen, 1);
		assertEquals("第一条评论", row(list, 0));
		assertTrue(list.isShown());
		assertEquals(View.GONE, hint.getVisibility());
	}

	@Test
	public void aFailedLoadCanBePulledAgain() {
		login("13800000004", R.id.btn_student);
		VideoCommentActivity screen = open("p1", "1");
		failThenRetry(list(screen, 10), -150, 12);
	}

	/** Opens the comments as the detail screens do (type 1: a picture or video; fenlei 1 picture, 2 video). */
	private static VideoCommentActivity open(String id, String fenlei) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class);
		intent.putExtra("type", "1").putExtra("id", id).putExtra("fenlei", fenlei);
		return start(VideoCommentActivity.class, intent);
	}

	private static ListView list(VideoCommentActivity screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.pulltorefresh_listView);
		// Both counts must match, so the ListView itself has taken the new data and not only the
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == count && list.getCount() == count);
		return list;
	}

	private static String row(ListView list, int position) {
		if (list.getAdapter().getCount() <= position) {
			return null;
		}
		return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.commentContent)).getText().toString();
	}
}
