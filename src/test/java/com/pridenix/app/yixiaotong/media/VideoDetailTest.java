/*
 * Robolectric tests drive the video detail screen and its full-screen screen against Robolectric's
 * shadow media player, with simulated time. The player is one static,
 * VideoApplication.mediaPlayer, shared by both screens, so the tests follow one player object
 * across screen changes. Each test moves the clock with idle. It runs the lifecycle steps the
 * system would run through ActivityController, in the system's order. It fires the surface
 * callbacks by hand through surfaceCreated. It counts the messages waiting on the main looper
 * through queued, to prove that the time polling stops when a screen goes away.
 */
package com.pridenix.app.yixiaotong.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.util.share.Share;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoApplication;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoDetailActivity;
import com.pridenix.app.yixiaotong.util.videoplayer.VideoHSActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The video detail with its player, full screen, comments and share. */
public class VideoDetailTest extends AppTestBase {
	/**
	 * The tests pass this same string to the screen as its "key" extra, register it with the
	 * shadow player, and expect it back in the share intent, so all three must match.
	 */
	private static final String CLIP = "http://campus-api.example/files/clip.mp4";

	@Before
	public void device() {
		// The clip as the device's player knows it: 65 s long, ready 500 ms after prepareAsync.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(65000, 500));
		// The tap on the big play button creates the player, and it lives in a static field, so
		// clearing it here keeps a player from an earlier test out of this one.
		VideoApplication.mediaPlayer = null;
	}

	@Test
	public void bigPlayButtonPreparesThenPlaysPausesAndSeeks() {
		VideoDetailActivity detail = open().get();
		assertEquals("视频：运动会开幕式。", text(detail, R.id.text_content));
		detail.findViewById(R.id.imageview1).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.loading).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.forplaytoo).getVisibility());
		// The player is read only after the tap, because the tap is what fills the static field.
		MediaPlayer player = VideoApplication.mediaPlayer;
		// the first tap only prepares: nothing may start the player before it is ready
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
		// These 500 ms are the prepare delay given in device(), so the prepared callback has run
		// and started playback.
		idle(500);
		assertTrue(player.isPlaying());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.loading).getVisibility());
		SeekBar seek = (SeekBar) detail.findViewById(R.id.seekBar1);
		// The bar's maximum is the 65000 ms duration registered for the clip.
		assertEquals(65000, seek.getMax());
		// the time and bar follow the player every 100 ms
		idle(2500);
		// 2500 ms of playback shows as whole seconds, "00:02". The 65000 ms duration gives
		// "01:05".
		assertEquals("00:02/01:05", text(detail, R.id.time));
		// The 100 ms tolerance is one polling period.
		assertEquals(2500, seek.getProgress(), 100);

		detail.findViewById(R.id.play).performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.forplaytoo).getVisibility());
		// While paused, a further second must leave the time text unchanged.
		idle(1000);
		assertEquals("00:02/01:05", text(detail, R.id.time));

		// right after the bar's last move the thumb is dragged to the middle
		long t = SystemClock.uptimeMillis();
		// Tapping the middle of the bar should give about 32500 of 65000. The 25000–40000 range
		// below leaves room for the bar's padding.
		float x = seek.getWidth() / 2f, y = seek.getHeight() / 2f;
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
		assertTrue(seek.getProgress() > 25000 && seek.getProgress() < 40000);
		// The seek goes to the player at exactly the bar's progress, not rounded to whole seconds.
		assertEquals(seek.getProgress(), player.getCurrentPosition());
		// For example, progress 32500 gives 32 whole seconds, so "00:32/01:05".
		assertEquals(String.format("00:%02d/01:05", seek.getProgress() / 1000), text(detail, R.id.time));

		detail.findViewById(R.id.play).performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.forplaytoo).getVisibility());
	}

	@Test
	public void fullScreenAndBackKeepPositionAndPlaying() {
		ActivityController<VideoDetailActivity> screen = open();
		VideoDetailActivity detail = screen.get();
		detail.findViewById(R.id.imageview1).performClick();
		// 500 ms of preparing and then 3250 ms of playback leave the player at about 3250 ms.
		idle(3750);
		detail.findViewById(R.id.open).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoHSActivity.class.getName(), opened.getComponent().getClassName());
		MediaPlayer player = VideoApplication.mediaPlayer;
		// Tapping full screen pauses the player before the new screen exists, and the full
		// screen's surface starts it again.
		assertFalse(player.isPlaying());
		// the system's part: the detail pauses, the full screen comes up and its surface is made
		screen.pause();
		ActivityController<VideoHSActivity> fullScreen = Robolectric.buildActivity(VideoHSActivity.class, opened).setup();
		screen.stop();
		Activity full = fullScreen.get();
		surfaceCreated(full);
		// Only the full screen's new surface restarts playback, from the paused position.
		assertTrue(player.isPlaying());
		idle(2000);
		// 3250 + 2000 = 5250 ms, shown as "00:05".
		assertEquals("00:05/01:05", text(full, R.id.time));

		full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(full.isFinishing());
		// back: the full screen pauses, the detail gets the result, resumes and its surface is made again
		fullScreen.pause();
		// The controllers are built separately, so the result the full screen set is handed to the
		// detail explicitly, before the detail restarts.
		shadowOf(detail).receiveResult(opened, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
		screen.restart().resume();
		fullScreen.stop().destroy();
		surfaceCreated(detail);
		idle(1000);
		assertTrue(player.isPlaying());
		// 5250 ms plus one more second after the detail's new surface gives 6250. The tolerance
		// covers one poll.
		assertEquals(6250, player.getCurrentPosition(), 100);
		assertEquals("00:06/01:05", text(detail, R.id.time));
		// The play button shows the pause drawable again, so the detail treats the clip as playing
		// and not as paused.
		assertEquals(R.drawable.pause, shadowOf(detail.findViewById(R.id.play).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aClipThatCannotBeOpenedOrLeavingWhilePreparingLeavesThePlayerUsable() {
		// Every attempt to open the clip now throws this IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(CLIP), new IOException("unreachable"));
		ActivityController<VideoDetailActivity> screen = open();
		VideoDetailActivity detail = screen.get();
		detail.findViewById(R.id.imageview1).performClick();
		waitForToast("视频加载失败");
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.forplaytoo).getVisibility());
		assertTrue(detail.findViewById(R.id.play).isClickable());
		// once the clip can be had, a tap only prepares it; the screen is left and comes back meanwhile
		ShadowMediaPlayer.resetStaticState();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(65000, 500));
		// The failed attempt left the same player in the static field. Its shadow is taken before
		// the next tap.
		ShadowMediaPlayer player = shadowOf(VideoApplication.mediaPlayer);
		// EMULATE makes the shadow react to calls made in the wrong state the way a real player
		// would, instead of ignoring them.
		player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		detail.findViewById(R.id.imageview1).performClick();
		screen.pause();
		// Pausing the screen during prepare must neither start nor reset the player.
		assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
		screen.resume();
		// One second covers the 500 ms prepare, so the prepared callback has fired after the
		// resume.
		idle(1000);
		assertTrue(VideoApplication.mediaPlayer.isPlaying());
		// the screen's back button: nothing polls the left screen any more
		detail.findViewById(R.id.cehua1).performClick();
		screen.pause().stop().destroy();
		idle(1000);
		// Zero waiting messages means no repeating time update is left behind by the destroyed
		// screen.
		assertEquals(0, queued());
	}

	@Test
	public void fullScreenPollsOnceGoesOnOnANewSurfaceAndStopsPollingWhenClosed() {
		ActivityController<VideoDetailActivity> screen = open();
		VideoDetailActivity detail = screen.get();
		detail.findViewById(R.id.imageview1).performClick();
		idle(1000);
		detail.findViewById(R.id.open).performClick();
		screen.pause();
		ActivityController<VideoHSActivity> fullScreen = Robolectric.buildActivity(VideoHSActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
		screen.stop();
		surfaceCreated(fullScreen.get());
		// This is the baseline with one poll running. Any extra poll would add messages after
		// idling.
		int waiting = queued();
		idle(3000);
		// one chain of updates polls the time: what waits on the UI thread does not grow
		assertEquals(waiting, queued());
		// the surface is made anew while the clip plays: it plays on
		surfaceCreated(fullScreen.get());
		assertTrue(VideoApplication.mediaPlayer.isPlaying());
		// the system closes the full screen
		fullScreen.pause().stop().destroy();
		idle(1000);
		assertEquals(0, queued());
	}

	@Test
	public void commentsShareAndStudyVideos() {
		// The comments below are sent as a logged-in student.
		login("13800000004", R.id.btn_student);
		VideoDetailActivity detail = open().get();
		EditText edit = (EditText) detail.findViewById(R.id.content_replay);
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("请输入评论内容");
		// 51 characters is one more than the 50-character limit, so the send is refused.
		edit.setText("好".repeat(51));
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("评论内容，不超过50字");
		edit.setText("精彩");
		detail.findViewById(R.id.send_btn).performClick();
		waitForToast("评论成功");
		Activity comments = next(detail);
		assertEquals("视频评论", text(comments, R.id.tv_title));
		ListView list = (ListView) comments.findViewById(R.id.pulltorefresh_listView);
		// After the new comment the list holds three rows, and the newest comes first.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).endsWith("精彩 |"));

		detail.findViewById(R.id.comment_detail).performClick();
		Intent shown = shadowOf(detail).getNextStartedActivity();
		// The comment list is opened for the video's id with type "1".
		assertEquals("v1", shown.getStringExtra("id"));
		assertEquals("1", shown.getStringExtra("type"));
		detail.findViewById(R.id.img_fenxiang).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Share.class.getName(), share.getComponent().getClassName());
		// The share text is the title without the "标题:" prefix shown on screen.
		assertEquals("运动会开幕式", share.getStringExtra("text"));
		assertEquals(CLIP, share.getStringExtra("url"));

		// a study video (fun classroom) brings its text along and has its own comments
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		// This intent carries its own content text. The screen shows that text, and the comments
		// are loaded for "s16".
		intent.putExtra("videoId", "s16").putExtra("key", CLIP).putExtra("content", "视频《画太阳》的简介。").putExtra("from", 1);
		VideoDetailActivity study = start(VideoDetailActivity.class, intent);
		assertEquals("视频《画太阳》的简介。", text(study, R.id.text_content));
		study.findViewById(R.id.comment_detail).performClick();
		Activity studyComments = next(study);
		ListView rows = (ListView) studyComments.findViewById(R.id.pulltorefresh_listView);
		// The study video has two comments, and the first row ends with its newest text.
		waitFor(() -> rows.getAdapter().getCount() == 2);
		assertTrue(texts(rows.getAdapter().getView(0, null, rows)).endsWith("孩子很喜欢。 |"));
	}

	/** Opens a video of the grid as the grid does and waits for its title from the server. */
	private static ActivityController<VideoDetailActivity> open() {
		// These extras are the ones the grid sends: the video id and the clip address.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
		intent.putExtra("videoId", "v1").putExtra("key", CLIP);
		ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
		// Waiting for the server's title means later taps act on a fully loaded screen.
		waitFor(() -> text(screen.get(), R.id.tv_video_title).equals("标题:运动会开幕式"));
		return screen;
	}

	/** How many messages wait on the UI thread. */
	private static int queued() {
		// A repeating poll always keeps at least one delayed message in this queue, so a count of
		// zero means no poll remains.
		return ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
	}

	/** The device's part: the screen's video surface comes up. */
	private static void surfaceCreated(Activity activity) {
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface);
		// The callbacks are the ones the screen registered on its surface holder. Calling them
		// stands in for the system creating the surface.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// This runs at once whatever the callbacks posted, such as starting playback.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
