/*
 * File helpers for the cache: a recursive size sum, a readable size label, and a recursive delete
 * of files older than a given time.
 */
package com.pridenix.app.yixiaotong.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Cache size and clearing.
 */
public class ChangeUtil {

	/**
	 * Bytes of all files under dir; 0 for null or a missing folder.
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		// A plain file counts its own length, which ends the recursion.
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error or without permission; the folder then adds 0.
		if (files != null) {
			for (File f : files) {
				size += getDirSize(f);
			}
		}
		return size;
	}

	/**
	 * Size as B, KB, MB or GB with two decimals ("#.00", so 0 gives ".00B").
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			// Cast to double so the pattern shows decimals: 512 gives 512.00B.
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			// 1536 gives 1.50KB; each limit is a power of 1024.
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}

	/**
	 * Deletes the files under dir last changed before curTime, and the folders they leave empty.
	 */
	public static void clearCacheFolder(File dir, long curTime) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Subfolder emptied first; delete succeeds only on an empty folder, so one
					// still holding newer files stays.
					clearCacheFolder(f, curTime);
					f.delete();
				} else if (f.lastModified() < curTime) {
					f.delete();
				}
			}
		}
	}
}
