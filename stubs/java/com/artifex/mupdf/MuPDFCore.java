// Stand-in for the MuPDF library's MuPDFCore (a PDF document). It opens the file, refuses one that
// does not start with the PDF header, and counts the page objects ("/Type /Page", not "/Pages") in
// the file's bytes. It does not render; the page views show the page number.
package com.artifex.mupdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");

	private final int pageCount;

	public MuPDFCore(String filename) throws Exception {
		File file = new File(filename);
		byte[] head = new byte[5];
		InputStream in = new FileInputStream(file);
		try {
			if (in.read(head) != 5 || !"%PDF-".equals(new String(head, StandardCharsets.ISO_8859_1))) {
				throw new IOException("not a PDF file: " + filename);
			}
		} finally {
			in.close();
		}
		// A page object kept inside a compressed object stream is not found here, so such a file
		// counts fewer pages than MuPDF reports.
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		Matcher m = PAGE.matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
		}
		pageCount = n;
	}

	public int countPages() {
		return pageCount;
	}

	/** Frees the document; the stand-in keeps no file open and no native memory. */
	public synchronized void onDestroy() {
	}
}
