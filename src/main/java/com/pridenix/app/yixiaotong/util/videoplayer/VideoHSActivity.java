/*
 * Full-screen player that keeps the screen on and, when back is pressed, hands its playback
 * position back to the activity that started it. Other keys go to the parent player.
 */
package com.pridenix.app.yixiaotong.util.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.pridenix.app.yixiaotong.R;

public class VideoHSActivity extends VideoPlayHActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_video);
		findVideoId(false, true);
		initSurfaceView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// getCurrentPosition is in milliseconds and is sent as a string, so 15300 becomes
			// "15300". The shared mediaPlayer must be non-null at this point.
			intent.putExtra("mediaplay", VideoApplication.mediaPlayer.getCurrentPosition() + "");
			this.setResult(RESULT_OK, intent);
			leaveInfor();
			flag=true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
