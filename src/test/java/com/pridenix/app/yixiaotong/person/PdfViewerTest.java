/*
 * Tests of the PDF viewer: a PDF downloads from the test server while a progress dialog shows,
 * then a ReaderView shows the pages with a page label and turns pages on taps near its sides. A
 * failed download finishes the screen, and a file that is not a PDF shows no reader. open starts
 * the viewer with pdfUrl and titleName. tap sends a down and up pair and lets 400 ms pass so the
 * reader settles before each check.
 */
package com.pridenix.app.yixiaotong.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.artifex.mupdf.ReaderView;
import com.pridenix.app.yixiaotong.AppTestBase;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.PdfViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The PDF viewer: download with progress, pages, taps at the sides, failures. */
public class PdfViewerTest extends AppTestBase {

	@Test
	public void downloadsShowsPagesAndTurnsThemByTapsAtTheSides() {
		Activity pdf = open("courseware.pdf");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(texts(loading.getWindow().getDecorView()).startsWith("正在加载,请稍候..."));
		ReaderView[] reader = new ReaderView[1];
		waitFor(() -> (reader[0] = find(pdf.getWindow().getDecorView(), ReaderView.class)) != null);
		assertFalse(loading.isShowing());
		// "1/1KB" left in the dialog after it closes shows the download ran to its end.
		assertEquals("1/1KB", ((TextView) loading.findViewById(R.id.tv_progress_view)).getText().toString());
		idle(100);
		assertEquals("第1页 / 共3页 | 返回 | 我的课件 |", texts(pdf.getWindow().getDecorView()));
		// The title bar is 48dp tall as the viewer adds it, and a finger on the window reaches the pages.
		View bar = (View) pdf.findViewById(R.id.pdfTitle).getParent();
		// 48dp is converted to pixels with the screen density, so the check holds at any density.
		assertEquals(Math.round(48 * pdf.getResources().getDisplayMetrics().density), bar.getHeight());
		View window = pdf.getWindow().getDecorView();
		int w = reader[0].getWidth(), h = reader[0].getHeight();
		assertTrue(w > 0 && h > 100);
		// Two taps at the right edge reach page 3, and a third stays there. A tap at the left edge
		// goes back to 2, and a tap in the middle turns nothing.
		String[] pages = {"第2页 / 共3页", "第3页 / 共3页", "第3页 / 共3页", "第2页 / 共3页", "第2页 / 共3页"};
		float[] xs = {w - 5, w - 5, w - 5, 5, w / 2f};
		for (int i = 0; i < xs.length; i++) {
			tap(window, xs[i], h / 2f);
			assertEquals(pages[i], ((TextView) reader[0].getDisplayedView()).getText().toString());
		}
		// A tap at the left of the title bar is the back button and closes the viewer.
		tap(window, 10, bar.getHeight() / 2f);
		assertTrue(pdf.isFinishing());
	}

	@Test
	public void aFailedDownloadOrAFileThatIsNotAPdfSaysSo() {
		Activity missing = open("missing.pdf");
		// A missing file shows the toast and also finishes the screen.
		waitForToast("pdf文件加载失败...");
		assertTrue(missing.isFinishing());
		Activity text = open("not-a-pdf.pdf");
		waitForToast("文件加载失败!");
		// A file that downloads but does not parse as a PDF leaves no reader in the window.
		assertTrue(find(text.getWindow().getDecorView(), ReaderView.class) == null);
	}

	@Test
	public void leavingWhileThePdfDownloadsShowsItOnReturn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
		intent.putExtra("pdfUrl", "http://campus-api.example/files/courseware.pdf");
		ActivityController<PdfViewActivity> c = Robolectric.buildActivity(PdfViewActivity.class, intent).create().start().resume();
		// The screen is left and restarted while the download runs. The reader must still appear
		// afterwards.
		c.pause().stop().restart().start().resume();
		waitFor(() -> find(c.get().getWindow().getDecorView(), ReaderView.class) != null);
		c.pause().stop().destroy();
	}

	private static Activity open(String file) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
		intent.putExtra("pdfUrl", "http://campus-api.example/files/" + file);
		intent.putExtra("titleName", "我的课件");
		return start(PdfViewActivity.class, intent);
	}

	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// 400 ms lets the reader's page change finish before the caller checks.
		idle(400);
	}
}
