/*
 * Builds the chat panel of a live room: it inflates the layout, loads the room's message history
 * from the server into a list backed by an adapter, and then wires the emoji/function pager, the
 * input detector and the scroll handling. Messages from others arrive through pustMessageInfo,
 * while messages the local user composes arrive as EventBus MessageInfo events and are stamped
 * with the web view's current slide page, saved, shown, relayed and broadcast. The messageInfos
 * list and the adapter hold the same items in the same order, and animView, res and animationRes
 * track the one voice row that is animating. A broadcast receiver locks or unlocks the input on
 * ban notices. The passed activity must be a CapStreamingActivity, and onDestroy and onUnloadData
 * undo the EventBus and receiver registrations.
 */
package dorbetia.live.huizhenshiping;

import android.annotation.TargetApi;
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
import android.support.v7.app.AppCompatActivity;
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
import com.solberio.pluginlibrary.R;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.chatul.adapter.ChatAdapter;
import dorbetia.live.chatul.adapter.CommonFragmentPagerAdapter;
import dorbetia.live.chatul.adapter.enity.FullImageInfo;
import dorbetia.live.chatul.adapter.enity.MessageInfo;
import dorbetia.live.chatul.adapter.util.Constants;
import dorbetia.live.chatul.adapter.util.GlobalOnItemClickManagerUtils;
import dorbetia.live.chatul.adapter.util.MediaManager;
import dorbetia.live.chatul.adapter.widget.EmotionInputDetectorhuizhen;
import dorbetia.live.chatul.adapter.widget.GifTextView;
import dorbetia.live.chatul.adapter.widget.NoScrollViewPager;
import dorbetia.live.chatul.adapter.widget.StateButton;
import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.ChatEmotionFragment;
import dorbetia.live.rtcutil.ChatFunctionFragment;
import dorbetia.live.rtcutil.CommunicationItem;
import com.jalnora.patient.model.CommunicationMsg;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.LiveMsg;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.rtcutil.ViewInterface;
import dorbetia.live.servers.LiveServer;
import com.jalnora.patient.util.StringToJson;
import dorbetia.live.ui.CapStreamingActivity;
import dorbetia.live.ui.FullImageActivity;
import dorbetia.live.ui.LiveKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the ViewInterface hooks, only onInitView, onUnloadData and getView do any work; the others
 * are empty.
 */
public class ViewLiaotian implements ViewInterface {
    private AppCompatActivity context;
    private View view;

    /**
     * The cast to CapStreamingActivity throws ClassCastException for any other activity. roomObj
     * is stored before onInitView runs because the history request reads its room id.
     */
    public ViewLiaotian(AppCompatActivity context, RoomObj roomObj) {
        this.context = context;
        this.roomObj = roomObj;
        capStreamingActivity= (CapStreamingActivity) context;
        this.onInitView();
    }

    EasyRecyclerView chatList;
    EditText editText;
    TextView voiceText;
    ImageView emotionButton;
    ImageView emotionAdd;
    StateButton emotionSend;
    NoScrollViewPager viewpager;
    RelativeLayout emotionLayout;
    ImageView emotionVoice;
    //聊天消息的list
    private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
    private CommonFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragments;
    private ChatEmotionFragment chatEmotionFragment;
    private ChatFunctionFragment chatFunctionFragment;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private EmotionInputDetectorhuizhen mDetector;

    private FrameLayout fl_actionbar_view;
    private ImageView animView;
    /**
     * animationRes is the animated voice icon and res is the resting icon of the row held in
     * animView; res is put back when playback ends or another voice starts.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    CommunicationMsg msg;
    List<CommunicationItem> list = new ArrayList<>();
    private LinearLayout shurukuang;
    private RoomObj roomObj = null;
    private LiveServer liveServer = new LiveServer();
    private CapStreamingActivity capStreamingActivity = null;


    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        // Inflated with no parent; the result is exposed only through getView.
        view = context.getLayoutInflater().inflate(dorbetia.live.R.layout.liaotianfram, null);
        chatList = (EasyRecyclerView) view.findViewById(dorbetia.live.R.id.chat_list);
        editText = (EditText) view.findViewById(dorbetia.live.R.id.edit_text);

        voiceText = (TextView) view.findViewById(dorbetia.live.R.id.voice_text);
        emotionButton = (ImageView) view.findViewById(dorbetia.live.R.id.emotion_button);
        emotionAdd = (ImageView) view.findViewById(dorbetia.live.R.id.emotion_add);
        emotionSend = (StateButton) view.findViewById(dorbetia.live.R.id.emotion_send);
        viewpager = (NoScrollViewPager) view.findViewById(dorbetia.live.R.id.viewpager);
        emotionLayout = (RelativeLayout) view.findViewById(dorbetia.live.R.id.emotion_layout);
        emotionVoice = (ImageView) view.findViewById(dorbetia.live.R.id.emotion_voice);
        shurukuang = (LinearLayout) view.findViewById(dorbetia.live.R.id.shurukuang);
        shurukuang.setVisibility(View.VISIBLE);
        // From here on, MessageInfo events reach MessageEventBus on the main thread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // MessageEventBus also sends this same action with a page extra, so the receiver filters
        // on its class extra.
        IntentFilter intentFilter = new IntentFilter("com.jalnora.patient");
        com.jalnora.patient.util.Util.registerAppReceiver(context, broadcastReceiver, intentFilter);

        // chatAdapter and mDetector are created only inside these callbacks, on success or error,
        // so they stay null until the history request completes.
        liveServer.liveMsgList(1, roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LiveMsg>() {
            @Override
            public void data(List<LiveMsg> list) {
                // Each LiveMsg becomes a MessageInfo: the sender decides the side, type "2" gives
                // an image URL, "1" a voice file path, and anything else plain text.
                for (int i = 0; i < list.size(); i++) {
                    LiveMsg liveMsg = list.get(i);

                    MessageInfo messageInfo = new MessageInfo();

                    //判断消息类型
                    if (liveMsg.getUserId().equals(Config.getThisUser(context).getId())) {
                        //自己
                        messageInfo.setType(Constants.CHAT_ITEM_TYPE_RIGHT);
                    } else {
                        messageInfo.setType(Constants.CHAT_ITEM_TYPE_LEFT);
                    }
                    //设置用户头像
                    messageInfo.setHeader("http://media.example"+liveMsg.getHeadPortrait());
                    liveMsg.getCreatetime();
                    messageInfo.setTime(liveMsg.getCreatetime());
                    //判断消息内容
                    if (liveMsg.getType().equals("2")) {
                        //图片
                        messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());

                    } else if (liveMsg.getType().equals("1")) {
                        //语音
                        messageInfo.setFilepath("http://media.example" + liveMsg.getContent());

                    } else {
                        //文本
                        messageInfo.setContent(liveMsg.getContent());
                    }
                    messageInfo.setName(liveMsg.getUserName());

                    messageInfo.setPptPage(liveMsg.getPptPage());

                    messageInfos.add(messageInfo);

                }
                // initWidget creates chatAdapter, so it has to run before addAll.
                initWidget();
                chatAdapter.addAll(messageInfos);

                // Jumps to the newest message; for example, 20 loaded messages scroll to position
                // 19.
                chatList.scrollToPosition(chatAdapter.getCount() - 1);
            }

            @Override
            public void error(String msg, Object obj) {
                // On failure the widgets are still built, so input works with an empty history.
                initWidget();
            }
        }, context);

    }

    /**
     * Builds the emoji and function pages, the input detector bound to every input view, and the
     * chat adapter with its scroll behavior; it is called from whichever history callback fires.
     */
    private void initWidget() {
        fragments = new ArrayList<>();
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        adapter = new CommonFragmentPagerAdapter(context.getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        //绑定
        Activity activity = (Activity) this.view.getContext();
        mDetector = EmotionInputDetectorhuizhen.with(activity)
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(chatList)
                .bindToEditText(editText)
                .bindToEmotionButton(emotionButton)
                .bindToAddButton(emotionAdd)
                .bindToSendButton(emotionSend)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .build();

        GlobalOnItemClickManagerUtils globalOnItemClickListener = GlobalOnItemClickManagerUtils.getInstance(context);
        globalOnItemClickListener.attachToEditText(editText);

        chatAdapter = new ChatAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        // The adapter is still empty here; the history callback scrolls again after it adds the
        // items.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    //当屏幕停止滚动，刷新列表
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, pending work on the adapter's handler is dropped
                        // before the whole list is redrawn.
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();

                        break;
                    //当屏幕滚动且用户使用的触碰或手指还在屏幕上
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Dragging also drops pending handler work and collapses the
                        // emoji/function panel and the keyboard.
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        //隐藏表情、更多，输入框
                        mDetector.hideEmotionLayout(false);
                        //隐藏键盘
                        mDetector.hideSoftInput();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // itemClickListener is set by a field initializer, so it already exists when this runs.
        chatAdapter.addItemClickListener(itemClickListener);
    }
    /**
     * Appends a message received from outside to both the list and the adapter. If it is an audio
     * message from the room's speaker, it highlights the message's row and plays it at once. It
     * needs initWidget to have run first; any exception is caught and printed.
     */
    public void pustMessageInfo(LiveMsg liveMsg){
        try {


            final MessageInfo messageInfo = new MessageInfo();
            if(liveMsg.getUserId().equals(Config.getThisUser(context).getId())){
                messageInfo.setType(Constants.CHAT_ITEM_TYPE_RIGHT);
            }else {
                messageInfo.setType(Constants.CHAT_ITEM_TYPE_LEFT);
            }

            messageInfo.setHeader("http://media.example"+liveMsg.getHeadPortrait());

            // Here the types are the words graph and audio, not the numeric codes used when
            // loading history.
            if(liveMsg.getType().equals("graph")){
                messageInfo.setImageUrl("http://media.example"+liveMsg.getContent());
            }else if(liveMsg.getType().equals("audio")){//语音
                messageInfo.setFilepath("http://media.example"+liveMsg.getContent());
            }else {
                messageInfo.setContent(liveMsg.getContent());
            }
            messageInfo.setPptPage(liveMsg.getPptPage());
            messageInfo.setTime(liveMsg.getCreatetime());
            messageInfo.setName(liveMsg.getUserName());

            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            // Auto-play happens only when the sender's name equals the room's speaker name.
            if(liveMsg.getType().equals("audio") && liveMsg.getUserName().equals(roomObj.getRoomInfo().getSpeakerName())) {
                // Any row already animating is first reset to its resting icon, so only one voice
                // animation runs at a time.
                if (animView != null) {
                    // 恢复动画
                    animView.setImageResource(res);
                    animView = null;
                }
                //判断消息类型,来放置播放声音动画
                switch (messageInfo.getType()) {
                    case Constants.CHAT_ITEM_TYPE_LEFT:
                        animationRes = R.drawable.voice_left;
                        res = R.mipmap.icon_voice_left3;
                        break;
                    case Constants.CHAT_ITEM_TYPE_RIGHT:
                        animationRes = R.drawable.voice_right;
                        res = R.mipmap.icon_voice_right3;
                        break;
                }
                // Right after scrollToPosition the new row may not be laid out yet; then no view
                // holder is found and only the sound plays.
                RecyclerView.ViewHolder row = chatList.getRecyclerView().findViewHolderForAdapterPosition(chatAdapter.getCount() - 1);
                animView = row == null ? null : (ImageView) row.itemView.findViewById(R.id.chat_item_voices);
                if (animView != null) {
                    animView.setImageResource(animationRes);
                    // After setImageResource(animationRes) the drawable must be an
                    // AnimationDrawable, or this cast throws.
                    animationDrawable = (AnimationDrawable) animView.getDrawable();
                    animationDrawable.start();
                }

                // animView and res are read when playback finishes, not captured now.
                MediaManager.playSound(messageInfo.getFilepath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (animView != null) {
                            animView.setImageResource(res);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles a message the local user composed. It marks the message as right-side with the
     * user's avatar, reads the current slide page from the web view, and saves the message to the
     * server. On success it appends the message, relays it and broadcasts the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void MessageEventBus(final MessageInfo messageInfo) throws FileNotFoundException {
        messageInfo.setHeader(Config.getHeadPortrait(Config.getThisUser(context).getHeadPortrait()));
        messageInfo.setType(Constants.CHAT_ITEM_TYPE_RIGHT);
        // The script result arrives as JSON text, so a number comes as 3 and a string as "3" with
        // the quotes; onTexyClick accepts both forms.
        capStreamingActivity.getWebView().evaluateJavascript("getPptPage()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String pptPage) {
                new LiveServer().LiveSaveMsg(messageInfo, roomObj.getRoomInfo().getId(), roomObj.getUserInfo().getId(), pptPage, tupian, new CallbackFunction.GetObj<LiveMsg>() {
                    @Override
                    public void data(LiveMsg liveMsg) {
                        // The returned message gets the current user's avatar and name before it
                        // is shown and relayed.
                        liveMsg.setHeadPortrait(Config.getThisUser(context).getHeadPortrait());
                        liveMsg.setUserName(Config.getThisUser(context).getName());
                        String content = liveMsg.getContent();
                        // The type words here are text, audio and graph; any other type leaves
                        // those fields as the event set them.
                        if (liveMsg.getType().equals("text")) {//文字
                            messageInfo.setContent(content);
                        } else if (liveMsg.getType().equals("audio")) {//语音
                            // Audio paths go through the same Config.getHeadPortrait helper as
                            // avatars, while images get the fixed host prefix.
                            messageInfo.setFilepath(Config.getHeadPortrait(content));
                        } else if (liveMsg.getType().equals("graph")) {//图片
                            messageInfo.setImageUrl("http://media.example" + content);
                        }
                        messageInfo.setTime(liveMsg.getCreatetime());
                        messageInfo.setPptPage(pptPage);
                        messageInfo.setName(liveMsg.getUserName());

                        messageInfos.add(messageInfo);
                        chatAdapter.add(messageInfo);
                        chatList.scrollToPosition(chatAdapter.getCount() - 1);

                        // The message is passed to LiveKit.sendMessage only after the server save
                        // succeeds.
                        LiveKit.sendMessage(liveMsg);
                        //广播当前的ppt页
                        Intent intent = new Intent("com.jalnora.patient");
                        intent.putExtra("faxiaoxi", pptPage);
                        context.sendBroadcast(intent);
                        // Handler() binds to the calling thread's looper, and the full redraw runs
                        // 2000 ms later.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 2000);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // A failed save only shows the server's message; nothing is appended.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, context);
            }
        });

    }

    /**
     * Handles taps inside chat rows: text jumps the slides, images open full screen, voice plays.
     * Header taps do nothing.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {

        @Override
        public void onHeaderClick(int position) {

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTexyClick(final MessageInfo data, GifTextView chatItemContentText, int dataPosition) {
            // The tap shows the stored page, switches the activity to tab 0 and moves its pager to
            // page 0.
            Toast.makeText(context, data.getPptPage(), Toast.LENGTH_SHORT).show();
            capStreamingActivity.setViewSelect(0);
            capStreamingActivity.huizhen_viewpager.setCurrentItem(0);
            String pptPage = data.getPptPage();
            // Only plain digits or digits in double quotes pass, so 12 gives goIndex(12) and "12"
            // gives goIndex("12"); null or any other text skips navigation.
            if (pptPage != null && pptPage.matches("\\d+|\"\\d+\"")) {
                capStreamingActivity.getWebView().loadUrl("javascript:goIndex(" + pptPage + ")");
            }


        }

        @Override
        public void onImageClick(View view, int position) {

            // Records the tapped image's position on screen and its size along with its URL.
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            //将图片信息封装到实体类中
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            // position indexes messageInfos, which relies on that list matching the adapter order.
            fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());

            //启动显示大图的功能
            EventBus.getDefault().postSticky(fullImageInfo);

            Util.startToActivity(context, FullImageActivity.class);

        }

        @Override
        public void onVoiceClick(ImageView imageView, final int position) {

            // Resets the row that was playing before, then animates the tapped ImageView and plays
            // its file.
            if (animView != null) {
                // 恢复动画
                animView.setImageResource(res);
                animView = null;
            }
            //判断消息类型,来放置播放声音动画
            switch (messageInfos.get(position).getType()) {
                case Constants.CHAT_ITEM_TYPE_LEFT:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case Constants.CHAT_ITEM_TYPE_RIGHT:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            // The cast needs the image set by animationRes to be an AnimationDrawable.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();

            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restores whichever row animView holds when playback ends, which is the most
                    // recently started one.
                    animView.setImageResource(res);
                }
            });

        }
    };
    /**
     * On a ban notice, content "true" with an empty extra locks input for everyone, and "true"
     * with the current user's id locks it for this user. "true" with another user's id changes
     * nothing, and any other content unlocks. Other notice types and intents without a class extra
     * are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Util.isNotEmpty(intent.getExtras().getString("class")))
                if (intent.getExtras().getString("class").equals("OnSiteNotice")) {
                    OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_msg_banned)) {
                        if (onSiteNotice.getContent().equals("true")) {
                            if (Util.isEmpty(onSiteNotice.getExtra())) {
                                // Shows a whole-room ban notice in the box and stops focus and
                                // clicks on the box and on the emoji and send buttons.
                                editText.setText("全体禁言");
                                editText.setFocusableInTouchMode(false);
                                editText.setFocusable(false);
                                editText.setClickable(false);
                                emotionButton.setClickable(false);
                                emotionSend.setClickable(false);
                            } else if (onSiteNotice.getExtra().equals(Config.getThisUser(context).getId())) {
                                editText.setText("您已被禁言");
                                editText.setFocusableInTouchMode(false);
                                editText.setFocusable(false);
                                editText.setClickable(false);
                                emotionButton.setClickable(false);
                                emotionSend.setClickable(false);
                            }

                        } else {
                            // Clears the box and restores focus and clicks for the box and the
                            // emoji and send buttons.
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
    };


    public boolean onBackPressed() {
        // mDetector is set in initWidget, so this needs the history request to have completed.
        return mDetector.interceptBackPress();
    }

    public void onDestroy() {
        // Releases playback and unregisters from EventBus; the receiver is removed separately in
        // onUnloadData.
        MediaManager.release();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);//在onDestroy中注销EventBus
    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }
    @Override
    public void onUnloadData() {
        try{
            // Any exception from unregisterReceiver, such as for a receiver not registered on this
            // context, is ignored.
            context.unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
    }

    @Override
    public void onRequestData() {

    }

    @Override
    public View getView() {
        // The panel exists from construction on, but its widgets are bound only after the history
        // request ends.
        return view;
    }

    /**
     * Passed as an extra argument to every LiveSaveMsg call; nothing in this class changes it.
     */
    String tupian = "";
}
