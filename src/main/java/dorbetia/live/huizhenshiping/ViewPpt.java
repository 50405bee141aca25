/*
 * Builds a view that shows a web document in an X5 web view and, over it, a video player that
 * stays hidden until a notice asks for it. The constructor inflates and wires the views, then
 * hands the web view to the owning CapStreamingActivity. When the page first finishes loading, a
 * broadcast receiver is registered. After that, OnSiteNotice broadcasts switch the screen between
 * the video and the page. Any broadcast carrying a typeName is passed to the page's appNotice
 * JavaScript function. onUnloadData unregisters the receiver so a later page load can register it
 * again, and destory releases the video player.
 */
package dorbetia.live.huizhenshiping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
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

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import dorbetia.live.R;
import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.rtcutil.ViewInterface;
import com.jalnora.patient.util.StringToJson;
import dorbetia.live.ui.CapStreamingActivity;
import dorbetia.live.webviewx5.X5WebView;

public class ViewPpt implements ViewInterface {

    private View view;


    private LinearLayout title;
    private X5WebView webView;
    private ProgressBar mPageLoadingProgressBar = null;
    private RelativeLayout relativeLayout;
    private CapStreamingActivity capStreamingActivity = null;
    private JjVideoView mVideoView;
    private RelativeLayout loadrel;
    private View mLoadView;
    private TextView mLoadText;
    private View mLoadBufferView;
    private TextView mLoadBufferTextView;
    private RelativeLayout root;
    /**
     * Created in the constructor; the player listeners below call setmShowing(true) on it whenever
     * opening or buffering progresses.
     */
    UsetMediaContoller usetMediaContoller = null;
    private String url = "";
    /**
     * Set on the first onPageFinished and cleared in onUnloadData, so reloads or navigations of
     * the page never register the receiver twice.
     */
    private boolean receiverRegistered = false;

    private AppCompatActivity context;
    //接收消息广播，并转发给网页
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //视频
            if (Util.isNotEmpty(intent.getExtras().getString("class")) && intent.getExtras().getString("class").equals("OnSiteNotice")) {

                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);

                // A desktop-type notice shows the video area on black first; the nested check on
                // extra then either starts the stream or switches straight back to the page.
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_zhibo_desktop)) {
                    root.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
                    Toast.makeText(context, onSiteNotice.getContentType() + onSiteNotice.getContent(), Toast.LENGTH_SHORT).show();
                    // A non-empty extra selects the stream type and content holds the resource, so
                    // both must be filled for playback to start.
                    if (Util.isNotEmpty(onSiteNotice.getExtra())) {
                        mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
                            @Override
                            public void onJjOpenStart(String strings) {
                                mLoadText.setText(strings);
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
                            public void onJjBufferStartListener(int startBuffer) {
                                Log.e("Video++", "====================缓冲值=====" + startBuffer);
                                usetMediaContoller.setmShowing(true);
                            }
                        });
                        mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {
                            @Override
                            public void onJjBufferingUpdate(int endTime) {
                                // Percentage text changes only while the buffering layout is
                                // visible; the player controls that visibility because it is set
                                // as the player's buffering view in onInitView.
                                if (mLoadBufferView.getVisibility() == View.VISIBLE) {
                                    mLoadBufferTextView.setText(String.valueOf(mVideoView.getBufferPercentage()) + "%");
                                    Log.e("Video++", "====================缓冲值2=====" + endTime);
                                    usetMediaContoller.setmShowing(true);
                                }
                            }
                        });
                        mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {
                            @Override
                            public void onJjBufferCompleteListener(int endBuffer) {
                                usetMediaContoller.setmShowing(true);
                            }
                        });
                        mVideoView.setVideoJjAppKey("YOUR_VIDEO_APP_KEY");
                        mVideoView.setVideoJjPageName("com.jalnora.patient");
                        // Only the exact string "HTTP" selects type 3; any other non-empty extra
                        // falls to type 2.
                        if (onSiteNotice.getExtra().equals("HTTP")) {
                            mVideoView.setVideoJjType(3);
                        } else {
                            mVideoView.setVideoJjType(2);
                        }
                        mVideoView.setResourceVideo(onSiteNotice.getContent());
                        RelativeLayout mLayout = (RelativeLayout) view.findViewById(R.id.root);
                        JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) view.findViewById(R.id.jjlayout);
                        // Raises the root layout inside the player layout so the video sits above
                        // the other children.
                        mJjVideoRelativeLayout.setJjToFront(mLayout);

                        usetMediaContoller.setmShowing(true);
                    } else {
                        // Reached for a desktop notice with an empty extra: the page is shown
                        // again on white and playback is paused rather than released, so a later
                        // notice can reuse the same player.
                        root.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                        mVideoView.pause();
                    }
                }
            }
            // The extras are read again here, outside the OnSiteNotice check, so notices of any
            // class reach the page.
            String str1 = intent.getExtras().getString("class");
            String str2 = intent.getExtras().getString("json");
            String str3 = intent.getExtras().getString("typeName");
            String str4 = intent.getExtras().getString("targetid");
            String str5 = intent.getExtras().getString("sendUserId");
            if (Util.isNotEmpty(str3)) {
                // With typeName "a" and the other four extras null, the page runs
                // appNotice('null','null','a','null','null').
                webView.loadUrl("javascript:appNotice('" + escapeJs(str1) + "','" + escapeJs(str2) + "','" + escapeJs(str3) + "','" + escapeJs(str4) + "','" + escapeJs(str5) + "')");
            }


        }
    };

    // 转义后放入单引号包围的 JavaScript 字符串
    private static String escapeJs(String value) {
        // A missing value becomes the literal text null, which lands inside quotes as the string
        // 'null', not JavaScript null.
        if (value == null) {
            return "null";
        }
        // Backslashes go first so the backslashes added by later replacements are not doubled; for
        // example it's becomes it\'s, and a line break becomes \n.
        return value.replace("\\", "\\\\").replace("%", "\\x25").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The context must be a CapStreamingActivity, or the cast throws ClassCastException;
     * setWebView has to follow onInitView because that is where webView is assigned.
     */
    public ViewPpt(AppCompatActivity context) {

        this.context = context;
        capStreamingActivity = (CapStreamingActivity) context;
        usetMediaContoller = new UsetMediaContoller(context);
        onInitView();
        capStreamingActivity.setWebView(webView);
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        // Inflated with no parent; the caller attaches it through getView.
        view = context.getLayoutInflater().inflate(R.layout.activity_web, null); // 获取本地的布局xml


        title = (LinearLayout) view.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.web_content);
        webView = (X5WebView) view.findViewById(R.id.web_filechooser);
        loadrel = (RelativeLayout) view.findViewById(R.id.loadrel);
        // The page starts loading before the WebViewClient is set. Registration happens only in
        // that client's onPageFinished, so the receiver is added later and the video views looked
        // up below are already assigned by then.
        webView.loadUrl(CapStreamingActivity.documentUrl);
        Util.setWEBViewPublicParameter(webView, context, false, null);

        initProgressBar();
        initBtn();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                loadrel.setVisibility(View.GONE);
                // Hides the loading overlay on every finished load but registers the receiver just
                // once.
                if (receiverRegistered) {
                    return;
                }
                receiverRegistered = true;
                IntentFilter intentFilter = new IntentFilter("com.jalnora.patient");
                com.jalnora.patient.util.Util.registerAppReceiver(context, broadcastReceiver, intentFilter);
            }

        });
        mVideoView = (JjVideoView) view.findViewById(R.id.video);
        mLoadView = view.findViewById(R.id.sdk_ijk_progress_bar_layout);
        mLoadText = (TextView) view.findViewById(R.id.sdk_ijk_progress_bar_text);
        mLoadBufferView = view.findViewById(R.id.sdk_load_layout);
        mLoadBufferTextView = (TextView) view.findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
        // No built-in media controller is attached; the UsetMediaContoller is driven only through
        // setmShowing from the listeners.
        mVideoView.setMediaController(null);
        mLoadBufferTextView.setTextColor(Color.RED);
        root = (RelativeLayout) view.findViewById(R.id.root);
        // Gives the player the layout it shows and hides during buffering; the buffering listener
        // reads that visibility.
        mVideoView.setMediaBufferingView(mLoadBufferView);
    }


    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.color_progressbar));
    }

    private void initBtn() {



        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
            }

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {

                // Progress runs from 0 to 100 to match setMax(100); any value below 100 shows the
                // bar and the content area, and 100 hides only the bar.
                mPageLoadingProgressBar.setProgress(newProgress);
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example before the page ever finished; that case is ignored.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        // Cleared so the next onPageFinished registers the receiver again.
        receiverRegistered = false;

    }

    /**
     * Releases the player; it is separate from onUnloadData, so the receiver and the player are
     * torn down by different calls.
     */
    public void destory(){
        if(mVideoView!=null){
            mVideoView.onDestroy();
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
