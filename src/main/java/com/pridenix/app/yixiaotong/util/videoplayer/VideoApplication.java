/*
 * Application subclass holding one static MediaPlayer that VideoHSActivity reads.
 */
package com.pridenix.app.yixiaotong.util.videoplayer;

import android.app.Application;
import android.media.MediaPlayer;

/**
 * 全局变量
 */
public class VideoApplication extends Application {
	public static MediaPlayer mediaPlayer;
}
