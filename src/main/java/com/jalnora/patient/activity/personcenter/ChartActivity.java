/*
 * Shows a web page in an X5 WebView whose address and share details come from a JSON string in the
 * intent extra "json". onCreate parses the url, a landscape flag, title, content and image, then
 * loads the page and exposes a JavaScript object named jalnora through which the page reads the
 * content or asks to close the screen. Query parameters on the url can hide the share button and,
 * once loading finishes, the title bar. A progress bar follows the WebChromeClient progress, and
 * requests for three common script files are answered from bundled raw resources.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.shareUtil;

import java.io.InputStream;

import dorbetia.live.webviewx5.WebViewJavaScriptFunction;
import dorbetia.live.webviewx5.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChartActivity extends AppCompatActivity {

    private ProgressBar mPageLoadingProgressBar = null;

    private CustomProgressDialog customProgressDialog;

    @ViewInject(R.id.title)
    private LinearLayout titlelayout;

    private X5WebView webView;

    @ViewInject(R.id.web_content)
    private RelativeLayout relativeLayout;
    @ViewInject(R.id.loadrel)
    private RelativeLayout loadrel;

    @ViewInject(R.id.right_action_bar)
    private ImageView right_action_bar;

    private ImageView action_bar_iv_back;
    private TextView title;


    private Handler mHandler = new Handler();

    Intent intent;
    /**
     * Parsed from url; its share and title query parameters decide which bars are hidden.
     */
    private Uri uri = null;

    String data;
    /**
     * Parsed extra, kept after onCreate because the JavaScript bridge reads its content key on
     * each getChartData call.
     */
    private JSONObject obj;
    private String img = "";
    private String url = "";
    private String content = "";
    /**
     * Default share title, also restored when the extra's title is empty.
     */
    private String sharetitle = "控糖卫士";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        x.view().inject(this);
        customProgressDialog = new CustomProgressDialog(this, "请稍后");

        // Recolors the status bar only from API 22 upward, since the test is strictly greater than
        // 21.
        if (Build.VERSION.SDK_INT > 21) {
            StatusBarUtil.setStatusBarColor(this, R.color.blue);

        }
        webView = (X5WebView) findViewById(R.id.web_filechooser);

        action_bar_iv_back = (ImageView) findViewById(R.id.action_bar_back);

        // Web content stays hidden until onProgressChanged first reports progress below 100.
        relativeLayout.setVisibility(View.GONE);

        intent = getIntent();
        data = intent.getStringExtra("json");
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // Each getString throws JSONException when its key is absent, which jumps to the catch and
        // keeps the defaults for every later field; an extra with url and ishengping but no title
        // leaves sharetitle, content and img at their initial values, yet the url still loads.
        try {
            obj = new JSONObject(data);
            url = obj.getString("url");
            uri = Uri.parse(url);
            // A value of yes switches a portrait screen to landscape; a screen already in
            // landscape is left alone.
            if (obj.getString("ishengping").equals("yes")) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
            }
            sharetitle = obj.getString("title");
            if (Util.isEmpty(sharetitle))
                sharetitle = "控糖卫士";
            // A share=false query parameter hides the share button; a missing or other value keeps
            // it.
            String urfx = uri.getQueryParameter("share");
            if (Util.isNotEmpty(urfx)) {
                if (urfx.equals("false"))
                    right_action_bar.setVisibility(View.GONE);
            }
            // content is both the share description and the data handed to the page by
            // getChartData.
            if (Util.isNotEmpty(obj.getString("content"))) {
                content = obj.getString("content");
            }
            // A relative image path is prefixed with the app's host; without one, a default share
            // image on that host is used.
            if (Util.isNotEmpty(obj.getString("img"))) {
                img = "http://app.example" + obj.getString("img");
            } else {
                img = "http://app.example/include/public/img/shareImg.jpg";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.loadUrl(url);
        // Registered under the name jalnora, which is how the page's scripts reach these methods.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public String getChartData() {

                // Falls back to an empty JSON object text when content is missing; otherwise the
                // content string is returned unchanged for the page to parse.
                String result = "{}";
                try {
                    result = obj.getString("content");
                } catch (Exception e){

                }
                return result;
            }

            @JavascriptInterface
            public void closeCurrentWindow() {
                finish();
            }
        }, "jalnora");

        initProgressBar();
        initBtn();

        action_bar_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_action_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtil u = new shareUtil();
                u.urlShar(ChartActivity.this, sharetitle, content, url, img);
            }
        });
        webView.setWebViewClient(new MyAndroidWebViewClient());

        // Replaces the client set on the line above, so only this subclass receives page events,
        // keeping the script interception it inherits from MyAndroidWebViewClient.
        webView.setWebViewClient(new MyAndroidWebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // The loading overlay is hidden each time a page finishes.
                loadrel.setVisibility(View.GONE);
                IntentFilter mFilter;
                // 新建IntentFilter对象
                mFilter = new IntentFilter();
                // 给mFilter添加action
                mFilter.addAction("com.jalnora.patient");
                // A title=false query parameter hides the title bar; it is read from uri, the
                // address parsed in onCreate, not from the url that just finished.
                String ur = uri.getQueryParameter("title");
                if (Util.isNotEmpty(ur)) {
                    if (ur.equals("false")) {
                        titlelayout.setVisibility(View.GONE);

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from stopping playback is ignored so destruction carries on.
        try {
            Util.sensorEventListener.stopPlay();
        } catch (Exception e) {

        }
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);//得到页面中的ProgressBar的引用
        // A maximum of 100 matches the 0 to 100 range of newProgress in onProgressChanged.
        mPageLoadingProgressBar.setMax(100);//将进度条的最大值设为100（满进度）
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));//为进度条设置颜色
    }


    private void initBtn() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mPageLoadingProgressBar.setProgress(newProgress);

                // Any progress below 100 shows the bar and the web content; reaching 100 hides
                // only the bar, so the content stays visible once shown. For example, 40 shows
                // both, then 100 hides the bar.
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChartActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChartActivity");
        MobclickAgent.onPause(this);
    }

    class MyAndroidWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        // Serves bundled copies of common scripts instead of loading them from the network
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Every request is logged with its thread. Matching below is by suffix only, so host
            // and path do not matter but a query string does: a request for echarts.min.js?v=2
            // does not end with the name and goes to the network.
            Log.i("webvide", "shouldInterceptRequest url=" + url + ";threadInfo" + Thread.currentThread());

            try {
                if (!url.endsWith("icon.png")) {
                    if (url.endsWith("mui.min.js")) {
                        InputStream is = getResources().openRawResource(R.raw.mui);
                        return new WebResourceResponse("text/javascript", "utf-8", is);
                    }
                    if (url.endsWith("jQuery-2.2.0.min.js")) {
                        InputStream is = getResources().openRawResource(R.raw.jquery);
                        return new WebResourceResponse("text/javascript", "utf-8", is);
                    }
                    if (url.endsWith("echarts.min.js")) {
                        InputStream is = getResources().openRawResource(R.raw.echarts);
                        return new WebResourceResponse("text/javascript", "utf-8", is);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every request not answered above gets the default handling.
            return super.shouldInterceptRequest(view, url);

        }
    }
}
