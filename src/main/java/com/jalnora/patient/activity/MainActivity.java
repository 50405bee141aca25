/*
 * Launch screen that requests runtime permissions and then, whether they are granted or not, loads
 * home-page data. After a one-second delay it either logs in again with the stored phone and
 * password or opens the login screen. A successful login applies the user's sound and vibration
 * settings to the ringer before the main screen opens. Control runs from onCreate to a permission
 * callback, then data(), then the server callback, then handler message 1, then goActivity. data()
 * must build mHandler before the request so that the callback has a handler to post to.
 */
package com.jalnora.patient.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.login.LoginActivity;
import com.jalnora.patient.server.ShouyeServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MainActivity extends Activity {

	private Context context;
	/**
	 * Version code of the installed package, set in onCreate. If the package lookup fails it keeps
	 * its previous value, which starts at 0.
	 */
	public static int nowVersion;

	/**
	 * Created in data(). It handles message 1, which decides where the app goes next.
	 */
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除电池栏

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
		setContentView(R.layout.activity_main);
		context = this;
		// Request code 100 ties this request to the two annotated callbacks below. Results reach
		// them through onRequestPermissionsResult, which hands them to PermissionGen.
		PermissionGen.with(this)
				.addRequestCode(100)
				.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_CONTACTS,
						Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.READ_CALENDAR,
						Manifest.permission.WRITE_CALENDAR,
						Manifest.permission.VIBRATE,
						Manifest.permission.RECEIVE_BOOT_COMPLETED
				)
				.request();
		try {
			PackageInfo manager = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			nowVersion = manager.versionCode;// 获得当前版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		MobclickAgent.enableEncrypt(true);
	}

	@PermissionSuccess(requestCode = 100)
	public  void permissionSuccess(){
		data();
	}

	@PermissionFail(requestCode = 100)
	private void permissionFail(){
		Toast.makeText(this,"您拒绝授权控糖卫士可能会影响部分程序正常运行",Toast.LENGTH_SHORT).show();
		data();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}


	/**
	 * Assigned each time a stored login succeeds. Because it is static, it outlives this activity.
	 */
	public static AudioManager aManager;

	private void data(){
		// A Handler built with no looper argument binds to the thread that calls data(). It is
		// assigned before the request below so that the server callback never posts to a null
		// field.
		mHandler = new Handler(){

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						// 如果已经登录
						if("1".equals(DateShared.getValueString(Config.thisUserSharedName, "islogin", MainActivity.this))){
							new UserServer().login (DateShared.getValueString(Config.thisUserSharedName, "phone", MainActivity.this),
									DateShared.getValueString(Config.thisUserSharedName, "password", MainActivity.this),
									new CallbackFunction.GetObj<Boolean>() {
										@Override
										public void data(Boolean data) {
											aManager = (AudioManager) MyApplication.getContextObject().getSystemService(Context.AUDIO_SERVICE);
											// 按用户的声音与震动设置调整铃声模式和震动
											if(Config.getThisUserSetUpThe(MainActivity.this).isVoice()){//打开声音
												if(!Config.getThisUserSetUpThe(MainActivity.this).isVibration()){//关闭震动
													aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
													aManager.setVibrateSetting(0,AudioManager.VIBRATE_SETTING_OFF);
													aManager.setVibrateSetting(1,AudioManager.VIBRATE_SETTING_OFF);
												}else{//打开震动
													aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
													aManager.setVibrateSetting(0,AudioManager.VIBRATE_SETTING_ON);
													aManager.setVibrateSetting(1,AudioManager.VIBRATE_SETTING_ON);
												}
											}else{//关闭声音
												if(Config.getThisUserSetUpThe(MainActivity.this).isVibration()){//打开震动
													aManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
													aManager.setVibrateSetting(0,AudioManager.VIBRATE_SETTING_ON);
													aManager.setVibrateSetting(1,AudioManager.VIBRATE_SETTING_ON);
												}else{//关闭震动
													aManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
													aManager.setVibrateSetting(0,AudioManager.VIBRATE_SETTING_OFF);
													aManager.setVibrateSetting(1,AudioManager.VIBRATE_SETTING_OFF);
												}
											}

											goActivity(ZhujiemianActivity.class);
										}
										@Override
										public void error(String e, Object obj) {
											goActivity(LoginActivity.class);
											Toast.makeText(MainActivity.this,e,Toast.LENGTH_SHORT).show();
										}
									},MainActivity.this);
						}else{
							goActivity(LoginActivity.class);
						}
						break;
				}
			}
		};


		//获取首页的数据
		new ShouyeServer().getShouyeDAta (new CallbackFunction.GetObj<Map<String, Object>>(){

			@Override
			public void data(Map<String, Object> Data) {
				mHandler.sendEmptyMessageDelayed (1,1000);
			}

			@Override
			public void error(String e, Object obj) {
				Toast.makeText(context,e,Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed (1,1000);
			}
		},MainActivity.this);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState (outState);
		// Reads the three login values from the user store and writes them back under the same
		// keys.
		Map<String, Object> map = new HashMap<>();

		map.put("islogin",DateShared.getValueString(Config.thisUserSharedName, "islogin", MainActivity.this));
		map.put("phone",DateShared.getValueString(Config.thisUserSharedName, "phone", MainActivity.this));
		map.put("password",DateShared.getValueString(Config.thisUserSharedName, "password", MainActivity.this));
		DateShared.put(Config.thisUserSharedName, map, MainActivity.this);
	}


	/**
	 * Every navigation from this screen goes through here, passing an empty JSON object and
	 * request code 100.
	 */
	protected void goActivity(Class clazz) {
		Util.toActivity (MainActivity.this, clazz, "{}", 100, true);
	}
}
