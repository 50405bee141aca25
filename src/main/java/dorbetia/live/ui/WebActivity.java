/*
 * Hosts one X5 web page described by a JSON intent extra, with a title bar, a share button and a
 * load progress bar. onCreate parses the JSON into the page URL, title, share text and share
 * image, reads query flags on that URL that can hide the title bar or share button, and then loads
 * the page. The first finished page URL is kept as the home page so the title-bar back button can
 * close the activity there. The first finished page also registers a broadcast receiver that
 * forwards app notices into the page as a JavaScript appNotice call, and onDestroy unregisters it
 * only if that happened.
 */
package dorbetia.live.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.StatusBarUtil;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.shareUtil;

import dorbetia.live.R;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.webviewx5.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class WebActivity extends Activity {

    private X5WebView webView;
    //自定义进度条
    private ProgressBar mPageLoadingProgressBar = null;
    private RelativeLayout relativeLayout;
    private ImageView action_bar_iv_back;//返回
    private TextView title;//标题
    private ImageView right_action_bar;//分享
    private LinearLayout titlelayout;
    private RelativeLayout loadrel;
    /**
     * img, url and content keep these defaults whenever the JSON is missing the key that would set
     * them.
     */
    private String img = "";
    private String url = "";
    private String content = "";
    private CustomProgressDialog customProgressDialog;
    private String sharetitle = "控糖卫士";
    private Handler mHandler = new Handler();
    /**
     * Stays null until the first onPageFinished and is then set only once, so it always holds the
     * first page reached.
     */
    private String thisUrl = null;
    /**
     * onPageFinished runs for every page load, so this flag keeps the receiver to a single
     * registration.
     */
    private boolean receiverRegistered = false;
    String data;
    Intent intent;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        x.view().inject(this);
        customProgressDialog = new CustomProgressDialog(this, "请稍后");
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT > 21) {
            StatusBarUtil.setStatusBarColor(this, R.color.blue);
        }
        webView = (X5WebView) findViewById(R.id.web_filechooser);
        action_bar_iv_back = (ImageView) findViewById(R.id.action_bar_back);
        title = (TextView) findViewById(R.id.action_bar_title);
        relativeLayout = (RelativeLayout) findViewById(R.id.web_content);
        right_action_bar = (ImageView) findViewById(R.id.right_action_bar);
        titlelayout = (LinearLayout) findViewById(R.id.title);
        loadrel = (RelativeLayout) findViewById(R.id.loadrel);
        // Hidden until onProgressChanged first reports progress below 100.
        relativeLayout.setVisibility(View.GONE);
        intent = this.getIntent();
        data = intent.getStringExtra("json");
        // getString throws JSONException for any missing key, so the rest of the block is skipped;
        // for example, without "img" the content is still set but img stays "".
        try {
            JSONObject obj = new JSONObject(data);
            url = obj.getString("url");//地址
            Uri uri = Uri.parse(url);
            //获取是否是横屏
            if (obj.getString("ishengping").equals("yes")) {
                //判断横屏还是竖屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            sharetitle = obj.getString("title");
            title.setText(obj.getString("title"));
            if (Util.isEmpty(sharetitle)) {
                sharetitle = "控糖卫士";
            }
            //判断是否传入标题
            String ur = uri.getQueryParameter("title");
            String urfx = uri.getQueryParameter("share");
            if (Util.isNotEmpty(ur)) {
                if (ur.equals("false")) {
                    titlelayout.setVisibility(View.GONE);
                }
            }

            if (Util.isNotEmpty(urfx)) {
                if (urfx.equals("false")) {
                    right_action_bar.setVisibility(View.GONE);
                } else {
                    right_action_bar.setVisibility(View.VISIBLE);
                }

            }
            // Resets the title already set above; an empty JSON title falls back to sharetitle,
            // which by now holds the default name.
            if (Util.isNotEmpty(obj.getString("title"))) {
                title.setText(obj.getString("title"));
            } else {
                title.setText(sharetitle);
            }
            if (Util.isNotEmpty(obj.getString("content"))) {
                content = obj.getString("content");
            }

            // A JSON image is treated as a path on the fixed share host; an empty one selects the
            // default share image.
            if (Util.isNotEmpty(obj.getString("img"))) {
                img = "http://share.app.example" + obj.getString("img");
            } else {
                img = "http://share.app.example/include/public/img/shareImg.jpg";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //加载地址
        webView.loadUrl(url);
        //设置webview 参数
        Util.setWEBViewPublicParameter(webView, this, false, url);

        initProgressBar();
        initBtn();
        //返回
        action_bar_iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
                //点击的时候判断是否是首页
                if (Util.isNotEmpty(thisUrl) && thisUrl.equals(webView.getUrl())) {
                    finish();
                }
            }
        });
        //分享
        right_action_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the URL from the intent JSON, not the page currently shown.
                new shareUtil().urlShar(WebActivity.this, sharetitle, content, url, img);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完成时保存首个页面地址
                if (Util.isEmpty(thisUrl)) {
                    thisUrl = webView.getUrl();
                }
                //监听服务发过来的消息
                loadrel.setVisibility(View.GONE);
                if (!receiverRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.jalnora.patient");
                    com.jalnora.patient.util.Util.registerAppReceiver(WebActivity.this, broadcastReceiver, filter);
                    receiverRegistered = true;
                }
            }
        });

    }


    /**
     * With any of typeName, targetid or sendUserId empty, appNotice gets two arguments, otherwise
     * five. For class "msg" and json {"a":'b'} the page runs
     * javascript:appNotice('msg','{"a":\'b\'}').
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String classStr = intent.getExtras().getString("class");// 事件类型
            String jsonStr = intent.getExtras().getString("json");// 消息内容
            String typeName = intent.getExtras().getString("typeName");
            String targetid = intent.getExtras().getString("targetid");
            String sendUserId = intent.getExtras().getString("sendUserId");

            if (Util.isEmpty(typeName) || Util.isEmpty(targetid) || Util.isEmpty(sendUserId)) {
                webView.loadUrl("javascript:appNotice('" + escapeJs(classStr) + "','" + escapeJs(jsonStr) + "')");
            } else {
                webView.loadUrl("javascript:appNotice('" + escapeJs(classStr) + "','" + escapeJs(jsonStr) + "','" + escapeJs(typeName) + "','" + escapeJs(targetid) + "','" + escapeJs(sendUserId) + "')");
            }
        }
    };

    //转义后拼入单引号JS字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void Android2JsHaveParmHaveResult2(View view) {
        // Asks the page's returnPageBut() for a result and closes the activity only when
        // Util.isEmpty reports that result empty.
        webView.evaluateJavascript("returnPageBut()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String Str) {
                if (Util.isEmpty(Str)) {
                    finish();
                }
            }
        });
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Only the first back press, not key repeats, with history available navigates back, with
        // caching off, and consumes the key; anything else gets the default handling.
        if ((keyCoder == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCoder, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception, from unregistering or from stopping playback, is swallowed so teardown
        // still completes.
        try {
            // Unregistering a receiver that was never registered throws, so the flag is checked
            // first.
            if (receiverRegistered) {
                unregisterReceiver(broadcastReceiver);
                receiverRegistered = false;
            }
            Util.sensorEventListener.stopPlay();
        } catch (Exception e) {
        }

    }

    //	初始化进度条
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id
                .progressBar1);
        // 100 matches the 0 to 100 range onProgressChanged reports.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    //		监听方法
    private void initBtn() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String sss) {
            }

            @Override
            public void onProgressChanged(WebView view, int mewProgress) {
                //加载中
                mPageLoadingProgressBar.setProgress(mewProgress);
                // Below 100 both the bar and the content layout are shown; at 100 only the bar is
                // hidden, so content stays visible once shown (for example, 40 shows both, 100
                // hides the bar).
                if (mPageLoadingProgressBar != null && mewProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }

            }

        });
    }

}
