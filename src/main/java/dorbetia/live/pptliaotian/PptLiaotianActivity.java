/*
 * Runs a live room screen that pairs a slide carousel with a chat list. onCreate parses the room
 * JSON from the intent into roomObj; initview then turns stored history into chat rows, joins the
 * chat room through LiveKit with this activity's Handler as the event sink, and wires popups,
 * input panels and scroll paging. Incoming room events reach handleMessage, which applies notices
 * (slide page, head count, recalls, file audits) or appends LiveMsg rows through pustMessageInfo.
 * Outgoing items arrive as MessageInfo events on EventBus and are uploaded by MessageEventBus; on
 * success that method appends the row and rebroadcasts it. messageInfos and chatAdapter are kept
 * index-aligned because the item click and long-click handlers look up messageInfos by adapter
 * position.
 */
package dorbetia.live.pptliaotian;

import android.app.Activity;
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

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.solberio.scrollimage.imagecycleview.ADInfo;
import com.solberio.scrollimage.imagecycleview.ImageCycleView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.R;
import dorbetia.live.chatul.adapter.ChatAdapter;
import dorbetia.live.chatul.adapter.enity.FullImageInfo;
import dorbetia.live.chatul.adapter.enity.MessageInfo;
import dorbetia.live.chatul.adapter.util.MediaManager;
import dorbetia.live.chatul.adapter.widget.GifTextView;
import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomMsgs;
import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.LiveMsg;
import dorbetia.live.rtcutil.Util;
import com.jalnora.patient.util.HttpUtil;
import com.jalnora.patient.server.InterfaceManager;
import dorbetia.live.servers.LiveServer;
import dorbetia.live.servers.PptServer;
import com.jalnora.patient.util.StringToJson;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.FullImageActivity;
import dorbetia.live.ui.LiveKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for every view registered in initview and as the Handler.Callback
 * for the handler given to LiveKit. Because that handler is created in onCreate, room events are
 * delivered to handleMessage on the main thread.
 */
public class PptLiaotianActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ImageView action_bar_iv_back;
    /**
     * Operations popup. onActivityResult case 11 replaces it with a new instance whose callback is
     * a copy of the one built in initview.
     */
    CaozuoPopwindow caozuoPopwindow;
    private LinearLayout llyincang, llzuishang, llzuixia, llcaozuo;
    private LinearLayout oneyuyin, twowenzi, threetupian, fourkejian;
    private TextView textyincang;
    private LinearLayout llyuyin, llwenzi, lltupian;
    private LinearLayout dibucaidan;
    private Button sendwenziButton;
    private ImageView xuantupian, paizhao, sendyuyinImage;
    private TextView sendyuyintext;
    private EditText edit_text;
    private ListView listView;
    private ImageView animView;

    private TextView tvrenshu;
    /**
     * Slide entries shown by the carousel. The room's semicolon list fills it first, and uploads
     * and audited files append to it later. Its order sets the page indexes sent in slide notices
     * and the range check in handleMessage.
     */
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    //定义图片轮播View
    public static ImageCycleView imageCycleView;
    private Button liaotianshi;
    LiaotianshiPopwindow liaotianshiPopwindow;

    RecyclerView chatList;
    private LinearLayoutManager layoutManager;
    /**
     * Rows that back the chat list, in display order. Every add or remove must be mirrored on
     * chatAdapter at the same index, because the click, voice and recall handlers use adapter
     * positions to index this list.
     */
    private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
    //播放动画资源
    int animationRes = 0;
    /**
     * Static icon put back when a voice animation stops; it is paired with animationRes.
     * pustMessageInfo and onVoiceClick both overwrite these, and they share animView, so at most
     * one row animates at a time.
     */
    int res = 0;
    /**
     * Built in onCreate with this activity as its callback. It is registered with LiveKit in
     * initview and again in onResume, and removed when the room is left in onPause.
     */
    private Handler handler;
    AnimationDrawable animationDrawable = null;
    ChatAdapter chatAdapter;
    /**
     * Input helper built in initWidget and bound to the edit box, the send button, the voice
     * controls and the two image buttons.
     */
    EmotionInputDetectorppt mDetector;

    /**
     * True while the carousel is hidden. It starts true when the room has no slides, and the
     * llyincang tap flips it together with the label.
     */
    private boolean isppt = false;
    /**
     * Raw room JSON from the launching intent. It is parsed into roomObj and also passed unchanged
     * to KejianPopwindow.
     */
    String json;
    /**
     * Last local image path submitted by MessageEventBus. The success callback there declares a
     * local variable with the same name and does not touch this field.
     */
    String tupian;
    KejianPopwindow kejianPopwindow;

    /**
     * Tracks which of the three input panels (llyuyin, llwenzi, lltupian) is open. onClick keeps
     * at most one of these flags true.
     */
    private boolean isyuyin = false;
    private boolean iswenzi = false;
    private boolean istupian = false;

    /**
     * Parsed room, user and history data. It supplies the room id, speaker id, role, category,
     * file id and banned state used across the screen.
     */
    private RoomObj roomObj = null;
    //当前PPT页数
    public int thisCurrentPPTPage = 0;
    /**
     * Auto-play switch set by the operations popup. When it is true, pustMessageInfo plays each
     * incoming voice row as it arrives.
     */
    private boolean iszidongbofang = false;
    /**
     * Last known head count. It is taken from the room at start, replaced by count notices, and
     * sent plus one in the notice that follows a successful join.
     */
    private int participantCount;


    /**
     * The intent's room JSON must be parsed before initview runs, because initview reads roomObj
     * for history, slides, room id and role. The handler must also exist before initview registers
     * it with LiveKit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pptliaotian);
        handler = new Handler(this);
        json = getIntent().getStringExtra("json");
        roomObj = new RoomObj(json);
        thisCurrentPPTPage = roomObj.getRoomInfo().getCurrentPPTPage();

        initview();
    }

    /**
     * Set in onPause so that the next onResume re-registers the handler and rejoins the room. It
     * is false on the first onResume because initview has already joined by then.
     */
    private boolean isPaused = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            LiveKit.addEventHandler(handler);
            joinChatRoom(roomObj.getRoomInfo().getId());
        }
        // Page and session tracking calls, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("PptLiaotianActivity");
        MobclickAgent.onResume(this);
    }

    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    /**
     * Called once from onCreate. Builds the screen in this order: history conversion, room join,
     * EventBus registration, the two popups, view lookups, the carousel, chat rows, then the
     * adapter and scroll listeners. The listeners at the end rely on chatAdapter and layoutManager
     * already existing.
     */
    public void initview() {
        //对话框
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        // Copies each stored RoomMsgs into a LiveMsg in the list field. The conversion loop
        // further down reads that list back.
        List<RoomMsgs> roomMsgses = new ArrayList<RoomMsgs>();
        roomMsgses = roomObj.getListRoomMsgs();
        for (int i = 0; i < roomMsgses.size(); i++) {
            LiveMsg liveMsg = new LiveMsg();
            liveMsg.setCreatetime(roomMsgses.get(i).getCreateTime());
            liveMsg.setHeadPortrait(roomMsgses.get(i).getHeadPortrait());
            liveMsg.setContent(roomMsgses.get(i).getContent());
            liveMsg.setPptPage(roomMsgses.get(i).getPptPage());
            liveMsg.setId(roomMsgses.get(i).getId());
            liveMsg.setType(roomMsgses.get(i).getType());
            liveMsg.setUserId(roomMsgses.get(i).getUserId());
            liveMsg.setUserName(roomMsgses.get(i).getUserName());
            list.add(liveMsg);
        }
        // Reverses the copied history so the conversion loop appends rows in the opposite order
        // from roomObj's list; for example, [c, b, a] becomes [a, b, c].
        Collections.reverse(list);

        //融云聊天室初始化
        LiveKit.addEventHandler(handler);

        // On success, joinChatRoom broadcasts an entry notice and a head-count notice.
        joinChatRoom(roomObj.getRoomInfo().getId());
        // Must stay paired with the unregister in onDestroy; EventBus rejects a second
        // registration of the same object.
        EventBus.getDefault().register(this);
        // The chat-room popup shares messageInfos and roomObj. For both 'wenti' and
        // 'wentirefresh', its callback builds a fresh ThreemessAdapter over the popup's current
        // list and sets it on listView.
        liaotianshiPopwindow = new LiaotianshiPopwindow(this, messageInfos, roomObj, new CallbackFunction.GetString() {
            @Override
            public void data(String string) {
                if (string.equals("wenti")) {
                    threemessAdapter = new ThreemessAdapter(PptLiaotianActivity.this, liaotianshiPopwindow.getList());
                    listView.setAdapter(threemessAdapter);
                } else if (string.equals("wentirefresh")) {
                    threemessAdapter = null;
                    threemessAdapter = new ThreemessAdapter(PptLiaotianActivity.this, liaotianshiPopwindow.getList());
                    listView.setAdapter(threemessAdapter);
                }
            }
        });
        // Gets the user's role from roomObj. Its string callback drives banning, sign-in and
        // sign-out, auto-play and closing. onActivityResult case 11 repeats this callback, so any
        // change here must be made there too.
        caozuoPopwindow = new CaozuoPopwindow(this, roomObj, roomObj.getRoomUserInfo().getRole(), new CallbackFunction.GetString() {
            @Override
            public void data(String string) {
                //开启禁言
                if (string.equals("openjinyan")) {
                    // Disables and relabels the chat-room button before the request is sent. The
                    // error callback restores the button; a success only records the banned flag
                    // on roomObj and shows a toast.
                    liaotianshi.setClickable(false);
                    liaotianshi.setText("禁言");
                    new PptServer().setBanned("true", roomObj.getRoomInfo().getId(), "", new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            if (data) {
                                roomObj.getRoomUserInfo().setBanned("true");
                                Toast.makeText(PptLiaotianActivity.this, "已开启聊天室禁言", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void error(String msg, Object obj) {
                            liaotianshi.setClickable(true);
                            liaotianshi.setText("聊天室");
                            Toast.makeText(PptLiaotianActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PptLiaotianActivity.this);
                } else if (string.equals("closejinyan")) {
                    //关闭禁言
                    liaotianshi.setClickable(true);
                    // Re-enables the button before the request returns. The error callback is
                    // empty, so the button stays enabled whatever the server answers.
                    liaotianshi.setText("聊天室");
                    new PptServer().setBanned("false", roomObj.getRoomInfo().getId(), "", new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            if (data) {
                                roomObj.getRoomUserInfo().setBanned("false");
                                Toast.makeText(PptLiaotianActivity.this, "已关闭聊天室禁言", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void error(String msg, Object obj) {

                        }
                    }, PptLiaotianActivity.this);
                } else if (string.equals("huiyiqiandao")) {
                    //签到
                    MessageInfo messageInfo = new MessageInfo();
                    // Sign-in goes through EventBus. The MessageInfo carries qiandao 'signIn' and
                    // the image path from Util.qiandao, and MessageEventBus uploads it with type
                    // signIn.
                    messageInfo.setQiandao("signIn");
                    messageInfo.setImageUrl(Util.qiandao(PptLiaotianActivity.this));
                    EventBus.getDefault().post(messageInfo);
                } else if (string.equals("huiyiqianchu")) {
                    //签出
                    MessageInfo messageInfo = new MessageInfo();
                    // Same path as sign-in, but with qiandao 'signOut' and the image from
                    // Util.qianchu, so the upload is sent with type signOut.
                    messageInfo.setQiandao("signOut");
                    messageInfo.setImageUrl(Util.qianchu(PptLiaotianActivity.this));
                    EventBus.getDefault().post(messageInfo);
                } else if (string.equals("zidongbofang")) {
                    //自动播放开启
                    iszidongbofang = true;
                } else if (string.equals("zidongbofangguan")) {
                    //自动播放关闭
                    iszidongbofang = false;
                } else if (string.equals("back")) {
                    // 'back' closes the activity. onPause then leaves the room and onDestroy
                    // unregisters from EventBus.
                    finish();
                }
            }
        });
        action_bar_iv_back = (ImageView) findViewById(R.id.action_bar_iv_back);
        action_bar_iv_back.setOnClickListener(this);


        llyincang = (LinearLayout) findViewById(R.id.llyincang);
        llzuishang = (LinearLayout) findViewById(R.id.llzuishang);
        llzuixia = (LinearLayout) findViewById(R.id.llzuixia);
        llcaozuo = (LinearLayout) findViewById(R.id.llcaozuo);
        textyincang = (TextView) findViewById(R.id.textyincang);
        // All four toolbar rows route to onClick, which dispatches on the view id.
        llyincang.setOnClickListener(this);
        llzuishang.setOnClickListener(this);
        llzuixia.setOnClickListener(this);
        llcaozuo.setOnClickListener(this);

        oneyuyin = (LinearLayout) findViewById(R.id.oneyuyin);
        twowenzi = (LinearLayout) findViewById(R.id.twowenzi);
        threetupian = (LinearLayout) findViewById(R.id.threetupian);
        fourkejian = (LinearLayout) findViewById(R.id.fourkejian);
        llyuyin = (LinearLayout) findViewById(R.id.llyuyin);
        llwenzi = (LinearLayout) findViewById(R.id.llwenzi);
        lltupian = (LinearLayout) findViewById(R.id.lltupian);
        oneyuyin.setOnClickListener(this);
        twowenzi.setOnClickListener(this);
        threetupian.setOnClickListener(this);
        fourkejian.setOnClickListener(this);
        dibucaidan = (LinearLayout) findViewById(R.id.dibucaidan);
        sendwenziButton = (Button) findViewById(R.id.sendwenziButton);
        xuantupian = (ImageView) findViewById(R.id.xuantupian);

        paizhao = (ImageView) findViewById(R.id.paizhao);
        sendyuyinImage = (ImageView) findViewById(R.id.sendyuyinImage);
        sendyuyintext = (TextView) findViewById(R.id.sendyuyintext);
        edit_text = (EditText) findViewById(R.id.edit_text);

        listView = (ListView) findViewById(R.id.liaotianjilulist);

        tvrenshu = (TextView) findViewById(R.id.renshutext);
        liaotianshi = (Button) findViewById(R.id.liaotianshi);
        liaotianshi.setOnClickListener(this);
        // Seeds participantCount so the join notice can broadcast the count plus one.
        participantCount = roomObj.getRoomInfo().getParticipantCount();
        tvrenshu.setText(roomObj.getRoomInfo().getParticipantCount() + "个人");
        imageCycleView = (ImageCycleView) findViewById(R.id.zhiboimagecycleview);
        //设置图片轮播

        imageCycleView.setRolling(false);
        imageCycleView.setmGroupVisibility(false);


        chatList = (RecyclerView) findViewById(R.id.chat_list);
        chatList.setOnClickListener(this);
        WindowManager wm = PptLiaotianActivity.this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        // The carousel is sized to a 16:9 box using integer arithmetic. A width of 1080 gives 1080
        // / 16 = 67, then 67 * 9 = 603, a little under the exact 607.5.
        imageCycleView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 16 * 9));
        // The split runs before the emptiness check, and only the non-empty branch uses the array.
        final String pptImg[] = roomObj.getRoomInfo().getPpt().split(";");
        //当ppt集合为空
        if (Util.isEmpty(roomObj.getRoomInfo().getPpt())) {
            // With no slides the carousel starts hidden and isppt is true, so the first llyincang
            // tap shows it.
            imageCycleView.setVisibility(View.GONE);
            isppt = true;
            textyincang.setText("显示");
        } else {
            // Each entry keeps its raw name in Imanotitle, which is later joined back with
            // semicolons. The full address from Config.getHeadPortrait goes in Ima and Url for
            // display.
            for (int i = 0; i < pptImg.length; i++) {
                ADInfo info = new ADInfo();
                info.setIma(Config.getHeadPortrait(pptImg[i]));
                info.setUrl(Config.getHeadPortrait(pptImg[i]));
                info.setImanotitle(pptImg[i]);
                info.setType("");
                infos.add(info);
            }

            // Gives the list and the click listener to the carousel. Every refresh in this class
            // repeats setImageResources followed by pushImageCycle.
            imageCycleView.setImageResources(infos, mAdCycleViewListener);
            imageCycleView.pushImageCycle();
        }
        // The adapter is created here but attached to chatList only after the layout manager is
        // set.
        chatAdapter = new ChatAdapter(PptLiaotianActivity.this);
        //聊天数据列表

        for (int i = 0; i < list.size(); i++) {
            // Every history row is laid out with type 1, whoever sent it. Type '5' becomes a
            // signIn image, '6' a signOut image, '2' an image with qiandao 'sign', '1' a voice
            // file, and any other type plain text.
            LiveMsg liveMsg = list.get(i);
            MessageInfo messageInfo = new MessageInfo();
            //1左，2右
            messageInfo.setType(1);
            messageInfo.setHeader("http://media.example" + liveMsg.getHeadPortrait());
            if (liveMsg.getType().equals("5")) {
                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
                messageInfo.setQiandao("signIn");
            } else if (liveMsg.getType().equals("6")) {
                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
                messageInfo.setQiandao("signOut");
            } else if (liveMsg.getType().equals("2")) {
                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
                // qiandao 'sign' matches neither sign branch in onImageClick, so tapping such a
                // row opens the full-image viewer.
                messageInfo.setQiandao("sign");
            } else if (liveMsg.getType().equals("1")) {
                // A zero duration leaves voiceTime unset. Otherwise the duration is multiplied by
                // 1000, so 4 is stored as 4000.
                if (Util.getRingDuring(liveMsg.getContent()) == 0) {
                    messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
                } else {
                    messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
                    messageInfo.setVoiceTime(Long.valueOf(Util.getRingDuring(liveMsg.getContent()) * 1000));
                }
            } else {
                messageInfo.setContent(liveMsg.getContent());
            }
            messageInfo.setName(liveMsg.getUserName());
            messageInfo.setTime((liveMsg.getCreatetime()));
            messageInfo.setUserId(liveMsg.getUserId());
            messageInfo.setMsgId(liveMsg.getId());
            messageInfos.add(messageInfo);
        }
        // Binds the input helper to chatList and the input views. mDetector must exist before any
        // input panel is used.
        initWidget();
        // Adds the same rows in the same order as messageInfos, which sets up the index alignment
        // the click handlers rely on.
        chatAdapter.addAll(messageInfos);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        //设置RecyclerView Adapter
        chatList.setAdapter(chatAdapter);
        // Scrolls to the last row again, now that both the layout manager and the adapter are
        // attached.
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        // setOnScrollListener and the addOnScrollListener call below register separate listeners,
        // and both receive scroll events.
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, everything queued on the adapter's handler is dropped
                // (null matches all) and the list is redrawn once. While dragging, queued work is
                // only dropped.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //停止滑动，刷新列表
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //拖动中，取消待处理的刷新
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Image, voice and header taps go to itemClickListener, which indexes messageInfos by
        // position.
        chatAdapter.addItemClickListener(itemClickListener);

        chatAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                //撤回自己发送的消息
                if (messageInfos.get(position).getUserId().equals(Config.getThisUser(PptLiaotianActivity.this).getId())) {
                    // Reached only for the current user's own rows, where the row's userId equals
                    // Config's user id. Long clicks on anyone else's rows show nothing.
                    dialog = new MaterialDialog(PptLiaotianActivity.this);
                    dialog.content("确定撤回此消息？")//
                            .btnText("取消", "确定")//
                            .showAnim(bas_in)//
                            .dismissAnim(bas_out)//
                            .show();

                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Asks LiveServer to withdraw the row by msgId. On success the
                                    // row is removed from the adapter and from messageInfos at the
                                    // same position. The removed row's msgId is then broadcast
                                    // through Util.sendkit with ALIAS_zhibo_msg_del, which
                                    // receivers handle in handleMessage's deletion branch.
                                    new LiveServer().messageToWithdraw(roomObj.getRoomInfo().getId(), Config.getThisUser(PptLiaotianActivity.this).getId(), messageInfos.get(position).getMsgId(), new CallbackFunction.GetObj<Boolean>() {
                                        @Override
                                        public void data(Boolean data) {
                                            if (data) {
                                                chatAdapter.remove(position);
                                                dialog.dismiss();
                                                Util.sendkit(messageInfos.remove(position).getMsgId(), Config.getThisUser(PptLiaotianActivity.this).getId(), OnSiteNotice.ALIAS_zhibo_msg_del);
                                            }
                                        }

                                        @Override
                                        public void error(String msg, Object obj) {
                                            dialog.dismiss();
                                        }
                                    }, PptLiaotianActivity.this);
                                }
                            }
                    );
                }
                return false;
            }
        });

        // Paging listener. Only the top edge does any work; the other callbacks just call super.
        chatList.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                //上拉
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                //下拉
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                //顶部
                if (loadingOlder) {
                    return;
                }
                // Blocks repeated top hits from starting overlapping requests. Both the success
                // and the error callback clear the flag.
                loadingOlder = true;
                // Requests page + 1 and advances page only on success. Starting at 1, the first
                // top hit asks for page 2 and the next asks for page 3; a failed request retries
                // the same page.
                new LiveServer().liveMsgList(page + 1, roomObj.getRoomInfo().getId(), new CallbackFunction.Get<LiveMsg>() {
                    @Override
                    public void data(List<LiveMsg> lists) {
                        page++;
                        loadingOlder = false;
                        // Older rows are placed before the rows already shown: copy the current
                        // rows, clear, append the fetched rows, then re-append the copy. For
                        // example, shown [d, e] with fetched [b, c] gives [b, c, d, e]. Fetched
                        // rows are converted exactly like history, all with type 1.
                        List<MessageInfo> shown = new ArrayList<MessageInfo>(messageInfos);
                        messageInfos.clear();
                        for (int i = 0; i < lists.size(); i++) {
                            LiveMsg liveMsg = lists.get(i);
                            MessageInfo messageInfo = new MessageInfo();
                            //1左，2右
                            messageInfo.setType(1);
                            messageInfo.setHeader("http://media.example" + liveMsg.getHeadPortrait());
                            if (liveMsg.getType().equals("5")) {
                                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
                                messageInfo.setQiandao("signIn");
                            } else if (liveMsg.getType().equals("6")) {
                                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
                                messageInfo.setQiandao("signOut");
                            } else if (liveMsg.getType().equals("2")) {
                                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
                                messageInfo.setQiandao("sign");
                            } else if (liveMsg.getType().equals("1")) {
                                if (Util.getRingDuring(liveMsg.getContent()) == 0) {
                                    messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
                                } else {
                                    messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
                                    messageInfo.setVoiceTime(Long.valueOf(Util.getRingDuring(liveMsg.getContent()) * 1000));
                                }
                            } else {
                                messageInfo.setContent(liveMsg.getContent());
                            }
                            messageInfo.setName(liveMsg.getUserName());
                            messageInfo.setTime((liveMsg.getCreatetime()));
                            messageInfo.setUserId(liveMsg.getUserId());
                            messageInfo.setMsgId(liveMsg.getId());
                            messageInfos.add(messageInfo);
                        }
                        messageInfos.addAll(shown);
                        // Clears the adapter and refills it from messageInfos so the two stay
                        // index-aligned after the prepend.
                        chatAdapter.clear();
                        chatAdapter.addAll(messageInfos);
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        loadingOlder = false;
                    }
                }, PptLiaotianActivity.this);
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                //底部
            }
        });

    }

    /**
     * Passes the room id and -1 straight to LiveKit.joinChatRoom. On success it broadcasts an
     * information notice with the user's name, then an OnSiteNotice carrying the incremented head
     * count. On failure it only shows a toast with the error code.
     */
    private void joinChatRoom(String roomId) {
        LiveKit.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(roomObj.getUserInfo().getName() + "进入直播室");
                LiveKit.sendMessage(informationNotificationMessage);
                Map<String, String> map = new HashMap<>();
                // Concatenation runs left to right, so participantCount + 1 is added as numbers
                // first: a count of 5 gives content '6', not '51'.
                map.put("content", participantCount + 1 + "");
                map.put("extra", "");
                map.put("contentType", OnSiteNotice.ALIAS_zhibo_participantCount);
                // The notice is built from the UTF-less default-charset bytes of a JSON object
                // holding content, extra and contentType.
                OnSiteNotice onSiteNotice = new OnSiteNotice(new JSONObject(map).toString().getBytes());
                LiveKit.sendMessage(onSiteNotice);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(PptLiaotianActivity.this, "聊天室加入失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Chained builder that binds each input view to the helper; build must be the last call.
     */
    private void initWidget() {
        mDetector = EmotionInputDetectorppt.with(this).bindToContent(chatList).bindToEditText(edit_text).bindToSendButton(sendwenziButton).bindToVoiceText(sendyuyinImage, sendyuyintext)
                .sendtupian(paizhao, xuantupian).build();

    }


    /**
     * Turns one incoming LiveMsg into a chat row. The current user's own messages get type 2 and
     * all others type 1. Unlike history, this method expects the string types 'graph' and 'audio',
     * and treats anything else as text. The row is appended to both messageInfos and chatAdapter;
     * any exception is logged and the message is dropped.
     */
    public void pustMessageInfo(LiveMsg liveMsg) {


        try {
            MessageInfo messageInfo = new MessageInfo();

            if (liveMsg.getUserId().equals(Config.getThisUser(PptLiaotianActivity.this).getId())) {
                //1左，2右
                messageInfo.setType(2);
            } else {
                //1左，2右
                messageInfo.setType(1);
            }
            messageInfo.setHeader("http://media.example" + liveMsg.getHeadPortrait());
            if (liveMsg.getType().equals("graph")) {
                messageInfo.setImageUrl("http://media.example" + liveMsg.getContent());
            } else if (liveMsg.getType().equals("audio")) {
                // Same duration rule as history: zero leaves voiceTime unset, otherwise the
                // duration is multiplied by 1000.
                if (Util.getRingDuring(liveMsg.getContent()) == 0) {
                    messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
                } else {
                    messageInfo.setFilepath("http://media.example" + liveMsg.getContent());
                    messageInfo.setVoiceTime(Long.valueOf(Util.getRingDuring(liveMsg.getContent()) * 1000));
                }
            } else {
                messageInfo.setContent(liveMsg.getContent());
            }
            messageInfo.setTime((liveMsg.getCreatetime()));
            messageInfo.setName(liveMsg.getUserName());
            messageInfo.setUserId(liveMsg.getUserId());
            messageInfo.setMsgId(liveMsg.getId());
            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            // Auto-plays only rows that have a file path, and only while the operations popup has
            // switched auto-play on.
            if (iszidongbofang && Util.isNotEmpty(messageInfo.getFilepath())) {
                //自定的动画效果
                if (animView != null) {
                    //恢复
                    animView.setImageResource(res);
                    animView = null;
                }
                // Picks left or right drawables by row type. Any other type keeps the values from
                // the last playback.
                switch (messageInfo.getType()) {
                    //接收的消息
                    case 1:
                        animationRes = com.solberio.pluginlibrary.R.drawable.voice_left;
                        res = com.solberio.pluginlibrary.R.mipmap.icon_voice_left3;
                        break;
                    //发送的消息
                    case 2:
                        animationRes = com.solberio.pluginlibrary.R.drawable.voice_right;
                        res = com.solberio.pluginlibrary.R.mipmap.icon_voice_right3;
                        break;
                }
                // The new row may not be laid out yet, and then findViewByPosition returns null.
                // Playback still goes ahead, just without an animation.
                View row = layoutManager.findViewByPosition(chatAdapter.getCount() - 1);
                animView = row == null ? null : (ImageView) row.findViewById(com.solberio.pluginlibrary.R.id.chat_item_voices);
                if (animView != null) {
                    animView.setImageResource(animationRes);
                    // The drawable set from animationRes is cast to AnimationDrawable; if the cast
                    // fails, the surrounding catch logs it.
                    animationDrawable = (AnimationDrawable) animView.getDrawable();
                    animationDrawable.start();
                }
                // Plays the row's file. On completion the static icon replaces the animation, if a
                // row view was found.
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
            Log.e("PptLiaotianActivity", "pustMessageInfo", e);
        }
    }

    ThreemessAdapter threemessAdapter;
    /**
     * Last history page loaded. Because it starts at 1, the first request from the top asks for
     * page 2.
     */
    private int page = 1;
    /**
     * Set while an older-page request is in flight, so the top-edge handler ignores further hits
     * until it clears.
     */
    private boolean loadingOlder = false;
    /**
     * Stored history in the order the initial conversion loop reads it.
     */
    private List<LiveMsg> list = new ArrayList<LiveMsg>();

    /**
     * Runs on the main thread and uploads an outgoing MessageInfo as a multipart LiveSaveMsg
     * request. The parameters depend on which of content, filepath and imageUrl are non-empty;
     * image rows also branch on qiandao. The row appears only after the server answers, and the
     * answer reuses this same MessageInfo object. If the image file is missing,
     * FileNotFoundException leaves the subscriber and nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) throws FileNotFoundException {

        // Every locally sent row therefore uses the current user's portrait and type 1.
        messageInfo.setHeader(Config.getHeadPortrait(Config.getThisUser(PptLiaotianActivity.this).getHeadPortrait()));
        messageInfo.setType(1);
        RequestParams params = new RequestParams(InterfaceManager.getInstance().getURL("LiveSaveMsg"));//地址
        params.addBodyParameter("room_id", roomObj.getRoomInfo().getId());
        params.addBodyParameter("userId", roomObj.getUserInfo().getId());
        // Tags the message with the slide currently tracked in thisCurrentPPTPage.
        params.addBodyParameter("pptPage", thisCurrentPPTPage + "");
        if (Util.isNotEmpty(messageInfo.getContent())) {
            params.addBodyParameter("content", messageInfo.getContent());
            params.addBodyParameter("type", "text");
        }
        if (Util.isNotEmpty(messageInfo.getFilepath())) {
            params.addBodyParameter("content", messageInfo.getFilepath());
            // Attaches the voice file as 'audio' with a null content type, and also sends its
            // local path as content.
            params.addBodyParameter("audio", new File(messageInfo.getFilepath()), null);
            params.addBodyParameter("type", "audio");
        }
        if (Util.isNotEmpty(messageInfo.getImageUrl())) {

            // All three image branches decode the file, re-encode it as JPEG at quality 100, and
            // attach the bytes as 'img' named fileImg.jpg. They differ only in the type value.
            if (Util.isNotEmpty(messageInfo.getQiandao())) {
                if (messageInfo.getQiandao().equals("signIn")) {
                    FileInputStream fis = new FileInputStream(new File(messageInfo.getImageUrl()));
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] data = bos.toByteArray();//将bitmap转为二进制
                    params.addBodyParameter("img", data, "image/jpeg", "fileImg.jpg");
                    params.addBodyParameter("content", messageInfo.getImageUrl());
                    params.addBodyParameter("type", "signIn");
                    tupian = messageInfo.getImageUrl();
                } else {
                    // Any non-empty qiandao other than 'signIn', including 'sign', lands here and
                    // is sent as signOut.
                    FileInputStream fis = new FileInputStream(new File(messageInfo.getImageUrl()));
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] data = bos.toByteArray();//将bitmap转为二进制
                    params.addBodyParameter("img", data, "image/jpeg", "fileImg.jpg");
                    params.addBodyParameter("content", messageInfo.getImageUrl());
                    params.addBodyParameter("type", "signOut");
                    tupian = messageInfo.getImageUrl();
                }
            } else {
                FileInputStream fis = new FileInputStream(new File(messageInfo.getImageUrl()));
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] data = bos.toByteArray();//将bitmap转为二进制
                params.addBodyParameter("img", data, "image/jpeg", "fileImg.jpg");
                params.addBodyParameter("content", messageInfo.getImageUrl());
                params.addBodyParameter("type", "graph");
                tupian = messageInfo.getImageUrl();
            }
        }
        // Forces multipart encoding so the file and byte parts go out as separate parts.
        params.setMultipart(true);
        // Captured before the request so that, after success, the row keeps the local image path
        // instead of the server's content value.
        final String localImageUrl = messageInfo.getImageUrl();
        // Only onSuccess acts on the reply; a network error is just logged and nothing is shown.
        HttpUtil.post(params, this, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String jsonObject0) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonObject0);
                    String status = jsonObject.getString("success");
                    // Only a success field equal to the string 'true' shows the row. Any other
                    // value drops it without notice.
                    if ("true".equals(status)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Maps the data object into a LiveMsg, then gives it the current user's
                        // portrait and name before it is rebroadcast.
                        LiveMsg liveMsg = new StringToJson<LiveMsg>().StringToobj(jsonObject1.toString(), LiveMsg.class);
                        liveMsg.setHeadPortrait(Config.getThisUser(PptLiaotianActivity.this).getHeadPortrait());
                        liveMsg.setUserName(Config.getThisUser(PptLiaotianActivity.this).getName());
                        // How the server's content is used depends on the type. Text rows take it
                        // as is. Audio rows take its full address from Config.getHeadPortrait,
                        // with the duration times 1000. Graph and sign rows keep the local image
                        // path.
                        String tupian = jsonObject1.getString("content");
                        if (jsonObject1.getString("type").equals("text")) {
                            messageInfo.setContent(tupian);
                        } else if (jsonObject1.getString("type").equals("audio")) {
                            messageInfo.setFilepath(Config.getHeadPortrait(tupian));
                            messageInfo.setVoiceTime(Long.valueOf(Util.getRingDuring(Config.getHeadPortrait(tupian)) * 1000));
                        } else if (jsonObject1.getString("type").equals("graph")) {
                            messageInfo.setImageUrl(localImageUrl);
                        } else {
                            messageInfo.setImageUrl(localImageUrl);
                        }
                        messageInfo.setTime((jsonObject1.getString("createTime")));
                        messageInfo.setName(Config.getThisUser(PptLiaotianActivity.this).getName());
                        messageInfo.setUserId(Config.getThisUser(PptLiaotianActivity.this).getId());
                        messageInfo.setMsgId(liveMsg.getId());
                        // Appends to both the list and the adapter to keep them aligned, then
                        // scrolls to the end.
                        messageInfos.add(messageInfo);
                        chatAdapter.add(messageInfo);
                        chatList.scrollToPosition(chatAdapter.getCount() - 1);
                        liveMsg.setCreatetime((jsonObject1.getString("createTime")));
                        liveMsg.setContent(tupian);
                        // Rebroadcasts the saved message with the server's time and content;
                        // receivers handle it in handleMessage's LiveMsg branch.
                        LiveKit.sendMessage(liveMsg);
                        // Redraws the whole list 2000 ms later, using a new Handler on the calling
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 2000);
                    }

                } catch (JSONException e) {
                    // If the JSON is malformed, the error is logged, a send-failure toast is
                    // shown, and the row is not added.
                    Log.e("PptLiaotianActivity", "LiveSaveMsg", e);
                    Toast.makeText(PptLiaotianActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("在线DOC连接失败", throwable + "");

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Single dispatcher for every view registered in initview; it branches on the view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggles carousel visibility, with isppt and the label following the new state.
        if (id == R.id.llyincang) {
            if (!isppt) {
                imageCycleView.setVisibility(View.GONE);
                isppt = true;
                textyincang.setText("显示");
            } else {
                imageCycleView.setVisibility(View.VISIBLE);
                isppt = false;
                textyincang.setText("隐藏");
            }
        } else if (id == R.id.llzuishang) {
            // llzuishang jumps to the first chat row and llzuixia to the last.
            chatList.scrollToPosition(0);
        } else if (id == R.id.llzuixia) {
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
        } else if (id == R.id.llcaozuo) {
            caozuoPopwindow.showPopupWindowBottom(llcaozuo);
        } else if (id == R.id.oneyuyin) {
            // Each panel button clears the other two flags, then toggles its own panel. A first
            // tap shows only that panel; a second tap hides all three. For example, tapping
            // oneyuyin then twowenzi shows llwenzi alone, and tapping twowenzi again hides
            // everything.
            iswenzi = false;
            istupian = false;
            if (!isyuyin) {
                llyuyin.setVisibility(View.VISIBLE);
                llwenzi.setVisibility(View.GONE);
                lltupian.setVisibility(View.GONE);
                isyuyin = true;
            } else {
                llyuyin.setVisibility(View.GONE);
                llwenzi.setVisibility(View.GONE);
                lltupian.setVisibility(View.GONE);
                isyuyin = false;
            }
        } else if (id == R.id.twowenzi) {
            isyuyin = false;
            istupian = false;
            if (!iswenzi) {
                llyuyin.setVisibility(View.GONE);
                llwenzi.setVisibility(View.VISIBLE);
                lltupian.setVisibility(View.GONE);
                iswenzi = true;
            } else {
                llyuyin.setVisibility(View.GONE);
                llwenzi.setVisibility(View.GONE);
                lltupian.setVisibility(View.GONE);
                iswenzi = false;
            }
        } else if (id == R.id.threetupian) {
            isyuyin = false;
            iswenzi = false;
            if (!istupian) {
                llyuyin.setVisibility(View.GONE);
                llwenzi.setVisibility(View.GONE);
                lltupian.setVisibility(View.VISIBLE);
                istupian = true;
            } else {
                llyuyin.setVisibility(View.GONE);
                llwenzi.setVisibility(View.GONE);
                lltupian.setVisibility(View.GONE);
                istupian = false;
            }
        } else if (id == R.id.fourkejian) {
            //显示课件列表

            kejianPopwindow = new KejianPopwindow(this, this, infos, json, new CallbackFunction.GetString() {
                // A new slide popup is built on each tap with the shared infos list and the room
                // JSON. Its callback re-pushes infos into the carousel.
                @Override
                public void data(String string) {
                    //刷新数据
                    imageCycleView.setImageResources(infos, mAdCycleViewListener);
                    imageCycleView.pushImageCycle();
                }
            });
            kejianPopwindow.showPopupWindowBottom(fourkejian);
        } else if (id == R.id.chat_list) {
            // Tapping the chat list closes every input panel and clears all three flags.
            llyuyin.setVisibility(View.GONE);
            llwenzi.setVisibility(View.GONE);
            lltupian.setVisibility(View.GONE);
            istupian = false;
            isyuyin = false;
            iswenzi = false;
        } else if (id == R.id.liaotianshi) {
            //聊天室

            liaotianshiPopwindow.showPopupWindowBottom(liaotianshi);
        }
    }

    /**
     * Handles only what == 10, casting obj to a room Message and dispatching on its content. For
     * OnSiteNotice it covers file audits, head count, slide page and message deletion; LiveMsg
     * content becomes a chat row through pustMessageInfo. Always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            //聊天室消息
            case 10: {
                final io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;


                MessageContent content = message.getContent();
                if (content instanceof OnSiteNotice) {

                    final OnSiteNotice onSiteNotice = (OnSiteNotice) content;
                    // A file-audit notice first calls PptServer.useFile with the notice's extra.
                    // Only a true result changes the carousel.
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_file_audit)) {
                        onSiteNotice.getExtra();
                        new PptServer().useFile(roomObj.getRoomInfo().getId(), Config.getThisUser(this).getId(), onSiteNotice.getExtra(), new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                if (data) {
                                    ADInfo info = new ADInfo();
                                    try {
                                        JSONObject jsonObject = new JSONObject(onSiteNotice.getContent());
                                        // Reads 'imgs' from the notice content and keeps only the
                                        // first semicolon entry, so 'p1;p2' adds p1. The entry is
                                        // added only when 'audit' equals 'succeed', but the
                                        // carousel is refreshed either way, including after a JSON
                                        // error.
                                        String aa[] = jsonObject.getString("imgs").split(";");
                                        info.setIma(Config.getHeadPortrait(aa[0]));
                                        info.setImanotitle(aa[0]);
                                        if ("succeed".equals(jsonObject.getString("audit"))) {
                                            infos.add(info);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    //刷新数据
                                    imageCycleView.setImageResources(infos, mAdCycleViewListener);
                                    imageCycleView.pushImageCycle();
                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {

                            }
                        }, this);
                    }
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_participantCount)) {

                        try {
                            // A non-numeric count is swallowed by the empty catch, and the label
                            // stays unchanged.
                            participantCount = Integer.parseInt(onSiteNotice.getContent());
                            tvrenshu.setText("人数(" + participantCount + ")");


                        } catch (Exception e) {
                        }
                    } else if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_ppt_pages)) {
                        try {
                            // Moves the carousel to the broadcast page. Values outside 0 to
                            // infos.size() - 1 are ignored: with 4 slides, page 4 or -1 does
                            // nothing.
                            int pptPage = Integer.parseInt(onSiteNotice.getContent());
                            if (pptPage >= 0 && pptPage < infos.size()) {
                                imageCycleView.setPostion(pptPage);
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    // Deletion notices carry a msgId in content. The first matching row is removed
                    // from the adapter and the list at the same index, and the loop stops there.
                    // If nothing matches, the list is left as it is.
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_msg_del)) {

                        for (int i = 0; i < messageInfos.size(); i++) {
                            if (messageInfos.get(i).getMsgId().equals(onSiteNotice.getContent())) {
                                chatAdapter.remove(i);
                                messageInfos.remove(i);
                                break;
                            }
                        }
                    }

                } else if (content instanceof LiveMsg) {
                    // Chat messages go to pustMessageInfo, which also handles auto-play.
                    LiveMsg liveMsg = (LiveMsg) content;
                    pustMessageInfo(liveMsg);
                }
            }
            break;
        }
        return false;
    }

    /**
     * Marks the pause so onResume will rejoin, then leaves the room. The handler is removed from
     * LiveKit on both success and error, so no room events arrive while paused. Any exception
     * thrown by quitChatRoom is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        imageCycleView.pushImageCycle();
        try {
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
        MobclickAgent.onPageEnd("PptLiaotianActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeStickyEvent is given the activity object itself. The subscriber registered in
        // initview is then removed.
        imageCycleView.pushImageCycle();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Device width in pixels, read in initview to size the carousel's 16:9 box.
     */
    private int screenWidth;
    /**
     * Recall confirmation dialog. Each own-row long click replaces it, and its own button
     * callbacks dismiss it.
     */
    MaterialDialog dialog;

    /**
     * Row callbacks from ChatAdapter. Position indexes messageInfos directly, so the list and the
     * adapter must stay aligned.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onHeaderClick(int position) {

        }

        @Override
        public void onImageClick(View view, int position) {

            // The tapped view's screen position and size are handed to the full-image screen.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Turns a null or empty qiandao into '' so the equals calls below cannot fail on null.
            if (Util.isEmpty(messageInfos.get(position).getQiandao())) {
                messageInfos.get(position).setQiandao("");
            }
            // signIn rows call PptServer.addSignIn with the room's category and id, and signOut
            // rows call escSignIn. Every other row opens the image viewer.
            if (messageInfos.get(position).getQiandao().equals("signIn")) {
                new PptServer().addSignIn(roomObj.getRoomInfo().getCategory_id(), roomObj.getRoomInfo().getId(), new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        if (data) {
                            Toast.makeText(PptLiaotianActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void error(String msg, Object obj) {
                        Toast.makeText(PptLiaotianActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, PptLiaotianActivity.this);
            } else if (messageInfos.get(position).getQiandao().equals("signOut")) {
                new PptServer().escSignIn(roomObj.getRoomInfo().getCategory_id(), roomObj.getRoomInfo().getId(), new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        if (data) {
                            Toast.makeText(PptLiaotianActivity.this, "签出成功", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void error(String msg, Object obj) {
                        Toast.makeText(PptLiaotianActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, PptLiaotianActivity.this);
            } else {
                FullImageInfo fullImageInfo = new FullImageInfo();
                fullImageInfo.setLocationX(location[0]);
                fullImageInfo.setLocationY(location[1]);
                fullImageInfo.setWidth(view.getWidth());
                fullImageInfo.setHeight(view.getHeight());
                fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());
                // Posted as a sticky event so FullImageActivity can still read it after it starts
                // and subscribes.
                EventBus.getDefault().postSticky(fullImageInfo);
                Util.startToActivity(PptLiaotianActivity.this, FullImageActivity.class);
            }
        }

        @Override
        public void onTexyClick(MessageInfo data, GifTextView chatItemContentText, int dataPosition) {
        }

        // Stops any previous animation, picks left or right drawables by row type, animates the
        // tapped icon and plays the row's file. On completion, the static icon is set on whatever
        // view animView then points to. This method uses this module's R drawables, while
        // pustMessageInfo uses the plugin library's.
        @Override
        public void onVoiceClick(ImageView imageView, final int position) {
            if (animView != null) {
                //恢复
                animView.setImageResource(res);
                animView = null;
            }

            switch (messageInfos.get(position).getType()) {
                //接收的消息
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                //发送的消息
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }
    };

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Same full-image hand-off as for chat images, using the slide's full address from
            // getIma.
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(imageView.getWidth());
            fullImageInfo.setHeight(imageView.getHeight());
            fullImageInfo.setImageUrl(info.getIma());
            EventBus.getDefault().postSticky(fullImageInfo);
            Util.startToActivity(PptLiaotianActivity.this, FullImageActivity.class);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Loads each slide image through the xUtils image binder.
            x.image().bind(imageView, imageURL);
        }

        // Stores the carousel position minus one as the current page: position 3 gives
        // thisCurrentPPTPage 2 and notice content '2'. Only when the current user is the room's
        // speaker is the notice broadcast and setUpdateCurrentPPTPage called, and that call
        // receives the unadjusted 3.
        @Override
        public void thisPostion(int postion) {
            OnSiteNotice onSiteNotice = new OnSiteNotice();
            onSiteNotice.setContent((postion-1) + "");
            onSiteNotice.setContentType(OnSiteNotice.ALIAS_zhibo_ppt_pages);
            thisCurrentPPTPage = postion - 1;
            if (Config.getThisUser(PptLiaotianActivity.this).getId().equals(roomObj.getRoomInfo().getSpeaker_id())) {
                LiveKit.sendMessage(onSiteNotice);
                new LiveServer().setUpdateCurrentPPTPage(roomObj.getRoomInfo().getId(), postion , PptLiaotianActivity.this);
            }
        }

    };

    /**
     * Dispatches on the request code. Codes 2 and 3 turn a captured or picked image into a
     * MessageInfo for MessageEventBus. Codes 6 and 7 upload an image as a new slide and save the
     * joined slide list. Codes 0 and 4 hand results to the chat-room popup, and code 11 rebuilds
     * the operations popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Code 0 passes the result data to the chat-room popup without checking
                // resultCode.
                liaotianshiPopwindow.setimage(data);
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        MessageInfo messageInfo = new MessageInfo();
                        // The captured image's path comes from EmotionInputDetectorppt's static
                        // imageUri. Any exception drops the image without notice.
                        messageInfo.setImageUrl(EmotionInputDetectorppt.imageUri.getPath());
                        EventBus.getDefault().post(messageInfo);
                    } catch (Exception e) {
                    }
                } else {
                    Log.d("rance", "失败");
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column of the first row, then posts that path as an image message.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();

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
                if (resultCode == Activity.RESULT_OK) {
                    // Code 4 passes the fixed cache file photopl.jpeg to the chat-room popup.
                    liaotianshiPopwindow.setphoto(getExternalCacheDir() + File.separator + "photopl.jpeg");
                }
                break;
            case 6:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                is = null;
                // Code 6 reads testppt.jpg from the external cache. If the file is missing, is
                // stays null, decodeStream returns null, and the null check below ends the case.
                try {
                        is = new FileInputStream(new File(getExternalCacheDir(), "testppt.jpg"));
                    } catch (FileNotFoundException e ) {
                        e.printStackTrace();
                    }
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (is != null) {
                    try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                }
                if (bitmap == null) {
                    break;
                }

                // Scales both sides to 30 percent and leaves out the last pixel row. A 1000 x 800
                // image becomes about 300 x 240, from 1000 * 0.3 and 799 * 0.3.
                Matrix matrix = new Matrix();
                matrix.postScale(0.3f, 0.3f); //长和宽放大缩小的比例
                Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - 1, matrix, true);

                // On upload success, the returned name becomes a new slide appended to infos and
                // the carousel is refreshed. Upload errors are ignored.
                new LiveServer().upIMG(bm, "", new CallbackFunction.GetObj<String>() {
                    @Override
                    public void data(String data) {
                        String tupians="";
                        ADInfo info = new ADInfo();
                        info.setIma(Config.getHeadPortrait(data));
                        info.setImanotitle(data);
                        infos.add(info);
                        //刷新数据
                        imageCycleView.setImageResources(infos, mAdCycleViewListener);
                        imageCycleView.pushImageCycle();
                        // Joins every slide's raw name with semicolons, so a, b and c give
                        // 'a;b;c', the same format initview splits.
                        for (int i = 0; i < infos.size(); i++) {
                            if (i == 0) {
                                tupians = infos.get(i).getImanotitle();
                            } else {
                                tupians = tupians + ";" + infos.get(i).getImanotitle();
                            }
                        }
                        // Saves the full joined list under the room's file id. The result is not
                        // acted on.
                        new PptServer().fileUpload(roomObj.getRoomInfo().getId(), Config.getThisUser(PptLiaotianActivity.this).getId(), "", roomObj.getRoomInfo().getFileId(), tupians,  "", new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                if (data) {

                                }
                            }

                            @Override
                            public void error(String msg, Object obj) {

                            }
                        }, PptLiaotianActivity.this);
                    }

                    @Override
                    public void error(String msg, Object obj) {

                    }
                }, this);
                break;
            //打开文件
            case 7:
                // Code 7 resolves the picked path like code 3, decodes the whole file without
                // scaling, and uploads it as a slide the same way as code 6. resultCode is not
                // checked; if data is missing, the calls inside the try throw and the exception is
                // only logged.
                try {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap bit = BitmapFactory.decodeFile(picturePath);
                    new LiveServer().upIMG(bit, "", new CallbackFunction.GetObj<String>() {
                        @Override
                        public void data(String data) {
                            String tupians="";
                            ADInfo info = new ADInfo();
                            info.setIma(Config.getHeadPortrait(data));
                            info.setImanotitle(data);
                            infos.add(info);
                            //刷新数据
                            imageCycleView.setImageResources(infos, mAdCycleViewListener);
                            imageCycleView.pushImageCycle();
                            for (int i = 0; i < infos.size(); i++) {
                                if (i == 0) {
                                    tupians = infos.get(i).getImanotitle();
                                } else {
                                    tupians = tupians + ";" + infos.get(i).getImanotitle();
                                }
                            }
                            new PptServer().fileUpload(roomObj.getRoomInfo().getId(), Config.getThisUser(PptLiaotianActivity.this).getId(), "", roomObj.getRoomInfo().getFileId(), tupians,  "", new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {
                                }

                                @Override
                                public void error(String msg, Object obj) {

                                }
                            }, PptLiaotianActivity.this);
                        }

                        @Override
                        public void error(String msg, Object obj) {

                        }
                    }, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("rance", e.getMessage());
                }
                break;
            case 11:
                // Code 11 builds a new operations popup with the role read again from roomObj. Its
                // callback copies the one in initview.
                caozuoPopwindow = new CaozuoPopwindow(this, roomObj, roomObj.getRoomUserInfo().getRole(), new CallbackFunction.GetString() {
                    @Override
                    public void data(String string) {
                        //开启禁言
                        if (string.equals("openjinyan")) {
                            liaotianshi.setClickable(false);
                            liaotianshi.setText("禁言");
                            new PptServer().setBanned("true", roomObj.getRoomInfo().getId(), "", new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {
                                    if (data) {
                                        roomObj.getRoomUserInfo().setBanned("true");
                                        Toast.makeText(PptLiaotianActivity.this, "已开启聊天室禁言", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void error(String msg, Object obj) {
                                    liaotianshi.setClickable(true);
                                    liaotianshi.setText("聊天室");
                                    Toast.makeText(PptLiaotianActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }, PptLiaotianActivity.this);
                        } else if (string.equals("closejinyan")) {
                            //关闭禁言
                            liaotianshi.setClickable(true);
                            liaotianshi.setText("聊天室");
                            new PptServer().setBanned("false", roomObj.getRoomInfo().getId(), "", new CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {
                                    if (data) {
                                        roomObj.getRoomUserInfo().setBanned("false");
                                        Toast.makeText(PptLiaotianActivity.this, "已关闭聊天室禁言", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void error(String msg, Object obj) {

                                }
                            }, PptLiaotianActivity.this);
                        } else if (string.equals("huiyiqiandao")) {

                            //签到
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setQiandao("signIn");
                            messageInfo.setImageUrl(Util.qiandao(PptLiaotianActivity.this));
                            EventBus.getDefault().post(messageInfo);
                        } else if (string.equals("huiyiqianchu")) {
                            //签出
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setQiandao("signOut");
                            messageInfo.setImageUrl(Util.qianchu(PptLiaotianActivity.this));
                            EventBus.getDefault().post(messageInfo);
                        } else if (string.equals("zidongbofang")) {
                            //自动播放开启
                            iszidongbofang = true;
                        } else if (string.equals("zidongbofangguan")) {
                            //自动播放关闭
                            iszidongbofang = false;
                        } else if (string.equals("back")) {
                            finish();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Stream used only by request code 6, which resets it and closes it there.
     */
    private FileInputStream is = null;
}
