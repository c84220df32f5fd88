/*
 * Holds a single string constant, assembled from several adjacent literals, for use by other
 * classes.
 */
package com.pridenix.app.yixiaotong.activity;

public final class Keys {
	public static final String PUBLIC="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCy6pppXxG+RU2Tb6WqRSnXDQUx" +
			"Qhq7iyKwyDAA CLB0emT51bf1CfDAqp+8fyGFNDeWROw1vtcryk9GMvNIb4t0tYNB" +
			"VXAUbPc8fQJaTu5BEjGySf8M z+3fGBONEfKi0pblqW8I+OKHc+dk/WPImwQpqZul" +
			"RtHFlkDX06JKK5dIRQIDAQAB";
}
