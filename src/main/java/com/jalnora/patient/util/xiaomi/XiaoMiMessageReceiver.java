/*
 * Receives Xiaomi push callbacks and decides, per message, whether the app handles it or the Rong
 * Cloud MiMessageReceiver default handler does. Pass-through messages that have a title are either
 * on-site notices, which are stored through OnSiteNoticeUtil and broadcast, or are posted to the
 * application Handler. Clicked notifications whose pushType is APPPUSH also go to that Handler.
 * Command and registration results are recorded in fields, and only register results are forwarded
 * to the Rong receiver.
 */
package com.jalnora.patient.util.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.util.OnSiteNoticeUtil;
import com.jalnora.patient.util.StringToJson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.rong.push.platform.MiMessageReceiver;

import java.util.List;

import dorbetia.live.model.OnSiteNotice;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
	private String mRegId;
	private long mResultCode = -1;
	private String mReason;
	private String mCommand;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mUserAccount;
	private String mStartTime;
	private String mEndTime;
	private MiMessageReceiver miMessageReceiver = new MiMessageReceiver();// 融云默认处理小米推送的类，非本应用的消息交给它处理

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		// Only the first non-empty value among topic, alias and user account is recorded; the
		// other two fields keep their earlier values.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		// The constructor parses the raw content, so content that is not JSON leaves the title
		// empty and the message goes to the Rong handler.
		PushMessageBen pushbean = new PushMessageBen(mMessage);
		if (pushbean == null || pushbean.getTitle().length() == 0) {
			miMessageReceiver.onNotificationMessageClicked(context, message);
		} else {
			// On-site notices are rebuilt from the nested json object and passed to
			// OnSiteNoticeUtil.up. They are then re-serialized and broadcast with action
			// com.jalnora.patient and the extras class=OnSiteNotice and json.
			if (pushbean.getType().equals(PushMessageBen.typeOnSiteNotice)) {
				StringToJson<OnSiteNotice> StrToJson = new StringToJson<OnSiteNotice>();
				OnSiteNotice repot = StrToJson.StringToobj(pushbean.getJson().toString(), OnSiteNotice.class);
				Intent intent = new Intent("com.jalnora.patient");
				OnSiteNoticeUtil.up(repot, context);
				String content = new StringToJson<OnSiteNotice>().objToString(repot);
				intent.putExtra("class", "OnSiteNotice");
				intent.putExtra("json", content);
				MyApplication.getContextObject().sendBroadcast(intent);
			} else {
				// Every other titled message is handed to the application Handler with the
				// PushMessageBen as msg.obj.
				Message msg = Message.obtain();
				msg.obj = pushbean;
				MyApplication.getHandler().sendMessage(msg);
			}
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		// Here the content is deserialized with StringToJson rather than the constructor. Only
		// pushType APPPUSH is handled by the app; everything else, including a null result, is
		// delegated.
		PushMessageBen pushbean = new StringToJson<PushMessageBen>().StringToobj(mMessage, PushMessageBen.class);
		if (pushbean != null && pushbean.getPushType().equals("APPPUSH")) {
			Message msg = Message.obtain();
			msg.obj = pushbean;
			MyApplication.getHandler().sendMessage(msg);
		} else {
			miMessageReceiver.onNotificationMessageClicked(context, message);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		PushMessageBen pushbean = new StringToJson<PushMessageBen>().StringToobj(mMessage, PushMessageBen.class);
		// Arrival of an APPPUSH notification is consumed with no further action here; all others,
		// including unparseable content, go to the Rong handler.
		if (pushbean == null || (pushbean != null && !pushbean.getPushType().equals("APPPUSH"))) {
			miMessageReceiver.onNotificationMessageArrived(context, message);
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// A null or too-short argument list gives null, so a one-element list yields cmdArg1 set
		// and cmdArg2 null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// Each recognized command updates its field only when the result code is 0. The
		// unset-alias and unsubscribe commands likewise store the returned argument.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		}
		// Only register results reach the Rong receiver, whatever their result code.
		if (command != null && command.equals("register")) {
			miMessageReceiver.onCommandResult(context, message);
		}

	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		}
		// Registration results are forwarded regardless of success; mRegId has already been stored
		// if the code was 0.
		if (command != null && command.equals("register")) {
			miMessageReceiver.onReceiveRegisterResult(context, message);
		}
	}

}
