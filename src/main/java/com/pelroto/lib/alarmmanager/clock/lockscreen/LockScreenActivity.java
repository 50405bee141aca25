/*
 * Full-screen alarm page shown over the lock screen. It lists the semicolon-separated "yaoname"
 * entries one per line, plays a reminder sound twice and ignores the back key. It closes on an
 * upward swipe or on Home: both paths unregister the receiver's screen-off listener, stop and
 * release the player, and finish. Only the swipe path also broadcasts an OnSiteNotice with content
 * type "openJiYongyaoActivity" to this app's package. The Home-key listener is registered in
 * onResume and removed in onPause, so it is active only while the page is in front.
 */
package com.pelroto.lib.alarmmanager.clock.lockscreen;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelroto.lib.alarmmanager.clock.LoongggAlarmReceiver;
import com.pelroto.lib.alarmmanager.clock.R;

public class LockScreenActivity extends SwipeUpBaseActivity {
	// 闹钟提醒模式，为1或2时播放提醒音
	int flag = 1;
	private MediaPlayer mediaPlayer;
	private TextView yaotext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags are added before the content is set, so the page appears above the
		// keyguard.
		unLock();
		setContentView(R.layout.activity_screen);
		String yaoname = getIntent().getStringExtra("yaoname");
		// For example, "A;B;C" gives three entries, which the loop below shows as "A\nB\nC".
		String[] yaos = yaoname.split(";");
		// Called with the field flag, which is 1 here, so the sound plays.
		showDialogInBroadcastReceiver(flag);
		yaotext = findViewById(R.id.yaotext);
		// The first entry starts the text and each later entry is prefixed with a newline, so
		// there is no trailing newline.
		String yao = "";
		for (int i = 0; i < yaos.length; i++) {
			if (i == 0) {
				yao = yaos[i];
			} else {
				yao = yao + "\n" + yaos[i];
			}
		}
		yaotext.setText(yao);
	}
	
	// 在锁屏之上显示，并解除键盘锁
	private void unLock(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Lets the layout extend under the status bar.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		);
	}

	private HomeKeyBroadcast mHomeKeyBroadcast;
	/**
	 * 注册home键监听
	 */
	private void registerHomeKeyBroadcast() {
		if (mHomeKeyBroadcast == null) {
			// Created once and reused, so each onResume registers the same listener again.
			mHomeKeyBroadcast = new HomeKeyBroadcast(this, new HomeKeyBroadcast.OnHomeKeyListener() {
				@Override
				public void onHomeKey() {
					Toast.makeText(getApplicationContext(),
							"onHomeKey", Toast.LENGTH_SHORT).show();
					LoongggAlarmReceiver.unRegisterScreenOffBroadcast();
					mediaPlayer.stop();
					mediaPlayer.release();
					finish();
				}
			});
		}
		mHomeKeyBroadcast.registerBroadcast();
	}

	/**
	 * 取消注册home键监听
	 */
	private void unRegisterHomeKeyBroadcast() {
		if (mHomeKeyBroadcast != null) {
			mHomeKeyBroadcast.unregisterBroadcast();
		}
	}

	/**
	 * Left empty on purpose, so back does nothing and only a swipe or Home closes the page.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onSwipeBackFinish() {
		super.onSwipeBackFinish();

		LoongggAlarmReceiver.unRegisterScreenOffBroadcast();
		mediaPlayer.stop();
		mediaPlayer.release();
		Intent it = new Intent("com.jalnora.patient");
		it.setPackage(getPackageName());
		it.putExtra("class", "OnSiteNotice");
		// Fixed JSON with empty content and extra; receivers of "com.jalnora.patient" act on
		// contentType.
		it.putExtra("json", "{\"content\":\"\",\"extra\":\"\",\"contentType\":\"openJiYongyaoActivity\"}");
		sendBroadcast(it);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerHomeKeyBroadcast();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterHomeKeyBroadcast();
	}
	
    /**
     * Counts replays; only the first completion restarts the sound, so it plays twice in total.
     */
    private int soundCount=0;

	// 根据flag判断是否播放提醒音，播放结束后再重复播放一次
	private void showDialogInBroadcastReceiver(int flag) {
		if (flag == 1 || flag == 2) {
			// create returns an already prepared player, so start can be called right away.
			mediaPlayer = MediaPlayer.create(this, R.raw.timetomedition);
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						if (soundCount==0) {
							mediaPlayer.start();
							soundCount++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
