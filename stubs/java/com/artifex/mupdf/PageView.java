// Stand-in for the MuPDF library's PageView: one page of a document. This stand-in draws no PDF
// content: it is a white page showing its number ("第2页 / 共5页"), darker once it has settled on
// screen (addHq) and lighter while it moves.
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PageView extends TextView {
	private boolean linkHighlighting;

	public PageView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		setTextColor(Color.GRAY);
		setGravity(Gravity.CENTER);
		setTextSize(20);
	}

	/** Shows page (0-based) of count. */
	public void setPage(int page, int count) {
		setText("第" + (page + 1) + "页 / 共" + count + "页");
	}

	public void setLinkHighlighting(boolean f) {
		// Only stored: nothing here draws links, unlike MuPDF's PageView, which highlights the
		// page's links.
		linkHighlighting = f;
	}

	public void addHq() {
		setTextColor(Color.BLACK);
	}

	public void removeHq() {
		setTextColor(Color.GRAY);
	}
}
