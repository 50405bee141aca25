/*
 * Builds the chat panel of a live room. It inflates the chat layout and calls liveMsgList with the
 * room id, turning each returned record into a MessageInfo. Only after that request finishes does
 * it create the emoji/function pager, the input detector and the ChatAdapter. New rows arrive
 * three ways: pustMessageInfo for pushed messages; the EventBus subscriber for locally composed
 * messages, which are saved with the current slide page and handed to LiveKit; and a broadcast
 * receiver that enables or disables input on notices. The host must be a CapStreamingActivity, and
 * onDestroy and onUnloadData release the player, bus registration and receiver.
 */
package com.jalnora.patient.fragment.huizhenshiping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalnora.patient.R;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.CapStreamingActivity;
import com.jalnora.patient.activity.live.LiveActivity;
import com.jalnora.patient.model.CommunicationItem;
import com.jalnora.patient.model.CommunicationMsg;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.Config;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.custommessage.live.LiveMsg;
import com.jalnora.patient.viewutil.ViewInterface;
import com.jalnora.patient.viewutil.chatul.adapter.ChatAdapter;
import com.jalnora.patient.viewutil.chatul.adapter.CommonFragmentPagerAdapter;
import com.jalnora.patient.viewutil.chatul.enity.FullImageInfo;
import com.jalnora.patient.viewutil.chatul.enity.MessageInfo;
import com.jalnora.patient.viewutil.chatul.ui.activity.FullImageActivity;
import com.jalnora.patient.viewutil.chatul.ui.fragment.ChatEmotionFragment;
import com.jalnora.patient.viewutil.chatul.ui.fragment.ChatFunctionFragment;
import com.jalnora.patient.viewutil.chatul.util.GlobalOnItemClickManagerUtils;
import com.jalnora.patient.viewutil.chatul.util.MediaManager;
import com.jalnora.patient.viewutil.chatul.widget.EmotionInputDetectorhuizhen;
import com.jalnora.patient.viewutil.chatul.widget.GifTextView;
import com.jalnora.patient.viewutil.chatul.widget.NoScrollViewPager;
import com.jalnora.patient.viewutil.chatul.widget.StateButton;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.ui.LiveKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：ViewLiaotian
 */
public class ViewLiaotian implements ViewInterface {
    private BaseActivity context;
    private View view;
    EasyRecyclerView chatList;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    EditText editText;
    StateButton emotionSend;
    ImageView emotionVoice;
    TextView voiceText;
    ImageView emotionButton;
    ImageView emotionAdd;
    NoScrollViewPager viewpager;
    RelativeLayout emotionLayout;
    private ArrayList<Fragment> fragments;
    private ChatEmotionFragment chatEmotionFragment;
    private ChatFunctionFragment chatFunctionFragment;
    private CommonFragmentPagerAdapter adapter;
    private EmotionInputDetectorhuizhen mDetector;
    private LinearLayout shurukuang;
    /**
     * Kept in step with chatAdapter: each add here is paired with an adapter add, so the click
     * handlers use adapter positions to index this list.
     */
    private List<MessageInfo> messageInfos = new ArrayList<>();//接收的消息

    /**
     * The voice icon currently animating, shared by pushed and clicked playback; any new playback
     * first sets it back to the still image in res.
     */
    private ImageView animView;
    /**
     * animationRes is the animated drawable for the playing bubble and res the still icon restored
     * afterwards; both are chosen by message type, 1 giving the left icons and 2 the right ones.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    CommunicationMsg msg;
    List<CommunicationItem> list = new ArrayList<>();
    private RoomObj roomObj = null;
    private LiveServer liveServer = new LiveServer();
    private FrameLayout fl_actionbar_view;
    /**
     * The same object as context, cast in the constructor and used for its web view, tab selection
     * and pager; a host of another class throws ClassCastException at construction.
     */
    private CapStreamingActivity capStreamingActivity = null;

    /**
     * 初始化变量
     */
    @Override
    public void onInitVariable() {

    }

    /**
     * Only onInitView runs here; the chat widgets themselves are built later, inside the history
     * request callback.
     */
    public ViewLiaotian(BaseActivity context, RoomObj roomObj) {
        this.context = context;
        this.roomObj = roomObj;
        this.capStreamingActivity = (CapStreamingActivity) context;


        onInitView();
    }

    /**
     * 初始化控件
     */
    @Override
    public void onInitView() {

        view = context.getLayoutInflater().inflate(R.layout.liaotianfram, null);
        chatList = (EasyRecyclerView) view.findViewById(R.id.chat_list);
        editText = (EditText) view.findViewById(R.id.edit_text);
        voiceText = (TextView) view.findViewById(R.id.voice_text);
        emotionButton = (ImageView) view.findViewById(R.id.emotion_button);
        emotionAdd = (ImageView) view.findViewById(R.id.emotion_add);
        emotionSend = (StateButton) view.findViewById(R.id.emotion_send);
        viewpager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        emotionLayout = (RelativeLayout) view.findViewById(R.id.emotion_layout);
        emotionVoice = (ImageView) view.findViewById(R.id.emotion_voice);
        shurukuang = (LinearLayout) view.findViewById(R.id.shurukuang);
        shurukuang.setVisibility(View.VISIBLE);

        // Registers for the MessageInfo events handled by MessageEventBus; onDestroy must
        // unregister, or the default bus keeps this object reachable.
        EventBus.getDefault().register(this);
        //接收消息
        IntentFilter intentFilter = new IntentFilter("com.jalnora.patient");
        // Uses the same action that MessageEventBus broadcasts after a save, but onReceive only
        // acts on intents whose class extra names OnSiteNotice.
        Util.registerAppReceiver(context, broadcastReceiver, intentFilter);

        // chatAdapter and mDetector are created only inside this callback, on success or on error,
        // so they stay null until the request completes; pustMessageInfo and onBackPressed rely on
        // it having finished.
        liveServer.liveMsgList(1, roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LiveMsg>() {
            @Override
            public void data(List<LiveMsg> datas) {
                for (int i = 0; i < datas.size(); i++) {
                    int index = i;
                    LiveMsg msg = datas.get(index);
                    MessageInfo messageInfo = new MessageInfo();
                    // Type 2 marks the current user's own message and 1 anyone else's; the voice
                    // handlers below map 1 to left and 2 to right icons.
                    if (msg.getUserId().equals(Config.getThisUser().getId())) {
                        messageInfo.setType(2);
                    } else {
                        messageInfo.setType(1);

                    }
                    messageInfo.setHeader("http://media.example" + msg.getHeadPortrait());
                    String time = msg.getCreatetime();
                    messageInfo.setTime(msg.getCreatetime());

                    // History records use numeric type codes: "2" fills the image URL, "1" the
                    // audio file path, and anything else is treated as text. Pushed messages use
                    // word codes instead.
                    if (msg.getType().equals("2")) {
                        messageInfo.setImageUrl("http://media.example" + msg.getContent());
                    } else if (msg.getType().equals("1")) {
                        messageInfo.setFilepath("http://media.example" + msg.getContent());
                    } else {
                        messageInfo.setContent(msg.getContent());
                    }
                    messageInfo.setPptPage(msg.getPptPage());// PPT

                    messageInfos.add(messageInfo);
                }
                // Widgets are built first so the fresh adapter takes all history in one addAll,
                // then the list jumps to the last row; for example, 30 records scroll to position
                // 29.
                initWidget();
                chatAdapter.addAll(messageInfos);
                chatList.scrollToPosition(chatAdapter.getCount() - 1);

            }

            @Override
            public void error(String msg, Object data) {
                // On failure the chat still becomes usable, only without history.
                initWidget();
            }
        });


    }

    /**
     * 处理消息聊天
     */
    private void initWidget() {
        //初始化表情 文字 语音
        fragments = new ArrayList<Fragment>();
        //表情
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        //文字
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        //适配
        adapter = new CommonFragmentPagerAdapter(context.getSupportFragmentManager(), fragments);

        // The pager holds the emoji page at index 0 and the function page at 1, so the emoji page
        // is shown first.
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        //初始化
        final Activity activity = (Activity) view.getContext();
        // The detector ties the emotion panel, pager, list, edit text, voice text and the four
        // buttons together; it is later used to hide the panel on drag and to handle back presses.
        mDetector = EmotionInputDetectorhuizhen.with(activity).setEmotionView(emotionLayout)
                .setViewPager(viewpager).bindToContent(chatList).bindToEditText(editText)
                .bindToEmotionButton(emotionButton).bindToAddButton(emotionAdd)
                .bindToSendButton(emotionSend).bindToVoiceButton(emotionVoice).bindToVoiceText(voiceText).build();
        GlobalOnItemClickManagerUtils globalOnItemClickListener = GlobalOnItemClickManagerUtils.getInstance(context);
        globalOnItemClickListener.attachToEditText(editText);
        //初始化聊天
        chatAdapter = new ChatAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        // The adapter is still empty here, so getCount() - 1 is -1; the real scroll to the bottom
        // happens after addAll in the history callback.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);  //控制移动到最底部
        //处理焦点
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 当不滚动时
                        // Clears pending work on the adapter's handler, then refreshes every row
                        // once scrolling stops.
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指拖动时
                        // Dragging the list also closes both the emotion panel and the soft
                        // keyboard.
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //listener
        chatAdapter.addItemClickListener(itemClickListener);

    }

    /**
     * 推送接收消息
     *
     * @param liveMsg
     */
    public void pustMessageInfo(LiveMsg liveMsg) {
        // Any failure while building or playing the message, including a null field, is caught and
        // only printed, so the caller never sees it.
        try {
            final MessageInfo messageInfo = new MessageInfo();

            if (liveMsg.getUserId().equals(Config.getThisUser().getId())) {
                messageInfo.setType(2);
            } else {
                messageInfo.setType(1);
            }
            messageInfo.setHeader("http://media.example" + liveMsg.getHeadPortrait());
            // Pushed messages use word type codes: graph becomes an image URL, audio a file path,
            // and anything else text.
            if (liveMsg.getType().equals("graph")) {
                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
            } else if (liveMsg.getType().equals("audio")) {
                messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
            } else {
                messageInfo.setContent(liveMsg.getContent());
            }
            messageInfo.setPptPage(liveMsg.getPptPage());
            messageInfo.setTime(liveMsg.getCreatetime());
            // Added to both the mirror list and the adapter so that click positions stay aligned.
            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            //播放语音
            if (liveMsg.getType().equals("audio") && liveMsg.getUserName().equals(LiveActivity.speakname)) {
                // Restores the previously animating icon to its still image before switching to
                // this message.
                if (animView != null) {
                    animView.setImageResource(res);
                    animView = null;
                }
                switch (messageInfo.getType()) {
                    case 1:
                        animationRes = R.drawable.voice_left;
                        res = R.mipmap.icon_voice_left3;
                        break;
                    case 2:
                        animationRes = R.drawable.voice_right;
                        res = R.mipmap.icon_voice_right3;
                        break;
                }
                // The new row may not be laid out right after the add, so the holder can be null;
                // playback still starts, but no icon animates.
                RecyclerView.ViewHolder row = chatList.getRecyclerView().findViewHolderForAdapterPosition(chatAdapter.getCount() - 1);
                ImageView imageView = row == null ? null : (ImageView) row.itemView.findViewById(R.id.chat_item_voices);

                animView = imageView;
                if (imageView != null) {
                    animView.setImageResource(animationRes);
                    animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.start();
                }
                // On completion the icon goes back to res, the still icon chosen for this
                // message's side, if an icon is still set.
                MediaManager.playSound(messageInfo.getFilepath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (animView != null) {
                            animView.setImageResource(res);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed unchanged to LiveSaveMsg on every send; nothing in this class assigns it.
     */
    String tupian = "";

    /**
     * 聊天输入框
     *
     * @param messageInfo
     * @throws FileNotFoundException
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) throws FileNotFoundException {
        // Events are treated as the local user's own messages: the header comes from the current
        // user, and type 2 gives the right-hand side.
        messageInfo.setHeader(Config.getHeadPortrait(Config.getThisUser().getHeadPortrait()));
        messageInfo.setType(2);
        // The current slide page is read from the web view's getPptPage() script, and the save
        // runs inside this callback, so nothing is saved until the script returns. The result
        // string may arrive quoted, which onTexyClick accepts.
        capStreamingActivity.getWebView().evaluateJavascript("getPptPage()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                String pptPage = s;
                new LiveServer().LiveSaveMsg(messageInfo, roomObj.getRoomInfo().getId(), roomObj.getUserInfo().getId(), pptPage, tupian,

                        new CallbackFunction.GetObj<LiveMsg>() {
                    @Override
                    public void data(LiveMsg data) {
                        // The server reply is filled with this user's header and name before it is
                        // handed to LiveKit.
                        data.setHeadPortrait(Config.getThisUser().getHeadPortrait());
                        data.setUserName(Config.getThisUser().getName());
                        String coent = data.getContent();
                        if (data.getType().equals("text")) {
                            messageInfo.setContent(coent);
                        } else if (data.getType().equals("audio")) {
                            // Audio paths go through Config.getHeadPortrait, while images get the
                            // media host prefixed directly.
                            messageInfo.setFilepath(Config.getHeadPortrait(coent));
                        } else if (data.getType().equals("graph")) {
                            messageInfo.setImageUrl("http://media.example" + coent);
                        }
                        messageInfo.setTime(data.getCreatetime());
                        messageInfo.setPptPage(pptPage);
                        messageInfos.add(messageInfo);
                        chatAdapter.add(messageInfo);
                        chatList.scrollToPosition(chatAdapter.getCount() - 1);
                        // The saved message goes to LiveKit.sendMessage only after it is shown
                        // locally.
                        LiveKit.sendMessage(data);

                        // The page is sent under extra faxiaoxi with the same action this view's
                        // receiver listens for; that receiver acts only on intents whose class
                        // extra names OnSiteNotice.
                        Intent intent = new Intent("com.jalnora.patient");
                        intent.putExtra("faxiaoxi", pptPage);
                        context.sendBroadcast(intent);
                        //两秒后刷新列表
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 2000);

                    }

                    @Override
                    public void error(String msg, Object data) {
                        // On save failure the message is added nowhere; only the server's message
                        // is shown in a toast.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                });
            }
        });

    }


    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        /**
         * 头布局点击事件
         */
        @Override
        public void onHeaderClick(int position) {

        }

        /**
         * 文字布局点击事件
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTexyClick(MessageInfo message, GifTextView gifTextView, int position) {
            // Tapping a text bubble toasts its stored page, then selects the host's first view and
            // pager page.
            Toast.makeText(context, message.getPptPage(), Toast.LENGTH_SHORT).show();
            capStreamingActivity.setViewSelect(0);
            capStreamingActivity.huizhen_viewpager.setCurrentItem(0);
            String pptPage = message.getPptPage();
            // Only digit strings, optionally quoted, reach the script call: for example, "4" with
            // quotes becomes goIndex("4") and plain 4 becomes goIndex(4). A null or any other
            // value skips the jump.
            if (pptPage != null && pptPage.matches("\\d+|\"\\d+\"")) {
                capStreamingActivity.getWebView().loadUrl("javascript:goIndex(" + pptPage + ")");
            }

        }

        /**
         * 图片布局点击事件
         */
        @Override
        public void onImageClick(View view, int position) {
            // Records the tapped image's screen position and size for the full-image screen. It is
            // posted as a sticky event so FullImageActivity, started afterwards, can still receive
            // it.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());
            EventBus.getDefault().postSticky(fullImageInfo);
            Util.startToActivity(context, FullImageActivity.class);
        }

        /**
         * 语音布局点击事件
         */
        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // Same reset as in pustMessageInfo: the previous animation is stopped before icons are
            // chosen for this message's side.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            switch (messageInfos.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // Plays the file path stored at the tapped position; the completion listener restores
            // whichever icon animView holds when playback ends.
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The notice is parsed from the json extra only when the class extra is OnSiteNotice.
            if (Util.isNotEmpty(intent.getExtras().getString("class"))) {
                if (intent.getExtras().getString("class").equals("OnSiteNotice")) {
                    OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);

                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_msg_banned)) {


                        // Content "true" disables input. An empty extra applies this to everyone,
                        // and an extra equal to this user's id applies it only here; other ids
                        // change nothing. Any other content clears the text and re-enables the
                        // input and buttons.
                        if (onSiteNotice.getContent().equals("true")) {
                            if (Util.isEmpty(onSiteNotice.getExtra())) {
                                editText.setText("全体禁言");
                                editText.setFocusableInTouchMode(false);
                                editText.setFocusable(false);
                                editText.setClickable(false);
                                emotionButton.setClickable(false);
                                emotionSend.setClickable(false);

                            } else if (onSiteNotice.getExtra().equals(Config.getThisUser().getId())) {
                                editText.setText("您已被禁言");

                                editText.setFocusableInTouchMode(false);
                                editText.setFocusable(false);
                                editText.setClickable(false);
                                emotionButton.setClickable(false);
                                emotionSend.setClickable(false);

                            }
                        } else {
                            editText.setText("");
                            editText.setFocusableInTouchMode(true);
                            editText.setFocusable(true);
                            editText.setClickable(true);
                            emotionButton.setClickable(true);
                            emotionSend.setClickable(true);
                        }
                    }
                }
            }
        }
    };

    /**
     * 返回键盘监听
     *
     * @return
     */
    public boolean onBackPressed() {
        // Returns the detector's decision, so this depends on the history request having finished
        // and created mDetector.
        return mDetector.interceptBackPress();
    }

    /**
     * 取消语音播放
     */
    public void onDestroy() {
        // Releases the shared player, then drops the EventBus registration made in onInitView.
        MediaManager.release();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化事件
     */
    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {
        try {

            // Any exception from unregistering is swallowed.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestData() {

    }

    @Override
    public View getView() {
        return view;
    }

}
