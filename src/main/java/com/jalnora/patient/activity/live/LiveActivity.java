/*
 * Runs one live room screen, built from the room JSON passed in the launching intent. onCreate
 * binds the views and fills the three tab pages (liaotian, tiwen, shipinxinxi) and the PPT
 * slideshow. It then wires the ViewPager and tab clicks, registers the handler with LiveKit and
 * joins the chat room. Messages arriving through LiveKit reach handleMessage, which updates the
 * participant count or the slide, or hands the content to the tiwen or liaotian page. Many views
 * and values are public statics, so they are shared state reachable from outside this instance.
 * Camera or gallery images picked for a comment are shown in tupianzs and swap the bottom bars.
 */
package com.jalnora.patient.activity.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.live.ViewliveMessage;
import com.jalnora.patient.fragment.live.ViewliveTiwen;
import com.jalnora.patient.fragment.live.ViewlivetTalk;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.rongyun.custommessage.live.LiveMsg;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.scrollimage.imagecycleview.ADInfo;
import com.solberio.scrollimage.imagecycleview.ImageCycleView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.LiveKit;

import org.json.JSONObject;
import org.xutils.x;

public class LiveActivity extends AppCompatActivity implements Handler.Callback, View.OnLayoutChangeListener {
    /**
     * Index of the selected tab and pager page; 0, 1 and 2 follow the order in which
     * onInitVariable adds pages to viewInterfaces.
     */
    private int titleBarFlag = 0;
    private TextView liaotianTextView, tiwenTextView, shipinxinxiTextView;
    private TextView liaotianline, tiwenline, shipinxinxiline, action_bar_right_title;
    private ViewPager shipinzhibo_viewpager;
    private ImageView action_bar_iv_back;
    public static ImageView tupianzs, zhaoxiangji;
    private ArrayList<ViewInterface> viewInterfaces;
    ViewliveTiwen tiwenInterface;
    ViewlivetTalk liaotianInterface;
    private ViewInterface shipinxinxiInterface;
    private LinearLayout llliaotian, lltiwen, llshipinxinxi;
    private LinearLayout linout;
    private static final int GALLERY_REQUEST_CODE = 0;    // 相册选图标记
    private static final int CAMERA_REQUEST_CODE = 1;    // 相机拍照标记
    /**
     * Camera output file, set in onCreate to the external cache dir plus photopl.jpeg; the camera
     * branch of onActivityResult reads the photo back from this same path.
     */
    private String mTempPhotoPath;
    Uri mDestinationUri;
    /**
     * One ADInfo per PPT image, in slide order; its size is the bound for page numbers accepted
     * from incoming notices.
     */
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    public static EditText editText;
    private int screenWidth;
    public static RelativeLayout rela_dianji, rela_shuru;
    public static Button butfasong;
    public static int tag=0;//判断输入法的状态，进入PPT时隐藏
    public static ImageView tupian;
    private RoomObj roomObj = null;
    public static ImageCycleView imageCycleView;
    /**
     * Starts from the room info, is replaced by count notices, and is sent as count plus one when
     * this user joins.
     */
    private int participantCount = 0;
    /**
     * Built during field initialisation on the UI thread, so it uses that thread's looper and
     * passes LiveKit events to handleMessage on the UI thread.
     */
    private Handler handler = new Handler(this);
    private LiveServer liveServer = new LiveServer();//记录ppt下标

    /**
     * Last bitmap picked from the camera or gallery, kept in a static so it outlives this method
     * call.
     */
    public static Bitmap littletupian = null;
    public static String speakname = "";
    /**
     * Zero-based slide index, seeded from the room info in onCreate and updated by the slideshow
     * callback.
     */
    public static int thisCurrentPPTPage = 0;

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // RoomObj parses this JSON string; every later roomObj.getRoomInfo() and getUserInfo()
        // call depends on what it yields.
        String json = getIntent().getStringExtra("json");
        roomObj = new RoomObj(json);
        speakname = roomObj.getRoomInfo().getSpeakerName();
        // Writes the live user id into the stored user and then saves that user back through
        // Config.
        Config.getThisUser(this).setZhiboUserId(roomObj.getUserInfo().getZhiboUserId());
        Config.setThisUser(Config.getThisUser(this), this);
        // Strictly greater than 21, so API 21 itself keeps the default status bar colour.
        if (Build.VERSION.SDK_INT > 21) {
            StatusBarUtil.setStatusBarColor(this, R.color.blue);
        }
        linout= (LinearLayout) findViewById(R.id.linout);
        participantCount = roomObj.getRoomInfo().getParticipantCount();
        llliaotian = (LinearLayout) findViewById(R.id.rel_liaotian);
        lltiwen = (LinearLayout) findViewById(R.id.rel_tiwen);
        llshipinxinxi = (LinearLayout) findViewById(R.id.rel_shipinxinxi);
        liaotianTextView = (TextView) findViewById(R.id.text_liaotian);
        tiwenTextView = (TextView) findViewById(R.id.text_tiwen);
        shipinxinxiTextView = (TextView) findViewById(R.id.text_shipinxinxi);
        liaotianline = (TextView) findViewById(R.id.text_liaotian_line);
        tiwenline = (TextView) findViewById(R.id.text_tiwen_line);
        shipinxinxiline = (TextView) findViewById(R.id.text_shipinxinxi_line);
        shipinzhibo_viewpager = (ViewPager) findViewById(R.id.shipinzhibo_viewpager);
        action_bar_right_title = (TextView) findViewById(R.id.action_bar_right_title);
        action_bar_right_title.setText("人数(" + roomObj.getRoomInfo().getParticipantCount() + ")");
        action_bar_iv_back = (ImageView) findViewById(R.id.action_bar_iv_back);
        action_bar_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.this.finish();
            }
        });
        editText= (EditText) findViewById(R.id.pinglun_et);
        rela_dianji = (RelativeLayout) findViewById(R.id.rela_dianji);
        rela_shuru = (RelativeLayout) findViewById(R.id.rela_shuru);
        butfasong= (Button) findViewById(R.id.pinglun_fasong);
        imageCycleView = (ImageCycleView) findViewById(R.id.zhiboimagecycleview);
        imageCycleView.setRolling(false);
        imageCycleView.setmGroupVisibility(false);
        tupianzs = (ImageView) findViewById(R.id.tupianzhanshi);

        zhaoxiangji = (ImageView) findViewById(R.id.pinglun_zhaoxiangji);
        tupian = (ImageView) findViewById(R.id.pinglun_tupian);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = getExternalCacheDir() + File.separator
                + "photopl.jpeg";
        // 点击编辑框，隐藏ppt
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the slideshow while typing; returning false lets the EditText still take
                // focus and open the keyboard.
                imageCycleView.setVisibility(View.GONE);
                return false;
            }
        });

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        // Height is 16:9 with integer division done first, e.g. width 1080 gives 1080/16 = 67,
        // then 67*9 = 603 pixels.
        imageCycleView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (screenWidth / 16) * 9));


        // Order matters: onInitVariable fills viewInterfaces and infos, InitViewPager's adapter
        // then reads viewInterfaces, and onInitEvent styles tabs from titleBarFlag.
        onInitVariable();
        InitViewPager();
        onInitEvent();
        // Registered before joining so notices sent right after the join already reach
        // handleMessage.
        LiveKit.addEventHandler(handler);
        joinChatRoom(roomObj.getRoomInfo().getId());//进入聊天室
        imageCycleView.setPostion(roomObj.getRoomInfo().getCurrentPPTPage());
        thisCurrentPPTPage = roomObj.getRoomInfo().getCurrentPPTPage();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920-pixel screen gives a 640-pixel threshold for telling keyboard moves
        // from other layout changes.
        keyHeight = screenHeight / 3;//阀值设置为屏幕高度的1/3
    }
    /**
     * 软件盘收起后重新显示ppt
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Called for linout once onResume attaches this listener. With a 640 threshold, a bottom
        // moving from 1000 to 1800 (grew by 800) counts as the keyboard closing. The zero checks
        // skip layouts where either bottom is still 0.
        if (
                oldBottom != 0 &&
                        bottom != 0               &&
                (oldBottom - bottom) > keyHeight){
            // 软件盘弹起，不做处理
        }else if (
                oldBottom != 0 &&
                        bottom != 0               &&
                (bottom - oldBottom) > keyHeight) {
            // 软件盘收起
            if (tag != 1) {
                // tag equal to 1 keeps the slideshow hidden even after the keyboard closes.
                imageCycleView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // Code 10 carries a full message object whose content type decides which view is
            // updated.
            case 10: {


                io.rong.imlib.model.Message testMessage = (io.rong.imlib.model.Message) msg.obj;
                MessageContent messageContent = testMessage.getContent();
                if (messageContent instanceof OnSiteNotice) {

                    OnSiteNotice onSiteNotice = (OnSiteNotice) messageContent;
                    if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_participantCount)) {
                        try {
                            // Non-numeric content throws and is swallowed, leaving the old count
                            // on screen.
                            participantCount = Integer.parseInt(onSiteNotice.getContent());
                            action_bar_right_title.setText("人数(" + participantCount + ")");
                        } catch (Exception e) {
                        }
                    } else if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_ppt_pages)) {//ppt
                        try {
                            // Pages outside 0..infos.size()-1, or non-numeric content, are
                            // ignored, so a bad notice never moves the slideshow.
                            int page = Integer.parseInt(onSiteNotice.getContent());
                            if (page >= 0 && page < infos.size()) {
                                imageCycleView.setPostion(page);
                            }
                        } catch (Exception e) {
                        }

                    }

                } else if (messageContent instanceof LivedaanData) {
                    LivedaanData livedaanData = (LivedaanData) messageContent;

                    // Answers and questions both go to the tiwen page; chat messages go to the
                    // liaotian page below.
                    tiwenInterface.setLivedaanData(livedaanData);
                } else if (messageContent instanceof LivewentiData) {

                    LivewentiData livewentiData = (LivewentiData) messageContent;
                    tiwenInterface.setlivewentiData(livewentiData);
                } else if (messageContent instanceof LiveMsg) {
                    LiveMsg liveMsg = (LiveMsg) messageContent;
                    liaotianInterface.pustMessageInfo(liveMsg);
                }
                break;
            }

            case 11: {
                MessageContent messageContent = (MessageContent) msg.obj;
                break;
            }
        }
        // Returning false lets the Handler run its own handleMessage too, which does nothing for a
        // plain Handler.
        return false;
    }

    private void joinChatRoom(final String roomId) {
        LiveKit.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // On success, first announces the user's arrival, then broadcasts the new count.
                InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(roomObj.getUserInfo().getName() + "进入直播室");
                LiveKit.sendMessage(informationNotificationMessage);

                Map<String, Object> contentMap = new HashMap<String, Object>();
                // Evaluated left to right as int addition, so a count of 5 sends "6", not "51".
                contentMap.put("content", participantCount + 1 + "");
                contentMap.put("extra", "");
                contentMap.put("contentType", OnSiteNotice.ALIAS_zhibo_participantCount);
                // The notice is built from JSON bytes holding the keys content, extra and
                // contentType.
                OnSiteNotice onSiteNotice = new OnSiteNotice(new JSONObject(contentMap).toString().getBytes());
                LiveKit.sendMessage(onSiteNotice);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed join is only reported with a toast; the screen stays open.
                Toast.makeText(LiveActivity.this, "聊天室加入失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();
        imageCycleView.pushImageCycle();
        // Pairs with onPageStart and onResume in onResume so the analytics session covers only the
        // visible time.
        MobclickAgent.onPageEnd("LiveActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The liaotian page gets the back press first; when it returns true, the activity stays
        // open.
        if (!liaotianInterface.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liaotianInterface.onDestroy();
        imageCycleView.pushImageCycle();
        // The static field is shared by all instances, so it is cleared only when it still holds
        // this activity's view.
        if (imageCycleView.getContext() == this) {
            imageCycleView = null;
        }
        try {
            // The handler is removed inside both callbacks, after the quit finishes; any exception
            // thrown by the quit call itself is ignored.
            LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    LiveKit.removeEventHandler(handler);
                    Toast.makeText(LiveActivity.this, "退出直播室成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LiveKit.removeEventHandler(handler);
                    Toast.makeText(LiveActivity.this, "退出直播室失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Paints the tab bar for the current titleBarFlag, then attaches the shared click listener.
     */
    public void onInitEvent() {
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LiveActivity");
        MobclickAgent.onResume(this);
        linout.addOnLayoutChangeListener(this);
    }

    protected void onInitVariable() {
        // Add order fixes the page indices: 0 liaotian, 1 tiwen, 2 shipinxinxi.
        viewInterfaces = new ArrayList<ViewInterface>();
        liaotianInterface = new ViewlivetTalk(this, roomObj);
        tiwenInterface = new ViewliveTiwen(this, roomObj);
        shipinxinxiInterface = new ViewliveMessage(this, roomObj);
        viewInterfaces.add(liaotianInterface);
        viewInterfaces.add(tiwenInterface);
        viewInterfaces.add(shipinxinxiInterface);


        // String.split drops trailing empty parts, so "a;b;" gives two slides; each part goes
        // through Config.getHeadPortrait for both image and URL.
        String[] pptImg = roomObj.getRoomInfo().getPpt().split(";");
        for (int i = 0; i < pptImg.length; i++) {
            ADInfo info = new ADInfo();
            info.setIma(Config.getHeadPortrait(pptImg[i]));
            info.setUrl(Config.getHeadPortrait(pptImg[i]));
            info.setType("");
            infos.add(info);
        }

        // mAdCycleViewListener is a field initialised at construction, so it is set even though it
        // is declared further down.
        imageCycleView.setImageResources(infos, mAdCycleViewListener);
        imageCycleView.pushImageCycle();
    }

    /**
     * Resets all three tabs to the plain colour with no underline before one is highlighted.
     */
    public void setViewNormal() {
        liaotianTextView.setTextColor(getResources().getColor(R.color.txt_color));
        tiwenTextView.setTextColor(getResources().getColor(R.color.txt_color));
        shipinxinxiTextView.setTextColor(getResources().getColor(R.color.txt_color));
        liaotianline.setVisibility(View.GONE);
        tiwenline.setVisibility(View.GONE);
        shipinxinxiline.setVisibility(View.GONE);
    }

    /**
     * Only index 1 shows rela_dianji; 0 and 2 hide both bars, and any other index leaves every tab
     * plain.
     */
    public void setViewSelect(int index) {
        setViewNormal();
        switch (index) {
            case 0:
                liaotianTextView.setTextColor(getResources().getColor(R.color.blue));
                liaotianline.setVisibility(View.VISIBLE);
                rela_dianji.setVisibility(View.GONE);
                rela_shuru.setVisibility(View.GONE);
                break;
            case 1:
                tiwenTextView.setTextColor(getResources().getColor(R.color.blue));
                tiwenline.setVisibility(View.VISIBLE);
                rela_dianji.setVisibility(View.VISIBLE);
                rela_shuru.setVisibility(View.GONE);
                break;
            case 2:
                shipinxinxiTextView.setTextColor(getResources().getColor(R.color.blue));
                shipinxinxiline.setVisibility(View.VISIBLE);
                rela_dianji.setVisibility(View.GONE);
                rela_shuru.setVisibility(View.GONE);
                break;
        }
    }

    private void InitViewPager() {
        shipinzhibo_viewpager.setAdapter(new myPagerView());
        shipinzhibo_viewpager.setCurrentItem(titleBarFlag);
        shipinzhibo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Keeps tab styling and titleBarFlag in step with swipes, and reloads a page's data once
     * scrolling stops.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 滑动停止后刷新当前页数据
            if (arg0 == 0)
                setselector(shipinzhibo_viewpager.getCurrentItem());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Swipes update the same flag that tab clicks set, so both paths stay in step.
            titleBarFlag = arg0;
            switch (arg0) {
                case 0:
                    setViewSelect(titleBarFlag);
                    rela_shuru.setVisibility(View.GONE);
                    rela_dianji.setVisibility(View.GONE);
                    break;
                case 1:
                    setViewSelect(titleBarFlag);
                    rela_shuru.setVisibility(View.GONE);
                    rela_dianji.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    setViewSelect(titleBarFlag);
                    rela_shuru.setVisibility(View.GONE);
                    rela_dianji.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * One listener serves the three tabs and the two image buttons, dispatching on the view id.
     */
    public void initOnclicEvents() {
        llliaotian.setOnClickListener(titleBarClier);
        lltiwen.setOnClickListener(titleBarClier);
        llshipinxinxi.setOnClickListener(titleBarClier);
        tupian.setOnClickListener(titleBarClier);
        zhaoxiangji.setOnClickListener(titleBarClier);
    }

    private void setselector(int id) {
        // id is a pager index, so it must be 0..2 to match viewInterfaces.
        viewInterfaces.get(id).onRequestData();
    }

    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_liaotian:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    // setCurrentItem also fires onPageSelected when the page changes, which
                    // repeats the same styling.
                    shipinzhibo_viewpager.setCurrentItem(titleBarFlag);
                    rela_dianji.setVisibility(View.GONE);
                    rela_shuru.setVisibility(View.GONE);
                    break;
                case R.id.rel_tiwen:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    shipinzhibo_viewpager.setCurrentItem(titleBarFlag);
                    rela_dianji.setVisibility(View.VISIBLE);
                    rela_shuru.setVisibility(View.GONE);
                    break;
                case R.id.rel_shipinxinxi:
                    titleBarFlag = 2;
                    setViewSelect(titleBarFlag);
                    shipinzhibo_viewpager.setCurrentItem(titleBarFlag);
                    rela_dianji.setVisibility(View.GONE);
                    rela_shuru.setVisibility(View.GONE);
                    break;
                case R.id.pinglun_zhaoxiangji:
                    photo();
                    break;
                case R.id.pinglun_tupian:
                    getPhotoFromXC();
                    break;

            }
        }
    };



    public void photo() {
        // Starts the camera only below Jelly Bean or when write storage permission is already
        // granted; otherwise it returns without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Util.putCameraOutput(takeIntent, this, new File(mTempPhotoPath));
            // The result comes back to onActivityResult under CAMERA_REQUEST_CODE and is read from
            // mTempPhotoPath.
            startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the bars and preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    try {
                        Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the picked Uri to a file path through the DATA column; the
                        // cursor is closed in finally even if reading fails.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);// 从系统表中查询指定Uri对应的照片
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex); // 获取照片路径
                        } finally {
                            cursor.close();
                        }
                        // On success the preview shows the image, littletupian holds it, and the
                        // input bar replaces the tap bar; any exception is printed instead.
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        tupianzs.setImageBitmap(bitmap);
                        littletupian = bitmap;
                        rela_dianji.setVisibility(View.GONE);
                        rela_shuru.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        // Reads back the file the camera wrote at mTempPhotoPath.
                        File temp = new File(mTempPhotoPath);
                        Uri selectedImage = Uri.fromFile(temp);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        tupianzs.setImageBitmap(bitmap);
                        littletupian = bitmap;
                        rela_dianji.setVisibility(View.GONE);
                        rela_shuru.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;

            }
        }
    }

    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        // Deletes only when the path exists and is a regular file.
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    public void getPhotoFromXC() {
        Intent intent = new Intent();
        // ACTION_GET_CONTENT limited to JPEG images; the result is handled under
        // GALLERY_REQUEST_CODE.
        intent.setType("image/jpeg"); // 选择图片
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Each page object is the page's own View, so isViewFromObject is an identity check and
     * destroyItem removes that same view.
     */
    class myPagerView extends PagerAdapter {
        @Override
        public int getCount() {
            // Always three, the size of viewInterfaces after onInitVariable.
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewInterfaces.get(position).getView());
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(viewInterfaces.get(position)
                    .getView());
            // Returns the same View it added, which is the key isViewFromObject compares against.
            return viewInterfaces.get(position).getView();
        }
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void thisPostion(int postion) {

            // Receives a position one above the slide index: position 3 sends page "2" and sets
            // thisCurrentPPTPage to 2. The server call still gets 3.
            OnSiteNotice onSiteNotice = new OnSiteNotice();
            onSiteNotice.setContent(postion - 1 + "");
            onSiteNotice.setContentType(OnSiteNotice.ALIAS_zhibo_ppt_pages);
            thisCurrentPPTPage = postion - 1;
            LiveKit.sendMessage(onSiteNotice);
            liveServer.setUpdateCurrentPPTPage(roomObj.getRoomInfo().getId(), postion);

        }

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // xUtils loads the URL and binds the image to this view.
            x.image().bind(imageView, imageURL);
        }
    };

}
