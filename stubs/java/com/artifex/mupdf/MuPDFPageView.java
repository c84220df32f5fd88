// Stand-in for the MuPDF library's MuPDFPageView: a PageView over a page of an open MuPDFCore.
package com.artifex.mupdf;

import android.content.Context;

public class MuPDFPageView extends PageView {
	private final MuPDFCore core;

	public MuPDFPageView(Context context, MuPDFCore core) {
		super(context);
		this.core = core;
	}

	public void setPage(int page) {
		setPage(page, core.countPages());
	}
}
