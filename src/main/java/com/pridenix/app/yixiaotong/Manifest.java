/*
 * Exposes the app's custom message permission name as a string constant.
 */
package com.pridenix.app.yixiaotong;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.pridenix.app.yixiaotong.permission.JPUSH_MESSAGE";
		}
}
