/*
 * Shows a shared document web page inside the host streaming activity and swaps it for a live
 * video player when a pushed on-site notice asks for one. The constructor inflates the layout,
 * loads CapStreamingActivity.documentUrl into the X5 web view and hands that web view to the
 * activity. The first finished page load registers a broadcast receiver once. That receiver
 * toggles between the video and the page, and forwards every message carrying a typeName to the
 * page's appNotice script. onUnloadData unregisters the receiver and clears the flag so a later
 * page load can register it again, while destory releases the video player.
 */
package com.jalnora.patient.fragment.huizhenshiping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.video.venvy.param.JjVideoRelativeLayout;
import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjBufferCompleteListener;
import cn.com.video.venvy.param.OnJjBufferStartListener;
import cn.com.video.venvy.param.OnJjBufferingUpdateListener;
import cn.com.video.venvy.param.OnJjOpenStartListener;
import cn.com.video.venvy.param.OnJjOpenSuccessListener;
import cn.com.video.venvy.widget.UsetMediaContoller;

import com.jalnora.patient.R;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.ui.CapStreamingActivity;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.jalnora.patient.webviewx5.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import dorbetia.live.model.OnSiteNotice;

public class ViewPpt implements ViewInterface {

    private BaseActivity context;
    private View view;
    private LinearLayout title;
    private RelativeLayout relativeLayout;
    private X5WebView webView;
    private ProgressBar mPageLoadingProgressBar = null;
    private View mLoadView;
    private TextView mLoadText;
    private View mLoadBufferView;
    private TextView mLoadBufferTextView;
    /**
     * The same object as context, cast once in the constructor; a host activity that is not a
     * CapStreamingActivity makes construction throw ClassCastException.
     */
    private CapStreamingActivity capStreamingActivity=null;
    private RelativeLayout loadrel;

    private RelativeLayout root;
    /**
     * Created in the constructor; every player callback below calls setmShowing(true) on it.
     */
    UsetMediaContoller  usetMediaContoller=null;
    private String url="";
    /**
     * Guards registration, because onPageFinished runs for every page the web view finishes, not
     * only the first; onUnloadData sets it back to false.
     */
    private boolean receiverRegistered = false;
    // 自定义视频View
    private JjVideoView mVideoView;

    /**
     * 方法功能：初始化参数与布局<br>
     */
    public ViewPpt(BaseActivity context) {
        this.context = context;
        capStreamingActivity=(CapStreamingActivity)context;
        usetMediaContoller=new UsetMediaContoller(context);
        // Must run before setWebView, since webView stays null until onInitView has inflated the
        // layout and looked it up.
        onInitView();
        capStreamingActivity.setWebView(webView);
    }

    public void onInitVariable() {

    }

    public void onInitView() {
        // Inflated without a parent; the caller attaches it through getView.
        view = context.getLayoutInflater().inflate(R.layout.activity_web, null);
        title= (LinearLayout) view.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.web_content);
        webView = (X5WebView) view.findViewById(R.id.web_filechooser);
        loadrel= (RelativeLayout) view.findViewById(R.id.loadrel);
        // 加载需要显示的网页
        webView.loadUrl(CapStreamingActivity.documentUrl);
        Util.setWEBViewPublicParameter(webView, context, false, null);
        initProgressBar();
        initBtn();
        // 页面加载完成后隐藏加载视图，并注册推送消息的广播接收器
        webView.setWebViewClient(new WebViewClient() {

            @Override
          public void onPageFinished(WebView view, String url) {
                // The loading overlay is hidden on every finished page, even when the receiver is
                // already registered.
                loadrel.setVisibility(View.GONE);
                if (receiverRegistered) {
                    return;
                }
                receiverRegistered = true;
                // The receiver only gets broadcasts whose action is exactly this string.
                IntentFilter filter = new IntentFilter("com.jalnora.patient");
                Util.registerAppReceiver(context, broadcastReceiver, filter);
            }

        });
        mVideoView = (JjVideoView) view.findViewById(R.id.video);
        mLoadView =  view.findViewById(R.id.sdk_ijk_progress_bar_layout);
        mLoadText = (TextView)  view.findViewById(R.id.sdk_ijk_progress_bar_text);
       mLoadBufferView =  view.findViewById(R.id.sdk_load_layout);
       mLoadBufferTextView = (TextView)  view.findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
        // No media controller is attached to the player; the buffering layout set further down
        // shows buffer progress instead.
        mVideoView.setMediaController(null);
        mLoadBufferTextView.setTextColor(Color.RED);

        root = (RelativeLayout) view.findViewById(R.id.root);
        mVideoView.setMediaBufferingView( mLoadBufferView);

    }

    /*
     * 方法功能：接收医生推送的消息（"class","json","typeName"），
     * 现场直播消息切换视频与网页，带typeName的消息转发给网页<br>
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only messages whose "class" extra is "OnSiteNotice" can switch between video and
            // page; their "json" extra is parsed into an OnSiteNotice.
            if (Util.isNotEmpty(intent.getExtras().getString("class")) && intent.getExtras().getString("class").equals("OnSiteNotice")){
                OnSiteNotice onSiteNotice= new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"),
                        OnSiteNotice.class);
                // A notice of the desktop-live content type shows the video container, hides the
                // page, turns the background black and toasts the type followed by the content;
                // notices of any other content type change nothing here.
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_desktop)){
                    root.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
                    Toast.makeText(context, onSiteNotice.getContentType()+onSiteNotice.getContent(), Toast.LENGTH_SHORT).show();
                    // A non-empty extra starts playback; an empty one switches back to the web
                    // page with a white background and pauses the player.
                    if (Util.isNotEmpty(onSiteNotice.getExtra())){
                        mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
                            @Override
                            public void onJjOpenStart(String str) {
                                mLoadText.setText(str);
                            }
                        });
                        mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
                            @Override
                            public void onJjOpenSuccess() {
                                mLoadView.setVisibility(View.GONE);
                                usetMediaContoller.setmShowing(true);
                            }
                        });
                        mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
                            @Override
                            public void onJjBufferStartListener(int bufferValue) {
                                Log.e("Video++","====================缓冲值====="+bufferValue);
                                usetMediaContoller.setmShowing(true);
                            }
                        });
                        mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener(){

                            @Override
                            public void onJjBufferingUpdate(int i) {
                                // The percentage text is only refreshed while the buffering layout
                                // is visible; it shows getBufferPercentage, not the callback
                                // argument.
                                if (mLoadBufferView.getVisibility() == View.VISIBLE) {
                                    mLoadBufferTextView.setText(
                                            String.valueOf(
                                                    mVideoView.getBufferPercentage()) + "%");
                                      Log.e("Video++","====================缓冲值2====="+i);
                                    usetMediaContoller.setmShowing(true);
                                }
                            }
                        });
                        mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener(){

                            @Override
                            public void onJjBufferCompleteListener(int bufferValue) {
                                usetMediaContoller.setmShowing(true);

                            }
                        });
                        mVideoView.setVideoJjAppKey("YOUR_VIDEO_APP_KEY");
                        mVideoView.setVideoJjPageName("com.jalnora.patient");
                        // An extra of exactly "HTTP" selects player type 3; any other non-empty
                        // extra selects type 2.
                        if (onSiteNotice.getExtra().equals("HTTP")){
                            mVideoView.setVideoJjType(3);
                        }else {
                            mVideoView.setVideoJjType(2);
                        }

                        // The notice content is handed to the player as the video resource, after
                        // the key, page name and type are set.
                        mVideoView.setResourceVideo(onSiteNotice.getContent());
                        // Looks up the same view as the root field and brings it to the front
                        // inside the player's own layout.
                        RelativeLayout jjvideo= (RelativeLayout) view.findViewById(R.id.root);
                        JjVideoRelativeLayout mJjVideoRelativeLayout=(JjVideoRelativeLayout)view.findViewById(R.id.jjlayout);
                        mJjVideoRelativeLayout.setJjToFront(jjvideo);
                      usetMediaContoller.setmShowing(true);
                     }else {
                        root.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                        mVideoView.pause();

                    }

                }

             }

            // Runs for every broadcast, OnSiteNotice or not, once the block above is done.
            String classStr=intent.getExtras().getString("class");
            String jsonStr=intent.getExtras().getString("json");
            String typeName=intent.getExtras().getString("typeName");
            String targetid=intent.getExtras().getString("targetid");
            String sendUserId=intent.getExtras().getString("sendUserId");
            // Messages without a typeName are not forwarded to the page.
            if (Util.isNotEmpty(typeName)){
                // Each of the five extras is escaped and placed in single quotes; a missing extra
                // arrives in the script as the text null, because escapeJs uses String.valueOf.
                webView.loadUrl("javascript:appNotice('"+escapeJs(classStr)+"','"+escapeJs(jsonStr)+"','"+escapeJs(typeName)+"','"+escapeJs(targetid)+"','"+escapeJs(sendUserId)+"')");
            }

        }
    };

    // 转义后放入单引号JS字符串，避免消息内容改变脚本
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example a'b\ becomes a\'b\\. Percent signs become \x25, quotes and
        // line breaks get backslash escapes, and U+2028 and U+2029 are escaped because older
        // JavaScript treats them as line ends inside string literals.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("%", "\\x25")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 方法名称：initProgressBar
     * 功       能：页面加载进度条
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        mPageLoadingProgressBar.setMax(100);// 设置最大值
        mPageLoadingProgressBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.color_progressbar));
    }

    private void initBtn() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView arg0, String title) {
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mPageLoadingProgressBar.setProgress(newProgress);
                // The bar stays visible and the content area is shown while progress is below 100,
                // and the bar is hidden at exactly 100.
                if ((mPageLoadingProgressBar != null) && (newProgress != 100)) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }
            }

        });
    }
    /**
     * Releases only the player; the receiver is released separately by onUnloadData, so both calls
     * are needed on teardown.
     */
    public void destory(){
        if (mVideoView!=null){
            mVideoView.onDestroy();
        }

    }

    public void onInitEvent() {}

    public void onLoadData() {}

    public void onUnloadData() {
        // Any exception is swallowed, so this can run whether or not a page ever finished and
        // registered the receiver.
        try {
            context.unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
        // Cleared so the next finished page load registers the receiver again.
        receiverRegistered = false;

    }

    public void onRequestData() {
    }

    /**
     * Returns the inflated layout root that onInitView built.
     */
    public View getView() {
        return view;
    }
}
