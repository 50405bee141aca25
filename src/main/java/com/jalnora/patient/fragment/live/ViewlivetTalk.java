/*
 * Builds the chat panel of a live room. The constructor inflates the conversation layout and
 * requests page 1 of the room's stored messages through LiveServer, turning each LiveMsg into a
 * MessageInfo. Either history callback then builds the emotion/function pager, the input detector
 * and the chat adapter. After that, messages arrive by two routes: pustMessageInfo for pushed room
 * messages, and MessageEventBus for the user's own outgoing messages, which are uploaded before
 * they are shown and passed to LiveKit. messageInfos mirrors the adapter so click positions can
 * index it, and the voice fields animView, res and animationRes are shared by every playback path.
 */
package com.jalnora.patient.fragment.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.live.LiveActivity;
import com.jalnora.patient.model.CommunicationItem;
import com.jalnora.patient.model.CommunicationMsg;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.custommessage.live.LiveMsg;
import com.jalnora.patient.viewutil.ViewInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.chatul.adapter.ChatAdapter;
import dorbetia.live.chatul.adapter.CommonFragmentPagerAdapter;
import dorbetia.live.chatul.adapter.enity.FullImageInfo;
import dorbetia.live.chatul.adapter.enity.MessageInfo;
import dorbetia.live.chatul.adapter.util.GlobalOnItemClickManagerUtils;
import dorbetia.live.chatul.adapter.util.MediaManager;
import dorbetia.live.chatul.adapter.widget.EmotionInputDetector;
import dorbetia.live.chatul.adapter.widget.GifTextView;
import dorbetia.live.chatul.adapter.widget.NoScrollViewPager;
import dorbetia.live.chatul.adapter.widget.StateButton;
import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.ChatEmotionFragment;
import dorbetia.live.rtcutil.ChatFunctionFragment;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.RequestParamsUtil;
import dorbetia.live.ui.FullImageActivity;
import dorbetia.live.ui.LiveKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * A ViewInterface whose only lifecycle work happens in the constructor; the host shows getView()
 * and calls onBackPressed and onDestroy itself.
 */
public class ViewlivetTalk implements ViewInterface {
    private AppCompatActivity context;
    private View view;
    EasyRecyclerView chatList;
    EditText editText;
    TextView voiceText;
    ImageView emotionButton;
    ImageView emotionAdd;
    StateButton emotionSend;
    NoScrollViewPager viewpager;
    RelativeLayout emotionLayout;
    ImageView emotionVoice;
    private LinearLayout shurukuang;
    private FrameLayout fl_actionbar_view;

    private EmotionInputDetector mDetector;
    private ArrayList<Fragment> fragments;
    private ChatAdapter chatAdapter;
    private CommonFragmentPagerAdapter adapter;
    private ChatEmotionFragment chatEmotionFragment;
    private ChatFunctionFragment chatFunctionFragment;
    private LinearLayoutManager layoutManager;
    /**
     * Each message added to chatAdapter is also added here in the same order, so an adapter
     * position passed to a click callback indexes the same message in this list.
     */
    private List<MessageInfo> messageInfos = new ArrayList<>();
    CommunicationMsg msg;
    /**
     * animationRes is the animated icon for the clip now playing and res is the still icon put
     * back when it stops. Both stay 0 until a voice message is first played.
     */
    int animationRes = 0;
    int res = 0;
    /**
     * The icon currently animating; it is reset to res before another clip starts, so only one
     * voice bubble animates at a time.
     */
    private ImageView animView;
    AnimationDrawable animationDrawable = null;
    List<CommunicationItem> list = new ArrayList<>();
    private RoomObj roomObj = null;
    private LiveServer liveServer = new LiveServer();

    /**
     * Inflating and the history request start at once, so roomObj must already hold room info,
     * because its id is read in onInitView.
     */
    public ViewlivetTalk(AppCompatActivity context, RoomObj roomObj) {
        this.context = context;
        this.roomObj = roomObj;
        onInitView();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        // Inflated with no parent, so the host has to attach getView() itself.
        view = context.getLayoutInflater().inflate(R.layout.activity_conversation_logs, null);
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
        // The input row is forced visible and the layout's own action bar hidden, whatever the
        // layout file sets.
        shurukuang.setVisibility(View.VISIBLE);
        fl_actionbar_view = (FrameLayout) view.findViewById(R.id.fl_actionbar_view);
        fl_actionbar_view.setVisibility(View.GONE);
        // Registers MessageEventBus as a subscriber; onDestroy undoes this.
        EventBus.getDefault().register(this);
        // Page 1 of the room's message history; the callback below runs on success, the error
        // branch on failure.
        liveServer.liveMsgList(1, roomObj.getRoomInfo().getId(),
                new CallbackFunction.Get<LiveMsg>() {
                    @Override
                    public void data(List<LiveMsg> list) {
                        for (int i = 0; i < list.size(); i++) {
                            LiveMsg liveMsg = list.get(i);
                            MessageInfo messageInfo = new MessageInfo();
                            // Type 2 marks the current user's own message, drawn on the right;
                            // type 1 is anyone else's, drawn on the left, matched on user id as
                            // live pushes in pustMessageInfo are.
                            if (liveMsg.getUserId().equals(Config.getThisUser(context).getId())) {
                                messageInfo.setType(2);
                            } else {
                                messageInfo.setType(1);
                            }
                            messageInfo.setHeader("http://media.example" + liveMsg.getHeadPortrait());
                            liveMsg.getCreatetime();
                            messageInfo.setTime(liveMsg.getCreatetime());
                            // History type codes: "2" is an image and "1" an audio file, each
                            // given the media host prefix; any other code is kept as plain text.
                            // Pushed messages use the words graph and audio instead.
                            if (liveMsg.getType().equals("2")) {
                                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
                            } else if (liveMsg.getType().equals("1")) {
                                messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
                            } else {
                                messageInfo.setContent(liveMsg.getContent());
                            }
                            messageInfos.add(messageInfo);
                        }
                        // chatAdapter and mDetector are created only once the first page of
                        // history has arrived or failed. Until then, anything that touches them
                        // fails.
                        initWidget();
                        chatAdapter.addAll(messageInfos);
                        // Scrolls to the newest message: with 20 history items the target is
                        // position 19.
                        chatList.scrollToPosition(chatAdapter.getCount() - 1);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        // The widgets are built even on failure, so the panel still works and
                        // starts with an empty list.
                        initWidget();
                    }
                }, context);
    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onRequestData() {

    }

    /**
     * Builds the input panel and message list. It is called from both history callbacks, and they
     * are the only callers.
     */
    private void initWidget() {
        //表情和功能面板
        fragments = new ArrayList<>();
        // Pager page 0 is the emotion grid and page 1 the function panel; setCurrentItem(0) opens
        // on emotions.
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        adapter = new CommonFragmentPagerAdapter(context.getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        Activity mainActivity;
        // The cast needs the inflated view's context to be an Activity, which
        // EmotionInputDetector.with takes.
        mainActivity = (Activity) view.getContext();
        mDetector = EmotionInputDetector.with(mainActivity)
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
        // Attaches the shared emoji-click manager to editText, so emotions chosen in the grid are
        // inserted into this text field.
        GlobalOnItemClickManagerUtils globalOnItemClickListener = GlobalOnItemClickManagerUtils.getInstance(context);
        globalOnItemClickListener.attachToEditText(editText);
        //消息列表
        chatAdapter = new ChatAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        // The adapter is still empty here; the history callback scrolls again after addAll.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On idle, pending callbacks on the adapter's handler are dropped and all rows are
                // redrawn. On drag, those callbacks are also dropped, and the emotion panel and
                // soft keyboard are hidden, so dragging the list closes both.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        chatAdapter.addItemClickListener(itemClickListener);
    }

    /**
     * Positions passed in by the adapter are looked up in messageInfos, which holds the same items
     * in the same order.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {

        @Override
        public void onHeaderClick(int position) {
        }

        @Override
        public void onImageClick(View view, int position) {
            //显示原图
            int location[] = new int[2];
            // The thumbnail's screen position and size go to FullImageActivity through a sticky
            // event. EventBus keeps a sticky event after posting, so the new activity can read it
            // once it starts.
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

        @Override
        public void onTexyClick(MessageInfo data, GifTextView chatItemContentText, int dataPosition) {


        }

        // Restores the previous icon, chooses left or right drawables by message type (1 left, 2
        // right), starts the frame animation and plays the file. For any other type, the drawables
        // from the last playback are reused.
        @Override
        public void onVoiceClick(final ImageView imageView, final int position) {
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            switch (messageInfos.get(position).getType()) {
                case 1://左边
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2://右边
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            // The cast requires the resource set just above to inflate to an AnimationDrawable.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // animView and res are read when playback ends, not when it began, so the icon
                    // reset is whichever one the fields point to at that moment.
                    animView.setImageResource(res);
                }
            });

        }
    };


    /**
     * Adds one pushed room message to the list and scrolls to it. An audio message whose sender
     * name equals LiveActivity.speakname is also played at once. Any exception thrown inside ends
     * the method with nothing further done.
     */
    public void pustMessageInfo(LiveMsg liveMsg) {
        try {
            MessageInfo messageInfo = new MessageInfo();
            if (liveMsg.getUserId().equals(Config.getThisUser(context).getId())) {
                messageInfo.setType(2);
            } else {
                messageInfo.setType(1);
            }
            messageInfo.setHeader("http://media.example" + liveMsg.getHeadPortrait());
            // Pushed messages name their type with words: graph for an image and audio for a voice
            // file; anything else is text.
            if (liveMsg.getType().equals("graph")) {
                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
            } else if (liveMsg.getType().equals("audio")) {
                messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
            } else {
                messageInfo.setContent(liveMsg.getContent());
            }
            messageInfo.setTime(liveMsg.getCreatetime());
            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            if (liveMsg.getType().equals("audio") && liveMsg.getUserName().equals(LiveActivity.speakname)) {
                if (animView != null) {
                    animView.setImageResource(res);
                    animView = null;
                }
                switch (messageInfo.getType()) {
                    case 1://左边
                        animationRes = R.drawable.voice_left;
                        res = R.mipmap.icon_voice_left3;
                        break;
                    case 2://右边
                        animationRes = R.drawable.voice_right;
                        res = R.mipmap.icon_voice_right3;
                        break;
                }

                // findViewById searches this panel's whole view tree and returns the first view it
                // finds with that id.
                ImageView imageView = (ImageView) view.findViewById(R.id.chat_item_voices);
                animView = imageView;
                animView.setImageResource(animationRes);
                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
                MediaManager.playSound(messageInfo.getFilepath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animView.setImageResource(res);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Local path of the last image sent; a successful graph upload shows this local file rather
     * than the server's content.
     */
    String tupian = "";

    /**
     * Handles the user's own outgoing message on the main thread. It marks the message as the
     * user's own (type 2) with the user's avatar, then posts a multipart save request with the
     * room, the user and the current PPT page. Type and content come from whichever of text, file
     * path or image path is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) throws FileNotFoundException {


        messageInfo.setHeader(Config.getHeadPortrait(Config.getThisUser(context).getHeadPortrait()));
        messageInfo.setType(2);

        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("LiveSaveMsg"));
        params.addBodyParameter("room_id", roomObj.getRoomInfo().getId());
        params.addBodyParameter("userId", roomObj.getUserInfo().getId());
        params.addBodyParameter("pptPage", LiveActivity.thisCurrentPPTPage + "");

        if (Util.isNotEmpty(messageInfo.getContent())) {
            params.addBodyParameter("content", messageInfo.getContent());
            params.addBodyParameter("type", "text");
        }

        if (Util.isNotEmpty(messageInfo.getFilepath())) {
            params.addBodyParameter("content", messageInfo.getFilepath());
            // For audio, the local path goes in content and the file itself is attached as the
            // audio part.
            params.addBodyParameter("audio", new File(messageInfo.getFilepath()), null);
            params.addBodyParameter("type", "audio");
        }

        if (Util.isNotEmpty(messageInfo.getImageUrl())) {
            // The image is decoded from its local path and re-encoded as JPEG at quality 100, then
            // sent as bytes named fileImg.jpg. A missing file throws FileNotFoundException out of
            // this subscriber.
            FileInputStream fis = new FileInputStream(new File(messageInfo.getImageUrl()));
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            try {
                fis.close();
            } catch (IOException e) {
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数 100表示不压缩
            byte[] datat = bos.toByteArray(); //将图片压缩后的数据存到字节数组
            params.addBodyParameter("img", datat, "image/jpeg", "fileImg.jpg");
            params.addBodyParameter("content", messageInfo.getImageUrl());
            params.addBodyParameter("type", "graph");

            tupian = messageInfo.getImageUrl();
        }


        params.setMultipart(true);
        //设置token
        RequestParamsUtil.setToken(params);
        HttpUtil.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("在线DOC连接失败",arg0+"");
            }

            @Override
            public void onFinished() {
            }

            // Acts only when the reply's success field is the string "true". The returned data
            // becomes a LiveMsg, filled in with the user's avatar and name. The local MessageInfo
            // is then completed from the returned type: text keeps the returned content, audio
            // gets the returned path resolved through Config.getHeadPortrait, and an image keeps
            // the local tupian path.
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject CommonJsonObject = new JSONObject(data);
                    String CommonStatus = CommonJsonObject.getString("success");
                    if ("true".equals(CommonStatus)) {
                        JSONObject liveMsgJson = CommonJsonObject.getJSONObject("data");

                        LiveMsg liveMsg = new StringToJson().StringToobj(liveMsgJson.toString(), LiveMsg.class);
                        liveMsg.setHeadPortrait(Config.getThisUser(context).getHeadPortrait());
                        liveMsg.setUserName(Config.getThisUser(context).getName());
                        String path = liveMsgJson.getString("content");
                        if (liveMsgJson.getString("type").equals("text")) {
                            messageInfo.setContent(path);
                        } else if (liveMsgJson.getString("type").equals("audio")) {
                            messageInfo.setFilepath(Config.getHeadPortrait(path));
                        } else if (liveMsgJson.getString("type").equals("graph")) {
                            messageInfo.setImageUrl(tupian);

                        }

                        // The message is shown only after the server replies, with the server's
                        // createTime as its time, and is then passed on through
                        // LiveKit.sendMessage.
                        messageInfo.setTime(liveMsgJson.getString("createTime"));
                        messageInfos.add(messageInfo);
                        chatAdapter.add(messageInfo);
                        chatList.scrollToPosition(chatAdapter.getCount() - 1);
                        LiveKit.sendMessage(liveMsg);
                        // Redraws the whole list once more, 2000 ms after the message is added.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 2000);

                    }
                } catch (JSONException e) {
                }

            }
        });

    }


    /**
     * True only when the detector handles the back press; false before initWidget has run, while
     * mDetector is still null.
     */
    public boolean onBackPressed() {
        return mDetector != null && mDetector.interceptBackPress();
    }

    /**
     * Releases the shared media player, removes the sticky event equal to this object, and
     * unregisters MessageEventBus.
     */
    public void onDestroy() {
        MediaManager.release();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }
}
