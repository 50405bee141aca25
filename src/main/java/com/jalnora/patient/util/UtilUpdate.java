/*
 * Fetches version info from UpdateServer and offers an update when the app is older than the
 * server version. If an APK for that version is already downloaded, getpackName checks it and the
 * user is offered installation. Otherwise the user is prompted to download. getpackName reads the
 * archive's versionCode through PackageManager and returns 0 unless hasSameSigner confirms the
 * same package name and equal signatures. Both branches store today's date under "today" in the
 * user's shared store. isWifi is independent of the update flow.
 */
package com.jalnora.patient.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.activity.MainActivity;
import com.jalnora.patient.activity.update.DownAPKService;
import com.jalnora.patient.activity.update.MyDialog;
import com.jalnora.patient.model.UpdateModel;
import com.jalnora.patient.server.UpdateServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;

public class UtilUpdate {
	UpdateServer updateServer=new UpdateServer();
	MaterialDialog materialDialog;

	private BaseAnimatorSet bas_in;

	private BaseAnimatorSet bas_out;
	/**
	 * tag 1 builds MyDialog directly in mode 1; any other tag shows the download prompt from
	 * setUpDialog.
	 */
	public void checkupdate(final Context context, final int tag){

		// Errors are ignored, so a failed version check shows nothing.
		updateServer.version(new CallbackFunction.GetObj<UpdateModel>() {
			@Override
			public void data(final UpdateModel data) {
				//data.getAndroidPatientVersion()表示安卓apk版本
					if(!data.getAndroidPatientUpShow().equals("false")){
						//nowVersion表示当前版本
						if (MainActivity.nowVersion<Integer.parseInt(data.getAndroidPatientVersion())){
							// Equality means the downloaded archive is that version and passes the
							// signer check; a missing file gives 0, which never equals the
							// version, so it falls to the download prompt.
							if (getpackName(context,data.getAndroidPatientVersion())==Integer.valueOf(data.getAndroidPatientVersion())){
								//记录今天的日期
								Map<String, Object> map=new HashMap<>();
								map.put("today", Util.getTime("yyyy-MM-dd"));
								DateShared.put(Config.thisUserSharedName,map,context);
								//下载完成安装
								bas_in = new BounceTopEnter();
								bas_out = new SlideBottomExit();
								// Kept in the field because the click listeners below dismiss it
								// through that field.
								materialDialog = new MaterialDialog(context);
								materialDialog.content("新版本下载完成是否安装?")
										.btnText( "取消", "安装")
										.showAnim(bas_in)
										.dismissAnim(bas_out)
										.show();

								materialDialog.setOnBtnClickL(
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												materialDialog.dismiss();
											}
										},
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												// Checked again at click time, because the file can
												// change or vanish after the dialog appears; on a
												// mismatch the dialog simply closes.
												if (getpackName(context,data.getAndroidPatientVersion())!=Integer.valueOf(data.getAndroidPatientVersion())){
													materialDialog.dismiss();
													return;
												}
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												// The FileProvider URI with
												// FLAG_GRANT_READ_URI_PERMISSION lets the installer
												// read the APK from app storage;
												// FLAG_ACTIVITY_NEW_TASK allows starting it from a
												// non-activity context.
												intent.setDataAndType(
														FileProvider.getUriForFile(context, Util.FILE_PROVIDER,
																DownAPKService.apkFile(context, data.getAndroidPatientVersion())),
														"application/vnd.android.package-archive");
												intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
												context.startActivity(intent);
												materialDialog.dismiss();
											}
										});
							}else{
								//正常提示升级
								if (tag==1){
									MyDialog myDialog1=new MyDialog(context,data.getAndroidPatientDow(),data.getAndroidPatientVersion(),1);
								}else{
									setUpDialog(data.getAndroidPatientVersion(),data.getAndroidPatientDow(),data.getAndroidPatientContent(),context,data);
								}
								//更新函数存储时间
								Map<String, Object> map=new HashMap<>();
								map.put("today", Util.getTime("yyyy-MM-dd"));
								DateShared.put(Config.thisUserSharedName,map,context);

							}


					}
					}
			}
			@Override
			public void error(String msg, Object obj) {

			}
		});
	}

	/**
	 * Returns the archive's versionCode, or 0 when the file cannot be parsed or fails
	 * hasSameSigner.
	 */
	public int getpackName(Context context,String vername) {
		int code=0;
		String archiveFilePath =DownAPKService.apkFile(context, vername).getPath();
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
		if(info != null && hasSameSigner(context, info)) {
			ApplicationInfo appInfo = info.applicationInfo;
			String appName = pm.getApplicationLabel(appInfo).toString();
			String packageName = appInfo.packageName;
			String version = info.versionName;
			int versionnum =info.versionCode;
			Drawable icon = pm.getApplicationIcon(appInfo);
			code=versionnum;
		}
		return code;
	}

	private boolean hasSameSigner(Context context, PackageInfo archiveInfo) {
		// Rejects an archive whose package differs from this app or that carries no signatures.
		if (!context.getPackageName().equals(archiveInfo.packageName) || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures element by element, so count and order must
			// match the installed app.
			return Arrays.equals(own.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package info cannot be found, the archive is treated as not
			// matching.
			return false;
		}
	}

	/**
	 * Shows a cancel/download confirmation; choosing download opens MyDialog in mode 0 with the
	 * download URL and updateModel's version.
	 */
	protected void setUpDialog(String versionname,final String downloadurl, String desc,final Context context, final UpdateModel updateModel) {
		final BaseAnimatorSet bas_in = new BounceTopEnter();

		final BaseAnimatorSet bas_out = new SlideBottomExit();

		final MaterialDialog materialDialog = new MaterialDialog(context);

		materialDialog.content("检测到新版本是否下载")
				.btnText( "取消", "下载")
				.showAnim(bas_in)
				.dismissAnim(bas_out)
				.show();

		materialDialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						materialDialog.dismiss();
					}
				},
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						MyDialog myDialog=new MyDialog(context,downloadurl,updateModel.getAndroidPatientVersion(),0);
						myDialog.show();
						// The confirmation is dismissed only after the download dialog is shown.
						materialDialog.dismiss();
					}
				});
	}

	/**
	 * True only when an active network exists and is of Wi-Fi type; no active network gives false.
	 */
	public boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
