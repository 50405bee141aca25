/*
 * Plays a video described by a JSON intent extra and shows two tabs below it, basic info and
 * comments, as pages of a ViewPager backed by ViewInterface objects. A tab click and a page swipe
 * both update titleBarFlag and the tab highlight, so header and pager stay in step. Under the
 * pager, a comment area switches between a tap bar (rela_dianji) and an input bar (rela_shuru)
 * according to soft-keyboard height changes, screen orientation and whether a photo was just
 * picked. Photos from the camera or the gallery are decoded, shown in tupianzs and kept in the
 * static littletupian. Several views and the parsed model are public static fields, so other
 * classes can reach them without an activity reference.
 */
package com.jalnora.patient.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.video.venvy.param.JjVideoRelativeLayout;
import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjBufferCompleteListener;
import cn.com.video.venvy.param.OnJjBufferStartListener;
import cn.com.video.venvy.param.OnJjBufferingUpdateListener;
import cn.com.video.venvy.param.OnJjOpenStartListener;
import cn.com.video.venvy.param.OnJjOpenSuccessListener;
import cn.com.video.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.video.venvy.param.VideoJjMediaContoller;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewVideoMess;
import com.jalnora.patient.fragment.ViewVideoPinglun;
import com.jalnora.patient.model.VideoInfoModel;
import com.jalnora.patient.model.VideoInfolist;
import com.jalnora.patient.model.VideoModel;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoActivity  extends Activity implements View.OnLayoutChangeListener {
    private LinearLayout jibenxinxill;
    private LinearLayout pinglunll;

    private TextView jibenxinxiTextView;
    private TextView pinglunTextView;
    private TextView jibenxinxiline;
    private TextView pinglunline;

    private ArrayList<ViewInterface> viewInterfaces;
    private ViewPager video_viewpager;
    private ViewInterface jibenxinxiInterface;
    private ViewInterface pinglunInterface;
    /**
     * Index of the selected tab: 0 is basic info and 1 is comments, matching the page order in
     * viewInterfaces.
     */
    private int titleBarFlag = 0;
    private LinearLayout rootlin;
    /**
     * These static fields hold the views of the most recently created instance and are overwritten
     * by every onCreate.
     */
    public static RelativeLayout rela_dianji;
    public static RelativeLayout rela_shuru;
    private int screenHeight = 0;//屏幕高度
    /**
     * Minimum change in the root's bottom edge that counts as the keyboard opening or closing. It
     * stays 0 here, so any shrink or growth qualifies.
     */
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    public static EditText editText;
    public static Button butfasong;
    public static ImageView tupianzs;
    public static ImageView zhaoxiangji;
    public static ImageView tupian;
    JSONObject jSONObject = null;
    int requestCode = 0;
   public static  VideoInfoModel videoInfoModel;
  public static List<VideoModel> videoModelList = new ArrayList<VideoModel>();
  VideoInfolist videoInfolist = null;
    Uri mDestinationUri;
    /**
     * 拍照和相册的 requestCode
     */
    private static final int GALLERY_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * True while in landscape; it decides whether the input bar may appear when the keyboard
     * opens.
     */
    boolean isheng = false;
    /**
     * 保存拍照图片的临时文件
     */
    private String mTempPhotoPath;

    /**
     * The last picked or captured comment picture, shared through a static field.
     */
    public static Bitmap littletupian=null;
    private JjVideoView mVideoView;

    //加载中
    private View mLoadView;
    private TextView mLoadText;
    private View mLoadBufferView;
    private TextView mLoadBufferTextView;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is created late in onCreate, so it may still be null if onCreate failed
        // earlier.
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        jibenxinxill = (LinearLayout) findViewById(R.id.jibenxinxi);
        pinglunll = (LinearLayout) findViewById(R.id.rel_pinglun);
        jibenxinxiTextView = (TextView) findViewById(R.id.text_jibenxinxi);
        pinglunTextView = (TextView) findViewById(R.id.text_pinglun);
        jibenxinxiline = (TextView) findViewById(R.id.text_jibenxinxi_line);
        pinglunline = (TextView) findViewById(R.id.text_pinglun_line);
        video_viewpager = (ViewPager) findViewById(R.id.video_viewpager);
        rootlin = (LinearLayout)findViewById(R.id.rootlin);
        StatusBarUtil.setStatusBarColor(VideoActivity.this , R.color.txt_color);

        editText = (EditText)findViewById(R.id.pinglun_et);
        rela_dianji = (RelativeLayout)findViewById(R.id.rela_dianji);
        rela_shuru = (RelativeLayout)findViewById(R.id.rela_shuru);
        butfasong  = (Button)findViewById(R.id.pinglun_fasong);
        tupianzs = (ImageView)findViewById(R.id.tupianzhanshi);
        zhaoxiangji = (ImageView)findViewById(R.id.pinglun_zhaoxiangji);
        tupian = (ImageView)findViewById(R.id.pinglun_tupian);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = getExternalCacheDir() + File.separator + "photopl.jpeg";

        try {
            String jsstr = getIntent().getStringExtra("json");
            // A missing or malformed extra is swallowed by the empty catch, which leaves
            // videoInfolist null for the lines below. requestCode defaults to 0.
            jSONObject = new JSONObject(getIntent().getStringExtra("json"));
            requestCode=getIntent().getIntExtra("requestCode", 0);
             videoInfolist = new VideoInfolist(jSONObject);

        }catch (Exception e){

        }
        // The info model and list are published to the static fields before the pages are built,
        // so the pages can read them.
        videoInfoModel = videoInfolist.getvideoInfoModel();
         videoModelList = videoInfolist.getDayValue(this);
        pinglunTextView.setText("评论（"+videoInfoModel.getCommentCount()+")");
        // Order matters: the adapter set up in InitViewPager reads viewInterfaces, which
        // onInitVariable fills, and the listeners are attached last.
        onInitVariable();
        InitViewPager();
        onInitEvent();
        mVideoView = (JjVideoView) findViewById(R.id.video);
        mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
        mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
        mLoadBufferView = findViewById(R.id.sdk_load_layout);
        mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
        VideoJjMediaContoller mediaController = new VideoJjMediaContoller(this, true);
        // The library's controller draws the player's control bar.
        mVideoView.setMediaController(mediaController);
        mLoadBufferTextView.setTextColor(Color.RED);

        mVideoView.setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {
            @Override
            public void onJjOutsideLinkClick(String outsideUrl) {
            }

            @Override
            public void onJjOutsideLinkClose() {
            }
        });
        //设置加载中布局
        mVideoView.setMediaBufferingView(mLoadBufferView);
        //当视频开始加载的时候回调         监听视频开始加载
        mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
            @Override
            public void onJjOpenStart(String videoName) {
                mLoadText.setText(videoName);
            }
        });

        //当视频加载成功时回调
        mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
            @Override
            public void onJjOpenSuccess() {
                // Hides the initial loading overlay once the stream opens; buffering afterwards
                // uses mLoadBufferView instead.
                mLoadView.setVisibility(View.GONE);
            }
        });
        //视频开始缓存的时候回调          监听视频加载缓冲
        mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
            @Override
            public void onJjBufferStartListener(int bufferValue) {//监听缓冲的开始的百分点。
                Log.e("Video++", "====================缓冲值=====" + bufferValue);
            }
        });

        //正在缓存时。      监听缓存的百分比
        mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {
            @Override
            public void onJjBufferingUpdate(int bufferPercent) {
                if (mLoadBufferView.getVisibility() == View.VISIBLE) {
                    // The text shows the player's own getBufferPercentage(), not the callback
                    // argument, and is updated only while the buffering layout is visible.
                    mLoadBufferTextView.setText(String.valueOf(mVideoView.getBufferPercentage()) + "%");
                    Log.e("Video++", "====================缓冲值2=====" + bufferPercent);
                }
            }
        });

        //缓冲结束时回调
            mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {
            @Override
            public void onJjBufferCompleteListener(int bufferValue) {//监听缓冲结束的百分点。

            }

        });
        mVideoView.setVideoJjAppKey("YOUR_VIDEOJJ_APP_KEY");
        mVideoView.setVideoJjPageName("com.jalnora.patient");
        mVideoView.setVideoJjType(3);
        mVideoView.setVideoJjTitle(videoInfoModel.getTitle());
        String videoUrl = videoInfolist.getServerHTTP()+videoInfoModel.getVideoUrl();
        // The playable address is the server prefix from the JSON joined with the video's relative
        // path.
        mVideoView.setResourceVideo(videoInfolist.getServerHTTP()+videoInfoModel.getVideoUrl());

        //获取视频窗展示部分
        RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.root);
        //设置此布局在最上层
        JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.jjlayout);
        // Brings the video container to the front of its parent layout.
        mJjVideoRelativeLayout.setJjToFront(mLayout);

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Landscape hides both comment bars, and portrait brings back the tap bar. Any
            // exception, such as a static view not yet set, is swallowed.
            if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                isheng = true;
                rela_dianji.setVisibility(View.GONE);
                rela_shuru.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                rela_dianji.setVisibility(View.VISIBLE);
                rela_shuru.setVisibility(View.GONE);
                isheng = false;
            }
        }catch (Exception e){

        }



    }
    public void onInitEvent() {
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The layout listener on the root view is what detects the soft keyboard (see
        // onLayoutChange).
        rootlin.addOnLayoutChangeListener(this);
        MobclickAgent.onPageStart("VideoActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        // The Umeng page and session calls are paired with those in onResume.
        MobclickAgent.onPageEnd("VideoActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
        if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)) {
            if(isheng){
                rela_dianji.setVisibility(View.GONE);
                rela_shuru.setVisibility(View.GONE);
            }else{
                rela_dianji.setVisibility(View.GONE);
                rela_shuru.setVisibility(View.VISIBLE);
            }
        } else if (oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)) {

            rela_dianji.setVisibility(View.VISIBLE);
            rela_shuru.setVisibility(View.GONE);
        }
    }

    protected void onInitVariable() {
        viewInterfaces = new ArrayList<ViewInterface>();
        jibenxinxiInterface = new ViewVideoMess(this);
        pinglunInterface = new ViewVideoPinglun(this);

        // Insertion order fixes the page indices: 0 is the info view and 1 is the comments view.
        viewInterfaces.add(jibenxinxiInterface);
        viewInterfaces.add(pinglunInterface);
    }
    public void setViewNormal() {

        jibenxinxiTextView.setTextColor(getResources().getColor(R.color.txt_color));
        pinglunTextView.setTextColor(getResources().getColor(R.color.txt_color));
        jibenxinxiline.setVisibility(View.GONE);
        pinglunline.setVisibility(View.GONE);

    }
    public void setViewSelect(int n) {


        // Both tabs are reset first, so only one is ever highlighted. An index other than 0 or 1
        // leaves both plain.
        setViewNormal();
        switch (n) {
            case 0:
                jibenxinxiTextView.setTextColor(getResources().getColor(R.color.blue));
                jibenxinxiline.setVisibility(View.VISIBLE);
                break;

            case 1:
                pinglunTextView.setTextColor(getResources().getColor(R.color.blue));
                pinglunline.setVisibility(View.VISIBLE);

                break;

        }
    }

    private void InitViewPager() {

        video_viewpager.setAdapter(new myPagerView());
        video_viewpager.setCurrentItem(titleBarFlag);
        video_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    /**
     * A single listener serves four views and dispatches by view id. Tab clicks move the pager as
     * well, and the two icons start the camera or the gallery.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.jibenxinxi:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    video_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.rel_pinglun:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    video_viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.pinglun_zhaoxiangji:
                    photo();
                    break;
                case R.id.pinglun_tupian:
                    getPhotoFromXC();
                    break;
                default:
                    break;
            }
        }
    };
    public void initOnclicEvents() {
        jibenxinxill.setOnClickListener(titleBarClier);
        pinglunll.setOnClickListener(titleBarClier);
        zhaoxiangji.setOnClickListener(titleBarClier);
        tupian.setOnClickListener(titleBarClier);
    }

    private void setselector(int position) {
        // Asks the page at this index to load its data. It is called when a swipe settles, not on
        // every scroll frame.
        viewInterfaces.get(position).onRequestData();
    }

    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows viewInterfaces, two here.
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's view itself, so identity comparison is enough to
            // match a view to its key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewInterfaces.get(position)
                    .getView());
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(
                    viewInterfaces.get(position).getView());
            return viewInterfaces.get(position).getView();
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 0 is ViewPager.SCROLL_STATE_IDLE, so data is requested only once the pager has come
            // to rest on a page.
            if (arg0 == 0) {
                setselector(video_viewpager.getCurrentItem());
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeping titleBarFlag in sync means a later tab click starts from the page actually
            // shown.
            titleBarFlag = arg0;

            switch (arg0) {
                case 0:
                    setViewSelect(titleBarFlag);
                    break;
                case 1:
                    setViewSelect(titleBarFlag);
                    break;

            }

        }
    }
    public void photo() {
        // Below API 16 no permission check is made. Otherwise, without the storage permission,
        // nothing happens: no request is shown and the camera is not opened.
        if (Build.VERSION.SDK_INT < 16 || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture is directed to mTempPhotoPath, which is the same file the
            // CAMERA_REQUEST_CODE branch reads back.
            Util.putCameraOutput(intent, this, new File(mTempPhotoPath));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored. The parameter requestCode hides the field of the
        // same name.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    try {
                        // 获取图片路径
                        Uri selectedImage = data.getData();
                        // The gallery URI is turned into a file path through the MediaStore DATA
                        // column, and the cursor is closed in finally even if reading fails. A
                        // null URI, a null cursor or a missing column ends in the outer catch and
                        // only prints a stack trace.
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        tupianzs.setImageBitmap(bitmap);
                        littletupian = bitmap;


                        // After a picture is picked, the input bar is shown so it can be sent with
                        // a comment, the same as when the keyboard opens.
                        rela_dianji.setVisibility(View.GONE);
                        rela_shuru.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    try {
                        // 读取拍照保存的临时文件
                        File temp = new File(mTempPhotoPath);
                        Uri selectedImage = Uri.fromFile(temp);
                        // Loads the full image from the temporary file the camera wrote, through
                        // the content resolver.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        tupianzs.setImageBitmap(bitmap);
                        littletupian = bitmap;

                        rela_dianji.setVisibility(View.GONE);
                        rela_shuru.setVisibility(View.VISIBLE);





                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        // Deletes the temporary capture only when it exists as a regular file.
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }


    /**
     * 从相册中取图片
     */
    public void getPhotoFromXC(){
        // Asks any app that handles ACTION_GET_CONTENT for a JPEG image; the result comes back in
        // onActivityResult under GALLERY_REQUEST_CODE.
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setType("image/jpeg");
        //使用Intent.ACTION_GET_CONTENT这个Action
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 取得相片后返回本画面
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }
}
