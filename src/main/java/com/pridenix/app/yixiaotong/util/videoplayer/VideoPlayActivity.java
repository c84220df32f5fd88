/*
 * Plays one video URL on a SurfaceView through a MediaPlayer kept in the static field
 * VideoApplication.mediaPlayer, so the player can outlive this activity and be used by
 * VideoHSActivity. findVideoId and initSurfaceView fill the view fields and register the surface
 * callbacks, so they must run before any tap, because onClick and the callbacks read those fields.
 * The first tap on play or imageview1 runs preMediaplayer, whose onPrepared callback runs
 * initTimeAndBar and starts playback. initTimeAndBar sets mCurrentState to STATE_PLAY and starts
 * mHandler's PROGRESS_CHANGED loop, which calls calculationTime every 100 ms to move the seek bar
 * and the time text. Opening full screen pauses here; onActivityResult then sets isBigBack so the
 * next surfaceCreated rebinds the display and restores play or pause, while onPause and onResume
 * keep isPlayState for the RESTART message.
 */
package com.pridenix.app.yixiaotong.util.videoplayer;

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
import com.pridenix.app.yixiaotong.activity.AbstractActivity;

public class VideoPlayActivity extends AbstractActivity implements View.OnClickListener,
		SurfaceHolder.Callback {

	/** 声音管理 */
	protected AudioManager mAudioManager = null;

	/** 默认当前音量 */
	protected int currentVolume = 0; // 默认0

	protected final int PROGRESS_CHANGED = 0; // 刷新进度

	protected final int PAUSE = 1;
	protected final int PLAY = 2;
	protected final int SURFACEISVISIABLE = 3; // visible 视图是否可见
	protected final int SEEKING = 4; // seeking

	protected final int RESTART = 5;
	
	/**
	 * These are values of mCurrentState, not Message codes, so STATE_ERROR sharing 0 with
	 * PROGRESS_CHANGED does not clash; only STATE_PLAY is ever tested, and it gates seekTo when a
	 * drag ends.
	 */
	protected final int STATE_ERROR = 0; // 错误状态
	protected final int STATE_IDLE = 1;//空闲
	protected final int STATE_PLAY = 2; // 播放状态
	protected boolean isVisiable = true;

	/**
	 * Read by setDataSource in preMediaplayer, so it must be set before the first play tap; a
	 * source that cannot be opened ends in that method's catch block.
	 */
	protected String Veadio_url = "";

	protected int currentPosition = 0;

	protected int allHour; // 当前的总时

	protected int allMinute;// 当前的总分钟

	protected int allSecond;// 当前的秒数
	/** 当前的位置 */
	protected int currentPosition2 = 0;

	/**
	 * Minimum gap in milliseconds between two seek bar changes that schedule a refresh, measured
	 * against lastTimeonProgressChanged.
	 */
	protected static long CLICK_INTERVAL = 800;

	/**
	 * Set to STATE_PLAY by initTimeAndBar and to STATE_ERROR by the player's error listener.
	 */
	protected int mCurrentState;

	/** 当前视频的长度 */
	public static int mDuration = 0;

	protected Message message;
	protected SurfaceView surface;
	protected View includeBotton, includeTop;
	protected SeekBar seek;
	protected ImageButton play;
	protected ImageButton forplay;
	protected ImageButton open;
	protected TextView timeVideo;

	protected RelativeLayout playRe,big,forplaytoo;

	/** 是不是大屏 */
	protected boolean isBig;
	/** 是否刚从大屏回到小屏 */
	protected boolean isBigBack = false;
	/** 是否播放 */
	protected boolean isPlay = false;
	/** 是否第一次播放 */
	protected boolean firstIn = true;

	protected boolean isBeginPlayer;
	/** 上次刷新进度的时间 */
	protected long lastTimeonProgressChanged;

	/** 等加载的时候 */
	RelativeLayout loading;

	/** 播放出错时置为true */
	boolean  isResume=false;
	
	/** 是否打开了全屏播放页*/
	boolean  isOpen=false;
	/** 暂停前是否正在播放*/
	boolean  isPlayState=false;
	/** 注册Surface回调 */
	protected void initSurfaceView() {
		
		surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surface.getHolder().addCallback(this);
		// Carries the same isBigBack check as surfaceCreated below; whichever of the two callbacks
		// runs first clears the flag, so the display is rebound and the timer restarted once per
		// return from full screen.
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (isBigBack) {
					isBigBack = false;
					VideoApplication.mediaPlayer.setDisplay(surface.getHolder());
					if (isPlay) {
						VideoApplication.mediaPlayer.start();
					} else {
						VideoApplication.mediaPlayer.pause();
					}
					initTimeAndBar();
				}
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});

	}

	
	/** 准备资源 */
	protected void preMediaplayer() {
		// Zero makes getDuration query the new source instead of returning the cached length of an
		// earlier video.
		mDuration = 0;
		// clear() releases the shared player and sets it to null, so a fresh one may be needed
		// here.
		if (VideoApplication.mediaPlayer == null) {
			Log.i("dd", "444");
			VideoApplication.mediaPlayer = new MediaPlayer();
		}
		try {
			// reset puts a reused player back in the idle state, the only state in which
			// setDataSource is allowed.
			VideoApplication.mediaPlayer.reset();
			Log.i("dd", "555");
			VideoApplication.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			VideoApplication.mediaPlayer.setDisplay(surface.getHolder());
			VideoApplication.mediaPlayer.setDataSource(Veadio_url);
			//是否循环
			VideoApplication.mediaPlayer.setLooping(true);
			// 异步加载
			VideoApplication.mediaPlayer.prepareAsync();
			//缓冲加载监听
			VideoApplication.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					// The loading overlay follows the player's buffering start and end events;
					// returning true marks the info as handled.
					switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						// 匹配loading显示
						loading.setVisibility(View.VISIBLE);
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						// 匹配loading隐藏
						loading.setVisibility(View.INVISIBLE);
						break;
					}
					return true;
				}

			});
			//加载错误捕获
			VideoApplication.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					//重置当前的播放状态
					mCurrentState = STATE_ERROR;
					isResume=true;
					return false;
				}
			});

			//加载完毕，可以播放的时候
			VideoApplication.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					//数据准备完毕，初始化时间和进度条
					 initTimeAndBar();
					 play.setClickable(true);
					 big.setClickable(true);
					 open.setClickable(true);
					 surface.setClickable(true);
					 forplay.setClickable(true);
					 forplay.setOnClickListener(VideoPlayActivity.this);
					 big.setOnClickListener(VideoPlayActivity.this);
					 open.setOnClickListener(VideoPlayActivity.this);
					 surface.setOnClickListener(VideoPlayActivity.this);
					 play.setOnClickListener(VideoPlayActivity.this);
					 //开始播放
					 mp.start();
				}
			});
			
			// Returning false tells MediaPlayer the error was not handled, so it goes on to call
			// the completion listener if one is set.
			VideoApplication.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					//重置当前的播放状态
					mCurrentState = STATE_ERROR;
					Log.e("mediaplay", "error");
					return false;
				}
			});
			
			// This prepared listener enables the seek bar and replaces the change listener
			// installed by findVideoId; bar units are milliseconds because initTimeAndBar sets the
			// max to the duration.
			VideoApplication.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					//数据准备完毕，初始化开始时间和播放时间
					initTimeAndBar();
					
					play.setClickable(true);
					big.setClickable(true);
					open.setClickable(true);
					surface.setClickable(true);
					
					seek.setEnabled(true);
					/** 进度条改变监听 */
					seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								// Last position the user dragged to, in milliseconds; it is
								// applied only when the drag ends.
								private int mProgress;

								public void onStopTrackingTouch(SeekBar seekBar) {
									// Seeking needs STATE_PLAY from initTimeAndBar; in any other
									// state the thumb just moves and the refresh removed at drag
									// start is not restarted.
									if (mCurrentState == STATE_PLAY) {
										//移动进度条后，更新
										VideoApplication.mediaPlayer.seekTo(mProgress);
										// A zero delay restarts the refresh loop at once, so the
										// bar jumps to the position the player reports.
										mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 0);
									}
								}
								public void onStartTrackingTouch(SeekBar seekBar) {
									//停止进度的刷新
									mHandler.removeMessages(PROGRESS_CHANGED);
								}

								public void onProgressChanged(SeekBar seekBar, int progress,
										boolean fromUser) {
									long time = System.currentTimeMillis();
									// Changes caused by calculationTime's setProgress arrive with
									// fromUser false and leave the drag target untouched.
									if (fromUser) {
										mProgress = progress;
									}
									//每隔800毫秒刷新进度条和时间，防止刷新太快，资源浪费
									if (time - lastTimeonProgressChanged>= CLICK_INTERVAL) {
										// Example: changes at 0, 500 and 900 ms after the last
										// refresh schedule one only at 0 and 900, each 1 s later.
										lastTimeonProgressChanged = time;
										//更新进度条和时间
										mHandler.sendEmptyMessageDelayed(
												PROGRESS_CHANGED, 1000);
									}

								}
							});
					
					mp.start();
				}
			});

		} catch (Exception e) {
			// The source could not be opened: back to the state before the first tap, which tries again.
			firstIn = true;
			loading.setVisibility(View.INVISIBLE);
			forplaytoo.setVisibility(View.VISIBLE);
			play.setBackgroundResource(R.drawable.play);
			play.setClickable(true);
			showShortToastMessage("视频加载失败");
		}
	}

	/**
	 * Dispatches taps by view id: the surface toggles the overlays, play and imageview1 start or
	 * toggle playback, and open goes to full screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Delivered through mHandler after 300 ms, where it flips both overlay bars.
		case R.id.surface:
			message = new Message();
			message.what = SURFACEISVISIABLE;
			mHandler.sendMessageDelayed(message, 300);
			break;
		// Only the first tap prepares the player; after that firstIn is false and, with no break,
		// this case falls through into the play case and toggles play and pause.
		case R.id.imageview1:			
			if (firstIn) {
				firstIn = false;
				loading.setVisibility(View.VISIBLE);
				forplaytoo.setVisibility(View.INVISIBLE);
				play.setBackgroundResource(R.drawable.pause);
				// play stays unclickable until onPrepared or the catch in preMediaplayer turns it
				// back on, so a second tap cannot start a second prepare.
				play.setClickable(false);
				preMediaplayer();
				return;
			}
		case R.id.play:
			if (firstIn) {
				firstIn = false;
				loading.setVisibility(View.VISIBLE);
				forplaytoo.setVisibility(View.INVISIBLE);
				play.setBackgroundResource(R.drawable.pause);
				play.setClickable(false);
				preMediaplayer();
				return;
			}
			if (VideoApplication.mediaPlayer.isPlaying()) {
				Log.i("dd", "222");
				VideoApplication.mediaPlayer.pause();
				forplaytoo.setVisibility(View.INVISIBLE);
				// The icon and overlay change only if isPlaying confirms that the pause took
				// effect.
				if (!VideoApplication.mediaPlayer.isPlaying()) {
					play.setBackgroundResource(R.drawable.play);
					findViewById(R.id.imageview1).setClickable(true);
					findViewById(R.id.imageview1).setOnClickListener(this);
					forplaytoo.setVisibility(View.VISIBLE);
				}
			} else {
				Log.i("dd", "333");
				VideoApplication.mediaPlayer.setDisplay(surface.getHolder());
				VideoApplication.mediaPlayer.start();
				if (VideoApplication.mediaPlayer.isPlaying()) {
					forplaytoo.setVisibility(View.INVISIBLE);
					findViewById(R.id.imageview1).setClickable(true);
					findViewById(R.id.imageview1).setOnClickListener(this);
					play.setBackgroundResource(R.drawable.pause);
				}
			}
			break;
		case R.id.open:
			// isOpen stays true until a result comes back, which keeps onResume from sending
			// RESTART while the full-screen page uses the player.
			isOpen=true;
			// The loop is restarted by initTimeAndBar when surfaceCreated runs with isBigBack set.
			mHandler.removeMessages(PROGRESS_CHANGED);
			Intent intent = new Intent();
			intent.putExtra("isOpen", isOpen);
			// The mediaplay extra tells the full-screen page whether to resume; pausing here keeps
			// the two screens from both showing playback.
			if(VideoApplication.mediaPlayer.isPlaying()){
				intent.putExtra("mediaplay", "play");
				VideoApplication.mediaPlayer.pause();
			}else{
				intent.putExtra("mediaplay", "pause");
			}
			Log.i("media", "onclick");
			intent.setClass(this, VideoHSActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/** 从全屏页返回时，恢复播放状态和位置 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves isOpen true and isBigBack false, so neither the
		// RESTART path nor the rebind in surfaceCreated runs.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				isOpen = data.getBooleanExtra("isOpen", false);
				String current = data.getStringExtra("mediaplay");
				if("true".equals(data.getStringExtra("play"))){
					isPlay = true;
					play.setBackgroundResource(R.drawable.pause);
				}else{
					isPlay = false;
					play.setBackgroundResource(R.drawable.play);
				}
				// On return the mediaplay extra holds a position number, e.g. "15000" gives 15000;
				// Integer.parseInt throws NumberFormatException for a non-numeric string.
				currentPosition2 = Integer.parseInt(current);
				// Makes the next surfaceCreated rebind the display and re-run initTimeAndBar.
				isBigBack = true;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Caches the first positive length in the static mDuration; a zero or negative length is
	 * queried again on each call, and with no player the result is -1.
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

	/** 播放器不可为null */
	protected boolean isInPlaybackState() {
		return VideoApplication.mediaPlayer != null;
	}

	/*** 更新音量属性 */
	protected void updateVolume(int index) {
		// set current volume
		if (mAudioManager != null) {
			// Flag 0 shows no volume panel and plays no sound; index is used as given and must lie
			// within the stream's range from AudioManager.getStreamMaxVolume.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			currentVolume = index;
		}
	}
	/** 初始化播放界面的控件 */
	protected void findVideoId(boolean isBeginPlayer1, boolean isBig1,
			int currentPosition1) {
		// Looks up every control and installs a first seek listener; it must run before
		// initSurfaceView, which reads surface.
		isBig = isBig1;
		isBeginPlayer = isBeginPlayer1;
		surface = (SurfaceView) findViewById(R.id.surface);
		includeBotton = findViewById(R.id.include_botton);
		includeTop = findViewById(R.id.include_top);
		play = (ImageButton) includeBotton.findViewById(R.id.play);
		seek = (SeekBar) includeBotton.findViewById(R.id.seekBar1);
		timeVideo = (TextView) includeBotton.findViewById(R.id.time);
		open = (ImageButton) includeBotton.findViewById(R.id.open);
		big = (RelativeLayout) includeBotton.findViewById(R.id.big);
		forplaytoo = (RelativeLayout)findViewById(R.id.forplaytoo);
		forplay = (ImageButton) findViewById(R.id.imageview1);
		loading = (RelativeLayout) findViewById(R.id.loading);
		playRe=(RelativeLayout) includeBotton.findViewById(R.id.playRe);
		big.setOnClickListener(this);
		open.setOnClickListener(this);
		surface.setOnClickListener(this);
		play.setOnClickListener(this);
		// Everything except forplay and play stays unclickable until onPrepared enables it.
		big.setClickable(false);
		forplay.setClickable(true);
		forplay.setOnClickListener(this);
		open.setClickable(false);
		surface.setClickable(false);
		// A first listener used while the seek bar is disabled; onPrepared installs the
		// replacement. Here mProgress is recorded only after the 800 ms window has passed.
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					private int mProgress;

					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mCurrentState == STATE_PLAY) {
							VideoApplication.mediaPlayer.seekTo(mProgress);
							mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 0);
						}
					}
					public void onStartTrackingTouch(SeekBar seekBar) {
						mHandler.removeMessages(PROGRESS_CHANGED);
					}

					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						long time = System.currentTimeMillis();
						if (time - lastTimeonProgressChanged >= CLICK_INTERVAL) {
							lastTimeonProgressChanged = time;
							if (fromUser) {
								mProgress = progress;
							}
							mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED,
									1000);
						}
					}
				});
		// Stays disabled until onPrepared enables it, so no seek can reach a player that is still
		// preparing.
		seek.setEnabled(false);
	}

	/** 刷新线程MEssage 用于时间和进度条的刷新,UI的更新 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED: {
				// 获得播放时长,更新进度条和时间
				calculationTime();
				// Reposts itself every 100 ms until PROGRESS_CHANGED is removed (in clear, on
				// open, when a drag starts, or at destroy); updates queued meanwhile are dropped,
				// so only this one runs.
				removeMessages(PROGRESS_CHANGED);
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			}
			// Each delivery flips isVisiable and both overlay bars together, so the bars always
			// show or hide as a pair.
			case SURFACEISVISIABLE: {
				if (isVisiable) {
					isVisiable = false;
					includeBotton.setVisibility(View.INVISIBLE);
					includeTop.setVisibility(View.INVISIBLE);
				} else {
					isVisiable = true;
					includeBotton.setVisibility(View.VISIBLE);
					includeTop.setVisibility(View.VISIBLE);
				}
				break;
			}
			// Sent by onResume; the synthetic play tap goes through onClick's toggle and resumes
			// only if onPause found the player playing.
			case RESTART:
				Log.e("media", "click");
				if(isPlayState){
					play.performClick();
				}
				break;
			}
		};
	};

	/** 计算时间并更新进度条 */
	protected void calculationTime() {
		// Creates a bare player if clear() left the field null, so getCurrentPosition below has an
		// object to query.
		if (VideoApplication.mediaPlayer == null) {
			VideoApplication.mediaPlayer = new MediaPlayer();
		}
		currentPosition = VideoApplication.mediaPlayer.getCurrentPosition();
		// 设置进度条
		seek.setProgress(currentPosition);
		if (currentPosition < getDuration()) {
			currentPosition /= 1000;
			int currentHour = 0; // 当前的总时
			int currentMinute = 0;// 当前的总分钟
			int currentSecond = 0;// 当前的秒
			// Example: 3725000 ms gives 3725 s and 62 min, so hour 1, minute 2, second 5, shown as
			// 01:02:05; 125000 ms gives 02:05.
			currentMinute = currentPosition / 60;
			currentHour = currentMinute / 60;
			currentSecond = currentPosition % 60;
			currentMinute = currentMinute % 60;
			// Hour fields appear only once the current position passes an hour; below that both
			// halves use mm:ss.
			if (currentHour > 0) {
				timeVideo.setText(String.format("%02d:%02d:%02d", currentHour,
						currentMinute, currentSecond)
						+ "/"
						+ String.format("%02d:%02d:%02d", allHour,
								allMinute, allSecond));
			}else {
				timeVideo.setText(String.format("%02d:%02d", currentMinute,
						currentSecond)
						+ "/"
						+ String.format("%02d:%02d", allMinute, allSecond));
			}
		} else {
			// At or past the cached length the player is stopped instead of updating the text.
			VideoApplication.mediaPlayer.stop();
		}
	}

	/** 获得当前的时间和最大进度条 */
	protected void initTimeAndBar() {
		// Example: 5400000 ms sets the max to 5400000, then 5400 s and 90 min give allHour 1,
		// allMinute 30 and allSecond 0, with the text 00:00:00/01:30:00.
		int duraTime = getDuration();
		Log.e("onCompletion", "视频长度" + duraTime);
		seek.setMax(duraTime);
		duraTime = duraTime / 1000;
		allMinute = 0; // 总的分钟
		allHour = 0; // 当前的总时
		allSecond = 0;// 当前的秒数
		allMinute = duraTime / 60;
		allHour = allMinute / 60;
		allSecond = duraTime % 60;
		allMinute = allMinute % 60;
		if (allHour > 0) {
			timeVideo.setText(String.format("%02d:%02d:%02d", 0, 0, 0) + "/"
					+ String.format("%02d:%02d:%02d", allHour, allMinute, allSecond));
		} else {
			timeVideo.setText(String.format("%02d:%02d", 0, 0) + "/"
					+ String.format("%02d:%02d", allMinute, allSecond));
		}
		// STATE_PLAY unlocks seekTo when a drag ends; the message sent below starts the refresh
		// loop, which runs until it is removed.
		mCurrentState = STATE_PLAY;
		loading.setVisibility(View.INVISIBLE);
		mHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	/** 释放操作 */
	protected void clear() {
		// mDuration is reset so the next source gets a fresh length, and PROGRESS_CHANGED is
		// removed so calculationTime does not recreate a player right after the release.
		if (VideoApplication.mediaPlayer != null) {
			mDuration = 0;
			VideoApplication.mediaPlayer.release();
			mHandler.removeMessages(PROGRESS_CHANGED);
			VideoApplication.mediaPlayer = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Acts only after a return from full screen; the anonymous callback in initSurfaceView
		// checks the same flag, and whichever runs first clears it.
		if (isBigBack) {
			isBigBack = false;
			VideoApplication.mediaPlayer.setDisplay(surface.getHolder());
			if (isPlay) {
				VideoApplication.mediaPlayer.start();
			} else {
				VideoApplication.mediaPlayer.pause();
			}
			initTimeAndBar();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	@Override
	protected void onResume() {
		Log.e("media", "onResume");
		super.onResume();
		//播放器存在且未打开全屏页时，恢复暂停前的播放状态
		if(VideoApplication.mediaPlayer!=null&&!isOpen){
			 isOpen=false;
			 // RESTART goes through the message queue, so the synthetic play tap runs after
			 // onResume has returned.
			 message = new Message();
			 message.what = RESTART;
			 mHandler.sendMessage(message);
			 Log.e("media", "onResume1");
		}
		
	}
	
	@Override
	protected void onPause() {
		Log.e("media", "onPause1");
		if(VideoApplication.mediaPlayer!=null){
			// Records the playing state before pausing so onResume can restore it through RESTART.
			// Only a playing player is paused: a preparing one would go into its error state.
			if(VideoApplication.mediaPlayer.isPlaying()){
				isPlayState=true;
				VideoApplication.mediaPlayer.pause();
			}else{
				isPlayState=false;
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Log.e("media", "onDestroy");
		// Ends the 100 ms refresh loop so calculationTime stops touching this activity's views;
		// the shared player itself is left as it is.
		mHandler.removeMessages(PROGRESS_CHANGED);
		super.onDestroy();
	}
}
