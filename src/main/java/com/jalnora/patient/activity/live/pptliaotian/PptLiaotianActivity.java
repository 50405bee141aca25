/*
 * Runs a live slide-show room screen: a 16:9 slide carousel sits above a chat list, with voice,
 * text and image input panels and popups for room operations, chat history and slides. onCreate
 * parses the room JSON from the intent. initview then builds the popups and the carousel and
 * requests page 1 of history; the history callback creates the input detector and fills the chat
 * adapter. Outgoing messages arrive as MessageInfo EventBus posts. MessageEventBus uploads them as
 * multipart to the save endpoint and, on success, appends them and rebroadcasts through LiveKit.
 * handleMessage dispatches incoming room content to the head count, the carousel page or
 * pustMessageInfo, and messageInfos and chatAdapter are always appended together.
 */
package com.jalnora.patient.activity.live.pptliaotian;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalnora.patient.R;
import dorbetia.live.ui.BaseActivity;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.server.PptServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.Config;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.custommessage.live.LiveMsg;
import com.jalnora.patient.viewutil.chatul.adapter.ChatAdapter;
import com.jalnora.patient.viewutil.chatul.enity.FullImageInfo;
import com.jalnora.patient.viewutil.chatul.enity.MessageInfo;
import com.jalnora.patient.viewutil.chatul.ui.activity.FullImageActivity;
import com.jalnora.patient.viewutil.chatul.util.MediaManager;
import com.jalnora.patient.viewutil.chatul.widget.GifTextView;
import com.solberio.scrollimage.imagecycleview.ADInfo;
import com.solberio.scrollimage.imagecycleview.ImageCycleView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.ui.LiveKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PptLiaotianActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw room JSON from the intent, kept so a new KejianPopwindow can be built from it each time
     * the slides tab is tapped.
     */
    String json;
    /**
     * Built in initview and replaced in onActivityResult request code 11 by a new instance with a
     * near-identical command callback.
     */
    CaozuoPopwindow caozuoPopwindow;
    LiaotianshiPopwindow liaotianshiPopwindow;
    KejianPopwindow kejianPopwindow;
    /**
     * llyincang hides or shows the carousel, llzuishang and llzuixia scroll the chat to its first
     * and last rows, and llcaozuo opens the operations popup.
     */
    private LinearLayout llyincang,llzuishang,llzuixia,llcaozuo;
    private TextView textyincang;
    private LinearLayout oneyuyin,twowenzi,threetupian,fourkejian;//voiceText,textContent,image,file
    /**
     * At most one of these three panels is made visible by onClick, and isyuyin, iswenzi and
     * istupian record which one it is.
     */
    private LinearLayout llyuyin,llwenzi,lltupian;//div layout voiceText textContent image;
    private LinearLayout dibucaidan;
    private ImageView sendyuyinImage;
    private Button sendwenziButton;
    private ImageView xuantupian,paizhao;
    private TextView sendyuyintext;
    ChatAdapter chatAdapter;
    EmotionInputDetectorppt mDetector;
    /**
     * Created in the history callback; pustMessageInfo asks it for the newest row view when
     * auto-play animates an incoming voice message.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Voice icon that is animating now, or null; shared by manual voice taps and auto-play so that
     * starting one playback restores the icon of the previous one.
     */
    private ImageView animView;
    EasyRecyclerView chatList;
    private EditText edit_text;
    private ListView listView;
    private TextView tvrenshu;
    private Button liaotianshi;

    /**
     * Built in the history callback over the list held by liaotianshiPopwindow and shown in
     * listView.
     */
    ThreemessAdapter threemessAdapter;
    private ImageCycleView imageCycleView;
    /**
     * Carousel entries, one per slide: first from the room's ';'-separated slide string, then
     * extended by uploads in request codes 6 and 7, and handed to KejianPopwindow.
     */
    private ArrayList<ADInfo> infos = new ArrayList<>();
    /**
     * Chat rows in display order; item clicks index this list by adapter position, so every add
     * here is paired with the same add to chatAdapter.
     */
    private List<MessageInfo> messageInfos = new ArrayList<>();
    /**
     * animationRes is the animated drawable for the side chosen last and res is the still icon put
     * back when playback ends or another starts. Both start at 0 and keep their last values when a
     * row type is neither 1 nor 2.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    /**
     * isppt is true while the carousel is hidden; the other three flags mirror which input panel
     * is showing.
     */
    private boolean isppt = false,isyuyin = false,iswenzi = false,istupian = false;
    private RoomObj roomObj = null;
    public int thisCurrentPPTPage = 0;//用来记录发的消息的第几ppt页
    private boolean iszidongbofang = false;//用来判断是否是自动播放

    private int screenWidth;
    /**
     * Last known head count, seeded from room info and overwritten by participant-count notices in
     * handleMessage; joinChatRoom announces one more than this.
     */
    private int participantCount;
    /**
     * Parses the intent's room JSON before initview, because initview and almost every handler
     * read roomObj; the starting slide page comes from the same room info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pptliaotian);

        json = getIntent().getStringExtra("json");
        roomObj = new RoomObj(json);
        thisCurrentPPTPage = roomObj.getRoomInfo().getCurrentPPTPage();
        initview();

    }
    /**
     * Subscribes this activity to EventBus, so every MessageInfo posted here (sign-in, sign-out,
     * camera and gallery images) reaches MessageEventBus; onDestroy unregisters.
     */
    public void initview(){

        EventBus.getDefault().register(this);




        // The popup is given the same messageInfos list instance that this activity appends chat
        // rows to.
        liaotianshiPopwindow = new LiaotianshiPopwindow(PptLiaotianActivity.this,messageInfos,roomObj);
        // The operations popup reports a command string and each branch maps one command to a ban
        // request, a sign-in or sign-out post, the auto-play flag or closing the screen; a string
        // that matches no branch does nothing.
        caozuoPopwindow = new CaozuoPopwindow(PptLiaotianActivity.this,roomObj,new CallbackFunction.GetString() {
            @Override
            public void data(String data) {
                if (data.equals("openjinyan")) {
                    // The button changes before the ban request returns and is changed back if
                    // the request fails.
                    liaotianshi.setClickable(false);
                    liaotianshi.setText("禁言");
                    // The room id is sent with "true" to switch the ban on; a false result from
                    // the server shows no toast.
                    new PptServer().setBanned("true",roomObj.getRoomInfo().getId(),"",new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            if(data){
                                Toast.makeText(PptLiaotianActivity.this,"已开启聊天室禁言",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void error(String msg, Object object) {
                            liaotianshi.setClickable(true);
                            liaotianshi.setText("聊天室");
                            Toast.makeText(PptLiaotianActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if (data.equals("closejinyan")){
                    // Lifting the ban re-enables the chat-room button at once, without waiting for
                    // the server; a failed request is not reported to the user.
                    liaotianshi.setClickable(true);
                    liaotianshi.setText("聊天室");
                    new PptServer().setBanned("false",roomObj.getRoomInfo().getId(),"",new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            if(data){
                                Toast.makeText(PptLiaotianActivity.this,"已关闭聊天室禁言",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void error(String msg, Object object) {

                        }
                    });
                }else if (data.equals("huiyiqiandao")){

                    // The sign-in image file from Util.qiandao travels through MessageEventBus
                    // like any picked image, but with qiandao set, so it is uploaded as type
                    // signIn and its row later acts as a sign-in button.
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setQiandao("signIn");
                    messageInfo.setImageUrl(Util.qiandao(PptLiaotianActivity.this));

                    EventBus.getDefault().post(messageInfo);
                }else if(data.equals("huiyiqianchu")){

                    // Same path as sign-in, but qiandao is signOut, so the upload type and the tap
                    // action become sign-out.
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setQiandao("signOut");
                    messageInfo.setImageUrl(Util.qianchu(PptLiaotianActivity.this));
                    EventBus.getDefault().post(messageInfo);
                } else if(data.equals("zidongbofang")){
                    // Read by pustMessageInfo to decide whether incoming voice messages play on
                    // arrival.
                    iszidongbofang = true;
                } else if(data.equals("zidongbofangguan")){
                    iszidongbofang = false;
                } else if (data.equals("back")){
                    // Closing the screen runs onDestroy, which releases the EventBus subscription.
                    PptLiaotianActivity.this.finish();
                }
            }
        });

        llyincang = findViewById(R.id.llyincang);
        llzuishang = findViewById(R.id.llzuishang);
        llzuixia = findViewById(R.id.llzuixia);
        llcaozuo =  findViewById(R.id.llcaozuo);
        textyincang = findViewById(R.id.textyincang);
        llyincang.setOnClickListener(this);
        llzuishang.setOnClickListener(this);
        llzuixia.setOnClickListener(this);
        llcaozuo.setOnClickListener(this);


        oneyuyin = findViewById(R.id.oneyuyin);
        twowenzi = findViewById(R.id.twowenzi);
        threetupian = findViewById(R.id.threetupian);
        fourkejian = findViewById(R.id.fourkejian);
        llyuyin  = findViewById(R.id.llyuyin);
        llwenzi = findViewById(R.id.llwenzi);
        lltupian = findViewById(R.id.lltupian);
        oneyuyin.setOnClickListener(this);
        twowenzi.setOnClickListener(this);
        threetupian.setOnClickListener(this);
        fourkejian.setOnClickListener(this);

        dibucaidan = findViewById(R.id.dibucaidan);

        sendwenziButton = findViewById(R.id.sendwenziButton);
        xuantupian = findViewById(R.id.xuantupian);
        paizhao = findViewById(R.id.paizhao);
        sendyuyinImage = findViewById(R.id.sendyuyinImage);
        sendyuyintext = findViewById(R.id.sendyuyintext);

        edit_text = findViewById(R.id.edit_text);
        listView = findViewById(R.id.liaotianjilulist);

        tvrenshu = findViewById(R.id.renshutext);

        liaotianshi = findViewById(R.id.liaotianshi);
        liaotianshi.setOnClickListener(this);

        // Seeds the count that joinChatRoom increments; the label starts as N人 and handleMessage
        // later rewrites it as 人数(N).
        participantCount = roomObj.getRoomInfo().getParticipantCount();
        tvrenshu.setText(roomObj.getRoomInfo().getParticipantCount()+"人");



        imageCycleView = (ImageCycleView) findViewById(R.id.zhiboimagecycleview);
        imageCycleView.setRolling(false);
        imageCycleView.setmGroupVisibility(false);
        chatList = (EasyRecyclerView) findViewById(R.id.chat_list);
        chatList.setOnClickListener(this);

        WindowManager windowManager =this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The carousel height uses integer division before multiplying: a width of 1080 gives
        // 1080/16 = 67, times 9 = 603, not 607.5.
        screenWidth = display.getWidth();  //获取屏幕的宽度
        //将宽的布局大小赋于高的布局大小
        (imageCycleView).setLayoutParams(new LinearLayout.LayoutParams(screenWidth , screenWidth /16*9));

        // Slide paths are split on ';' and each becomes one entry whose image and link are the
        // same URL resolved by Config.getHeadPortrait; a trailing ';' adds no entry, since split
        // drops trailing empty strings, so "a;b;" gives two slides.
        String[] pptImg = roomObj.getRoomInfo().getPpt().split(";");
        for(int i = 0 ; i < pptImg.length; i++) {
            ADInfo info = new ADInfo();
            info.setIma(Config.getHeadPortrait(pptImg[i]));
            info.setUrl(Config.getHeadPortrait(pptImg[i]));
            info.setType("");
            infos.add(info);
        }
        // The listener passed here receives page changes, slide taps and image-load requests for
        // these entries.
        imageCycleView.setImageResources(infos, mAdCycleViewListener);
        imageCycleView.pushImageCycle();

        chatAdapter = new ChatAdapter(PptLiaotianActivity.this);
        // History is requested as page 1. The adapter, layout manager and input widget are only
        // set up inside this success callback. On error it runs with an empty list, so the chat
        // list stays empty but the input controls are still bound.
        new LiveServer().liveMsgList(1,roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LiveMsg>() {
            @Override
            public void data(List<LiveMsg> list) {
                threemessAdapter = new ThreemessAdapter(PptLiaotianActivity.this,liaotianshiPopwindow.getList());
                listView.setAdapter(threemessAdapter);

                for(int i = 0 ; i < list.size();i++){
                    LiveMsg liveMsg = list.get(i);
                    MessageInfo messageInfo = new MessageInfo();
                    // Every history row is laid out as type 1, whatever its sender;
                    // pustMessageInfo instead marks the current user's own messages as type 2.
                    messageInfo.setType(1);
                    // The portrait and media paths from history are joined to a fixed host prefix,
                    // the same prefix pustMessageInfo uses for live messages.
                    messageInfo.setHeader("http://chat.example"+liveMsg.getHeadPortrait());


                         // History uses numeric type codes: 5 and 6 become sign-in and sign-out
                         // image rows, 2 an image, 1 a voice file path played by onVoiceClick, and
                         // anything else is text. Live messages in pustMessageInfo use the names
                         // graph and audio instead.
                         if(liveMsg.getType().equals("5")){
                        messageInfo.setImageUrl("http://chat.example"+liveMsg.getContent());

                        messageInfo.setQiandao("signIn");
                    }else if(liveMsg.getType().equals("6")){
                        messageInfo.setImageUrl("http://chat.example"+liveMsg.getContent());

                        messageInfo.setQiandao("signOut");
                    }else if (liveMsg.getType().equals("2")){
                        messageInfo.setImageUrl("http://chat.example"+liveMsg.getContent());
                    } else if(liveMsg.getType().equals("1")){
                        messageInfo.setFilepath("http://chat.example"+liveMsg.getContent());
                    }else{
                        messageInfo.setContent(liveMsg.getContent());
                    }
                    messageInfo.setTime(liveMsg.getCreatetime());

                    // The rows are collected in messageInfos first and then added to the adapter
                    // in one addAll, keeping the two in the same order.
                    messageInfos.add(messageInfo);
                }

                // mDetector exists only after the history request returns. onActivityResult codes
                // 2 and 4 read mDetector.imageUri, so they depend on this having run.
                initWidget();
                chatAdapter.addAll(messageInfos);
                chatList.scrollToPosition(chatAdapter.getCount()-1);
                layoutManager = new LinearLayoutManager(PptLiaotianActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                chatList.setLayoutManager(layoutManager);
                chatList.setAdapter(chatAdapter);
                // Scrolls to the newest row, at index count - 1, once the adapter and layout
                // manager are attached.
                chatList.scrollToPosition(chatAdapter.getCount()-1);
                chatList.setOnScrollListener(new  RecyclerView.OnScrollListener(){
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Pending work on the adapter's handler is dropped whenever a drag starts
                        // or the list settles, and on settling all rows are rebound.
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                chatAdapter.handler.removeCallbacksAndMessages(null);
                                chatAdapter.notifyDataSetChanged();
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                chatAdapter.handler.removeCallbacksAndMessages(null);
                                break;

                            default:
                                break;
                        }
                    }
                });
                // Registered only after the adapter is attached, so taps on rows are handled from
                // this point on.
                chatAdapter.addItemClickListener(itemClickListener);


            }

            @Override
            public void error(String msg, Object object) {
                data(new ArrayList<LiveMsg>());
                Toast.makeText(PptLiaotianActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * After joining, it announces the user's entry with a notification and then sends a
     * participant-count notice one above the count this screen last knew; for example 40 is sent
     * as "41", the value handleMessage reads back as the new count.
     */
    private void joinChatRoom(String room_id){
        LiveKit.joinChatRoom(room_id, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                InformationNotificationMessage tipsMessage = InformationNotificationMessage.obtain(roomObj.getUserInfo().getName()+"进入直播室");
                LiveKit.sendMessage(tipsMessage);
                Map<String, String> data = new HashMap<>();
                // The count is sent as a string inside a JSON body whose contentType marks it as a
                // participant-count notice.
                data.put("content",""+(participantCount+1));
                data.put("extra", "");
                data.put("contentType", OnSiteNotice.ALIAS_zhibo_participantCount);
                OnSiteNotice onSiteNotice = new OnSiteNotice(new JSONObject(data).toString().getBytes());
                LiveKit.sendMessage(onSiteNotice);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(PptLiaotianActivity.this, "聊天室加入失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Binds the input detector to the chat list, the text box, the send button, the voice button
     * and label, and the two picture buttons. It is called only from the history callback, so
     * mDetector stays null until history returns.
     */
    private void initWidget() {

        mDetector = EmotionInputDetectorppt.with(this)
                .bindToContent(chatList)
                .bindToEditText(edit_text)
                .bindToSendButton(sendwenziButton)
                .bindToVoiceText(sendyuyinImage, sendyuyintext)
                .sendtupian(paizhao,xuantupian)
                .build();

    }

    /**
     * Turns an incoming LiveMsg into a chat row: type 2 if the sender id matches the current user,
     * otherwise 1; graph and audio content get the host prefix as an image or file path, and
     * anything else is text. Any exception, for example from a null field, is logged, and the
     * steps after the failing one are skipped.
     */
    public void pustMessageInfo(LiveMsg liveMsg) {
        try {

            MessageInfo messageInfo = new MessageInfo();
            if (liveMsg.getUserId().equals(Config.getThisUser().getId())) {
                messageInfo.setType(2);
            } else {
                messageInfo.setType(1);
            }

            messageInfo.setHeader("http://chat.example" + liveMsg.getHeadPortrait());

            if (liveMsg.getType().equals("graph")) {
                messageInfo.setImageUrl("http://chat.example" + liveMsg.getContent());

            } else if (liveMsg.getType().equals("audio")) {
                messageInfo.setFilepath("http://chat.example" + liveMsg.getContent());
            }else {
                messageInfo.setContent(liveMsg.getContent());
            }
            messageInfo.setTime(liveMsg.getCreatetime());


            // Adds the row to the list and to the adapter together, so that item-click positions
            // still match messageInfos.
            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);

            // Incoming voice messages are played on arrival only while auto-play is switched on
            // from the operations popup ("zidongbofang").
            if (iszidongbofang && Util.isNotEmpty(messageInfo.getFilepath())) {
                if (animView != null) {
                    //如果上次的good按钮的动画的状态为播放就还原
                    animView.setImageResource(res);
                    animView = null;
                }
                /**
                 * 判断是属于自己发出的语音还是别人发的语音
                 * 改变这些语音小图标的状态
                 */
                switch (messageInfo.getType()) {
                    // Picks left or right voice icons by the row's type; a type other than 1 or 2
                    // keeps the icons chosen last time.
                    case 1:
                        animationRes = R.drawable.voice_left;
                        res = R.mipmap.icon_voice_left3;
                        break;
                    case 2:
                        animationRes = R.drawable.voice_right;
                        res = R.mipmap.icon_voice_right3;
                        break;
                    default:
                        break;
                }
                //给新按钮设置动画
                View row = layoutManager.findViewByPosition(chatAdapter.getCount() - 1);
                // The newest row may not be laid out yet, so the lookup can yield no view; then
                // the sound still plays, only without the animation.
                ImageView imageView = row == null ? null : (ImageView) row.findViewById(R.id.chat_item_voices);
                animView = imageView;
                if (animView != null) {
                    animView.setImageResource(animationRes);
                    animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.start();
                }
                //播放录音
                MediaManager.playSound(messageInfo.getFilepath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //播放结束
                        if (animView != null) {
                            // Restores the still icon on whichever view is animating when playback
                            // ends, which may be a newer one if another playback has started
                            // since.
                            animView.setImageResource(res);
                        }
                    }
                });
            }

        }catch (Exception e){
            Log.e("PptLiaotianActivity", "pustMessageInfo", e);
        }

    }

    //聊天列表条目的点击
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onHeaderClick(int position) {

        }

        // A sign-in or sign-out row acts as a button that calls the matching sign request with the
        // room's category and id. Any other image opens full screen, starting from the bounds it
        // has on screen. The row is looked up in messageInfos by adapter position.
        @Override
        public void onImageClick(View view, int position) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if("signIn".equals(messageInfos.get(position).getQiandao())){
                new PptServer().addSignIn(roomObj.getRoomInfo().getCategory_id(), roomObj.getRoomInfo().getId(), new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        if(data){
                            Toast.makeText(PptLiaotianActivity.this,"签到成功",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void error(String msg, Object object) {
                        Toast.makeText(PptLiaotianActivity.this,msg,Toast.LENGTH_SHORT).show();

                    }
                });
            }else if("signOut".equals(messageInfos.get(position).getQiandao())){
                new PptServer().escSignIn(roomObj.getRoomInfo().getCategory_id(), roomObj.getRoomInfo().getId(), new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        if(data) {
                            Toast.makeText(PptLiaotianActivity.this, "签出成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(String msg, Object object) {
                        Toast.makeText(PptLiaotianActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                // The full-screen view gets the tapped image's screen position and size along with
                // its URL.
                FullImageInfo fullImageInfo = new FullImageInfo();
                fullImageInfo.setLocationX(location[0]);
                fullImageInfo.setLocationY(location[1]);
                fullImageInfo.setWidth(view.getWidth());
                fullImageInfo.setHeight(view.getHeight());
                fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());

                // A sticky post keeps the event, so a subscriber that registers after this post
                // still receives it.
                EventBus.getDefault().postSticky(fullImageInfo);
                Util.startToActivity(PptLiaotianActivity.this, FullImageActivity.class);
            }

        }

        // Restores the previous icon, animates the tapped one with the side chosen by row type,
        // and plays the row's file through MediaManager; the completion callback puts back the
        // still icon.
        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            if (animView != null) {
                //如果上次的good按钮的动画的状态为播放就还原
                animView.setImageResource(res);
                animView = null;
            }
            /**
             * 判断是属于自己发出的语音还是别人发的语音
             * 改变这些语音小图标的状态
             */
            switch (messageInfos.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
                default:
                    break;
            }
            //给新按钮设置动画
            animView = imageView;
            animView.setImageResource(animationRes);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            //播放录音
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放结束
                    animView.setImageResource(res);
                }
            });
        }

        @Override
        public void onTexyClick(MessageInfo data, GifTextView chatItemContentText, int dataPosition) {
        }
    };

    //bussEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo msgeinfo) throws FileNotFoundException {

        // Uploads a message created on this device. The header is set to the current user, the
        // type is set to 1, and the room id, user id and current slide page go in the body. Text,
        // voice path and image are checked one after another. An image is decoded, re-encoded as
        // JPEG at quality 100 and sent as img, with a type of signIn, signOut or graph chosen by
        // qiandao. A missing image file throws FileNotFoundException out of this method before any
        // request is sent.
        msgeinfo.setHeader(Config.getHeadPortrait(Config.getThisUser().getHeadPortrait()));
        msgeinfo.setType(1);

        // The save URL comes from InterfaceManager under the name LiveSaveMsg.
        final RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("LiveSaveMsg"));
        params.addBodyParameter("room_id", roomObj.getRoomInfo().getId());
        params.addBodyParameter("userId", roomObj.getUserInfo().getId());
        // pptPage tags the message with the slide showing when it was sent, as tracked by
        // thisPostion.
        params.addBodyParameter("pptPage",thisCurrentPPTPage+"");

        if (Util.isNotEmpty(msgeinfo.getContent())) {
            params.addBodyParameter("content", msgeinfo.getContent());
            params.addBodyParameter("type", "text");
        }
        if ( Util.isNotEmpty(msgeinfo.getFilepath())) {
            params.addBodyParameter("content", msgeinfo.getFilepath());
            // A voice message sends its local path as content and the file itself as the audio
            // part.
            params.addBodyParameter("audio", new File(msgeinfo.getFilepath()), null);
            params.addBodyParameter("type", "audio");
        }
        if ( Util.isNotEmpty(msgeinfo.getImageUrl())) {
            //处理图片

            if (Util.isNotEmpty(msgeinfo.getQiandao())) {
                if (msgeinfo.getQiandao().equals("signIn")) {
                    FileInputStream fis = new FileInputStream(new File(msgeinfo.getImageUrl()));
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The file itself is not sent: its decoded pixels are re-encoded into an
                    // in-memory JPEG, so any picked format is converted before upload.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
                    byte[] data = bos.toByteArray();
                    params.addBodyParameter("img", data, "image/jpeg", "fileImg.jpg");
                    params.addBodyParameter("content",msgeinfo.getImageUrl());
                    params.addBodyParameter("type", "signIn");
                    tupian = msgeinfo.getImageUrl();//将本机地址加入到
                }else {
                    FileInputStream fis = new FileInputStream(new File(msgeinfo.getImageUrl()));
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
                    byte[] data = bos.toByteArray();
                    params.addBodyParameter("img", data, "image/jpeg", "fileImg.jpg");
                    params.addBodyParameter("content",msgeinfo.getImageUrl());
                    params.addBodyParameter("type", "signOut");
                    tupian = msgeinfo.getImageUrl();//将本机地址加入到
                }
            }else {
                FileInputStream fis = new FileInputStream(new File(msgeinfo.getImageUrl()));
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
                byte[] data = bos.toByteArray();
                params.addBodyParameter("img", data, "image/jpeg", "fileImg.jpg");
                params.addBodyParameter("content",msgeinfo.getImageUrl());
                params.addBodyParameter("type", "graph");
                tupian = msgeinfo.getImageUrl();//将本机地址加入到
            }
        }
        params.setMultipart(true);
        // The local path is captured before the request so that the success callback can show
        // images from disk; the server's content field is not used for images.
        final String localImageUrl = msgeinfo.getImageUrl();

        HttpUtil.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject commonJsonObject = new JSONObject(data);
                    // Only a success value of "true" adds the message; any other value leaves the
                    // chat unchanged, with no toast.
                    String commonStatus = commonJsonObject.getString("success");
                    if ("true".equals(commonStatus)) {
                        JSONObject dataObj = commonJsonObject.getJSONObject("data");
                        StringToJson<LiveMsg> stringToJson = new StringToJson<>();
                        LiveMsg liveMsg = stringToJson.StringToobj(dataObj.toString() , LiveMsg.class);
                        // The LiveMsg to broadcast takes the current user's portrait path and name
                        // in place of what the server returned.
                        liveMsg.setHeadPortrait(Config.getThisUser().getHeadPortrait());
                        liveMsg.setUserName(Config.getThisUser().getName());



                        String content = dataObj.getString("content");
                        if (dataObj.getString("type").equals("text")) {
                            msgeinfo.setContent(content);
                        } else if (dataObj.getString("type").equals("audio")) {
                            // Voice is played from the server's copy, resolved through
                            // Config.getHeadPortrait, not from the local recording.
                            msgeinfo.setFilepath(Config.getHeadPortrait(content));
                        } else if(dataObj.getString("type").equals("graph")){
                            // Plain images and sign-in/out images are both shown from the local
                            // path this message was sent with.
                            msgeinfo.setImageUrl(localImageUrl);
                        } else {
                            msgeinfo.setImageUrl(localImageUrl);
                        }
                        msgeinfo.setTime(dataObj.getString("createTime"));
                        // The row is added to messageInfos and the adapter together, keeping their
                        // positions aligned.
                        messageInfos.add(msgeinfo);
                        chatAdapter.add(msgeinfo);
                        chatList.scrollToPosition(chatAdapter.getCount()-1);

                        // Sends the saved message to the room through LiveKit after the local row
                        // is shown; a LiveMsg arriving through handleMessage is turned into a row
                        // by pustMessageInfo.
                        LiveKit.sendMessage(liveMsg);

                        final Handler handler =new Handler();
                        // Rebinds every row once, 2000 ms after the new row was added.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 2000);


                    }
                } catch (JSONException e) {
                    Log.e("PptLiaotianActivity", "LiveSaveMsg", e);
                    Toast.makeText(PptLiaotianActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is only logged: the message is not added and the user sees no
                // toast.
                Log.i("在线DOC连接失败",ex+"");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The three input tabs act as toggles. Tapping a tab shows its panel and hides the others,
     * tapping it again hides all three, and tapping the chat list hides all three. Each branch
     * resets the other two flags so they stay in step with the panels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_list :
                llyuyin.setVisibility(View.GONE);
                llwenzi.setVisibility(View.GONE);
                lltupian.setVisibility(View.GONE);
                istupian = false;
                isyuyin = false;
                iswenzi = false;
                break;
            case R.id.liaotianshi :
                liaotianshiPopwindow.showPopupWindowBottom(liaotianshi);
                break;
            case R.id.llyincang :
                // Switches the carousel between gone and visible and sets the label to the action
                // the next tap will perform.
                if(isppt == false){
                    imageCycleView.setVisibility(View.GONE);
                    isppt = true;
                    textyincang.setText("显示");
                }else {
                    imageCycleView.setVisibility(View.VISIBLE);
                    isppt = false;
                    textyincang.setText("隐藏");
                }
                break;
            case R.id.llzuishang :
                chatList.scrollToPosition(0);
                break;
            case R.id.llzuixia :
                // Jumps to the last row, at index count - 1.
                chatList.scrollToPosition(chatAdapter.getCount()-1);

                break;
            case R.id.llcaozuo :
                caozuoPopwindow.showPopupWindowBottom(llcaozuo);
                break;

            case R.id.oneyuyin :
                iswenzi = false;
                istupian = false;
                if(isyuyin == false) {
                    llyuyin.setVisibility(View.VISIBLE);
                    llwenzi.setVisibility(View.GONE);
                    lltupian.setVisibility(View.GONE);

                    isyuyin = true;
                }else {
                    llyuyin.setVisibility(View.GONE);
                    llwenzi.setVisibility(View.GONE);
                    lltupian.setVisibility(View.GONE);

                    isyuyin = false;
                }
                break;
            case R.id.twowenzi :
                isyuyin = false;
                istupian = false;
                if(iswenzi == false) {
                    llyuyin.setVisibility(View.GONE);
                    llwenzi.setVisibility(View.VISIBLE);
                    lltupian.setVisibility(View.GONE);

                    iswenzi = true;
                }else {
                    llyuyin.setVisibility(View.GONE);
                    llwenzi.setVisibility(View.GONE);
                    lltupian.setVisibility(View.GONE);

                    iswenzi = false;
                }
                break;
            case R.id.threetupian :
                isyuyin = false;
                iswenzi = false;
                if(istupian == false) {
                    llyuyin.setVisibility(View.GONE);
                    llwenzi.setVisibility(View.GONE);
                    lltupian.setVisibility(View.VISIBLE);

                    istupian = true;
                }else {
                    llyuyin.setVisibility(View.GONE);
                    llwenzi.setVisibility(View.GONE);
                    lltupian.setVisibility(View.GONE);

                    istupian = false;
                }
                break;
            case R.id.fourkejian :
                // A new slides popup is built on every tap from the current infos, so slides added
                // by request codes 6 and 7 are included.
                kejianPopwindow = new KejianPopwindow(this, this, infos,json);
                kejianPopwindow.showPopupWindowBottom(fourkejian);

                break;
        }
    }

    /**
     * For what 10, msg.obj is room message content. Participant-count notices replace the count,
     * slide-page notices move the carousel, and LiveMsg content is added through pustMessageInfo.
     * The method returns false in every case.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                MessageContent messageContent = (MessageContent) msg.obj;
                if (messageContent instanceof OnSiteNotice) {
                    OnSiteNotice onSiteNotice = (OnSiteNotice)messageContent;
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_participantCount)) {
                        try {
                            // A count that does not parse as an integer is ignored, and the last
                            // value is kept.
                            participantCount = Integer.parseInt(onSiteNotice.getContent());
                            tvrenshu.setText("人数("+participantCount+")");
                        } catch (Exception e) {
                        }
                    } else  if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_ppt_pages)) {
                        // The value received is what thisPostion broadcasts, which is the carousel
                        // position minus one.
                        imageCycleView.setPostion(Integer.parseInt(onSiteNotice.getContent()));
                    }
                }  else if(messageContent instanceof LivedaanData){
                    LivedaanData questionData = (LivedaanData) messageContent;
                }else if(messageContent instanceof LivewentiData){
                    LivewentiData surveyData = (LivewentiData) messageContent;
                }else if(messageContent instanceof LiveMsg){

                    LiveMsg liveMsg = (LiveMsg) messageContent;
                    pustMessageInfo(liveMsg);
                }
                break;
            case 11:
                MessageContent obj = (MessageContent) msg.obj;
                break;
        }
        return false;
    }
    /**
     * pushImageCycle is also called right after the carousel's images are set in initview and in
     * the upload callbacks.
     */
    @Override
    public void onPause() {
        super.onPause();
        imageCycleView.pushImageCycle();
    }
    /**
     * Unregisters the EventBus subscription taken in initview, so MessageEventBus receives no
     * posts after the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        imageCycleView.pushImageCycle();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Carousel callbacks for page changes, slide taps and image loading.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        // Records the slide shown as postion - 1, so position 3 gives page 2, which
        // MessageEventBus sends as pptPage. Only when the current user's id equals the room id
        // does it broadcast the page notice and store the page on the server, and the server call
        // gets the unshifted position, 3 in this example.
        @Override
        public void thisPostion(int postion) {
            OnSiteNotice onSiteNotice = new OnSiteNotice();
            onSiteNotice.setContent(postion - 1 + "");
            onSiteNotice.setContentType(OnSiteNotice.ALIAS_zhibo_ppt_pages);
            thisCurrentPPTPage = postion - 1;
            if(Config.getThisUser().getId().equals(roomObj.getRoomInfo().getId())) {
                LiveKit.sendMessage(onSiteNotice);
                new LiveServer().setUpdateCurrentPPTPage(roomObj.getRoomInfo().getId(), postion);
            }
        }
        // Opens the tapped slide full screen from its on-screen bounds, using the same sticky
        // FullImageInfo path as chat images.
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);

            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth( imageView.getWidth());
            fullImageInfo.setHeight(imageView.getHeight());
            fullImageInfo.setImageUrl(info.getIma());
            EventBus.getDefault().postSticky(fullImageInfo);
            Util.startToActivity(PptLiaotianActivity.this, FullImageActivity.class);
        }
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Loads each slide URL into its view with the xUtils image loader.
            x.image().bind(imageView,imageURL);
        }
    };

    /**
     * Dispatches on request code. Codes 0 and 4 pass results to liaotianshiPopwindow. Codes 2 and
     * 3 turn a camera shot or a gallery pick into an image message posted to MessageEventBus.
     * Codes 6 and 7 upload a camera shot or a gallery pick as a new slide. Code 11 rebuilds the
     * operations popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The intent is passed on whatever the result code, including a cancel with null
                // data.
                liaotianshiPopwindow.setimage(data);
                break;
            case 2:// 拍照后的回調
                if (resultCode == RESULT_OK) { //判斷是否拍攝成功
                    try {

                        MessageInfo messageInfo = new MessageInfo();
                        // Reads the photo path from mDetector.imageUri, so the file is read back
                        // by MessageEventBus when the post is handled; any exception here is
                        // swallowed without a log.
                        messageInfo.setImageUrl(mDetector.imageUri.getPath());
                        EventBus.getDefault().post(messageInfo);
                    } catch (Exception e) {
                    }
                } else {
                    Log.d("rance", "失败");
                }
                break;
            case 3:// 選擇后的回調
                if (resultCode == RESULT_OK) {
                    try {
                        //获取系统返回的照片的Uri
                        Uri selectedImage = data.getData();
                        // The gallery Uri is resolved to a file path through the MediaStore DATA
                        // column, because MessageEventBus opens the image as a File.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        //从系统表中查询指定Uri对应的照片
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        //获取照片路径
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setImageUrl(picturePath);

                        EventBus.getDefault().post(messageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("rance", e.getMessage());
                    }
                } else {
                    Log.d("rance", "失败");
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // setphoto receives the fixed path photopl.jpeg in the external cache
                    // directory.
                    liaotianshiPopwindow.setphoto(getExternalCacheDir() + File.separator + "photopl.jpeg");
                }
                break;
            case 6:
                // A cancelled camera result ends this case before any file is read.
                if (resultCode != RESULT_OK) {
                    break;
                }
                is = null;
                try {
                    is = new FileInputStream(Util.cameraFile(this));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If the camera file could not be opened, decodeStream gets null and returns null,
                // and a null bitmap ends this case.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (is != null) {
                    try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                }
                if (bitmap == null) {
                    break;
                }
                Matrix matrix = new Matrix();
                // Scales both sides to 30%: a 1000 by 800 photo becomes about 300 by 240, since
                // createBitmap also takes only height - 1 rows.
                matrix.postScale(0.3f,0.3f); //长和宽放大缩小的比例
                Bitmap bm = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),
                        bitmap.getHeight()-1,matrix,true);
                // upIMG yields the stored path. The slide is appended to infos and the carousel is
                // reloaded, then every slide URL is joined with ';' and sent through fileUpload
                // with the room id, user id and file id.
                new UserServer().upIMG(bm,"", new CallbackFunction.GetObj<String>() {
                    @Override
                    public void data(String data) {
                        String tupians = "";
                        ADInfo info = new ADInfo();
                        info.setIma(Config.getHeadPortrait(data));
                        infos.add(info);
                        imageCycleView.setImageResources(infos,mAdCycleViewListener);
                        imageCycleView.pushImageCycle();

                        // Builds the joined list without a leading or trailing separator; slides
                        // A, B and C give "A;B;C".
                        for (int i = 0 ;i < infos.size();i++){
                            if(i==0){
                                tupians = infos.get(i).getIma();
                            }else{
                                tupians = tupians+";"+infos.get(i).getIma();
                            }
                        }
                        new PptServer().fileUpload(roomObj.getRoomInfo().getId(), Config.getThisUser().getId(), "", roomObj.getRoomInfo().getFileId(), tupians,new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                if(data){
                                }
                            }

                            @Override
                            public void error(String msg, Object object) {

                            }
                        });
                    }

                    @Override
                    public void error(String msg, Object object) {

                    }
                });

                break;
            case 7:
                // The result code is not checked here. A cancelled pick with null data throws
                // inside this try and is only logged, so nothing is uploaded.
                try {
                    //获取系统返回的照片的Uri
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    //从系统表中查询指定Uri对应的照片
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    //获取照片路径
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // The picked file is decoded at full size for upload, with no scaling as in
                    // code 6.
                    Bitmap bit = BitmapFactory.decodeFile(picturePath);

                    new UserServer().upIMG(bit,"", new CallbackFunction.GetObj<String>() {
                        @Override
                        public void data(String data) {
                            String tupians = "";
                            ADInfo info = new ADInfo();
                            info.setIma(Config.getHeadPortrait(data));
                            // Same append, reload and join steps as in code 6, so the carousel and
                            // the uploaded list both contain every slide so far.
                            infos.add(info);
                            imageCycleView.setImageResources(infos,mAdCycleViewListener);
                            imageCycleView.pushImageCycle();

                            for (int i = 0 ;i < infos.size();i++){
                                if(i==0){
                                    tupians = infos.get(i).getIma();
                                }else{
                                    tupians = tupians+";"+infos.get(i).getIma();
                                }
                            }
                            new PptServer().fileUpload(roomObj.getRoomInfo().getId(), Config.getThisUser().getId(),"", roomObj.getRoomInfo().getFileId(), tupians,new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {
                                }

                                @Override
                                public void error(String msg, Object object) {

                                }
                            });
                        }

                        @Override
                        public void error(String msg, Object object) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("rance", e.getMessage());
                }
                break;
            case 11:
                // Builds a fresh operations popup with the same commands as in initview; here a
                // failed ban request leaves the button disabled and labelled 禁言.
                caozuoPopwindow = new CaozuoPopwindow(PptLiaotianActivity.this,roomObj,new CallbackFunction.GetString() {
                    @Override
                    public void data(String data) {
                        if (data.equals("openjinyan")) {
                            liaotianshi.setClickable(false);
                            liaotianshi.setText("禁言");
                            new PptServer().setBanned("true",roomObj.getRoomInfo().getId(),"",new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {
                                    if(data){
                                        Toast.makeText(PptLiaotianActivity.this,"已开启聊天室禁言",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void error(String msg, Object object) {


                                }
                            });
                        }else if (data.equals("closejinyan")){
                            liaotianshi.setClickable(true);
                            liaotianshi.setText("聊天室");
                            new PptServer().setBanned("false",roomObj.getRoomInfo().getId(),"",new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {
                                    if(data){
                                        Toast.makeText(PptLiaotianActivity.this,"已关闭聊天室禁言",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void error(String msg, Object object) {

                                }
                            });
                        }else if (data.equals("huiyiqiandao")){

                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setQiandao("signIn");
                            messageInfo.setImageUrl(Util.qiandao(PptLiaotianActivity.this));

                            EventBus.getDefault().post(messageInfo);
                        }else if(data.equals("huiyiqianchu")){

                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setQiandao("signOut");
                            messageInfo.setImageUrl(Util.qianchu(PptLiaotianActivity.this));
                            EventBus.getDefault().post(messageInfo);
                        } else if(data.equals("zidongbofang")){
                            iszidongbofang = true;
                        } else if(data.equals("zidongbofangguan")){
                            iszidongbofang = false;
                        } else if (data.equals("back")){
                            PptLiaotianActivity.this.finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Written by MessageEventBus for image messages.
     */
    String tupian;
    /**
     * Holds the camera-file stream only while request code 6 decodes it, and is closed right
     * after.
     */
    private FileInputStream is = null;

}
