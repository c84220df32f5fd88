/*
 * Checks the picture detail screen: its title, text and image loading, and the comment box's empty
 * and length checks before posting. It also checks the comment list, opened after a post or from
 * the comment button, and both ways out of the share panel. open starts ImageDetailActivity with a
 * mediaId extra and waits until the title view starts with the server's title prefix, so every
 * test reads filled views. The second test skips login so that posting reaches the server's
 * refusal.
 */
package com.pridenix.app.yixiaotong.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.activity.ImageDetailActivity;
import com.pridenix.app.yixiaotong.util.share.Share;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The picture detail with its comment box, comments and share; the share panel. */
public class ImageDetailTest extends AppTestBase {

	@Test
	public void detailShowsThePictureAndPostsACommentAfterItsChecks() {
		login("13800000004", R.id.btn_student);
		ImageDetailActivity detail = open("p2");
		assertEquals("图片：课间操。", text(detail, R.id.text_content));
		ImageView image = (ImageView) detail.findViewById(R.id.image);
		// The image view starts out with FlyApplication.defaultBmp. A different bitmap means the
		// picture has been downloaded and set.
		waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != FlyApplication.defaultBmp);

		EditText edit = (EditText) detail.findViewById(R.id.content_replay);
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("请输入评论内容");
		// 51 characters is one over the limit. The 50 set below is the largest length that is
		// accepted.
		edit.setText("好".repeat(51));
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("评论内容,不超过50字");
		edit.setText("好".repeat(50));
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("评论成功");
		// A successful post empties the box and opens the comment list.
		assertEquals("", edit.getText().toString());

		Activity comments = next(detail);
		assertEquals("图片评论", text(comments, R.id.tv_title));
		ListView list = (ListView) comments.findViewById(R.id.pulltorefresh_listView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The posted comment is the only row. texts joins the row's texts with " | ", so the row
		// starts with the poster's name and ends with the comment.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("张小明 | "));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).endsWith("好".repeat(50) + " |"));
	}

	@Test
	public void commentButtonOpensTheCommentsAndShareHandsTitleAndLinkOn() {
		ImageDetailActivity detail = open("p1");
		// not logged in: the server's refusal is shown
		((EditText) detail.findViewById(R.id.content_replay)).setText("好看");
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("请先登录");
		// A refused post starts nothing, unlike a successful one.
		assertNull(shadowOf(detail).getNextStartedActivity());

		detail.findViewById(R.id.comment).performClick();
		Activity comments = next(detail);
		assertEquals("图片评论", text(comments, R.id.tv_title));
		ListView list = (ListView) comments.findViewById(R.id.pulltorefresh_listView);
		// The first page holds 10 comments, with the newest first.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).endsWith("这张照片真好看12！ |"));

		detail.findViewById(R.id.img_fenxiang).performClick();
		Activity share = next(detail);
		assertTrue(share instanceof Share);
		share.findViewById(R.id.linearLayout_weixin).performClick();
		// The weixin entry hands the text to the system chooser, which wraps an ACTION_SEND
		// intent, and then finishes the share panel.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the picture title, a space, then the picture's address.
		assertEquals("升旗仪式 http://campus-api.example/files/photo1.png", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());

		detail.findViewById(R.id.img_fenxiang).performClick();
		share = next(detail);
		// Cancel finishes the panel without starting anything.
		share.findViewById(R.id.share_cancel).performClick();
		assertTrue(share.isFinishing());
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	/** Opens the picture detail as the grid does and waits for the server's title. */
	private static ImageDetailActivity open(String mediaId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class);
		ImageDetailActivity detail = start(ImageDetailActivity.class, intent.putExtra("mediaId", mediaId));
		waitFor(() -> text(detail, R.id.tv_image_title).startsWith("标题:"));
		return detail;
	}
}
