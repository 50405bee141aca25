/*
 * Shows a chat screen for one conversation whose target id, title and type come from the launching
 * intent's data URI, and hosts the IM library's ConversationFragment under a custom action bar.
 * onCreate parses the URI, attaches or reuses the fragment, and replaces the library's default
 * input extension module with a ComplaintsExtensionModule. While the screen is resumed, an inner
 * send listener is installed on the RongIM singleton. It stamps the current user's details into
 * each outgoing message's extra, then forwards each successfully sent message to the
 * "consultation" endpoint. Ids containing "groupby_" are treated as group chats; every other id is
 * treated as a consultation whose status is rechecked whenever the window regains focus.
 */
package com.jalnora.patient.activity.conversation;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.model.myyuyue.HuizhenInfo;
import com.jalnora.patient.model.rongyun.ExtraTpl;
import com.jalnora.patient.model.rongyun.UserInfo;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.server.MyyuyueServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.QunliaoUtil;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.huizhen.HuizhenUtil;
import com.jalnora.patient.util.rongyun.custommessage.comments.request.RequestCommentsMessage;
import com.jalnora.patient.util.rongyun.custommessage.complaints.ComplaintsExtensionModule;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;
import java.util.Locale;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * The launch intent must carry a data URI whose last path segment names a conversation type and
 * whose query holds targetId and title; onCreate reads getData() without a null check, so
 * launching without data throws a NullPointerException.
 */
public class GroupByConversationActivity extends FragmentActivity {

    private ImageView action_bar_iv_back;
    private TextView action_bar_title;
    private TextView action_bar_right_title;
    private LinearLayout action_bar_ly_back;
    /**
     * Read once in onCreate from the "title" query parameter and used only for the action bar
     * text.
     */
    private String title;


    private String mTargetId;// 对应的 会诊id 或者 群聊 id

    /**
     * Assigned by enterFragment, either to a restored instance or to a newly added one;
     * onWindowFocusChanged reads its view to hide the input bar, so it must be set before focus
     * callbacks arrive.
     */
    private ConversationFragment fragment = null;

    /**
     * 会话类型
     */
    private Conversation.ConversationType mConversationType;
    MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_connversation_conversation);

        action_bar_ly_back = (LinearLayout) findViewById(R.id.action_bar_ly_back);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_iv_back = (ImageView) findViewById(R.id.action_bar_iv_back);

        action_bar_right_title = (TextView) findViewById(R.id.action_bar_right_title);
        // The right-hand label opens an info screen for the conversation; its click handler is
        // attached near the end of onCreate.
        action_bar_right_title.setVisibility(View.VISIBLE);
        action_bar_right_title.setText("信息");


        action_bar_iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GroupByConversationActivity.this.finish();
            }
        });


        Intent intent = getIntent();


        // Colors the status bar only on API levels above 21, that is from 22 upward; older devices
        // keep the theme's default color.
        if (Build.VERSION.SDK_INT > 21) {
            StatusBarUtil.setStatusBarColor(this, R.color.blue);
        }

        //群聊界面传过来的群聊ID
        mTargetId = intent.getData().getQueryParameter("targetId");

        title = intent.getData().getQueryParameter("title");//会诊名称

        action_bar_title.setText(title);


        //群聊界面传过来的会话类型
        mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.ROOT));

        // 传入的 targetId, mConversationType 的页面展示
        enterFragment(mConversationType, mTargetId);


        // commit() in enterFragment only schedules the transaction, so this module swap happens
        // before the fragment's view is created.
        setMyExtensionModule();

        action_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A "groupby_" substring anywhere in the id, e.g. "groupby_42", opens the
                // group-chat info screen; any other id, e.g. "1057", is handled as a consultation
                // and lists all its participants.
                if (mTargetId.indexOf("groupby_") != -1) {
                    QunliaoUtil qunliaoUtil = new QunliaoUtil();

                    qunliaoUtil.getqunliaoinfo(GroupByConversationActivity.this, mTargetId);

                } else {
                    HuizhenUtil huizhenUtil = new HuizhenUtil();

                    huizhenUtil.huizhenallpeople(GroupByConversationActivity.this, mTargetId);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The static owner field is shared with ConversationActivity, and only the screen that
            // last claimed it in onResume clears the listener. Destroying a background screen
            // therefore leaves another resumed screen's listener in place. Any exception from this
            // cleanup is swallowed, so destruction always completes.
            if (ConversationActivity.sListenerOwner == this) {
                ConversationActivity.sListenerOwner = null;
                RongContext.getInstance().setOnSendMessageListener(null);
            }
        } catch (Exception e) {

        }

    }


    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        // After a configuration change or process restore, the fragment manager has already
        // re-added the fragment; reusing it avoids stacking a second ConversationFragment in the
        // same container.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.conversation);
        if (existing instanceof ConversationFragment) {
            fragment = (ConversationFragment) existing;
            return;
        }

        fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is added to R.id.conversation unless one was restored.
        transaction.add(R.id.conversation, fragment);
        transaction.commit();


    }


    /**
     * 对融云会话界面的一些自定义修改
     */
    public void setMyExtensionModule() {
        // Replaces only the first DefaultExtensionModule found. If the list is null or holds none,
        // for example because an earlier screen already swapped it out, nothing is unregistered
        // and no new module is registered here.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();

        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                /**
                 * 注册自定义扩展模块
                 */
                ComplaintsExtensionModule complaintsExtensionModule = new ComplaintsExtensionModule();

                // deleteThepl and deleteTheCustom are set and deleteTheCustomhz is cleared before
                // registration, so the module is fully configured by the time the manager holds
                // it.
                complaintsExtensionModule.deleteThepl(true);

                complaintsExtensionModule.deleteTheCustom(true);

                complaintsExtensionModule.deleteTheCustomhz(false);

                RongExtensionManager.getInstance().registerExtensionModule(complaintsExtensionModule);
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 会诊会话获得焦点时检查会诊状态
        if (hasFocus && mTargetId.indexOf("groupby_") == -1) {
            // Runs on every focus gain, not only the first, so closing a dialog or returning from
            // another screen queries the consultation again; group chats skip this check entirely.
            MyyuyueServer myyuyueServer = new MyyuyueServer();

            myyuyueServer.getConsultationInfo(mTargetId, new CallbackFunction.GetObj<HuizhenInfo>() {
                @Override
                public void data(HuizhenInfo data) {
                    if (data != null) {
                        // An audit value of "3" hides the whole input extension so nothing more
                        // can be typed; any other value leaves it unchanged. A null result and any
                        // request error are both treated as a cancelled consultation and close the
                        // screen.
                        if (data.getAudit().equals("3")) {
                            RongExtension rc_extension;
                            rc_extension = (RongExtension) fragment.getView().findViewById(R.id
                                    .rc_extension);
                            rc_extension.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(GroupByConversationActivity.this, "会诊已取消", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void error(String msg, Object obj) {
                    Toast.makeText(GroupByConversationActivity.this, "会诊已取消", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupByConversationActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // The listener is registered on the RongIM singleton; the resumed screen takes it over.
        ConversationActivity.sListenerOwner = this;
        // Each resume installs a new listener instance in place of any previous one. onPause
        // leaves it installed; only onDestroy of the owning activity removes it.
        RongIM.getInstance().setSendMessageListener(new GroupByConversationActivity.MyCommunicationProblemSendMessageListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupByConversationActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 融云消息发送监听
     */
    public class MyCommunicationProblemSendMessageListener implements RongIM.OnSendMessageListener {
        /**
         * Tag for the per-type debug log lines written in onSent.
         */
        String TAG = "融云";

        @Override
        public Message onSend(Message message) {


            message.getExtra();
            //把当前用户信息附加到消息的 extra 中
            UserInfo userInfo = new UserInfo(Config.getThisUser(GroupByConversationActivity.this).getId(), Config.getThisUser(GroupByConversationActivity.this).getName(), "http://app.example" + Config.getThisUser(GroupByConversationActivity.this).getHeadPortrait(), Config.getThisUser(GroupByConversationActivity.this).getPhone());
            // The original extra, possibly null, is nested inside an ExtraTpl next to the sender's
            // id, name, avatar URL (a fixed host prefix plus the stored path) and phone. The
            // serialized JSON then replaces the extra, so receivers must unwrap ExtraTpl to reach
            // the original value.
            ExtraTpl extraTpl = new ExtraTpl();
            StringToJson<ExtraTpl> tStringToJson = new StringToJson<>();


            extraTpl.setUserInfo(userInfo);
            extraTpl.setExtra(message.getExtra());
            String extra1 = tStringToJson.objToString(extraTpl);
            message.setExtra(extra1);

            return message;
        }


        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

            RequestParams params;
            // The endpoint URL is resolved for every sent message before the status check, so
            // params are built even for failed sends that are never posted.
            params = new RequestParams(InterfaceManager.getInstance().getURL("consultation"));

            // The error-code branches take no action. Failed sends are not posted
            // below.
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                    //不在聊天室
                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                    //不在讨论组
                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                    //不在群组
                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                    //你在他的黑名单中
                }
                return false;
            }


            // Each content type fills params differently. Text puts its body in the query string,
            // while image and voice attach the local file as a multipart body part. Rich-content
            // messages and unrecognised types add no msgType or content, so only the two ids below
            // are posted for them.
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {//文本消息
                TextMessage textMessage = (TextMessage) messageContent;

                Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());

                params.addQueryStringParameter("msgContent", textMessage.getContent());
                params.addQueryStringParameter("msgType", "text");

            } else if (messageContent instanceof ImageMessage) {//图片消息
                ImageMessage imageMessage = (ImageMessage) messageContent;
                // Uploads from the local file path rather than the remote URI, so the image must
                // still exist on the device when onSent fires; the remote URI is only logged.
                params.addBodyParameter("img", new File(imageMessage.getLocalUri().getPath()), null);

                params.addQueryStringParameter("msgType", "image");

                Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());

            } else if (messageContent instanceof VoiceMessage) {//语音消息
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                params.addBodyParameter("audio", new File(voiceMessage.getUri().getPath()), null);

                params.addQueryStringParameter("msgType", "audio");

                Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());

            } else if (messageContent instanceof RichContentMessage) {//图文消息
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
            } else if (messageContent instanceof RequestCommentsMessage) {//申请结束消息
                // Posted like a text message, with the same msgType and msgContent fields, plus
                // audit=closureApplying as an extra flag.
                params.addQueryStringParameter("msgType", "text");
                params.addQueryStringParameter("audit", "closureApplying");
                params.addQueryStringParameter("msgContent", ((RequestCommentsMessage) messageContent).getContent());


            } else {
                Log.d(TAG, "onSent-其他消息，自己来判断处理");
            }


            // These ids go into the multipart body for every successful send, including group
            // chats, where consultation_id carries the group id.
            params.addBodyParameter("consultation_id", mTargetId);
            params.addBodyParameter("userId", Config.getThisUser(GroupByConversationActivity.this).getId());

            params.setMultipart(true);
            // The upload runs asynchronously and its outcome is only logged, so a failed post is
            // neither retried nor shown to the user.
            HttpUtil.post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("xxx", "sfste");
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("xxx", "sfste");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });


            return false;
        }
    }
}
