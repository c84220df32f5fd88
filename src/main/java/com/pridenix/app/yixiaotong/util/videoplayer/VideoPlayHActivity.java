/*
 * Plays the video held by the shared static player VideoApplication.mediaPlayer on a SurfaceView,
 * with a position seek bar, elapsed/total time text, a music-volume bar and a play/pause button. A
 * subclass or caller must run findVideoId, to bind views and read the intent, before
 * initSurfaceView; once the surface exists, preMediaplayer attaches the player, initTimeAndBar
 * sets the bar and total time, and mHandler then polls the position. onPause records whether the
 * player was playing and pauses it, and onResume posts RESTART to resume it. The open button ends
 * the screen with the position and play state in the result intent.
 */
package com.pridenix.app.yixiaotong.util.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;

public class VideoPlayHActivity extends Activity implements View.OnClickListener{
	protected RelativeLayout big;
 	protected ImageButton open;
 	protected ImageButton back;
 	protected Intent intent;
 	protected SurfaceView surface;
 	
 	protected AudioManager mAudioManager = null;
 	protected int currentVolume = 0;
 	protected boolean requirePlay = false;
 	
 	protected View includeBotton;
 	protected SeekBar seek;
 	protected TextView timeVideo;
 	protected int mDuration;
 	protected ImageButton play;
 	protected int currentPosition=0;
 	protected Message message;
 	protected boolean isBeginPlayer;
 	protected boolean isBig;
 	protected long lastTimeonProgressChanged;
 	/**
 	 * Minimum milliseconds between handled seek-bar progress changes; at 0 every change passes the
 	 * check unless the system clock steps back.
 	 */
 	protected static long CLICK_INTERVAL=0;
 	protected final int PROGRESS_CHANGED=0x00;
 	protected final int PAUSE = 0X01;
 	protected final int PLAY= 0X02;
 	protected final int SURFACEISVISIABLE = 0X03;
 	protected final int SEEKING = 0x04;
 	protected final int RESTART = 0x05;
 	protected View includeTop;
 	/**
 	 * mCurrentState becomes STATE_PLAY in initTimeAndBar, and a seek drag is applied only in that
 	 * state.
 	 */
 	protected final int STATE_ERROR = 0;
 	protected final int STATE_IDLE = 1;
 	protected final int STATE_PLAY = 2; 
 	protected boolean isVisiable=true;
 	protected boolean isOpen=false;
 	protected boolean isPlay;
 	protected int allMinute;
 	protected int allSecond;
 	protected int allHour;
 	/**
 	 * Snapshot taken in onPause of whether the player was running; RESTART reads it to decide
 	 * whether to resume.
 	 */
 	protected boolean isPlayState = false;
 	protected int mCurrentState;
 	RelativeLayout loading;
 	protected RelativeLayout playRe;
 	protected void initSurfaceView(){
 		// Reuses the duration VideoPlayActivity already holds; getDuration asks the player only
 		// when this value is not positive.
 		mDuration = VideoPlayActivity.mDuration;
 		surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
 		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
			public void surfaceCreated(SurfaceHolder holder) {
				// Setup waits for surfaceCreated because setDisplay needs a holder whose surface
				// exists.
				preMediaplayer();
			}
			
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
 	}
 	
 	protected void preMediaplayer(){
 		if (VideoApplication.mediaPlayer == null) {
 			VideoApplication.mediaPlayer = new MediaPlayer();
		}
 		try {
			VideoApplication.mediaPlayer.setDisplay(surface.getHolder());
			// Playback resumes only if the caller reported it as playing (a playing player goes on);
			// otherwise the player is paused where it is.
			if(isPlay==true&&!VideoApplication.mediaPlayer.isPlaying()){
				Log.i("media", "play11");
				VideoApplication.mediaPlayer.start();
				
			}else if(!isPlay){
				Log.i("media", "play22");
				VideoApplication.mediaPlayer.pause();
				
			}
			initTimeAndBar();
		} catch (Exception e) {
			Log.e("media", ""+e);
 		}
 	}
 	/**
 	 * All view updates go through this handler, which is built as an Activity field and so runs on
 	 * the main thread.
 	 */
 	protected Handler mHandler = new Handler() {
 		public void handleMessage(Message msg) {
 			switch (msg.what) {
 			case PROGRESS_CHANGED:
 				if(VideoApplication.mediaPlayer==null){
 					break;
 				}
 				int currentHour;
 				int currentMinute;
 				int currentSecond;
	 			currentPosition = VideoApplication.mediaPlayer.getCurrentPosition();
	 			
	 			seek.setProgress(currentPosition);
	 			// Example: a position of 3725000 ms gives 3725 s, 62 minutes, hour 1, second 5,
	 			// minute 2, shown as "01:02:05" before the total time.
	 			if(currentPosition<getDuration()){
	 				currentPosition=currentPosition/1000;
		 			currentMinute = currentPosition/60;
		 			currentHour = currentMinute/60;
		 			currentSecond = currentPosition%60;
		 			currentMinute = currentMinute%60;
		 			if(currentHour>0){
		 				timeVideo.setText(String.format("%02d:%02d:%02d", currentHour,currentMinute,currentSecond)+"/"+String.format("%02d:%02d:%02d", allHour,allMinute,allSecond));		 				
		 			}else{
		 				timeVideo.setText(String.format("%02d:%02d", currentMinute,currentSecond)+"/"+String.format("%02d:%02d", allMinute,allSecond));		 				
		 			}
		 			
		 			
	 				// Polls every 100 ms until the position reaches the duration, then stops the
	 				// player, which ends the loop. Updates queued meanwhile are dropped, so only this
	 				// one runs.
	 				removeMessages(PROGRESS_CHANGED);
	 				sendEmptyMessageDelayed(PROGRESS_CHANGED,100);
	 			}else{
	 				VideoApplication.mediaPlayer.stop();
	 			}
 				break;
 			// Shows or hides both control bars; a tap on the surface posts this with a 300 ms
 			// delay.
 			case SURFACEISVISIABLE:	
 				if (isVisiable) {
 					isVisiable = false;
 					includeBotton.setVisibility(View.INVISIBLE);
 					includeTop.setVisibility(View.INVISIBLE);
				}else {
					isVisiable = true;
 					includeBotton.setVisibility(View.VISIBLE);
 					includeTop.setVisibility(View.VISIBLE);
				}
 				break;
 			case RESTART:
 				Log.e("media", "click");
 				// Resumes through the play button's click path, so the display is attached again
 				// before start and the icon is updated.
 				if(isPlayState){
 					play.performClick();
 				}
 				break;

 			default:
 				break;
 			}
 		};
 	};
 	public void onClick(View v) {
 		switch (v.getId()) {
 		case R.id.surface:
 			message = new Message();
 			message.what = SURFACEISVISIABLE;
 			mHandler.sendMessageDelayed(message, 300);
 			break;
 		case R.id.play:
 			// Toggles pause and start; the icon changes only if isPlaying confirms the new state.
 			if(VideoApplication.mediaPlayer.isPlaying()){
 				Log.i("media", "11");
 				VideoApplication.mediaPlayer.pause();
 				if (!VideoApplication.mediaPlayer.isPlaying()) {
					play.setBackgroundResource(R.drawable.play);
				}
 			}else{
 				Log.i("media", "22");
 	 			VideoApplication.mediaPlayer.setDisplay(surface.getHolder());
 				VideoApplication.mediaPlayer.start();
 				if (VideoApplication.mediaPlayer.isPlaying()) {
 					play.setBackgroundResource(R.drawable.pause);
				}
 			}
 				
 			break;
 		case R.id.open:
 			leaveInfor();
 			break;
 		
 		default:
 			break;
 		}
	}
 	/**
 	 * Caches the duration in mDuration once it is positive, and returns -1 when no shared player
 	 * exists.
 	 */
 	public int getDuration() {
 	        if (isInPlaybackState()) {
 	            if (mDuration > 0) {
 	                return mDuration;
 	            }
 	            mDuration = VideoApplication.mediaPlayer.getDuration();
 	            return mDuration;
 	        }
 	        mDuration = -1;
 	        return mDuration;
 	    }
 	protected boolean isInPlaybackState() {
		return (VideoApplication.mediaPlayer != null);
	}
 	protected void updateVolume(int index) {
		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,0);
			currentVolume = index;
		}
	}
	protected void leaveInfor(){
 		isOpen = true;
 		intent = new Intent();
 		// The position goes out in milliseconds as a string, the play flag as the string "true" or
 		// "false", and isOpen as a boolean.
 		intent.putExtra("mediaplay",String.valueOf(VideoApplication.mediaPlayer.getCurrentPosition()));
 		if (VideoApplication.mediaPlayer.isPlaying()) {
			isPlay=true;
		}else {
			isPlay=false;
		}
 		intent.putExtra("play", String.valueOf(isPlay));
 		intent.putExtra("isOpen", isOpen);
 		// Polling stops before finish so that no queued update reaches the views of the finished
 		// screen.
 		mHandler.removeMessages(PROGRESS_CHANGED);
 		VideoPlayHActivity.this.setResult(RESULT_OK, intent);
 		finish();
 	}
	
	protected void initTimeAndBar(){
		// Example: a 95000 ms video gives 95 s, 1 minute, hour 0 and second 35, so the text starts
		// as "00:00/01:35" and the bar's maximum is 95000.
		int allTime = getDuration();
		seek.setMax(allTime);
		allTime = allTime/1000;
		allMinute = allTime/60;
		allHour = allMinute/60;
		allSecond = allTime%60;
		allMinute = allMinute%60;
		if (allHour>0) {
			timeVideo.setText(String.format("%02d:%02d:%02d", 0,0,0)+"/"+String.format("%02d:%02d:%02d", allHour,allMinute,allSecond));
		}else {
			timeVideo.setText(String.format("%02d:%02d", 0,0)+"/"+String.format("%02d:%02d", allMinute,allSecond));
		}
		
		mCurrentState = STATE_PLAY;
		loading.setVisibility(View.INVISIBLE);
		// Starts the position-polling loop handled in mHandler.
		mHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}
	/**
	 * Uses findViewById, so the content view must already be set; initSurfaceView relies on the
	 * surface field bound here.
	 */
	protected void findVideoId(boolean isBeginPlayer,boolean isBig){
		this.isBeginPlayer = isBeginPlayer;
		this.isBig = isBig;
		// Not starting fresh, so the position is taken from the shared player, or 0 when there is
		// none.
		if (!isBeginPlayer) {
			if(VideoApplication.mediaPlayer!=null){
				currentPosition=VideoApplication.mediaPlayer.getCurrentPosition();
			}else{
				currentPosition=0;
			}
		}
		includeBotton= findViewById(R.id.include_botton);
		SeekBar seekVolume = (SeekBar) includeBotton.findViewById(R.id.seekBar2);
		surface = (SurfaceView) findViewById(R.id.surface);
		includeTop= findViewById(R.id.include_top);
		seek = (SeekBar)includeBotton.findViewById(R.id.seekBar1);
		play = (ImageButton)includeBotton.findViewById(R.id.play);
		timeVideo = (TextView)includeBotton.findViewById(R.id.time);
		open = (ImageButton)includeBotton.findViewById(R.id.open);
		big = (RelativeLayout) includeBotton.findViewById(R.id.big);
		loading = (RelativeLayout) findViewById(R.id.loadingh);
		playRe = (RelativeLayout) includeBotton.findViewById(R.id.playRe);
		big.setOnClickListener(this);
		play.setOnClickListener(this);
		open.setOnClickListener(this);
		surface.setOnClickListener(this);
		big.setOnClickListener(this);
		big.setOnClickListener(this);
		isOpen = getIntent().getBooleanExtra("isOpen",false);
		// The play flag and the button icon follow the "mediaplay" extra: only the exact value
		// "play" means playing.
		if("play".equals(getIntent().getStringExtra("mediaplay"))){
			Log.i("media",getIntent().getStringExtra("mediaplay"));
			isPlay=true;
			play.setBackgroundResource(R.drawable.pause);
		}else{
			Log.i("media",getIntent().getStringExtra("mediaplay"));
			isPlay=false;	
			play.setBackgroundResource(R.drawable.play);
		}
		
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private int mProgress;
			// The seek is applied only on release and only after setup, then an immediate poll
			// brings the bar and time up to date.
			public void onStopTrackingTouch(SeekBar seekBar) {
				 if(mCurrentState == STATE_PLAY) {
					 VideoApplication.mediaPlayer.seekTo(mProgress);
					 mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED,0);
				 }
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Polling stops while the thumb is dragged so the loop does not move the bar under
				// the finger.
				mHandler.removeMessages(PROGRESS_CHANGED);
			}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				long currentTime = System.currentTimeMillis();
				
				if((currentTime - lastTimeonProgressChanged) >= CLICK_INTERVAL) {
					
					lastTimeonProgressChanged = currentTime;
					if(fromUser){
						mProgress = progress;
						
					}
					// Each handled change schedules a poll one second later; the removeMessages in
					// the poll keeps only one pending update.
					mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED,1000);
				}
			}
		});
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The bar's 0 to 15 range is passed straight to STREAM_MUSIC as the volume index by
		// updateVolume.
		seekVolume.setMax(15);
		seekVolume.setProgress(currentVolume);
		updateVolume(currentVolume);
		seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				updateVolume(progress);
			}
		});
	}
	@Override
	protected void onResume() {
		Log.e("media", "onResume");
		super.onResume();
		// Resumes only when a shared player exists and isOpen, read from the intent extra, is
		// false.
		if(VideoApplication.mediaPlayer != null&&!isOpen){
			isOpen = false;
			message = new Message();
			message.what = RESTART;
			mHandler.sendMessage(message);
			Log.e("media", "onResume1");
		}
	}
	@Override
	protected void onPause() {
		Log.e("media", "onPause");
		if (VideoApplication.mediaPlayer != null) {
			// The playing state is recorded before pause, which would make isPlaying false.
			if (VideoApplication.mediaPlayer.isPlaying()) {
	            isPlayState = true;
	        } else {
	            isPlayState = false;
	        }
			 VideoApplication.mediaPlayer.pause();
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Polling stops with the screen, however it is left.
		mHandler.removeMessages(PROGRESS_CHANGED);
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(VideoApplication.mediaPlayer==null){
		}
	}
}
