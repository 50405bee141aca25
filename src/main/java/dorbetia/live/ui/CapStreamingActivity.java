/*
 * Runs a multi-party video meeting screen. onCreate parses the "json" extra into the static
 * roomObj and sets mRole (1 for speaker or creater, else 2), then init builds an
 * RTCMediaStreamingManager over the local preview and seven remote windows. onResume starts
 * capture and joins the conference on a background thread; onPause undoes both and stops
 * publishing. Remote-window attach and detach events update `list`, which maps window view ids to
 * users, and LianmaiUtil places users in six grid slots held in lianmaiModelList. Chat-room
 * messages reach `handler` and drive mic and camera state, and a ViewPager hosts the ppt and chat
 * pages.
 */
package dorbetia.live.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.StatusBarUtil;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.qiniu.pili.droid.rtcstreaming.RTCAudioInfo;
import com.qiniu.pili.droid.rtcstreaming.RTCAudioLevelCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCFrameMixedCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.R;
import dorbetia.live.huizhenshiping.ViewLiaotian;
import dorbetia.live.huizhenshiping.ViewPpt;
import dorbetia.live.lianmaiUtil.LianmaiModel;
import dorbetia.live.lianmaiUtil.LianmaiUtil;
import dorbetia.live.model.LianmaiUserinfo;
import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.model.RoomUserInfo;
import dorbetia.live.model.WindowsUsername;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.LiveMsg;
import dorbetia.live.rtcutil.StreamUtils;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.rtcutil.ViewInterface;
import dorbetia.live.servers.LiveServer;
import com.jalnora.patient.util.StringToJson;
import dorbetia.live.webviewx5.X5WebView;

import org.json.JSONException;

public class CapStreamingActivity extends AppCompatActivity implements
		Handler.Callback, View.OnClickListener {
	private static final String TAG = "CapStreamingActivity";
	/**
	 * What value of the one message mHandler acts on; sendReconnectMessage posts it after a
	 * streaming IOERROR.
	 */
	private static final int MESSAGE_ID_RECONNECTING = 0x01;
	/**
	 * Static and public, written in init from roomObj.getDocumentUrl(), so it keeps the last
	 * room's value after this activity is gone until init runs again.
	 */
	public static  String documentUrl;
	/**
	 * Created in init, which onCreate calls before onResume; every lifecycle method, click handler
	 * and SDK callback below dereferences it, so nothing may touch it before init.
	 */
	private RTCMediaStreamingManager mRTCStreamingManager;
	/**
	 * Checked means the local microphone is muted: init, the click listener and incoming
	 * microphone notices all keep checked paired with mute(true).
	 */
	private CheckBox mMuteCheckBox;
	private CheckBox MuteCheckBoxlaba;
	/**
	 * Checked means the local camera is reported off; this class only flips the box and calls
	 * LianmaiUtil.shipin, and never calls the streaming manager for it.
	 */
	private CheckBox MuteCheckBoxshiping;
	private GLSurfaceView mCameraPreviewFrameView;
	/**
	 * Held as a field so both button listeners created in onClickExit can dismiss the same dialog
	 * instance.
	 */
	MaterialDialog dialog;
	/**
	 * Shown only when mRole is 1 and set invisible otherwise, in init.
	 */
	private ImageButton guanbiA, guanbiB, guanbiC, guanbiD, guanbiE, guanbiF;
	/**
	 * The six grid frames; their view ids are the keys stored in `list` through getWindowsid and
	 * compared with RTCVideoWindow.getParentView().getId().
	 */
	private FrameLayout RemoteWindowA;
	private FrameLayout RemoteWindowB;
	private FrameLayout RemoteWindowC;
	private FrameLayout RemoteWindowD;
	private FrameLayout RemoteWindowE;
	private FrameLayout RemoteWindowF;
	GLSurfaceView RemoteGLSurfaceViewA;
	GLSurfaceView RemoteGLSurfaceViewB;
	GLSurfaceView RemoteGLSurfaceViewC;
	GLSurfaceView RemoteGLSurfaceViewD;
	GLSurfaceView RemoteGLSurfaceViewE;
	GLSurfaceView RemoteGLSurfaceViewF;

	ImageView touxiangA, touxiangB, touxiangC, touxiangD, touxiangE, touxiangF;
	private TextView textnameA, textnameB, textnameC, textnameD, textnameE, textnameF;
	private ImageView huatongA, huatongB, huatongC, huatongD, huatongE, huatongF;
	private ImageView shipingA, shipingB, shipingC, shipingD, shipingE, shipingF;
	private LinearLayout llcaidanA, llcaidanB, llcaidanC, llcaidanD, llcaidanE, llcaidanF;
	/**
	 * Controls of the enlarged window, which is shown by windowdianji and closed by the big_guanbi
	 * click.
	 */
	private ImageView bighuatong ,bigshiping,bigguanbi;
	private LinearLayout linbig, lin_main,lin_videolin,lin_ppttalk;
	private TextView big_name;
	/**
	 * Cells bound one-to-one into slots 1 to 6 by addlianmaiModel, and made unclickable while a
	 * window is enlarged.
	 */
	private LinearLayout oneshiping,twoshiping,threeshiping,fourshiping,fiveshiping,sixshiping;
	private StreamingProfile mStreamingProfile;
	/**
	 * Same objects as windowA to windowF, copied at the end of init; the click handlers use these
	 * names.
	 */
	private RTCVideoWindow mRTCVideoWindowA;
	private RTCVideoWindow mRTCVideoWindowB;
	private RTCVideoWindow mRTCVideoWindowC;
	private RTCVideoWindow mRTCVideoWindowD;
	private RTCVideoWindow mRTCVideoWindowE;
	private RTCVideoWindow mRTCVideoWindowF;
	private RTCVideoWindow mRTCVideoWindowBig;
	/**
	 * The three grid rows and the divider views below are passed to LianmaiUtil, which arranges
	 * slots when users join or leave.
	 */
	private LinearLayout onefloorshiping,twofloorshiping,threefloorshiping,lldapingmu;
	private ImageView qiehuanmoshi,qiehuanmoshibai;
	private BaseAnimatorSet bas_in;
	private BaseAnimatorSet bas_out;
	private View shuxianone,shuxiantwo,shuxianthree,hengxianone,hengxiantwo;
    private ScrollView scroll_view;
	/**
	 * Ordinal of the current CAMERA_FACING_ID; set from chooseCameraFacingId in init and advanced
	 * by onClickSwitchCamera.
	 */
	private int mCurrentCamFacingIndex;
	private ProgressDialog mProgressDialog;
	/**
	 * Time of the last back press that showed the exit toast; starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;

	// UI controls
	private LinearLayout pptlin,liaotianlin;
	private TextView ppttv,liaotiantv;
	private ImageView pptimg ,liaotianshiimg ;
	private TextView speakname;
	/**
	 * User per window: the first entry is the local user keyed by the preview's view id (added in
	 * init), and each remote user is appended when its user info arrives after the window is
	 * attached.
	 */
	private List<WindowsUsername> list = new ArrayList<WindowsUsername>();
	AspectFrameLayout afl;
	int heith,with;
	/**
	 * Raw JSON from the "json" intent extra, kept after parsing into roomObj.
	 */
	String data;
	/**
	 * Empty until the first remote window is attached, then filled once with six slots by
	 * addlianmaiModel; loops over it before then do nothing.
	 */
	List<LianmaiModel> lianmaiModelList = new ArrayList<LianmaiModel>();
	/**
	 * Static and public, so it stays set after this activity is destroyed and is replaced on each
	 * onCreate.
	 */
	public static RoomObj roomObj; 
	private int zhujueid;
	/**
	 * Room name and meeting token, both copied from roomObj in init and used when joining the
	 * conference and requesting the publish address.
	 */
	private String mRoomName;
	private String token;



	/**
	 * Registered only when mRole is 1, together with the profile built in init.
	 */
	private StreamingSessionListener mStreamingSessionListener = new StreamingSessionListener() {
		@Override
		public boolean onRecordAudioFailedHandled(int err) {
			// Returns false, reporting to the SDK that this audio failure was not handled here.
			return false;
		}

		@Override
		public boolean onRestartStreamingHandled(int err) {
			Log.d(TAG, "onRestartStreamingHandled, reconnect ...");
			// The restart is handled by starting the stream again, and startStreaming's boolean
			// goes back to the SDK as whether that worked.
			return mRTCStreamingManager.startStreaming();
		}

		@Override
		public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
			// Returns the first size in list order whose height is at least 480; for heights 240,
			// 720, 480 it picks 720, and if none qualifies it returns null.
			Camera.Size size = null;
			for (Camera.Size s : list) {
				if (s.height >= 480) {
					return s;
				}
			}
			return size;
		}
	};

	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the display awake for the whole meeting while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture_streaming);

		// The status bar colour is set only above API level 21.
		if(Build.VERSION.SDK_INT>21) {
			StatusBarUtil.setStatusBarColor(this, R.color.black);
		}
		// Enter and exit animations used by the exit confirmation dialog.
		bas_in = new BounceTopEnter();
		bas_out = new SlideBottomExit();

		// Init the SDK
		RTCMediaStreamingManager.init(getApplicationContext());
		// Init the UI
		afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
		// Preview frame for the local camera; the same layout is handed to the streaming manager
		// in init.
		afl.setShowMode(AspectFrameLayout.SHOW_MODE.REAL);
		mCameraPreviewFrameView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
		// The local preview draws over other surfaces; windowdianji turns this off and puts the
		// enlarged window on top instead.
		mCameraPreviewFrameView.setZOrderOnTop(true);
		with = mCameraPreviewFrameView.getWidth();
		heith = mCameraPreviewFrameView.getHeight();

		// roomObj must parse to an object with room info and user info, because the role check
		// below and init both call into it without null checks.
		data = getIntent().getStringExtra("json");
		roomObj  =  new StringToJson<>().StringToobj(data, RoomObj.class);
		// String equality on the role: "speaker" or "creater" give role 1, any other value gives
		// role 2; getRole must not be null.
		if (roomObj.getRoomUserInfo().getRole().equals("speaker")||roomObj.getRoomUserInfo().getRole().equals("creater")){
			mRole=1;
		}else{
			mRole=2;
		}
		// init reads mRole for encoding options, kick buttons and the streaming profile, so the
		// role must be set first.
		init();
	}
	// 1: speaker or creater (publishes the stream), 2: other participants
	private int mRole;

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before startConference so that a join that succeeds later is not stopped again
		// by onStartConferenceSuccess.
		mIsActivityPaused = false;
		mRTCStreamingManager.startCapture();
		// Returns at once; the join finishes on a background thread and reports through
		// RTCStartConferenceCallback.
		startConference();
		MobclickAgent. onPageStart( "CapStreamingActivity");
		MobclickAgent. onResume( this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pptInterface.onLoadData();
		// Set before stopping so background callbacks that finish after this point see the pause
		// and stop what they just started.
		mIsActivityPaused = true;
		mRTCStreamingManager.stopCapture();
		// Both stop methods return early when their started flag is false, so calling them when
		// nothing is running is harmless.
		stopConference();
		stopPublishStreaming();
		MobclickAgent. onPageEnd( "CapStreamingActivity");
		MobclickAgent. onPause( this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        pptInterface.onLoadData();
		pptInterface.destory();
		// The manager instance is destroyed before the SDK-wide deinit; init is the matching setup
		// for the next onCreate.
		mRTCStreamingManager.destroy();
		RTCMediaStreamingManager.deinit();
		liaotianInterface.onDestroy();
		try {
			// The chat event handler is removed whether leaving the chat room succeeds or fails;
			// an exception thrown by the call itself is caught and dropped.
			LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
				@Override
				public void onSuccess() {

					LiveKit.removeEventHandler(handler);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					LiveKit.removeEventHandler(handler);
				}
			});
		} catch (Exception e) {
		}
		pptInterface.onUnloadData();
		liaotianInterface.onUnloadData();
	}

	/**
	 * Public with a single View parameter, the signature Android uses for click handlers named in
	 * a layout; each kicks out whoever is shown in the matching remote GL view.
	 */
	public void onClickKickoutUserA(View v) {
		mRTCStreamingManager.kickoutUser(R.id.RemoteGLSurfaceViewA);
	}

	public void onClickKickoutUserB(View v) {
		mRTCStreamingManager.kickoutUser(R.id.RemoteGLSurfaceViewB);
	}

	public void onClickKickoutUserC(View v) {
		mRTCStreamingManager.kickoutUser(R.id.RemoteGLSurfaceViewC);
	}

	public void onClickKickoutUserD(View v) {
		mRTCStreamingManager.kickoutUser(R.id.RemoteGLSurfaceViewD);
	}

	public void onClickKickoutUserE(View v) {
		mRTCStreamingManager.kickoutUser(R.id.RemoteGLSurfaceViewE);
	}

	public void onClickKickoutUserF(View v) {
		mRTCStreamingManager.kickoutUser(R.id.RemoteGLSurfaceViewF);
	}


	public void onClickSwitchCamera(View v) {
		   // Camera switching is allowed only while ispush is true, which windowdianji clears
		   // while a window is enlarged.
		   if (ispush){
			   // Advances modulo the camera count: with 2 cameras and index 1 the next index is (1
			   // + 1) % 2 = 0, then the facing id whose ordinal equals it is chosen, and any other
			   // value maps to CAMERA_FACING_3RD.
			   mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
			   CameraStreamingSetting.CAMERA_FACING_ID facingId;
			   if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
				   facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
			   } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
				   facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
			   } else {
				   facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
			   }
			   Log.i(TAG, "switchCamera:" + facingId);

			   mRTCStreamingManager.switchCamera(facingId);

		   }
	}

	/**
	 * Enlarges one window: every tag that is true hides that grid window, the local preview
	 * shrinks to 1 by 1 pixel, and the chosen video is moved to the big window. afl true moves the
	 * local preview, otherwise rtcVideoWindow's video; the caption comes from `list`. Clicks stay
	 * disabled and ispush stays false until the big_guanbi click.
	 */
	public void windowdianji(GLSurfaceView mCameraPreviewFrameView,RTCVideoWindow rtcVideoWindow, boolean tagA,boolean tagB,boolean tagC,boolean tagD,boolean tagE,boolean tagF,boolean afl){
		// Grid cells and windows are made unclickable so a second window cannot be enlarged while
		// this one is open.
		for (int i=0;i<lianmaiModelList.size();i++){
			lianmaiModelList.get(i).getOneshiping().setClickable(false);
			lianmaiModelList.get(i).getRemoteWindow().setClickable(false);
		}
		mMuteCheckBox.setClickable(false);
		MuteCheckBoxlaba.setClickable(false);
		MuteCheckBoxshiping.setClickable(false);
		// Z-order is swapped so the big window's surface draws above the preview, which no longer
		// sits on top.
		mRTCVideoWindowBig.setZOrderOnTop(true);
		mCameraPreviewFrameView.setZOrderOnTop(false);
		ispush=false;
		qiehuanmoshi.setClickable(false);
		if(tagA){
			RemoteWindowA.setVisibility(View.INVISIBLE);
			RemoteGLSurfaceViewA.setVisibility(View.INVISIBLE);
		}
		if(tagB){
			RemoteWindowB.setVisibility(View.INVISIBLE);
			RemoteGLSurfaceViewB.setVisibility(View.INVISIBLE);
		}
		if(tagC){
			RemoteWindowC.setVisibility(View.INVISIBLE);
			RemoteGLSurfaceViewC.setVisibility(View.INVISIBLE);
		}
		if(tagD){
			RemoteWindowD.setVisibility(View.INVISIBLE);
			RemoteGLSurfaceViewD.setVisibility(View.INVISIBLE);
		}
		if(tagE){
			RemoteWindowE.setVisibility(View.INVISIBLE);
			RemoteGLSurfaceViewE.setVisibility(View.INVISIBLE);
		}
		if(tagF){
			RemoteWindowF.setVisibility(View.INVISIBLE);
			RemoteGLSurfaceViewF.setVisibility(View.INVISIBLE);
		}
		// A 1 by 1 pixel layout at the top with 10 pixel margins keeps the preview surface alive
		// but out of sight while its picture is rendered elsewhere.
		FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(1, 1, Gravity.TOP);
		cameraFL.setMargins(10, 10, 10, 10);
        mCameraPreviewFrameView.setLayoutParams(cameraFL);
		linbig.setVisibility(View.VISIBLE);
		// The lookup key differs by source: the preview's own view id for the local user, the
		// window's parent view id for a remote user; with duplicate keys the last match sets the
		// name.
		if (afl){
			mRTCStreamingManager.switchRenderView(mCameraPreviewFrameView, mRTCVideoWindowBig.getGLSurfaceView());
			for (int i=0;i<list.size();i++){
				if (list.get(i).getWindowsid()==mCameraPreviewFrameView.getId()){
					big_name.setText(list.get(i).getUsername());
				}
			}
		}else{
			mRTCStreamingManager.switchRenderView(rtcVideoWindow.getGLSurfaceView(), mRTCVideoWindowBig.getGLSurfaceView());
			for (int i=0;i<list.size();i++){
				if (list.get(i).getWindowsid()==rtcVideoWindow.getParentView().getId()){
					big_name.setText(list.get(i).getUsername());
				}
			}
		}

	}

	/**
	 * Asks for confirmation first; the first button only dismisses, the second sends the same edit
	 * notice and logout as exit() and the kick-out and joined-again conference states.
	 */
	public void onClickExit(View v) {
		dialog = new MaterialDialog(this);
		dialog.content("\u786e\u5b9a\u9000\u51fa\u89c6\u9891\u4f1a\u8bae\uff1f")
				.btnText("\u53d6\u6d88", "\u786e\u5b9a").showAnim(bas_in).dismissAnim(bas_out).show();
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				RoomUserInfo  roomUserInfo =roomObj.getRoomUserInfo();
				Util.sendkit(new StringToJson<>().objToString(roomUserInfo) ,
						Config. getThisUser(CapStreamingActivity.this).getId(),OnSiteNotice.ALIAS_zhibo_user_edit);
				new LianmaiUtil();
				LianmaiUtil.logout(CapStreamingActivity.this,roomObj.getRoomInfo().getId() ,CapStreamingActivity.this);
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Dispatches every view click registered with this activity in init.
		int id = v.getId();
		// Each grid click enlarges that window, passing false only for the clicked slot's own tag
		// so the other five are hidden, and afl false so the remote window's video is moved.
		if (id == R.id.RemoteWindowA) {
			windowdianji(mCameraPreviewFrameView,mRTCVideoWindowA, false,true,true,true,true,true,false);
		} else if (id == R.id.RemoteWindowB) {
			windowdianji(mCameraPreviewFrameView,mRTCVideoWindowB, true,false,true,true,true,true,false);
		} else if (id == R.id.RemoteWindowC) {
			windowdianji(mCameraPreviewFrameView,mRTCVideoWindowC,true,true,false,true,true,true,false);
		} else if (id == R.id.RemoteWindowD) {
			windowdianji(mCameraPreviewFrameView,mRTCVideoWindowD,true,true,true,false,true,true,false);
		} else if (id == R.id.RemoteWindowE) {
			windowdianji(mCameraPreviewFrameView,mRTCVideoWindowE, true,true,true,true,false,true,false);
		} else if (id == R.id.RemoteWindowF) {
			windowdianji(mCameraPreviewFrameView,mRTCVideoWindowF,  true,true,true,true,true,false,false);
		} else if (id == R.id.qiehuanmoshi) {
			 lin_ppttalk.setVisibility(View.VISIBLE);
			 lin_videolin.setOrientation(LinearLayout.VERTICAL);
			 qiehuanmoshi.setVisibility(View.GONE);
			 scroll_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.2f));
		} else if (id == R.id.qiehuanmoshibai) {
             lin_ppttalk.setVisibility(View.GONE);
			 lin_videolin.setOrientation(LinearLayout.HORIZONTAL);
			 qiehuanmoshi.setVisibility(View.VISIBLE);
             scroll_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f));
		} else if (id == R.id.big_huatong) {
			new LianmaiUtil();
			LianmaiUtil.huatongdianji(yonghushiti(mRTCVideoWindowBig),bighuatong,roomObj,CapStreamingActivity.this);
		} else if (id == R.id.huatongA) {
			new LianmaiUtil();
			LianmaiUtil.huatongdianji(yonghushiti(mRTCVideoWindowA),huatongA,roomObj,CapStreamingActivity.this);
		} else if (id == R.id.huatongB) {
			new LianmaiUtil();
			LianmaiUtil.huatongdianji(yonghushiti(mRTCVideoWindowB),huatongB,roomObj,CapStreamingActivity.this);
		} else if (id == R.id.huatongC) {
			new LianmaiUtil();
			LianmaiUtil.huatongdianji(yonghushiti(mRTCVideoWindowC),huatongC,roomObj,CapStreamingActivity.this);
		} else if (id == R.id.huatongD) {
			new LianmaiUtil();
			LianmaiUtil.huatongdianji(yonghushiti(mRTCVideoWindowD),huatongD,roomObj,CapStreamingActivity.this);
		} else if (id == R.id.huatongE) {
			new LianmaiUtil();
			LianmaiUtil.huatongdianji(yonghushiti(mRTCVideoWindowE),huatongE,roomObj,CapStreamingActivity.this);
		} else if (id == R.id.huatongF) {
			new LianmaiUtil();
			LianmaiUtil.huatongdianji(yonghushiti(mRTCVideoWindowF),huatongF,roomObj,CapStreamingActivity.this);
		} else if (id == R.id.big_shiping) {
			new LianmaiUtil();
			LianmaiUtil.shipingdianji(yonghushiti(mRTCVideoWindowBig),bigshiping,roomObj,null,null,CapStreamingActivity.this);
		} else if (id == R.id.shipingA) {
			new LianmaiUtil();
			LianmaiUtil.shipingdianji(yonghushiti(mRTCVideoWindowA),shipingA,roomObj, touxiangA,RemoteGLSurfaceViewA,CapStreamingActivity.this);
		} else if (id == R.id.shipingB) {
			new LianmaiUtil();
			LianmaiUtil.shipingdianji(yonghushiti(mRTCVideoWindowB),shipingB,roomObj, touxiangB,RemoteGLSurfaceViewB,CapStreamingActivity.this);
		} else if (id == R.id.shipingC) {
			new LianmaiUtil();
			LianmaiUtil.shipingdianji(yonghushiti(mRTCVideoWindowC),shipingC,roomObj, touxiangC,RemoteGLSurfaceViewC,CapStreamingActivity.this);
		} else if (id == R.id.shipingD) {
			new LianmaiUtil();
			LianmaiUtil.shipingdianji(yonghushiti(mRTCVideoWindowD),shipingD,roomObj, touxiangD,RemoteGLSurfaceViewD,CapStreamingActivity.this);
		} else if (id == R.id.shipingE) {
			new LianmaiUtil();
			LianmaiUtil.shipingdianji(yonghushiti(mRTCVideoWindowE),shipingE,roomObj, touxiangE,RemoteGLSurfaceViewE,CapStreamingActivity.this);
		} else if (id == R.id.shipingF) {
			new LianmaiUtil();
			LianmaiUtil.shipingdianji(yonghushiti(mRTCVideoWindowF),shipingF,roomObj, touxiangF,RemoteGLSurfaceViewF,CapStreamingActivity.this);
		} else if (id == R.id.big_guanbi) {
			new LianmaiUtil();
			LianmaiUtil.guanbi(list,big_name, mRTCStreamingManager,mRTCVideoWindowBig,mCameraPreviewFrameView,linbig,lin_main,qiehuanmoshi,mMuteCheckBox,MuteCheckBoxlaba,MuteCheckBoxshiping,lianmaiModelList,ispush);
			afl.setVisibility(View.VISIBLE);
			mCameraPreviewFrameView.setVisibility(View.VISIBLE);
			ispush=true;
		}
	}

	/**
	 * Registered only when mRole is 1. READY and SHUTDOWN both mark the manager ready, which
	 * startPublishStreaming requires, and IOERROR schedules a reconnect; the other states are only
	 * logged.
	 */
	private StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
		@Override
		public void onStateChanged(StreamingState state, Object extra) {
			switch (state) {
				case PREPARING:
					Log.d(TAG, "onStateChanged state:preparing");
					break;
				case READY:
					mIsInReadyState = true;
					Log.d(TAG, "onStateChanged state:ready");
					break;
				case CONNECTING:
					Log.d(TAG, "onStateChanged state:connecting");
					break;
				case STREAMING:
					Log.d(TAG, "onStateChanged state:streaming");
					break;
				case SHUTDOWN:
					mIsInReadyState = true;
					Log.d(TAG, "onStateChanged state:shutdown");
					break;
				case UNKNOWN:
					Log.d(TAG, "onStateChanged state:unknown");
					break;
				case SENDING_BUFFER_EMPTY:
					Log.d(TAG, "onStateChanged state:sending buffer empty");
					break;
				case SENDING_BUFFER_FULL:
					Log.d(TAG, "onStateChanged state:sending buffer full");
					break;
				case OPEN_CAMERA_FAIL:
					Log.d(TAG, "onStateChanged state:open camera failed");
					break;
				case AUDIO_RECORDING_FAIL:
					Log.d(TAG, "onStateChanged state:audio recording failed");
					break;
				case IOERROR:
					Log.d(TAG, "onStateChanged state:io error");
					sendReconnectMessage();
					break;
				case DISCONNECTED:
					Log.d(TAG, "onStateChanged state:disconnected");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Can be reached from SDK callbacks and the background start paths; mProgressDialog is created
	 * at the end of init.
	 */
	private void dismissProgressDialog() {
		mProgressDialog.dismiss();
	}


	/**
	 * Bound to the main looper, so the reconnect runs on the main thread. Without network it
	 * re-posts itself through sendReconnectMessage, polling every 500 ms until the network
	 * returns, the activity pauses or publishing has not started.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_ID_RECONNECTING) {
				if (mIsActivityPaused || !mIsPublishStreamStarted) {
					return;
				}
				if (!StreamUtils.isNetworkAvailable(CapStreamingActivity.this)) {
					sendReconnectMessage();
					return;
				}
				Log.d(TAG, "do reconnecting ...");
				mRTCStreamingManager.startStreaming();
			}
		}
	};

	private void sendReconnectMessage() {
		showToast("\u6b63\u5728\u91cd\u8fde...", Toast.LENGTH_SHORT);
		// Every pending message is cleared first, so a burst of IOERROR states leaves one
		// reconnect, 500 ms after the last.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
	}

	/**
	 * Joining again elsewhere and being kicked out by the host both send the user edit notice and
	 * log out; connection or publish failures close the screen; other states are ignored.
	 */
	private RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
		@Override
		public void onConferenceStateChanged(RTCConferenceState state, int extra) {
			switch (state) {
				case USER_JOINED_AGAIN:
					RoomUserInfo  roomUserInfo1 =roomObj.getRoomUserInfo();
					Util.sendkit(new StringToJson<RoomUserInfo>().objToString(roomUserInfo1) ,
							Config. getThisUser(CapStreamingActivity.this).getId(),OnSiteNotice.ALIAS_zhibo_user_edit);
					new LianmaiUtil();
					LianmaiUtil.logout(CapStreamingActivity.this,roomObj.getRoomInfo().getId() ,CapStreamingActivity.this);
					break;
				case CONNECT_FAIL:
					finish();
					break;
				case USER_KICKOUT_BY_HOST:
					RoomUserInfo  roomUserInfo =roomObj.getRoomUserInfo();
					Util.sendkit(new StringToJson<RoomUserInfo>().objToString(roomUserInfo) ,
							Config. getThisUser(CapStreamingActivity.this).getId(),OnSiteNotice.ALIAS_zhibo_user_edit);
					new LianmaiUtil();
					LianmaiUtil.logout(CapStreamingActivity.this,roomObj.getRoomInfo().getId() ,CapStreamingActivity.this);
					break;
				case VIDEO_PUBLISH_FAILED:
					finish();
					break;
				case AUDIO_PUBLISH_FAILED:
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Joins are handled through the remote-window attach callback instead; leaves are only logged.
	 */
	private RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {
		@Override
		public void onUserJoinConference(String userId) {

		}

		@Override
		public void onUserLeaveConference(String userId) {
			Log.d(TAG, "onUserLeaveConference: " + userId);
		}
	};

	/**
	 * A remote user's video arrives in one of the windows added in init; these callbacks keep
	 * `list` and the grid slots in step with it.
	 */
	private RTCRemoteWindowEventListener mRTCRemoteWindowEventListener = new RTCRemoteWindowEventListener() {
		@Override
		public void onRemoteWindowAttached(final RTCVideoWindow remoteWindow, final String userId) {
			Log.d(TAG, "onRemoteWindowAttached: " + userId);
			// The window's parent view id is read now so the async server reply can use it after
			// this callback has returned.
			final int s = remoteWindow.getParentView().getId();
			// The user details for this room come from LiveServer; an error reply is ignored, so
			// that user never gets an entry in `list`.
			new LiveServer().getRoomuserId(roomObj.getRoomInfo().getId(), userId, new CallbackFunction.GetObj<LianmaiUserinfo>() {
				@Override
				public void data(LianmaiUserinfo lianmaiUserinfo) {
					list.add(LianmaiUtil.fuzhi(lianmaiUserinfo,remoteWindow,userId));
					// Builds the six slots only once, on the first successful attach, after all
					// slot views were found in init.
					if (lianmaiModelList.isEmpty()) {
						addlianmaiModel();
					}
					new LianmaiUtil();
					LianmaiUtil.yourenjinru1( list, lianmaiUserinfo, s,onefloorshiping,twofloorshiping,threefloorshiping, hengxianone, hengxiantwo,shuxianone,shuxiantwo,shuxianthree,lianmaiModelList);
				}

				@Override
				public void error(String msg, Object extraData) {

				}
			},CapStreamingActivity.this);

		}

		@Override
		public void onRemoteWindowDetached(final RTCVideoWindow remoteWindow, final String userId) {
			Log.d(TAG, "onRemoteWindowDetached: " + userId);
			// Every entry whose user id matches is passed to yourentuichu with its index, and the
			// loop keeps going after a match.
			for (int i=0;i<list.size();i++){
				if(list.get(i).getUserid().equals(userId)){
					new LianmaiUtil();
					LianmaiUtil.yourentuichu(list,i,onefloorshiping,twofloorshiping,threefloorshiping,lianmaiModelList);
				}
			}
		}

		@Override
		public void onFirstRemoteFrameArrived(String userId) {
			Log.d(TAG, "onFirstRemoteFrameArrived: " + userId);
		}
	};

	/**
	 * Registered because needAudioLevelCallback is true in init; each reading is only logged.
	 */
	private RTCAudioLevelCallback mRTCAudioLevelCallback = new RTCAudioLevelCallback() {
		@Override
		public void onAudioLevelChanged(RTCAudioInfo audioInfo) {
			Log.d(TAG, "onAudioLevelChanged: " + audioInfo.toString());
		}
	};

	/**
	 * The box state is read after the click has toggled it: checked mutes and sends "false",
	 * unchecked unmutes and sends "true", the same meaning the microphone notice content has in
	 * handleMessage.
	 */
	private View.OnClickListener mMuteButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mRTCStreamingManager.mute(mMuteCheckBox.isChecked());
			if (mMuteCheckBox.isChecked()){ LianmaiUtil.maikefeng("false",CapStreamingActivity.this);}
			else{LianmaiUtil.maikefeng("true",CapStreamingActivity.this);}
		}
	};

	/**
	 * Starts true, so the first click calls closeSpeaker and the next calls openSpeaker.
	 */
	private boolean islaba = true;
	private View.OnClickListener mMuteButtonClicklabaListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (islaba) {
				closeSpeaker();
				islaba = false;
			} else {
				openSpeaker();
				islaba = true;
			}
		}
	};


	/**
	 * Checked sends "false" and unchecked sends "true" through LianmaiUtil.shipin.
	 */
	private View.OnClickListener mMuteButtonClickshipingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (MuteCheckBoxshiping.isChecked()){ LianmaiUtil.shipin("false",CapStreamingActivity.this);}
			else{LianmaiUtil.shipin("true",CapStreamingActivity.this);}
		}
	};

	/**
	 * True while no window is enlarged; windowdianji clears it and the big_guanbi click sets it
	 * back.
	 */
	private boolean ispush=true;
	/**
	 * Set only after startStreaming succeeds; mHandler skips reconnects while it is false.
	 */
	private boolean mIsPublishStreamStarted = false;
	/**
	 * Starts true, so showToast drops messages until the first onResume.
	 */
	private boolean mIsActivityPaused = true;

	/**
	 * Returns true without work when already publishing and false until the streaming state
	 * listener has seen READY or SHUTDOWN; otherwise shows the dialog and runs the real start on
	 * AsyncTask's executor.
	 */
	private boolean startPublishStreaming() {
		if (mIsPublishStreamStarted) {
			return true;
		}

		if (!mIsInReadyState) {
			return false;
		}

		mProgressDialog.setMessage("\u6b63\u5728\u51c6\u5907\u63a8\u6d41... ");
		mProgressDialog.show();

		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				startPublishStreamingInternal();
			}
		});
		return true;
	}

	/**
	 * Clears the flag only after asking the manager to stop, and does nothing when no join has
	 * succeeded.
	 */
	private void stopConference() {
		if (!mIsConferenceStarted) {
			return;
		}
		mRTCStreamingManager.stopConference();
		mIsConferenceStarted = false;
	}
	/**
	 * Set only in onStartConferenceSuccess, so it stays false while a join is still running and
	 * after a failed one.
	 */
	private boolean mIsConferenceStarted = false;
	/**
	 * Returns true as soon as the join is queued; the real outcome arrives later in the callback.
	 */
	private boolean startConference() {
		if (mIsConferenceStarted) {
			return true;
		}

		mProgressDialog.setMessage("\u6b63\u5728\u52a0\u5165\u4f1a\u8bae ... ");
		mProgressDialog.show();
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				startConferenceInternal();
			}
		});
		return true;
	}

	private boolean startConferenceInternal() {
		// The conference user id comes from StreamUtils.getTestUserId, and the room name and token
		// come from roomObj via init.
		mRTCStreamingManager.startConference(StreamUtils.getTestUserId(this), mRoomName, token, new RTCStartConferenceCallback() {
			@Override
			public void onStartConferenceSuccess() {
				dismissProgressDialog();
				mIsConferenceStarted = true;
				mRTCStreamingManager.setStreamStatsEnabled(mIsStatsEnabled);

				// The activity may have paused while the join was running; the conference is then
				// left at once so nothing stays joined in the background.
				if (mIsActivityPaused) {
					stopConference();
				}
			}

			@Override
			public void onStartConferenceFailed(int errorCode) {
				// Only the dialog is closed; the flag stays false, so the next onResume tries
				// again.
				dismissProgressDialog();
			}
		});
		return true;
	}

	/**
	 * Returns true when nothing was being published and false after it has stopped publishing.
	 */
	private boolean stopPublishStreaming() {
		if (!mIsPublishStreamStarted) {
			return true;
		}
		mRTCStreamingManager.stopStreaming();
		mIsPublishStreamStarted = false;
		return false;
	}

	/**
	 * Set by the streaming state listener, which only mRole 1 registers.
	 */
	private boolean mIsInReadyState = false;

	/**
	 * Runs off the main thread. mStreamingProfile is created only for mRole 1, so this path needs
	 * that role; each failure closes the dialog, shows a toast where relevant and leaves
	 * mIsPublishStreamStarted false.
	 */
	private boolean startPublishStreamingInternal() {
		String publishAddr = StreamUtils.requestPublishAddress(mRoomName);
		if (publishAddr == null) {
			dismissProgressDialog();
			showToast("\u65e0\u6cd5\u83b7\u53d6\u623f\u95f4\u4fe1\u606f/\u63a8\u6d41\u5730\u5740 !", Toast.LENGTH_SHORT);
			return false;
		}

		try {
			mStreamingProfile.setPublishUrl(publishAddr);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			dismissProgressDialog();
			showToast("\u65e0\u6548\u7684\u63a8\u6d41\u5730\u5740 !", Toast.LENGTH_SHORT);
			return false;
		}

		// The profile carrying the new URL must be set before startStreaming so the stream goes to
		// that address.
		mRTCStreamingManager.setStreamingProfile(mStreamingProfile);
		boolean isStarted = mRTCStreamingManager.startStreaming();
		if (!isStarted) {
			dismissProgressDialog();
			return false;
		}
		dismissProgressDialog();
		mIsPublishStreamStarted = true;
		// Same pause race as the conference join: a stream started after onPause is stopped
		// straight away.
		if (mIsActivityPaused) {
			stopPublishStreaming();
		}
		return true;
	}
	private boolean mIsStatsEnabled = false;
	/**
	 * Can be called from any thread; the toast is posted to the UI thread, and cancelling the
	 * previous one keeps at most one on screen.
	 */
	private void showToast(final String text, final int duration) {
		if (mIsActivityPaused) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(CapStreamingActivity.this, text, duration);
				mToast.show();
			}
		});
	}

	/**
	 * Preference order is third camera, then front, then back.
	 */
	private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
		if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
			return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
		} else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
			return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
		} else {
			return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void onInitEvent() {
		setViewNormal();
		setViewSelect(titleBarFlag);
		initOnclicEvents();
	}

	private boolean iszhujue = false;

	private X5WebView webView = null;

	/**
	 * The field is only ever set through setWebView.
	 */
	public X5WebView getWebView(){
		return webView;
	}

	public void setWebView(X5WebView webView){
		this.webView = webView;
	}


	// 0: ppt page, 1: chat page
	private int titleBarFlag = 0;
	private ViewLiaotian liaotianInterface;
	private ViewPpt   pptInterface=null;
	private ArrayList<ViewInterface> viewInterfaces ;
    public ViewPager huizhen_viewpager ;

	/**
	 * The list order fixes the page index: 0 is the ppt page and 1 the chat page, the values
	 * titleBarFlag uses. It must run before InitViewPager, whose adapter reads this list.
	 */
	protected void onInitVariable(){
		viewInterfaces = new ArrayList<>();
		pptInterface = new ViewPpt(this);
		liaotianInterface=new ViewLiaotian(this, roomObj);
		viewInterfaces.add(pptInterface);
		viewInterfaces.add(liaotianInterface);
	}


	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void setViewNormal(){
		ppttv.setTextColor(getResources().getColor(R.color.white));
		pptimg.setImageResource(R.mipmap.pptbai);
		pptlin.setBackground(getResources().getDrawable(R.drawable.shape_lin_landi));

		liaotiantv.setTextColor(getResources().getColor(R.color.blue));
		liaotianshiimg.setImageResource(R.mipmap.liaotianshi);
		liaotianlin.setBackground(getResources().getDrawable(R.drawable.shape_lin_baidi));

	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void setViewSelect(final int nIndex){
		setViewNormal();
		switch(nIndex){
			case 0:
				ppttv.setTextColor(getResources().getColor(R.color.white));
				pptimg.setImageResource(R.mipmap.pptbai);
				pptlin.setBackground(getResources().getDrawable(R.drawable.shape_lin_landi));

				liaotiantv.setTextColor(getResources().getColor(R.color.blue));
				liaotianshiimg.setImageResource(R.mipmap.liaotianshi);
				liaotianlin.setBackground(getResources().getDrawable(R.drawable.shape_lin_baidi));

				break;
			case 1:
				liaotiantv.setTextColor(getResources().getColor(R.color.white));
				liaotianshiimg.setImageResource(R.mipmap.liaotianshibai);
				liaotianlin.setBackground(getResources().getDrawable(R.drawable.shape_lin_landiother));

				ppttv.setTextColor(getResources().getColor(R.color.blue));
				pptimg.setImageResource(R.mipmap.ppt);
				pptlin.setBackground(getResources().getDrawable(R.drawable.shape_lin_baidiother));

				break;

			default:
		}
	}
	private void InitViewPager() {
		// The pager opens on titleBarFlag, which is 0 at this point, so the ppt page is shown
		// first.
		huizhen_viewpager.setAdapter(new myPagerView());
		huizhen_viewpager.setCurrentItem(titleBarFlag);
		huizhen_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// ViewPager的适配器
	class myPagerView extends PagerAdapter {
		@Override
		public int getCount() {
			// One page per entry in viewInterfaces, so two pages.
			return viewInterfaces.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the view of the page at this position from the pager.
		 */
		@Override
		public void destroyItem(View container, int position,
								Object object) {
			((ViewPager) container).removeView(viewInterfaces.get(position).getView());
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewInterfaces.get(position).getView());
			return viewInterfaces.get(position).getView();
		}


	}
	/**
	 * Asks the page at this index to load its data.
	 */
	private void setselector(int id) {
		viewInterfaces.get(id).onRequestData();
	}



	public  void  initOnclicEvents(){
		pptlin.setOnClickListener(titleBarClier);
		liaotianlin.setOnClickListener(titleBarClier);
	}

	/**
	 * A tab click sets titleBarFlag, repaints the tabs and moves the pager; the pager's own
	 * onPageSelected then applies the same index.
	 */
	public View.OnClickListener titleBarClier  = new View.OnClickListener() {
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.rel_ppt) {
				titleBarFlag = 0;
				setViewSelect(titleBarFlag);
				huizhen_viewpager.setCurrentItem(titleBarFlag);
			} else if (id == R.id.rel_liaotian) {
				titleBarFlag = 1;
				setViewSelect(titleBarFlag);
				huizhen_viewpager.setCurrentItem(titleBarFlag);
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 0 is the idle scroll state, so data is requested only after a swipe or tab-driven
			// change has settled.
			if (arg0 == 0) {
				setselector(huizhen_viewpager.getCurrentItem());
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onPageSelected(int arg0) {
			// Swipes reach the tab state only through here, keeping titleBarFlag and the tab
			// colours matched to the visible page.
			titleBarFlag = arg0;

			switch (arg0) {
				case 0:

					titleBarFlag = arg0;

					setViewSelect(titleBarFlag);
					break;
				case 1:
					titleBarFlag = arg0;

					setViewSelect(titleBarFlag);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Stores the voice-call volume into currVolume for closeSpeaker, even when the speaker is
	 * already on; only when it is off does it switch it on and raise that stream to its maximum
	 * volume.
	 */
	private void openSpeaker() {
		try {
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL); // Audio mode must be MODE_IN_CALL or MODE_IN_COMMUNICATION
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int currVolume = 0;
	/**
	 * Acts only when the speakerphone is on, turning it off and restoring currVolume, which stays
	 * 0 until openSpeaker has run once.
	 */
	public void closeSpeaker() {
		try {
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
							currVolume,
							0);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a fresh press, with repeat count 0, goes to exit and is consumed; held-key repeats
		// and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Needs two back presses within 2000 ms: a first press at 10000 shows the toast and stores
	 * 10000; a second at 11500 gives 1500, so the user logs out, while one at 12500 gives 2500 and
	 * shows the toast again.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u89c6\u9891\u4f1a\u8bae", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			RoomUserInfo  roomUserInfo =roomObj.getRoomUserInfo();
			Util.sendkit(new StringToJson<RoomUserInfo>().objToString(roomUserInfo) ,Config. getThisUser(this).getId(),OnSiteNotice.ALIAS_zhibo_user_edit);
			new LianmaiUtil();
			LianmaiUtil.logout(this,roomObj.getRoomInfo().getId(),this);
		}
	}

	/**
	 * Slots are numbered 1 to 6 and bind the A to F views in order; the views must already be
	 * found by init before this runs.
	 */
	public void addlianmaiModel(){
		LianmaiModel lianmaiModel1 = new LianmaiModel();
		lianmaiModel1.setRemoteGLSurfaceView(RemoteGLSurfaceViewA);
		lianmaiModel1.setmRTCVideoWindow(mRTCVideoWindowA);
		lianmaiModel1.setRemoteWindow(RemoteWindowA);
		lianmaiModel1.setOneshiping(oneshiping);
		lianmaiModel1.setTextname(textnameA);
		lianmaiModel1.setHuatong(huatongA);
		lianmaiModel1.setShiping(shipingA);
		lianmaiModel1.setLlcaidan(llcaidanA);
		lianmaiModel1.setTouxiang(touxiangA);
		lianmaiModel1.setNum(1);
		lianmaiModelList.add(lianmaiModel1);

		LianmaiModel lianmaiModel2 = new LianmaiModel();
		lianmaiModel2.setRemoteGLSurfaceView(RemoteGLSurfaceViewB);
		lianmaiModel2.setmRTCVideoWindow(mRTCVideoWindowB);
		lianmaiModel2.setRemoteWindow(RemoteWindowB);
		lianmaiModel2.setOneshiping(twoshiping);
		lianmaiModel2.setTextname(textnameB);
		lianmaiModel2.setHuatong(huatongB);
		lianmaiModel2.setShiping(shipingB);
		lianmaiModel2.setLlcaidan(llcaidanB);
		lianmaiModel2.setTouxiang(touxiangB);
		lianmaiModel2.setNum(2);
		lianmaiModelList.add(lianmaiModel2);

		LianmaiModel lianmaiModel3 = new LianmaiModel();
		lianmaiModel3.setRemoteGLSurfaceView(RemoteGLSurfaceViewC);
		lianmaiModel3.setmRTCVideoWindow(mRTCVideoWindowC);
		lianmaiModel3.setRemoteWindow(RemoteWindowC);
		lianmaiModel3.setOneshiping(threeshiping);
		lianmaiModel3.setTextname(textnameC);
		lianmaiModel3.setHuatong(huatongC);
		lianmaiModel3.setShiping(shipingC);
		lianmaiModel3.setLlcaidan(llcaidanC);
		lianmaiModel3.setTouxiang(touxiangC);
		lianmaiModel3.setNum(3);
		lianmaiModelList.add(lianmaiModel3);

		LianmaiModel lianmaiModel4 = new LianmaiModel();
		lianmaiModel4.setRemoteGLSurfaceView(RemoteGLSurfaceViewD);
		lianmaiModel4.setmRTCVideoWindow(mRTCVideoWindowD);
		lianmaiModel4.setRemoteWindow(RemoteWindowD);
		lianmaiModel4.setOneshiping(fourshiping);
		lianmaiModel4.setTextname(textnameD);
		lianmaiModel4.setHuatong(huatongD);
		lianmaiModel4.setShiping(shipingD);
		lianmaiModel4.setLlcaidan(llcaidanD);
		lianmaiModel4.setTouxiang(touxiangD);
		lianmaiModel4.setNum(4);
		lianmaiModelList.add(lianmaiModel4);

		LianmaiModel lianmaiModel5 = new LianmaiModel();
		lianmaiModel5.setRemoteGLSurfaceView(RemoteGLSurfaceViewE);
		lianmaiModel5.setmRTCVideoWindow(mRTCVideoWindowE);
		lianmaiModel5.setRemoteWindow(RemoteWindowE);
		lianmaiModel5.setOneshiping(fiveshiping);
		lianmaiModel5.setTextname(textnameE);
		lianmaiModel5.setHuatong(huatongE);
		lianmaiModel5.setShiping(shipingE);
		lianmaiModel5.setLlcaidan(llcaidanE);
		lianmaiModel5.setTouxiang(touxiangE);
		lianmaiModel5.setNum(5);
		lianmaiModelList.add(lianmaiModel5);

		LianmaiModel lianmaiModel6= new LianmaiModel();
		lianmaiModel6.setRemoteGLSurfaceView(RemoteGLSurfaceViewF);
		lianmaiModel6.setmRTCVideoWindow(mRTCVideoWindowF);
		lianmaiModel6.setRemoteWindow(RemoteWindowF);
		lianmaiModel6.setOneshiping(sixshiping);
		lianmaiModel6.setTextname(textnameF);
		lianmaiModel6.setHuatong(huatongF);
		lianmaiModel6.setShiping(shipingF);
		lianmaiModel6.setLlcaidan(llcaidanF);
		lianmaiModel6.setTouxiang(touxiangF);
		lianmaiModel6.setNum(6);
		lianmaiModelList.add(lianmaiModel6);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void init() {
		// Room name, token and document URL are read before any view work because the conference
		// join and the ppt page rely on them.
		mRoomName=roomObj.getRoomInfo().getRoomNameFormated();
		token=roomObj.getRoomUserInfo().getRoomMeetingToken();
		documentUrl=roomObj.getDocumentUrl();
		// Both are fixed true, so the software codec and landscape orientation are always chosen
		// below.
		boolean isSwCodec = true;
		boolean isLandscape = true;
		setRequestedOrientation(isLandscape ?
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 美颜
		boolean isBeautyEnabled = true;

		// 水印
		getIntent().getBooleanExtra("watermark", false);
		// Fixed false, so the watermark setting handed to prepare stays null.
		boolean isWaterMarkEnabled = false;

		// debug 模式
		boolean isDebugModeEnabled = false;

		// 自定义 Profile 设置
		boolean isCustomSettingEnabled = true;

		// 实时回调是否音量大小
		boolean needAudioLevelCallback = true;

		mMuteCheckBox = (CheckBox) findViewById(R.id.MuteCheckBox);
		mMuteCheckBox.setOnClickListener(mMuteButtonClickListener);

		MuteCheckBoxlaba = (CheckBox) findViewById(R.id.MuteCheckBoxlaba);
		MuteCheckBoxlaba.setOnClickListener(mMuteButtonClicklabaListener);

		MuteCheckBoxshiping = (CheckBox) findViewById(R.id.MuteCheckBoxshiping);
		MuteCheckBoxshiping.setOnClickListener(mMuteButtonClickshipingListener);

		onefloorshiping = (LinearLayout) findViewById(R.id.onefloorshiping);
		twofloorshiping = (LinearLayout) findViewById(R.id.twofloorshiping);
		threefloorshiping = (LinearLayout) findViewById(R.id.threefloorshiping);
		lldapingmu= (LinearLayout)findViewById(R.id.lldapingmu);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		speakname = (TextView)findViewById(R.id.speakname);
		speakname.setText(Config. getThisUser(this).getName());
		// The local user is added to `list` first, keyed by the preview's view id, so an enlarged
		// local preview can find its name.
		WindowsUsername windowsUsername  = new WindowsUsername();
		windowsUsername.setWindowsid(mCameraPreviewFrameView.getId());
		windowsUsername.setUsername(Config. getThisUser(this).getName());
		windowsUsername.setUserid(Config. getThisUser(this).getId());
		list.add(windowsUsername);
		linbig=(LinearLayout)findViewById(R.id.lin_big);
		lin_main=(LinearLayout) findViewById(R.id.lin_main);
		lin_ppttalk=(LinearLayout) findViewById(R.id.lin_ppttalk);
		lin_videolin=(LinearLayout) findViewById(R.id.lin_videolin);
		big_name=(TextView) findViewById(R.id.big_textname);
		bighuatong=(ImageView)findViewById(R.id.big_huatong);
		bigshiping = (ImageView)findViewById(R.id.big_shiping);
		bigguanbi =(ImageView)findViewById(R.id.big_guanbi);

		qiehuanmoshi = (ImageView)findViewById(R.id.qiehuanmoshi);
		qiehuanmoshi.setOnClickListener(this);
		qiehuanmoshibai = (ImageView)findViewById(R.id.qiehuanmoshibai);
		qiehuanmoshibai.setOnClickListener(this);

		// A room type of "video" starts in the video-only layout; any other type shows the ppt
		// panel. getType must not be null.
		if(roomObj.getRoomInfo().getType().equals("video")){
			//是视频就先隐藏ppt
			lin_ppttalk.setVisibility(View.GONE);
			lin_videolin.setOrientation(LinearLayout.HORIZONTAL);
			qiehuanmoshi.setVisibility(View.VISIBLE);
			scroll_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f));
		}else{
			lin_ppttalk.setVisibility(View.VISIBLE);
			lin_videolin.setOrientation(LinearLayout.VERTICAL);
			qiehuanmoshi.setVisibility(View.GONE);
			scroll_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.2f));
        }
		guanbiA = (ImageButton) findViewById(R.id.guanbiA);
		guanbiB = (ImageButton) findViewById(R.id.guanbiB);
		guanbiC = (ImageButton) findViewById(R.id.guanbiC);
		guanbiD = (ImageButton) findViewById(R.id.guanbiD);
		guanbiE = (ImageButton) findViewById(R.id.guanbiE);
		guanbiF = (ImageButton) findViewById(R.id.guanbiF);
		oneshiping=(LinearLayout)findViewById(R.id.oneshiping);
		twoshiping=(LinearLayout)findViewById(R.id.twoshiping);
		threeshiping=(LinearLayout)findViewById(R.id.threeshiping);
		fourshiping=(LinearLayout)findViewById(R.id.fourshiping);
		fiveshiping=(LinearLayout)findViewById(R.id.fiveshiping);
		sixshiping=(LinearLayout)findViewById(R.id.sixshiping);
		hengxianone=findViewById(R.id.hengxianone);
		hengxiantwo=findViewById(R.id.hengxiantwo);
		shuxianone= findViewById(R.id.shuxianone);
		shuxiantwo=findViewById(R.id.shuxiantwo);
		shuxianthree=findViewById(R.id.shuxianthree);



		pptlin = (LinearLayout) findViewById(R.id.rel_ppt);
		liaotianlin = (LinearLayout) findViewById(R.id.rel_liaotian);
		ppttv = (TextView) findViewById(R.id.text_ppt);
		liaotiantv = (TextView) findViewById(R.id.text_liaotian);


		huizhen_viewpager = (ViewPager) findViewById(R.id.huizhenshiping_viewpager);
		//头部的图标
		pptimg = (ImageView)findViewById(R.id.pptimg);
		liaotianshiimg = (ImageView) findViewById(R.id.liaotianshiimg);


		// Order matters: the pages must exist before the pager adapter, and the tab views must be
		// found before onInitEvent styles them.
		onInitVariable();//注册控件与变量
		InitViewPager();
		onInitEvent();  //初始化监听事件

		//注册接收消息
		LiveKit.addEventHandler(handler);
		// The handler is registered before joining, so messages that arrive right after the join
		// are not missed.
		joinChatRoom(roomObj.getRoomInfo().getId());

		CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
		// The switch cycle in onClickSwitchCamera starts from the camera chosen here.
		mCurrentCamFacingIndex = facingId.ordinal();

		CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
		// Continuous focus, a 3000 ms touch-focus reset delay, and a medium-size 16:9 preview.
		cameraStreamingSetting.setCameraFacingId(facingId)
				.setContinuousFocusModeEnabled(true)
				.setRecordingHint(false)
				.setResetTouchFocusDelayInMs(3000)
				.setFocusMode(CameraStreamingSetting.FOCUS_MODE_CONTINUOUS_PICTURE)
				.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
				.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
		// isBeautyEnabled is fixed true, so the built-in face beauty filter is always on.
		if (isBeautyEnabled) {
			cameraStreamingSetting.setBuiltInFaceBeautyEnabled(true);
			cameraStreamingSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f));
			cameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
		}

		AVCodecType codecType;
		if (isSwCodec) {
			codecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
		} else {
			codecType = AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC;
		}
		// The manager renders the local camera into afl and the preview surface, using the codec
		// chosen above.
		mRTCStreamingManager = new RTCMediaStreamingManager(getApplicationContext(), afl, mCameraPreviewFrameView, codecType);

		mRTCStreamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
		mRTCStreamingManager.setRemoteWindowEventListener(mRTCRemoteWindowEventListener);
		mRTCStreamingManager.setUserEventListener(mRTCUserEventListener);
		mRTCStreamingManager.setDebugLoggingEnabled(isDebugModeEnabled);
		if (needAudioLevelCallback) {
			mRTCStreamingManager.setAudioLevelCallback(mRTCAudioLevelCallback);
		}
		RTCConferenceOptions options = new RTCConferenceOptions();
		// Role 1 encodes 16:9 at size level 1 and gets the kick buttons; others encode 4:3 at
		// level 0 without them. Both use 300 * 1024 = 307200 to 800 * 1024 = 819200 bit/s at 15
		// fps.
		if (mRole == 1) {
			options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
			options.setVideoEncodingSizeLevel(1);
			options.setVideoBitrateRange(300 * 1024, 800 * 1024);
			options.setVideoEncodingFps(15);
			guanbiA.setVisibility(View.VISIBLE);
			guanbiB.setVisibility(View.VISIBLE);
			guanbiC.setVisibility(View.VISIBLE);
			guanbiD.setVisibility(View.VISIBLE);
			guanbiE.setVisibility(View.VISIBLE);
			guanbiF.setVisibility(View.VISIBLE);
		} else {
			options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
			options.setVideoEncodingSizeLevel(0);
			options.setVideoBitrateRange(300 * 1024, 800 * 1024);
			options.setVideoEncodingFps(15);
			guanbiA.setVisibility(View.INVISIBLE);
			guanbiB.setVisibility(View.INVISIBLE);
			guanbiC.setVisibility(View.INVISIBLE);
			guanbiD.setVisibility(View.INVISIBLE);
			guanbiE.setVisibility(View.INVISIBLE);
			guanbiF.setVisibility(View.INVISIBLE);
		}

		// isSwCodec is true, so hardware coding is off.
		options.setHWCodecEnabled(!isSwCodec);
		mRTCStreamingManager.setConferenceOptions(options);
		// Each window pairs its parent frame with its GL surface; the parent's id is the key used
		// in `list` and yonghushiti.
		windowA = new RTCVideoWindow(findViewById(R.id.RemoteWindowA), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
		windowB = new RTCVideoWindow(findViewById(R.id.RemoteWindowB), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewB));
		windowC = new RTCVideoWindow(findViewById(R.id.RemoteWindowC), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewC));
		windowD = new RTCVideoWindow(findViewById(R.id.RemoteWindowD), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewD));
		windowE = new RTCVideoWindow(findViewById(R.id.RemoteWindowE), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewE));
		windowF = new RTCVideoWindow(findViewById(R.id.RemoteWindowF), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewF));
		windowBig = new RTCVideoWindow(findViewById(R.id.RemoteWindowBig), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewBig));

		RemoteGLSurfaceViewA = (GLSurfaceView)findViewById(R.id.RemoteGLSurfaceViewA);
		RemoteGLSurfaceViewB = (GLSurfaceView)findViewById(R.id.RemoteGLSurfaceViewB);
		RemoteGLSurfaceViewC = (GLSurfaceView)findViewById(R.id.RemoteGLSurfaceViewC);
		RemoteGLSurfaceViewD = (GLSurfaceView)findViewById(R.id.RemoteGLSurfaceViewD);
		RemoteGLSurfaceViewE = (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewE);
		RemoteGLSurfaceViewF = (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewF);
		touxiangA = (ImageView)findViewById(R.id.touxiangA);
		touxiangB = (ImageView) findViewById(R.id.touxiangB);
		touxiangC = (ImageView)findViewById(R.id.touxiangC);
		touxiangD = (ImageView)findViewById(R.id.touxiangD);
		touxiangE= (ImageView)findViewById(R.id.touxiangE);
		touxiangF = (ImageView)findViewById(R.id.touxiangF);
		textnameA = (TextView)findViewById(R.id.textnameA);
		textnameB = (TextView) findViewById(R.id.textnameB);
		textnameC = (TextView)findViewById(R.id.textnameC);
		textnameD = (TextView)findViewById(R.id.textnameD);
		textnameE= (TextView)findViewById(R.id.textnameE);
		textnameF = (TextView) findViewById(R.id.textnameF);
		huatongA  =(ImageView)findViewById(R.id.huatongA);
		huatongB  =(ImageView)findViewById(R.id.huatongB);
		huatongC  =(ImageView)findViewById(R.id.huatongC);
		huatongD  =(ImageView)findViewById(R.id.huatongD);
		huatongE  =(ImageView)findViewById(R.id.huatongE);
		huatongF  =(ImageView)findViewById(R.id.huatongF);
		shipingA = (ImageView)findViewById(R.id.shipingA);
		shipingB  =(ImageView)findViewById(R.id.shipingB);
		shipingC  =(ImageView)findViewById(R.id.shipingC);
		shipingD  =(ImageView)findViewById(R.id.shipingD);
		shipingE  =(ImageView)findViewById(R.id.shipingE);
		shipingF  =(ImageView)findViewById(R.id.shipingF);
		llcaidanA = (LinearLayout)findViewById(R.id.llcaidanA);
		llcaidanB = (LinearLayout)findViewById(R.id.llcaidanB);
		llcaidanC = (LinearLayout)findViewById(R.id.llcaidanC);
		llcaidanD = (LinearLayout)findViewById(R.id.llcaidanD);
		llcaidanE = (LinearLayout)findViewById(R.id.llcaidanE);
		llcaidanF = (LinearLayout)findViewById(R.id.llcaidanF);

		//window点击事件
		RemoteWindowA = (FrameLayout) findViewById(R.id.RemoteWindowA);
		RemoteWindowB = (FrameLayout) findViewById(R.id.RemoteWindowB);
		RemoteWindowC = (FrameLayout) findViewById(R.id.RemoteWindowC);
		RemoteWindowD = (FrameLayout) findViewById(R.id.RemoteWindowD);
		RemoteWindowE = (FrameLayout) findViewById(R.id.RemoteWindowE);
		RemoteWindowF = (FrameLayout) findViewById(R.id.RemoteWindowF);
		RemoteWindowA.setOnClickListener(this);
		RemoteWindowB.setOnClickListener(this);
		RemoteWindowC.setOnClickListener(this);
		RemoteWindowD.setOnClickListener(this);
		RemoteWindowE.setOnClickListener(this);
		RemoteWindowF.setOnClickListener(this);

		//大的
		big_name=(TextView) findViewById(R.id.big_textname);
		bighuatong=(ImageView)findViewById(R.id.big_huatong);
		bigshiping = (ImageView)findViewById(R.id.big_shiping);
		bigguanbi =(ImageView)findViewById(R.id.big_guanbi);
		bighuatong.setOnClickListener(this);
		bigshiping.setOnClickListener(this);
		bigguanbi.setOnClickListener(this);
		huatongA.setOnClickListener(this);
		huatongB.setOnClickListener(this);
		huatongC.setOnClickListener(this);
		huatongD.setOnClickListener(this);
		huatongE.setOnClickListener(this);
		huatongF.setOnClickListener(this);
		shipingA.setOnClickListener(this);
		shipingB.setOnClickListener(this);
		shipingC.setOnClickListener(this);
		shipingD.setOnClickListener(this);
		shipingE.setOnClickListener(this);
		shipingF.setOnClickListener(this);
		// Seven windows, including the big one, are offered to the SDK; remote users appear in
		// them through onRemoteWindowAttached.
		mRTCStreamingManager.addRemoteWindow(windowA);
		mRTCStreamingManager.addRemoteWindow(windowB);
		mRTCStreamingManager.addRemoteWindow(windowC);
		mRTCStreamingManager.addRemoteWindow(windowD);
		mRTCStreamingManager.addRemoteWindow(windowE);
		mRTCStreamingManager.addRemoteWindow(windowF);
		mRTCStreamingManager.addRemoteWindow(windowBig);
		mRTCVideoWindowA =windowA;
		mRTCVideoWindowB =windowB;
		mRTCVideoWindowC =windowC;
		mRTCVideoWindowD =windowD;
		mRTCVideoWindowE =windowE;
		mRTCVideoWindowF =windowF;
		mRTCVideoWindowBig =windowBig;


		// Mixed frames are only logged.
		mRTCStreamingManager.setMixedFrameCallback(new RTCFrameMixedCallback() {
			@Override
			public void onVideoFrameMixed(byte[] videoFrame, int imageWidth, int imageHeight, int format, long timeStamp) {
				Log.d(TAG, "Mixed video: " + videoFrame.toString() + "  Format: " + format);
			}

			@Override
			public void onAudioFrameMixed(byte[] pcm, long timeStamp) {
				Log.d(TAG, "Mixed audio: " + pcm.toString());
			}
		});

		// Only role 1 gets the streaming listeners, a StreamingProfile and the four-argument
		// prepare; other roles prepare with the camera setting alone and keep mStreamingProfile
		// null.
		if (mRole == 1) {
			mRTCStreamingManager.setStreamingStateListener(mStreamingStateChangedListener);
			mRTCStreamingManager.setStreamingSessionListener(mStreamingSessionListener);

			mStreamingProfile = new StreamingProfile();
			// The preferred encoding size is taken from the conference options so the published
			// stream matches the conference encoding size.
			mStreamingProfile.setVideoQuality(11)
					.setAudioQuality(10)
					.setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
					.setPreferredVideoEncodingSize(options.getVideoEncodingWidth(), options.getVideoEncodingHeight())
					.setFpsControllerEnable(true)
					.setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

			if (isCustomSettingEnabled) {
				// Audio at 44100 Hz and 96 * 1024 = 98304 bit/s; video at 15 fps and 800 * 1024 =
				// 819200 bit/s.
				StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
				StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(15, 800 * 1024, 30);
				StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
				mStreamingProfile.setAVProfile(avProfile);
			}
			// isLandscape is true, so landscape encoding is chosen here.
			if (isLandscape) {
				mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
			} else {
				mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
			}
			WatermarkSetting watermarksetting = null;
			if (isWaterMarkEnabled) {
				watermarksetting = new WatermarkSetting(this);
				watermarksetting.setResourceId(R.mipmap.icon)
						.setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
						.setAlpha(100)
						.setCustomPosition(0.5f, 0.5f);
			}
			mRTCStreamingManager.prepare(cameraStreamingSetting, null, watermarksetting, mStreamingProfile);
		} else {
			mRTCStreamingManager.prepare(cameraStreamingSetting, null);
		}

		// Created last in init; startConference in onResume uses it, and onResume always follows
		// onCreate.
		mProgressDialog = new ProgressDialog(this);

		// Only the exact string "true" leaves the microphone on; any other value starts muted with
		// the box checked.
		if (roomObj.getRoomUserInfo().getMicrophone().equals("true")) {
			mMuteCheckBox.setChecked(false);
			mRTCStreamingManager.mute(false);
		} else {
			mMuteCheckBox.setChecked(true);
			mRTCStreamingManager.mute(true);
		}
		// Sets only the checkbox: checked when the camera value is anything but "true".
		if (roomObj.getRoomUserInfo().getCamera().equals("true")) {
			MuteCheckBoxshiping.setChecked(false);
		} else {
			MuteCheckBoxshiping.setChecked(true);
		}
	}


	/**
	 * Returns null unless mRole is 1; otherwise the entry whose window id equals the window's
	 * parent view id, the last one if several match, or null if none.
	 */
	public WindowsUsername yonghushiti(RTCVideoWindow rtcVideoWindow){
		if (mRole==1){
			WindowsUsername windowsUsername=null;
			for (int i=0;i<list.size();i++){
				if(list.get(i).getWindowsid()==rtcVideoWindow.getParentView().getId()){
					windowsUsername = list.get(i);
				}
			}
			return windowsUsername;
		}else{
			return null;
		}
	}

	/**
	 * Looks up the user named by the notice's extra field; the last match wins and null means no
	 * such user.
	 */
	public WindowsUsername yonghust(OnSiteNotice onSiteNotice){
		WindowsUsername windowsUsername=null;
		for (int i=0;i<list.size();i++){
			if (list.get(i).getUserid().equals(onSiteNotice.getExtra())){
				windowsUsername = list.get(i);

			}
		}
		return windowsUsername;
	}



	/**
	 * Built in init and registered as the SDK's remote windows; the mRTCVideoWindow fields point
	 * at the same objects.
	 */
	RTCVideoWindow windowA;
	RTCVideoWindow windowB;
	RTCVideoWindow windowC;
	RTCVideoWindow windowD;
	RTCVideoWindow windowE;
	RTCVideoWindow windowF;
	RTCVideoWindow windowBig;

	private Toast mToast = null;

	/**
	 * Created during construction on the main thread, with this activity as its Callback; init
	 * registers it for chat events and onDestroy removes it.
	 */
	private Handler handler = new Handler(this);

	/**
	 * Returns false, so after this the Handler's own handleMessage is also called.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int state = msg.what;
		switch (state) {
			// Message 10 carries a chat-room message in obj; its content is either an OnSiteNotice
			// control notice or a LiveMsg chat line.
			case 10:
				io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
				MessageContent messageContent =  message.getContent();

				// Mic notices aimed at this user change the local mute state and checkbox; those
				// for others update the matching slot through labashezhi, once per matching entry
				// in `list`.
				if (messageContent instanceof OnSiteNotice) {
					final OnSiteNotice   onSiteNotice =(OnSiteNotice)messageContent;
					//打麦
					if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_microphone)){
						//只关自己的
						if (onSiteNotice.getExtra().equals(Config. getThisUser(this).getId())){
							if (onSiteNotice.getContent().equals("false")){
								//麦克风关
								mRTCStreamingManager.mute(true);
								mMuteCheckBox.setChecked(true);
							}else{
								//麦克风开
								mRTCStreamingManager.mute(false);
								mMuteCheckBox.setChecked(false);
							}
						}else{
							for (int i=0;i<list.size();i++){
								if (list.get(i).getUserid().equals(onSiteNotice.getExtra())){
									new LianmaiUtil();
									LianmaiUtil.labashezhi(yonghust(onSiteNotice),onSiteNotice,lianmaiModelList);

								}
							}
						}
					} else if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_camer)){
						// For other users the camera state goes to shipingshezhi as 0 for off and
						// 1 for on; for this user only the checkbox changes.
						if (onSiteNotice.getContent().equals("false")){
							//摄像头关
							if (!onSiteNotice.getExtra().equals(Config. getThisUser(this).getId())){
								for (int i=0;i<list.size();i++){
									if (list.get(i).getUserid().equals(onSiteNotice.getExtra())){
										new LianmaiUtil();
										LianmaiUtil.shipingshezhi(0,yonghust(onSiteNotice), lianmaiModelList,zhujueid,mCameraPreviewFrameView);

									}
								}
							}else{
								MuteCheckBoxshiping.setChecked(true);
							}
						}else{
							//摄像头开
							if (!onSiteNotice.getExtra().equals(Config. getThisUser(this).getId())){
								for (int i=0;i<list.size();i++){
									if (list.get(i).getUserid().equals(onSiteNotice.getExtra())){
										new LianmaiUtil();
										LianmaiUtil.shipingshezhi(1,yonghust(onSiteNotice),lianmaiModelList,zhujueid,mCameraPreviewFrameView);
									}
								}
							}else{
								MuteCheckBoxshiping.setChecked(false);
							}
						}
					} else if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_user_pushRole)
							&& onSiteNotice.getContent().equals("true")){
					}
				} else if (messageContent instanceof LiveMsg) {
					// Chat lines are handed to the chat page.
					final LiveMsg liveMsg=(LiveMsg)messageContent;
					liaotianInterface.pustMessageInfo(liveMsg);

				}

				break;
			default:
				break;
		}

		// Returning false here has no effect beyond letting the Handler run its own handler.
		return false;
	}

	/**
	 * 加入聊天室
	 */
	private void joinChatRoom(String roomId) {
		// On success the user's RoomUserInfo goes out as a login notice; on failure a toast shows
		// the error code.
		LiveKit. joinChatRoom(roomId, -1, new RongIMClient. OperationCallback() {

			@Override
			public void onSuccess() {
				RoomUserInfo  roomUserInfo =roomObj.getRoomUserInfo();
				Util.sendkit(new StringToJson<RoomUserInfo>().objToString(roomUserInfo) ,
						Config. getThisUser(CapStreamingActivity.this).getId(),OnSiteNotice.ALIAS_zhibo_user_login);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Toast.makeText(CapStreamingActivity.this, "聊天室加入失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
			}
		});
	}


}
