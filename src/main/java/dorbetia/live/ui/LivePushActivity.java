/*
 * Runs the broadcaster's screen of a live room. It builds a room model from the "json" intent
 * extra, prepares a camera preview and an RTC streaming manager, joins the room's chat, and starts
 * pushing video on the first tap of the record button. Chat events arrive through handler, which
 * onCreate registers with LiveKit and the quit callbacks in onDestroy remove; its handleMessage
 * feeds the chat list, the avatar strip and the participant label. participantCount is shared
 * state: case 10 sets it from incoming notices and raises it for new senders, and outgoing notices
 * broadcast it plus one. Capture starts in onResume and stops in onPause, and several conference
 * failure states end the activity.
 */
package dorbetia.live.ui;

import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevex.utils.ToastUtils;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.shareUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dorbetia.live.HeadPortraitAdapter;
import dorbetia.live.R;
import dorbetia.live.controller.ChatListAdapter;
import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.model.RoomUser;
import dorbetia.live.rtcutil.Config;
import com.jalnora.patient.util.DBServer;
import dorbetia.live.servers.LiveServer;
import dorbetia.live.ui.animation.HeartLayout;
import dorbetia.live.ui.fragment.BottomPanelFragment;
import dorbetia.live.ui.message.GiftMessage;
import dorbetia.live.ui.viewutil.HorizontalListView;
import dorbetia.live.ui.widget.ChatListView;
import dorbetia.live.ui.widget.InputPanel;

import org.json.JSONObject;
import org.xutils.x;

/**
 * As its own click listener it serves the background, gift and heart views, and as the callback of
 * handler it receives chat events on the main thread.
 */
public class LivePushActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {
    public final static String LIVE_URL = "live_url";
    private ViewGroup background;
    private GLSurfaceView mCameraPreviewFrameView;

    private ChatListView chatListView;
    private ChatListAdapter chatListAdapter;
    private BottomPanelFragment bottomPanel;

    private ImageView btnGift;
    private ImageView btnHeart;
    private HeartLayout heartLayout;
    /**
     * Source of the random heart colours drawn in onClick.
     */
    private Random random = new Random();
    /**
     * Built with this activity as its callback, so chat events passed to it end in handleMessage
     * below.
     */
    private Handler handler = new Handler(this);
    private RoomObj roomObj;



    private String roomId;
    private HorizontalListView horizontal_lv;
    private HeadPortraitAdapter horizontalListViewAdapter;
    private ImageButton imageButton;
    private ImageView cameraImage, camera_fenxiang;
    AspectFrameLayout afl;

    private RTCMediaStreamingManager mRTCStreamingManager;
    private StreamingProfile mStreamingProfile;

    /**
     * Holds the ordinal of the current camera facing; set from chooseCameraFacingId in onCreate
     * and stepped by the switch-camera button.
     */
    private int mCurrentCamFacingIndex;

    private LiveServer liveServer = new LiveServer();
    private Boolean open = true;
    private boolean cameraIS = false;
    private ImageView zhuboimg;
    private ImageView switchCameraBtn;
    private boolean start = true;
    /**
     * Fires once, 11 s after streaming starts, to broadcast a refresh notice.
     */
    private Handler mHandler;
    /**
     * Changed only when the manager accepts the new mirror setting, so it tracks the preview's
     * real state.
     */
    private boolean mIsPreviewMirror = false;
    /**
     * Stays false, so the conference options at 227 enable the hardware codec.
     */
    boolean isSwCodec= false;
    private Chronometer timer;
    private SurfaceHolder surfaceHolder;
    private TextView zhibo_speaker_name;
    private TextView zhibo_participant_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView at 116, so this block comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        zhibo_speaker_name = (TextView) findViewById(R.id.zhibo_speaker_name);
        zhibo_participant_count = (TextView) findViewById(R.id.zhibo_participant_count);
        String json = getIntent().getStringExtra("json");
        roomObj = new RoomObj(json);
        zhibo_speaker_name.setText(roomObj.getRoomInfo().getSpeakerName());
        // The label adds one to the room's count, so a room reporting 5 participants shows "6人".
        participantCount = roomObj.getRoomInfo().getParticipantCount();
        zhibo_participant_count.setText(participantCount + 1 + "人");
        // Registers handler so chat events reach handleMessage; the quit callbacks in onDestroy
        // remove it in both outcomes.
        LiveKit.addEventHandler(handler);
        // The manager must be initialised before it is constructed at 218.
        RTCMediaStreamingManager.init(getApplicationContext());
        afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        mCameraPreviewFrameView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        imageButton = (ImageButton) findViewById(R.id.video_call_start);
        cameraImage = (ImageView) findViewById(R.id.camera_image);
        // camera_fenxiang must be found before initView, which attaches its share listener.
        camera_fenxiang = (ImageView) findViewById(R.id.camera_fenxiang);
        initView();
        switchCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps cyclically through the available cameras: with two cameras an index of 1
                // becomes (1 + 1) % 2 = 0, and the matching facing is chosen below.
                mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
                CameraStreamingSetting.CAMERA_FACING_ID facingId;
                if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                } else {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
                }
                mRTCStreamingManager.switchCamera(facingId);
            }
        });
        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager reports whether it accepted the mirror change; the flag flips only
                // on success.
                if (mRTCStreamingManager.setPreviewMirror(!mIsPreviewMirror)) {
                    mIsPreviewMirror = !mIsPreviewMirror;
                }
            }
        });

        // Ignores what the message carries and always broadcasts a refresh notice whose content is
        // participantCount + 1.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("content", (participantCount + 1) + "");
                jsonMap.put("extra", "");
                jsonMap.put("contentType", OnSiteNotice.ALIAS_zhibo_refresh);
                OnSiteNotice onSiteNotice = new OnSiteNotice(new JSONObject(jsonMap).toString().getBytes());
                LiveKit.sendMessage(onSiteNotice);
            }
        };
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open means not yet streaming. The first tap sets the publish URL and starts
                // streaming. A tap while streaming ends the activity.
                if (open) {
                    try {
                        // If the URL is rejected, a toast is shown and streaming is not
                        // attempted.
                        mStreamingProfile.setPublishUrl(roomObj.getRoomInfo().getStreamAddress());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        showToast("无效的推流地址 !", Toast.LENGTH_SHORT);
                        return;
                    }
                    mRTCStreamingManager.setStreamingProfile(mStreamingProfile);
                    if (!mRTCStreamingManager.startStreaming()) {
                        showToast("推流失败 !", Toast.LENGTH_SHORT);
                        return;
                    }
                    imageButton.setImageResource(R.mipmap.letv_recorder_stop);
                    open = false;
                    camera_fenxiang.setVisibility(View.GONE);
                    // One-shot: only this call posts to mHandler, 11000 ms after streaming begins.
                    mHandler.sendEmptyMessageDelayed(1, 11000);
                    // The base is set to now just before hour is computed, so hour is 0 and the
                    // format becomes "00:%s".
                    timer.setBase(SystemClock.elapsedRealtime());
                    int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
                    timer.setFormat("0" + String.valueOf(hour) + ":%s");
                    timer.start();

                } else {
                    // Resets the timer display before the activity closes.
                    timer.setBase(SystemClock.elapsedRealtime());
                    finish();
                }
            }
        });
        // The index is seeded from the chosen facing so the first switch-camera tap moves to the
        // next camera.
        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
        mCurrentCamFacingIndex = facingId.ordinal();
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        // Camera setup: continuous focus, touch focus reset after 3000 ms, medium preview size at
        // 16:9.
        cameraStreamingSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
        cameraStreamingSetting.setBuiltInFaceBeautyEnabled(true); // Using sdk built in face beauty algorithm
        cameraStreamingSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f));  // sdk built in face beauty settings
        cameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        AVCodecType codecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;//软件编码
        mRTCStreamingManager = new RTCMediaStreamingManager(getApplicationContext(), afl, mCameraPreviewFrameView, codecType);

        mRTCStreamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
        mRTCStreamingManager.setDebugLoggingEnabled(true);
        RTCConferenceOptions options = new RTCConferenceOptions();
        options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
        // Bitrate range is 300 * 1024 = 307200 to 800 * 1024 = 819200 bits per second, at 15 fps.
        options.setVideoEncodingSizeLevel(1);
        options.setVideoBitrateRange(300 * 1024, 800 * 1024);
        options.setVideoEncodingFps(15);
        options.setHWCodecEnabled(!isSwCodec);
        mRTCStreamingManager.setConferenceOptions(options);
        mStreamingProfile = new StreamingProfile();
        // The preferred encoding size is read back from the conference options, so push and
        // conference use the same frame size.
        mStreamingProfile.setVideoQuality(11)//质量
                .setAudioQuality(10)//音频质量
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)//码率优先
                .setPreferredVideoEncodingSize(options.getVideoEncodingWidth(), options.getVideoEncodingHeight())
                .setFpsControllerEnable(true)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        // Audio values are 44100 and 96 * 1024 = 98304.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);//音频属性
        // The video bitrate 800 * 1024 = 819200 equals the top of the conference range at 225.
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(15, 800 * 1024, 30);//视频属性
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        mStreamingProfile.setAVProfile(avProfile);
        mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        // The profile has no publish URL yet; the first record tap sets it and re-applies the
        // profile before startStreaming.
        mRTCStreamingManager.prepare(cameraStreamingSetting, null, null, mStreamingProfile);


        // Joining the chat needs roomObj, which is already parsed, and sets roomId for later
        // sends.
        startLiveShow();
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; the previous shared toast is
     * cancelled first, so rapid calls replace rather than queue.
     */
    private void showToast(final String text, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils.mToast != null) {
                    ToastUtils.mToast.cancel();
                }
                ToastUtils.mToast = Toast.makeText(LivePushActivity.this,
                        text,
                        duration);
                ToastUtils.mToast.show();
            }
        });

    }

    /**
     * 摄像头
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

    @Override
    public void onResume() {
        super.onResume();
        // Capture runs only while the activity is in the foreground; onPause stops it.
        mRTCStreamingManager.startCapture();
        MobclickAgent.onPageStart("LivepushActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRTCStreamingManager.stopCapture();
        MobclickAgent.onPageEnd("LivepushActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up views and wires listeners; it reads roomObj for the avatar list and header image,
     * so onCreate calls it after roomObj is built.
     */
    private void initView() {
        background = (ViewGroup) findViewById(R.id.background);
        this.chatListView = (ChatListView) findViewById(R.id.chat_listview);
        bottomPanel = (BottomPanelFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);


        // The gift and heart buttons live inside the bottom panel fragment's view, not the
        // activity layout.
        btnGift = (ImageView) bottomPanel.getView().findViewById(R.id.btn_gift);
        btnHeart = (ImageView) bottomPanel.getView().findViewById(R.id.btn_heart);
        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        switchCameraBtn = (ImageView) findViewById(R.id.SwitchCamerabutton);
        horizontal_lv = (HorizontalListView) findViewById(R.id.zhibo_room_user);
        horizontal_lv.setFocusable(false);
        // The adapter is given the room's user list, and handleMessage later edits that same list
        // through getListRoomUser.
        horizontalListViewAdapter = new HeadPortraitAdapter(this, roomObj.getListRoomUser());
        horizontal_lv.setAdapter(horizontalListViewAdapter);
        chatListAdapter = new ChatListAdapter();
        chatListView.setAdapter(chatListAdapter);


        background.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnHeart.setOnClickListener(this);
        bottomPanel.setInputPanelListener(new InputPanel.InputPanelListener() {
            @Override
            public void onSendClick(String text) {
                // A typed message is sent to the chat room and also saved through liveServer under
                // roomId, which startLiveShow sets once onCreate ends.
                TextMessage content = TextMessage.obtain(text);
                LiveKit.sendMessage(content);
                liveServer.saveMsg(roomId, roomObj.getUserInfo().getRoom_id(), text, LivePushActivity.this);
            }
        });
        zhuboimg = (ImageView) findViewById(R.id.zhuboimg);
        // The header image path from the room info is appended to a fixed host.
        x.image().bind(zhuboimg, "http://media.example" + roomObj.getRoomInfo().getImg(), DBServer.imageHeadOptionssanlin);
        camera_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil util = new shareUtil();
                String url = "http://media.example/zhibo/api/checkZhibowexin?roomId=" + roomObj.getRoomInfo().getId() + "&openid=123";
                // Shares a link built from the room id, titled with the room name and summary.
                util.urlShar(LivePushActivity.this, roomObj.getRoomInfo().getRoomName(), roomObj.getRoomInfo().getiAbstract(), url, "http://media.example" + "/public/web/site/wap/zhibo/img/logo.png");
            }
        });
        timer = (Chronometer) findViewById(R.id.timer);
    }

    private void startLiveShow() {
        // roomId is stored in a field because the input panel's send callback uses it later.
        roomId = roomObj.getRoomInfo().getId();
        joinChatRoom(roomId);
    }

    private void joinChatRoom(final String roomId) {
        // On success the broadcaster announces entry and then publishes the count plus one; on
        // failure only a toast shows the error code.
        LiveKit.joinChatRoom(roomId, 10, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                InformationNotificationMessage content = InformationNotificationMessage.obtain(roomObj.getUserInfo().getName() + "进入直播室");
                LiveKit.sendMessage(content);

                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("content", (participantCount + 1) + "");
                jsonMap.put("extra", "");
                jsonMap.put("contentType", OnSiteNotice.ALIAS_zhibo_participantCount);
                OnSiteNotice onSiteNotice = new OnSiteNotice(new JSONObject(jsonMap).toString().getBytes());
                LiveKit.sendMessage(onSiteNotice);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(LivePushActivity.this, "聊天室加入失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // onBackAction returning false means the panel took no back action, so the activity resets
        // the timer and closes.
        if (!bottomPanel.onBackAction()) {
            timer.setBase(SystemClock.elapsedRealtime());
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(background)) {
            // A tap on the background passes a back action to the bottom panel.
            bottomPanel.onBackAction();
            return;
        }

        if (v.equals(btnGift)) {
            // A gift sends a GiftMessage tagged "2" followed by a text message.
            GiftMessage msg = new GiftMessage("2", "送您一个礼物");
            LiveKit.sendMessage(msg);
            TextMessage content = TextMessage.obtain("您赠送了礼物");
            LiveKit.sendMessage(content);
            return;
        }
        if (v.equals(btnHeart)) {
            heartLayout.post(new Runnable() {
                @Override
                public void run() {
                    // nextInt(255) yields 0 to 254 for each channel, so each heart gets a random
                    // colour.
                    int rgb = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                    heartLayout.addHeart(rgb);
                }
            });
            // A like sends the text message first and then a GiftMessage tagged "1".
            GiftMessage msg = new GiftMessage("1", "为您点赞");
            TextMessage content = TextMessage.obtain("点赞");
            LiveKit.sendMessage(content);
            LiveKit.sendMessage(msg);
        }
    }


    /**
     * Seeded from the room info in onCreate; field initialisers run before onCreate, so the 0 here
     * is replaced.
     */
    private int participantCount = 0;


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
                final MessageContent content = message.getContent();
                if (content instanceof OnSiteNotice) {
                    OnSiteNotice onSiteNotice = (OnSiteNotice) content;
                    // A participant-count notice replaces the local count; content that fails to
                    // parse leaves the count and label unchanged.
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_participantCount)) {
                        try {
                            participantCount = Integer.parseInt(onSiteNotice.getContent());
                            zhibo_participant_count.setText(participantCount + "人");
                        } catch (Exception e) {
                        }
                    }
                    // Leaves the switch, but notifyDataSetChanged at 474 still runs.
                    break;
                } else {
                    chatListAdapter.addMessage(content);
                }
                // Only messages from other users touch the roster. The first avatar is dropped and
                // the sender is appended, so the list keeps its size and rotates. An empty roster
                // stays empty. A sender already in the roster is not counted again.
                if (!content.getUserInfo().getUserId().equals(Config.getThisUser(this).getId())) {
                    List<RoomUser> roomUser=horizontalListViewAdapter.getListRoomUser();
                    boolean isNewSender = true;
                    for (RoomUser user : roomUser) {
                        if (content.getUserInfo().getUserId().equals(user.getId())) {
                            isNewSender = false;
                        }
                    }
                    // Example: roster [A, B, C] and new sender D give [B, C, D] and the count
                    // rises by one; sender B gives [B, C, B] with the count unchanged.
                    if (roomUser.size() != 0) {
                        roomUser.remove(0);
                        RoomUser roomUser1 = new RoomUser();
                        roomUser1.setUserName("");
                        roomUser1.setUserHeadPortrait(Config.getHeadPortrait(content.getUserInfo().getPortraitUri().toString()));
                        roomUser1.setId(content.getUserInfo().getUserId());
                        horizontalListViewAdapter.getListRoomUser().add(roomUser1);
                        horizontalListViewAdapter.notifyDataSetChanged();
                    }
                    if (isNewSender) {
                        participantCount++;
                    }
                    zhibo_participant_count.setText(participantCount + "人");
                }
                break;
            case 11:
                // Here msg.obj is already the content, not a wrapping message.
                final MessageContent content2 = (MessageContent) msg.obj;
                if (content2 instanceof OnSiteNotice) {
                    OnSiteNotice onSiteNotice = (OnSiteNotice) content2;
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_participantCount)) {
                    }
                    break;
                } else {
                    chatListAdapter.addMessage(content2);
                }
                // Unlike case 10, the last avatar is overwritten in place and the label shows
                // participantCount + 1 without changing the field.
                if (!content2.getUserInfo().getUserId().equals(Config.getThisUser(this).getId())) {
                    if (horizontalListViewAdapter.getCount() > 0) {
                        RoomUser roomUser = (RoomUser) horizontalListViewAdapter.getItem(horizontalListViewAdapter.getCount() - 1);
                        roomUser.setUserName("");
                        roomUser.setUserHeadPortrait(Config.getHeadPortrait(content2.getUserInfo().getPortraitUri().toString()));
                        roomUser.setId(content2.getUserInfo().getUserId());
                        horizontalListViewAdapter.notifyDataSetChanged();
                    }
                    zhibo_participant_count.setText(participantCount + 1 + "人");

                }
                break;
            default:
                break;

        }
        // Runs after every case, including the early breaks for notices.
        chatListAdapter.notifyDataSetChanged();
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending refresh so it cannot fire after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        // The instance is destroyed before the static deinit, reversing the init order in
        // onCreate.
        mRTCStreamingManager.destroy();
        RTCMediaStreamingManager.deinit();
        // Leaving the chat room is asynchronous; handler stays registered until one of these
        // callbacks runs.
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LiveKit.removeEventHandler(handler);
                Toast.makeText(LivePushActivity.this, "退出直播室成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LiveKit.removeEventHandler(handler);
                Toast.makeText(LivePushActivity.this, "退出直播室失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
        super.onDestroy();
    }
    /**
     * RTC
     */
    private RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            // Connect failure, video or audio publish failure, the user joining again and removal
            // by the host all close the activity; other states are ignored.
            switch (state) {
                case CONNECT_FAIL:
                    finish();
                    break;
                case VIDEO_PUBLISH_FAILED:
                case AUDIO_PUBLISH_FAILED:
                    finish();
                    break;
                case USER_JOINED_AGAIN:
                    finish();
                    break;
                case USER_KICKOUT_BY_HOST:
                    finish();
                    break;
            }
        }
    };

}
