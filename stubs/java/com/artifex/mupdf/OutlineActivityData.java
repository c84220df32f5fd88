// Stand-in for the MuPDF library's OutlineActivityData: the outline (table of contents) shared by
// the screens showing the open document. This stand-in reads no outline; the callers only clear it.
package com.artifex.mupdf;

public class OutlineActivityData {
	private static OutlineActivityData singleton;

	public static void set(OutlineActivityData d) {
		singleton = d;
	}
}
