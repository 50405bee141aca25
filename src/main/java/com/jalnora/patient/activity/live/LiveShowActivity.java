/*
 * Shows one live room. It builds a RoomObj from the intent's "json" extra and uses it to fill the
 * speaker name, participant label and avatar strip, join the room's chat room and point the video
 * view at the first stream source that is present. Chat, gift and like actions go out through
 * LiveKit. LiveKit reports received and sent messages back to this activity's Handler, and
 * handleMessage then updates the chat list, the avatar strip and the shared participantCount.
 * onCreate builds roomObj before initView, startLiveShow and pay, because all three read it.
 * onDestroy leaves the chat room and unregisters the handler only once that call reports back.
 */
package com.jalnora.patient.activity.live;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjOnOpenFailedListener;
import cn.com.video.venvy.param.OnJjOpenSuccessListener;
import cn.com.video.venvy.param.VideoJjMediaContoller;

import com.jalnora.patient.R;
import com.jalnora.patient.adapter.HeadPortraitAdapter;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.shareUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dorbetia.live.controller.ChatListAdapter;
import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.model.RoomUser;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.LiveKit;
import dorbetia.live.ui.animation.HeartLayout;
import dorbetia.live.ui.fragment.BottomPanelFragment;
import dorbetia.live.ui.message.GiftMessage;
import dorbetia.live.ui.progress.AuditWindows;
import dorbetia.live.ui.viewutil.HorizontalListView;
import dorbetia.live.ui.widget.ChatListView;
import dorbetia.live.ui.widget.InputPanel;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 直播
 */
public class LiveShowActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {

	public static final String LIVE_URL = "live_url";
	private Random random = new Random();
	private RelativeLayout background;
	private TextView zhibo_speaker_name;
	private TextView zhibo_participant_count;
	private ChatListView chatListView;
	private ChatListAdapter chatListAdapter;
	private HorizontalListView horizontal_lv;
	private JjVideoView mVideoView;
	private BottomPanelFragment bottomPanel;
	private RoomObj roomObj;
	private HeadPortraitAdapter horizontalListViewAdapter;
	private ImageView btnGift;
	private ImageView btnHeart;
	private HeartLayout heartLayout;
	/**
	 * Holds "0" until startLiveShow copies the room's id from the room info.
	 */
	private String roomId = 0 + "";
	private LiveServer liveServer = new LiveServer();
	private Handler handler = new Handler(this);
	/**
	 * Seeded from the room info, replaced by participant-count notices and raised by one for each
	 * new sender in handleMessage.
	 */
	private int participantCount = 0;
	private AuditWindows auditWindows;
	private ImageView camera_fenxiang, zhuboimg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so these calls run ahead of
		// it. The flags make the window fullscreen and keep the screen on while the stream plays.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveshow);
		String json = getIntent().getStringExtra("json");
		roomObj = new RoomObj(json);
		LiveKit.addEventHandler(handler);
		//初始化view
		initView();
		//初始化直播
		startLiveShow();
		pay();

		camera_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the room name, the abstract, a link built from the room id and an image
				// link to shareUtil.
				new shareUtil().urlShar(LiveShowActivity.this, roomObj.getRoomInfo().getRoomName(), roomObj.getRoomInfo().getiAbstract(), "http://app.example/zhibo/api/checkZhibowexin?roomId="+ roomObj.getRoomInfo().getId()+"&openid=123", "http://app.example/public/web/wap/zhibo/img/zhibo.png");
			}
		});
	}

	private void initView() {
		zhibo_speaker_name = ((TextView) findViewById(R.id.zhibo_speaker_name));
		zhibo_participant_count = ((TextView) findViewById(R.id.zhibo_participant_count));
		// This runs before startLiveShow, so the count is still 0 and the label shows "1人" until
		// startLiveShow sets it from the room info.
		zhibo_participant_count.setText((participantCount + 1) + "人");
		background = ((RelativeLayout) findViewById(R.id.background));
		chatListView = ((ChatListView) findViewById(R.id.chat_listview));
		getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
		bottomPanel = ((BottomPanelFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar));
		btnGift = ((ImageView) bottomPanel.getView().findViewById(R.id.btn_gift));
		btnHeart = ((ImageView) bottomPanel.getView().findViewById(R.id.btn_heart));
		heartLayout = ((HeartLayout) findViewById(R.id.heart_layout));
		horizontal_lv = ((HorizontalListView) findViewById(R.id.zhibo_room_user));
		horizontal_lv.setFocusable(false);
		camera_fenxiang = ((ImageView) findViewById(R.id.camera_fenxiang));
		// The adapter wraps roomObj's user list, and handleMessage later edits the list returned
		// by getListRoomUser in place before refreshing the adapter.
		horizontalListViewAdapter = new HeadPortraitAdapter(LiveShowActivity.this, roomObj.getListRoomUser());
		horizontal_lv.setAdapter(horizontalListViewAdapter);
		LiveKit.addEventHandler(handler);
		chatListAdapter = new ChatListAdapter();
		chatListView.setAdapter(chatListAdapter);
		background.setOnClickListener(this);
		btnGift.setOnClickListener(this);
		btnHeart.setOnClickListener(this);
		/**
		 * 发送聊天信息
		 */
		bottomPanel.setInputPanelListener(new InputPanel.InputPanelListener() {
			public void onSendClick(String content) {
				TextMessage message = TextMessage.obtain(content);
				LiveKit.sendMessage(message);
				// Besides broadcasting the text, the message is stored through LiveServer under
				// the current roomId and the user's room_id.
				liveServer.saveMsg(roomId, roomObj.getUserInfo().getRoom_id(), content);
			}
		});
		//主播头像
		zhuboimg = (ImageView) findViewById(R.id.zhuboimg);
		// The head image path from the room info is appended to the site host to form the full
		// image address.
		x.image().bind(zhuboimg, "http://app.example" + roomObj.getRoomInfo().getImg(), DBServer.imageHeadOptionssanlin);
	}

	/**
	 * 开始直播
	 */
	private void startLiveShow() {
		// Any exception here is swallowed. If the room info cannot be read, the name and count
		// keep their defaults and no chat room is joined.
		try {
			zhibo_speaker_name.setText(roomObj.getRoomInfo().getSpeakerName());
			participantCount = roomObj.getRoomInfo().getParticipantCount();
			zhibo_participant_count.setText((participantCount + 1) + "人");
			roomId = roomObj.getRoomInfo().getId();
			//加入融云直播聊天室
			joinChatRoom(roomId);
		} catch (Exception e) {
		}
	}

	private void joinChatRoom(String roomId) {
		LiveKit.joinChatRoom(roomId, 2, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				// On success the user's entry is announced, and the participant total is then
				// broadcast as a notice.
				InformationNotificationMessage message = InformationNotificationMessage.obtain(roomObj.getUserInfo().getName() + "进入直播室");
				LiveKit.sendMessage(message);
				Map map = new HashMap();
				// The broadcast total includes this user. For example, room info with 5
				// participants gives the content "6", which receivers show as "6人".
				map.put("content", participantCount + 1 + "");
				map.put("extra", "");
				map.put("contentType", OnSiteNotice.ALIAS_zhibo_participantCount);
				JSONObject jsonObject = new JSONObject(map);
				OnSiteNotice onSiteNotice = new OnSiteNotice(jsonObject.toString().getBytes());
				LiveKit.sendMessage(onSiteNotice);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				Toast.makeText(LiveShowActivity.this, "直播室加入失败! errorCode = " + e, Toast.LENGTH_SHORT).show();
			}
		});

	}


	public void onBackPressed() {
		// The activity finishes only when the bottom panel's onBackAction returns false, meaning
		// the panel did not use the back press itself.
		if (!bottomPanel.onBackAction()) {
			finish();
		}
	}

	public void onClick(View v) {
		if (v.equals(background)) {
			// Tapping the background passes a back action to the panel; its result is ignored
			// here, so the activity never closes from this tap.
			bottomPanel.onBackAction();
		} else if (v.equals(btnGift)) {
			// A gift sends a GiftMessage of type "2" followed by a confirming text line in the
			// chat.
			GiftMessage giftMessage = new GiftMessage("2", "送您一个礼物");
			LiveKit.sendMessage(giftMessage);
			TextMessage message = TextMessage.obtain("您赠送了礼物");
			LiveKit.sendMessage(message);
		} else if (v.equals(btnHeart)) {
			// The heart animation is posted to heartLayout's queue, so it runs on the UI thread.
			heartLayout.post(new Runnable() {
				@Override
				public void run() {
					// nextInt(255) yields 0 to 254, so each colour channel tops out at 254.
					int viewColor = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
					heartLayout.addHeart(viewColor);
				}
			});
			// A like sends the text first and then a GiftMessage of type "1", the reverse of the
			// gift button's order.
			GiftMessage giftMessage = new GiftMessage("1", "为您点赞");
			TextMessage message = TextMessage.obtain("点赞");
			LiveKit.sendMessage(message);
			LiveKit.sendMessage(giftMessage);
		}
	}

	public void pay() {
		mVideoView = (JjVideoView) findViewById(R.id.video);
		mVideoView.setMediaController(new VideoJjMediaContoller(this, true));
		//监听播放成功
		mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {

			@Override
			public void onJjOpenSuccess() {

			}
		});
		mVideoView.setVideoJjAppKey("YOUR_VIDEO_APP_KEY");
		mVideoView.setVideoJjPageName("com.jalnora.patient");
		mVideoView.setVideoJjTitle(roomObj.getRoomInfo().getRoomName());
		// The stream source is only chosen when both roomObj and its room info are non-empty.
		if ((Util.isNotEmpty(roomObj)) && (Util.isNotEmpty(roomObj.getRoomInfo()))) {
			videoPustUrl();
		}

		mVideoView.setOnJjOpenFailedListener(new OnJjOnOpenFailedListener() {

			@Override
			public boolean onJjOpenFailed(int onJjOpenFailed, int ll2) {


				// Compares the current time, formatted with the yyyMMddHHmmss pattern, against the
				// room's end time. A result above 1 shows the end-type AuditWindows, and any other
				// result shows one with an empty type.
				Long a=QiXuanTimeUtile.timeIsPresupposed(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss), roomObj.getRoomInfo().getEndTime());
				if (a>1){
					auditWindows = new AuditWindows(LiveShowActivity.this, auditWindows.auditTypeEnd);
					auditWindows.show();
				}else {
					auditWindows = new AuditWindows(LiveShowActivity.this, "");
					auditWindows.show();
				}

				return false;
			}
		});

	}

	/*
	 * rtmp视频
		则 videoJjType =  2
		setResourceVideo()这里面填写 rtmp链接地址 使用

		m3u8 视频
		则 videoJjType =  3
		setResourceVideo()这里面填写 m3u8链接地址 使用

		flv视频
		则 videoJjType =  3
		setResourceVideo()这里面填写 flv链接地址 使用

		点播视频
		则 videoJjType =  3
		setResourceVideo()这里面填写 点播视频链接地址 使用
	* */
	private void videoPustUrl() {
		// Sources are tried in a fixed order: the stored video path (prefixed with the video
		// host), then rtmp, m3u8 and flv. If all are empty, no source is set.
		if (Util.isNotEmpty(roomObj.getRoomInfo().getVideoUrl())) {
			mVideoView.setVideoJjType(3);
			mVideoView.setResourceVideo("http://video.example" + roomObj.getRoomInfo().getVideoUrl());
		} else if (Util.isNotEmpty(roomObj.getRoomInfo().getRtmp())) {
			mVideoView.setVideoJjType(2);
			mVideoView.setResourceVideo(roomObj.getRoomInfo().getRtmp());
		} else if (Util.isNotEmpty(roomObj.getRoomInfo().getM3u8())) {
			mVideoView.setVideoJjType(3);
			mVideoView.setResourceVideo(roomObj.getRoomInfo().getM3u8());
		}else if (Util.isNotEmpty(roomObj.getRoomInfo().getFlv())) {
			mVideoView.setVideoJjType(3);
			mVideoView.setResourceVideo(roomObj.getRoomInfo().getFlv());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Code 10 carries a received io.rong Message and code 11 carries the MessageContent that
		// was sent.
		switch (msg.what) {
			// 收到消息
			case 10:
				io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
				MessageContent content = message.getContent();
				if (content instanceof OnSiteNotice) {
					OnSiteNotice onSiteNotice = (OnSiteNotice) content;
					if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_participantCount)) {
						try {
							// The notice content replaces the count and is shown as is, without
							// the +1 used elsewhere. Non-numeric content leaves the count and
							// label unchanged.
							participantCount = Integer.parseInt(onSiteNotice.getContent());
							zhibo_participant_count.setText(participantCount + "人");
						} catch (Exception e) {

						}
					} else if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_refresh)) {
						// A refresh notice resets the player state and then picks the stream
						// source again using the same precedence.
						mVideoView.setVideoJjResetState();
						videoPustUrl();
					}
				} else {
					chatListAdapter.addMessage(content);
					// Only messages from other users move the avatar strip and the count. A sender
					// already in the avatar strip is not counted again.
					if (!content.getUserInfo().getUserId().equals(Config.getThisUser(this).getId())) {
						List<RoomUser> list = horizontalListViewAdapter.getListRoomUser();
						boolean isNewSender = true;
						for (RoomUser user : list) {
							if (content.getUserInfo().getUserId().equals(user.getId())) {
								isNewSender = false;
							}
						}
						// The strip keeps a fixed length: the oldest avatar is dropped and the
						// sender is appended. An empty strip is left as it is.
						if (list.size() != 0) {
							list.remove(0);
							RoomUser roomUser = new RoomUser();
							roomUser.setUserName("");
							roomUser.setUserHeadPortrait(Config.getHeadPortrait(content.getUserInfo().getPortraitUri().toString()));
							roomUser.setId(content.getUserInfo().getUserId());
							horizontalListViewAdapter.getListRoomUser().add(roomUser);
							horizontalListViewAdapter.notifyDataSetChanged();
						}
						if (isNewSender) {
							participantCount = participantCount + 1;
						}
						zhibo_participant_count.setText(participantCount + "人");
					}
				}
				break;
			// 发送消息
			case 11:
				MessageContent contentSend = (MessageContent) msg.obj;

				if (contentSend instanceof OnSiteNotice) {
					OnSiteNotice onSiteNotice = (OnSiteNotice) contentSend;
					if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_participantCount)) {

					}
				} else {
					chatListAdapter.addMessage(contentSend);
					// For sent content from another user, the last avatar entry is overwritten in
					// place instead of shifted. The label shows participantCount + 1 without
					// changing the count.
					if (!contentSend.getUserInfo().getUserId().equals(Config.getThisUser(this).getId())) {
						if (horizontalListViewAdapter.getCount() > 0) {
							RoomUser roomUser = (RoomUser) horizontalListViewAdapter.getItem(horizontalListViewAdapter.getCount() - 1);
							roomUser.setUserName("");
							roomUser.setUserHeadPortrait(Config.getHeadPortrait(contentSend.getUserInfo().getPortraitUri().toString()));
							roomUser.setId(contentSend.getUserInfo().getUserId());
							horizontalListViewAdapter.notifyDataSetChanged();
						}
						zhibo_participant_count.setText((participantCount + 1) + "人");
					}
				}

				break;
		}
		// The chat list is refreshed after every code that is handled. Returning false also lets
		// the Handler's own handleMessage run, which does nothing for a plain Handler.
		chatListAdapter.notifyDataSetChanged();
		return false;
	}


	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			mVideoView.onDestroy();
		}
		// The handler stays registered until the quit callback fires, so LiveKit events can still
		// reach handleMessage in the meantime.
		LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				LiveKit.removeEventHandler(handler);
				Toast.makeText(LiveShowActivity.this, "退出直播室成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				LiveKit.removeEventHandler(handler);
				Toast.makeText(LiveShowActivity.this, "退出直播室失败! errorCode = " + e, Toast.LENGTH_SHORT).show();
			}
		});
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here matches the one in onPause, so each visit is recorded as a
		// start/end pair.
		MobclickAgent.onPageStart("LiveshowActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LiveshowActivity");
		MobclickAgent.onPause(this);
	}
}
