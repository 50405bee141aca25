/*
 * Hosts an article screen whose ViewPager holds two pages, the article page and the comment page,
 * both built from ViewInterface objects. The button shown on the bar always leads to the other
 * page. Tapping it or swiping updates titleBarFlag and the bar. Each time the pager settles, the
 * current page is asked to load its data. A compact tap bar swaps with a full input bar as the
 * soft keyboard opens and closes, judged from root layout changes. The camera and gallery buttons
 * load one picture into static fields for the comment being written, and a share action sends the
 * article's title, abstract, link and image.
 */
package com.jalnora.patient.activity.zhuye;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewWebArticle;
import com.jalnora.patient.fragment.ViewWebPinglun;
import com.jalnora.patient.model.IndexArticle;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.CommentsServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.shareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnLayoutChangeListener so that root view resizes reveal the keyboard state; the
 * OnClickListener implementation is empty because every button uses titleBarClier.
 */
public class WebPinglunActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    @ViewInject(R.id.plbt_yuanwen)
    private Button plbt_yuanwen;

    @ViewInject(R.id.fram_pinglun)
    private FrameLayout fram_pinglun;

    @ViewInject(R.id.pinglun_fasong)
    private Button pinglunfasong;

    @ViewInject(R.id.pinglun_viewpager)
    private ViewPager viewpager;

    @ViewInject(R.id.rela_dianji)
    private RelativeLayout rela_dianji;

    @ViewInject(R.id.rela_shuru)
    private RelativeLayout rela_shuru;

    @ViewInject(R.id.pinglun_et)
    private EditText pinglunet;

    @ViewInject(R.id.root_lin)
    private View activityRootView;

    private static final int GALLERY_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    /**
     * Current pager page, where 0 is the article and 1 is the comments; it starts at 0, so the
     * pager opens on the article and the comments button is shown.
     */
    private int titleBarFlag = 0;

    private ArrayList<ViewInterface> viewInterfaces;

    private ViewInterface webInterface;
    private ViewInterface pinglunInterface;

    private CustomProgressDialog dialog;

    Intent intent;


    @ViewInject(R.id.right_action_bar)
    private ImageView right_action_bar;

    /**
     * These views are static so they can be reached without an instance reference; onDestroy
     * clears them.
     */
    public static ImageView tupianzs;
    public static ImageView tupian;

    /**
     * Reset to -1 each time the tap bar is opened.
     */
    public static int num = -1;

    public static TextView pinglunshu;

    Uri mDestinationUri;
    public static ImageView zhaoxiangji;
    private String mTempPhotoPath;
    IndexArticle indexArticle;

    List<ReplyData> replyDataList;

    /**
     * Raw article JSON from the launching intent, kept static and overwritten by each onCreate.
     */
    public static String json = "";

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * Picture picked for the comment; a non-null value keeps the input bar open after the keyboard
     * closes.
     */
    public static Bitmap littletupian = null;

    CommentsServer commentsServer = new CommentsServer();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebPinglunActivity"); //统计页面
        MobclickAgent.onResume(this);   //统计时长
        // Registered here rather than in onCreate, so keyboard tracking runs while the activity is
        // resumed.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebPinglunActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static views are cleared only when tupianzs was created by this instance, so destroying
        // an older instance leaves a newer one's views in place.
        if (tupianzs != null && tupianzs.getContext() == this) {
            tupianzs = null;
            tupian = null;
            pinglunshu = null;
            zhaoxiangji = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpinglun);
        x.view().inject(this);
        intent = getIntent();
        tupianzs = (ImageView) findViewById(R.id.tupianzhanshi);
        //通过 getIntent() 拿到文章信息 article 做展示 和发送评论 用

        json = intent.getStringExtra("json");

        // The JSON holds a wrapper whose inner object is re-parsed into the IndexArticle used for
        // the count, the share data and the pages.
        try {
            JSONObject object = new JSONObject(json);
            WebViewData webViewData = new WebViewData(object);
            JSONObject jsonObject = new JSONObject(webViewData.getObject().toString());

            indexArticle = new IndexArticle(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pinglunshu = (TextView) findViewById(R.id.pinglunshu);
        // The badge is hidden for an empty count or "0"; a count such as "12" is shown as text.
        if (Util.isEmpty(indexArticle.getCommentCount()) || indexArticle.getCommentCount().equals("0")) {
            pinglunshu.setVisibility(View.GONE);
        } else {
            pinglunshu.setVisibility(View.VISIBLE);
            pinglunshu.setText(indexArticle.getCommentCount());
        }

        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        // Fixed file in external cache that the camera writes to and that the CAMERA_REQUEST_CODE
        // result reads back.
        mTempPhotoPath = getExternalCacheDir() + File.separator + "photopl.jpeg";
        zhaoxiangji = (ImageView) findViewById(R.id.pinglun_zhaoxiangji);
        tupian = (ImageView) findViewById(R.id.pinglun_tupian);


        // Pages must exist before the adapter is set, and the listeners need the views injected
        // above.
        initView();
        InitViewPager();
        setViewNormal();
        setViewSelect(titleBarFlag);
        initOnclicEvents();

        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;


        // Tapping the collapsed bar opens the input bar, shows both picture buttons, focuses the
        // text field and opens the keyboard.
        rela_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = -1;
                zhaoxiangji.setVisibility(View.VISIBLE);
                tupian.setVisibility(View.VISIBLE);

                rela_dianji.setVisibility(View.GONE);
                rela_shuru.setVisibility(View.VISIBLE);
                pinglunet.setFocusable(true);//设置输入框可聚焦
                pinglunet.setFocusableInTouchMode(true);//设置触摸聚焦
                pinglunet.requestFocus();//请求焦点


                // toggleSoftInput opens the keyboard here because the field has just been focused
                // while it was closed.
                InputMethodManager inputMethodManager = (InputMethodManager)
                        pinglunet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 弹起软键盘
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

    /**
     * With a 1920 px screen, keyHeight is 640; bottom dropping from 1920 to 1100 (820 > 640) means
     * the keyboard opened, and a rise of the same size means it closed. Smaller changes and zero
     * bounds are ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 键盘弹起时显示输入框；键盘收起时若没有选中图片则恢复点击栏
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            rela_dianji.setVisibility(View.GONE);
            rela_shuru.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // With no picture chosen, closing the keyboard collapses back to the tap bar; with
            // one, the input bar stays so the picture remains visible.
            if (Util.isEmpty(littletupian)) {
                rela_dianji.setVisibility(View.VISIBLE);
                rela_shuru.setVisibility(View.GONE);
            } else {
                rela_dianji.setVisibility(View.GONE);
                rela_shuru.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * List order sets pager positions: the article page at 0 and the comment page at 1.
     */
    private void initView() {
        viewInterfaces = new ArrayList<>();
        webInterface = new ViewWebArticle(this);
        pinglunInterface = new ViewWebPinglun(this);
        viewInterfaces.add(webInterface);
        viewInterfaces.add(pinglunInterface);
    }

    /**
     * Hides both bar buttons so that setViewSelect starts from a known state.
     */
    public void setViewNormal() {
        plbt_yuanwen.setVisibility(View.GONE);
        fram_pinglun.setVisibility(View.GONE);
    }

    /**
     * Flag 0 shows the comments button (fram_pinglun), and flag 1 shows the article button
     * (plbt_yuanwen); any other value leaves both hidden.
     */
    public void setViewSelect(int flag) {
        setViewNormal();
        switch (flag) {
            case 0:
                plbt_yuanwen.setVisibility(View.GONE);
                fram_pinglun.setVisibility(View.VISIBLE);
                break;
            case 1:
                fram_pinglun.setVisibility(View.GONE);
                plbt_yuanwen.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Adds and removes each page's own view and returns that view as the page key, which is why
     * isViewFromObject compares by identity.
     */
    class myPagerView extends PagerAdapter {

        @Override
        public int getCount() {
            return viewInterfaces.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the view for the same position that instantiateItem added.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewInterfaces.get(position).getView());
        }

        /**
         * Each position is backed by one fixed view object, so the same instance is added again
         * when the page returns.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewInterfaces.get(position).getView());
            return viewInterfaces.get(position).getView();
        }
    }

    /**
     * The first page is chosen before the change listener is attached, so this initial selection
     * fires no callbacks.
     */
    private void InitViewPager() {
        viewpager.setAdapter(new myPagerView());
        viewpager.setCurrentItem(titleBarFlag);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * The camera and gallery buttons are assigned twice; the later assignment replaces the earlier
     * with the same listener.
     */
    public void initOnclicEvents() {
        plbt_yuanwen.setOnClickListener(titleBarClier);
        fram_pinglun.setOnClickListener(titleBarClier);
        zhaoxiangji.setOnClickListener(titleBarClier);
        tupian.setOnClickListener(titleBarClier);
        tupian.setOnClickListener(titleBarClier);
        zhaoxiangji.setOnClickListener(titleBarClier);
        right_action_bar.setOnClickListener(titleBarClier);
    }

    /**
     * Bar buttons switch to the opposite page: the article button goes to page 0, and the comments
     * button goes to page 1.
     */
    public View.OnClickListener titleBarClier = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.plbt_yuanwen:
                    titleBarFlag = 0;
                    setViewSelect(titleBarFlag);
                    viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.fram_pinglun:
                    titleBarFlag = 1;
                    setViewSelect(titleBarFlag);
                    viewpager.setCurrentItem(titleBarFlag);
                    break;
                case R.id.pinglun_zhaoxiangji:
                    photo();
                    break;
                case R.id.pinglun_tupian:
                    getPhotoFromXC();
                    break;
                case R.id.right_action_bar:
                    shareUtil shareUt = new shareUtil();
                    // The image URL is a fixed host prefix joined to the article's relative image
                    // path.
                    shareUt.urlShar(WebPinglunActivity.this, indexArticle.getTitle(), indexArticle.getiAbstract(), indexArticle.getBakUrl(), "http://share-images.example" + indexArticle.getImg());
                    break;
            }
        }
    };


    /**
     * Asks the page at this position to load its data; it runs on every settle, so returning to a
     * page reloads it.
     */
    private void setselector(int position) {
        viewInterfaces.get(position).onRequestData();

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Keeps the flag and bar buttons in step with swipes; both cases call setViewSelect with
         * the new position.
         */
        @Override
        public void onPageSelected(int position) {
            titleBarFlag = position;
            switch (position) {
                case 0:
                    setViewSelect(titleBarFlag);
                    break;
                case 1:
                    setViewSelect(titleBarFlag);
                    break;
            }
        }

        /**
         * The parameter is a scroll state despite its name; loading waits for IDLE so it runs once
         * after a swipe or animated jump ends.
         */
        @Override
        public void onPageScrollStateChanged(int position) {
            if (position == ViewPager.SCROLL_STATE_IDLE) {
                setselector(viewpager.getCurrentItem());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }


    public void photo() {
        // Below JELLY_BEAN the permission check is skipped; otherwise, without
        // WRITE_EXTERNAL_STORAGE granted, nothing is launched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Because EXTRA_OUTPUT is set, the full image goes to mTempPhotoPath (as a content URI
            // the camera may write) and the result intent's data is not read.
            Util.putCameraOutput(intent, this, new File(mTempPhotoPath));
            this.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return early, leaving any earlier picture in place.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case GALLERY_REQUEST_CODE:
                try {

                    // Resolves the gallery URI to a file path through the MediaStore DATA column,
                    // then decodes that file.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    String picturePath;
                    try {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Shows the picture, stores it for the keyboard logic, and switches to the
                    // input bar.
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

                    // Reads the photo the camera saved at mTempPhotoPath rather than data from the
                    // result intent.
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


            default:
                break;
        }
    }

    /**
     * Deletes the camera's temporary file only if it exists as a regular file.
     */
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }


    /**
     * Opens a picker for JPEG images; the chosen item comes back under GALLERY_REQUEST_CODE.
     */
    public void getPhotoFromXC() {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setType("image/jpeg");
        // Action设定为get photo
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 开启Pictures画面
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

}
