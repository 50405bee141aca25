/*
 * Hosts the chat screen where the current patient talks to a doctor, built on a RongIM
 * ConversationFragment. The intent data URI supplies the target id, title, conversation type and
 * consultation fields, and the default input extension is swapped for a complaints module before
 * the fragment is shown. Each resume installs a send listener on the RongIM singleton and reloads
 * the consultation state from the server, hiding the input extension bar when that state is
 * closed. The listener adds the sender's profile to every outgoing message, and after a send that
 * did not fail it posts a copy of the message to the server. The lifecycle methods, the server
 * callbacks and the listener all read and write the same instance fields.
 */
package com.jalnora.patient.activity.conversation;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.rongyun.ExtraTpl;
import com.jalnora.patient.model.rongyun.UserInfo;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.custommessage.comments.CommentsMessage;
import com.jalnora.patient.util.rongyun.custommessage.complaints.ComplaintsExtensionModule;
import com.jalnora.patient.util.rongyun.custommessage.complaints.ComplaintsMessage;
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
import dorbetia.live.servers.RequestParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ConversationActivity extends FragmentActivity {
    private LinearLayout action_bar_ly_back;//返回布局
    private ImageView action_bar_iv_back;//返回
    private TextView action_bar_title;//标题
    private String mTargetId;//目标id
    /**
     * Stays empty unless the intent or the unfinished-consultation lookup supplies it, and that
     * emptiness decides which server query onResume makes.
     */
    private String communicationID = "";//咨询id
    private String title = "";//标题
    private Conversation.ConversationType mConversationType;
    private String mTargetIds;
    private boolean commented = false;//是否评论
    /**
     * Compared with the current patient's id to decide whether the complaints entry is shown, so
     * it must be set before setMyExtensionModule runs.
     */
    private String initiator_userId = "0";//发起人id
    /**
     * Consultation state code: 1 closure applying, 2 closure refused, 3 complaints, 4 closed, 0
     * anything else; 4 hides the input extension bar.
     */
    private int audit;//状态
    /**
     * Set once in enterFragment; the server callbacks and onWindowFocusChanged reach into its view
     * to find the extension bar.
     */
    private ConversationFragment fragment = null;
    /** The conversation screen whose send listener is on the RongIM singleton. */
    static FragmentActivity sListenerOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_connversation_conversation);
        action_bar_ly_back = (LinearLayout) findViewById(R.id.action_bar_ly_back);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_iv_back = (ImageView) findViewById(R.id.action_bar_iv_back);
        // The status bar is tinted blue only on API levels above 21; older devices keep the
        // default colour.
        if (Build.VERSION.SDK_INT > 21) {
            //设置状态栏颜色
            StatusBarUtil.setStatusBarColor(ConversationActivity.this, R.color.blue);
        }
        Intent intent = getIntent();
        // Intent data must be read first, because setMyExtensionModule depends on initiator_userId
        // taken from it.
        getIntentDate(intent);
        setMyExtensionModule();
        action_bar_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // This removes the send listener installed in onResume, unless another screen has
            // taken it over since, so a destroyed activity is not called on later sends. Any
            // exception thrown here is ignored.
            if (sListenerOwner == this) {
                sListenerOwner = null;
                RongContext.getInstance().setOnSendMessageListener(null);
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        //MobclickAgent页面统计（手动）
        MobclickAgent.onPageEnd("ConversationActivity");
        MobclickAgent.onPause(ConversationActivity.this);
    }

    public void setMyExtensionModule() {
        // The first DefaultExtensionModule found is removed and the complaints module is
        // registered in its place, built with the visibility flag worked out here.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        //判断是否为用户自己
        boolean complaintsShow = true;//投诉按钮显示
        // The complaints entry shows only when this patient started the consultation; for example,
        // an initiator id of "7" and a patient id of "9" hide it.
        if (!initiator_userId.equals(Config.getThisPatient(this).getId())) {
            complaintsShow = false;
        }
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            // If there is no default module, or the module list is null, nothing is unregistered
            // and no complaints module is registered.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                //去处自定义模块
                new ComplaintsExtensionModule(complaintsShow).deleteTheCustomhz(true);
                /**
                 * 注册自定义的扩展模块
                 */
                RongExtensionManager.getInstance().registerExtensionModule(new ComplaintsExtensionModule(complaintsShow));
            }
        }
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentDate(Intent intent) {
        /**
         * 获取targetId id及会话类型
         */
        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        // The last path segment is upper-cased with Locale.US so valueOf gets the enum constant
        // name without locale-specific case rules; for example, ".../conversation/private" becomes
        // PRIVATE.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        //是否查看咨询
        try {
            // The steps run in order, so if audit is missing or not a number, parseInt throws and
            // communicationID, commented and initiator_userId keep their defaults.
            audit = Integer.parseInt(intent.getData().getQueryParameter("audit"));

            communicationID = intent.getData().getQueryParameter("communicationID");

            //用于控制是否已经评论
            commented = Boolean.parseBoolean(intent.getData().getQueryParameter("commented"));

            initiator_userId = intent.getData().getQueryParameter("initiator_userId");//发起人

        } catch (Exception e) {

        }
        // The title query value goes into the action bar as it is, including null when it is
        // absent.
        action_bar_title.setText(title);//设置标题

        enterFragment(mConversationType, mTargetId);
    }

    /**
     * 加载 会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         目标 Id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId)
                .appendQueryParameter("communicationID", communicationID)
                .build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation, fragment);
        // The transaction replaces whatever is in the R.id.conversation container with the new
        // fragment.
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //MobclickAgent页面统计（手动）
        MobclickAgent.onPageStart("ConversationActivity");
        MobclickAgent.onResume(ConversationActivity.this);
        //消息监听
        sListenerOwner = this;
        RongIM.getInstance().setSendMessageListener(new MyCommunicationProblemSendMessageListener());
        //查看特定咨询
        if (Util.isNotEmpty(communicationID)) {
            new DoctorMessageServer().getSpecificCommunication(communicationID, new CallbackFunction.GetObj<JSONObject>() {
                @Override
                public void data(JSONObject data) {
                    try {
                        //是否提交咨询
                        String auditObj = data.getString("audit");
                        // The audit string from the server is first turned into an index so the
                        // second switch can map it to the same numeric codes the intent uses; for
                        // example, "closed" gives 3 and then audit 4, and an unknown string gives
                        // audit 0.
                        int switchValue = -1;
                        switch (auditObj) {
                            case "closureApplying":
                                switchValue = 0;
                                break;
                            case "closureRefused":
                                switchValue = 1;
                                break;
                            case "complaints":
                                switchValue = 2;
                                break;
                            case "closed":
                                switchValue = 3;
                                break;
                        }
                        switch (switchValue) {
                            case 0:
                                audit = 1;
                                break;
                            case 1:
                                audit = 2;
                                break;
                            case 2:
                                audit = 3;
                                break;
                            case 3:
                                audit = 4;
                                break;
                            default:
                                audit = 0;
                                break;
                        }
                        //是否评论
                        commented = Boolean.parseBoolean(data.getString("commented"));
                        //发起人id
                        initiator_userId = data.getString("initiator_userId");
                        // A closed consultation hides the input extension bar; any exception in
                        // this callback, such as a missing JSON key, is ignored and the fields
                        // keep the values they had.
                        if (audit == 4) {
                            ((RongExtension) fragment.getView().findViewById(R.id.rc_extension)).setVisibility(View.GONE);
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void error(String message, Object data) {

                }
            }, ConversationActivity.this);
        } else {
            //查看用户发起的未履行完咨询
            new DoctorMessageServer().getUnfinishedCommunication(mTargetId, new CallbackFunction.GetObjs<Boolean>() {
                @Override
                public void data(Boolean isExist, Object data) {
                    // Fields change only when an unfinished consultation exists; here audit
                    // arrives already numeric and is parsed directly, and the record's id becomes
                    // communicationID for later sends.
                    if (isExist) {
                        try {
                            JSONObject jsonObject = (JSONObject) data;
                            //是否提交咨询
                            audit = Integer.parseInt(jsonObject.getString("audit"));
                            //咨询id
                            communicationID = jsonObject.getString("id");
                            //是否评论
                            commented = Boolean.parseBoolean(jsonObject.getString("commented"));
                            //发起人id
                            initiator_userId = jsonObject.getString("initiator_userId");
                            // Same hiding rule as the specific-consultation branch, for a
                            // consultation whose audit code is 4.
                            if (audit == 4) {
                                ((RongExtension) fragment.getView().findViewById(R.id.rc_extension)).setVisibility(View.GONE);
                            }

                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void error(String message, Object data) {

                }
            }, ConversationActivity.this);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The bar is hidden again each time the window regains focus while audit is 4, not only
        // when a server reply arrives.
        if (hasFocus && audit == 4) {
            ((RongExtension) fragment.getView().findViewById(R.id.rc_extension)).setVisibility(View.GONE);
        }
    }

    /**
     * 融云发消息监控
     */
    public class MyCommunicationProblemSendMessageListener implements RongIM.OnSendMessageListener {
        String TAG = "融云";

        /**
         * 消息发送前处理，在附加信息中加入当前用户信息
         *
         * @param message 发送消息的实体
         * @return 修改后的消息实体
         */
        @Override
        public Message onSend(Message message) {
            message.getExtra();
            /**
             * 添加要发送的头像地址给融云
             */
            UserInfo userInfo = new UserInfo(Config.getThisUser(ConversationActivity.this).getId(),
                    Config.getThisUser(ConversationActivity.this).getName(),
                    "http://api.example" + Config.getThisUser(ConversationActivity.this).getHeadPortrait(),
                    Config.getThisUser(ConversationActivity.this).getPhone());
            // The message's existing extra string is nested inside an ExtraTpl together with the
            // current user's id, name, avatar URL and phone, and the whole thing is serialized to
            // JSON and set as the new extra, so receivers get the sender's profile next to the
            // extra it replaced.
            ExtraTpl extraTpl = new ExtraTpl();
            extraTpl.setUserInfo(userInfo);
            extraTpl.setExtra(message.getExtra());
            StringToJson<ExtraTpl> stringToJson = new StringToJson<ExtraTpl>();
            String extra2 = stringToJson.objToString(extraTpl);
            message.setExtra(extra2);
            return message;
        }

        /**
         * 消息在 UI 展示后执行/自己的消息发出后执行,无论成功或失败均执行
         * 给服务器发送记录
         *
         * @param message              消息的实体
         * @param sentMessageErrorCode 发送消息的错误码
         */
        @Override
        public boolean onSent(final Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // This runs after every send, whether it succeeded or failed. A failed message is not
            // posted to the server.
            RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("communicate"));
            //消息发送错误信息
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                // A failed send leaves the error-code checks without effect and returns before any
                // request is built or posted.
                if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) { //不在聊天室
                } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) { //不在讨论组
                } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) { //不在群组
                } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) { //你在他的黑名单中
                }
                return false;
            }

            // Only a ComplaintsMessage clears this flag, so complaints are never posted; every
            // other content type is posted.
            boolean senSun = true;//发送与否
            /**
             * 融云消息类型判断
             */
            MessageContent messageContent = message.getContent();
            //文本消息
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
                // Text is sent as query parameters; for example, "hello" gives msgContent=hello
                // and msgType=text.
                params.addQueryStringParameter("msgContent", textMessage.getContent());
                params.addQueryStringParameter("msgType", "text");
            } else if (messageContent instanceof ImageMessage) {//图片消息
                ImageMessage imageMessage = (ImageMessage) messageContent;
                // Image and voice files are uploaded from their local paths as multipart body
                // parts named img and audio.
                File file = new File(imageMessage.getLocalUri().getPath());
                params.addBodyParameter("img", file, null);
                params.addQueryStringParameter("msgType", "image");
                Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
            } else if (messageContent instanceof VoiceMessage) {//语音消息
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                File file = new File(voiceMessage.getUri().getPath());
                params.addBodyParameter("audio", file, null);
                params.addQueryStringParameter("msgType", "audio");
                Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
            } else if (messageContent instanceof RichContentMessage) {
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
            }
            //投诉自定义消息
            else if (messageContent instanceof ComplaintsMessage) {
                // The complaint text is still added to the parameters, but the flag stops the post
                // below.
                senSun = false;
                params.addQueryStringParameter("msgType", "text");
                ComplaintsMessage complaintsMessage = (ComplaintsMessage) messageContent;
                params.addQueryStringParameter("msgContent", complaintsMessage.getContent() + "\n");
            }
            //评论自定义消息
            else if (messageContent instanceof CommentsMessage) {
                JSONObject jsonObject = null;
                try {
                    // The comment's label and score come from the JSON in the message extra; for
                    // example, content "Good", label "kind" and score "5" give
                    // "评论内容:Good\n标签:kind\n分数:5", and an empty label drops the label line.
                    jsonObject = new JSONObject(((CommentsMessage) messageContent).getExtra());
                    String labelShow = jsonObject.getString("label");//标签
                    String score = jsonObject.getString("score");//分数
                    //标签
                    if (Util.isNotEmpty(labelShow)) {
                        params.addQueryStringParameter("msgType", "text");
                        params.addQueryStringParameter("msgContent", "评论内容:" + ((CommentsMessage) messageContent).getContent() + "\n标签:" + labelShow + "\n分数:" + score);
                    } else {
                        params.addQueryStringParameter("msgType", "text");
                        params.addQueryStringParameter("msgContent", "评论内容:" + ((CommentsMessage) messageContent).getContent() + "\n分数:" + score);
                    }

                } catch (JSONException e) {
                    // If the extra is not valid JSON or lacks a key, no msgType or msgContent is
                    // added, but the post below still happens because the flag stays true.
                    e.printStackTrace();
                }
            }
            //其他消息，自己来判断处理
            else {
                // For rich-content and other types only the identity fields below are posted, with
                // no msgType or msgContent.
                Log.d(TAG, "onSent-其他消息，自己来判断处理");
            }
            //发送参数
            if (senSun) {
                // The doctor is the target id of the conversation and the current user is the
                // sender; parent_id links the message to the consultation id, which may still be
                // empty.
                params.addBodyParameter("participant_userId", mTargetId);//接收方
                params.addBodyParameter("initiator_userId", Config.getThisUser(ConversationActivity.this).getId());//发送方
                params.addBodyParameter("parent_id", communicationID);//咨询id
                params.addBodyParameter("participantIdentity", "doctor");
                params.addBodyParameter("initiatorIdentity", "patient");
                // Multipart encoding is needed so the image and voice files go up with the form
                // fields; the token is added before posting.
                params.setMultipart(true);//以 multipart 表单提交
                RequestParamsUtil.setToken(params);
                // The server's reply is not handled: every callback is empty, so the result and
                // any error are both dropped.
                HttpUtil.post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
            // The same value is returned whether or not the message was posted.
            return false;
        }

    }
}
