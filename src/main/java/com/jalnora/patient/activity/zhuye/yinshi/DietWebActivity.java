/*
 * Shows a diet combo's web page in an X5WebView and lets the user add that combo as a meal entry.
 * onCreate reads a JSON extra with "url", "title" and "object" keys, loads the URL, sets the title
 * and parses the object back into a DietCombo. The chrome client drives a progress bar as the page
 * loads, and the loading overlay is hidden when the page finishes. The right-hand action bar text
 * is made visible here and sends the stored DietCombo as JSON to AddYinshiActivity.
 */
package com.jalnora.patient.activity.zhuye.yinshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.DietCombo;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.ui.BaseActivity;
import dorbetia.live.webviewx5.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//饮食专用网页活动
public class DietWebActivity extends BaseActivity {

    private X5WebView webView;
    Intent intent;
    String data;
    @ViewInject(R.id.action_bar_right_title)
    private TextView action_bar_right_title;
    @ViewInject(R.id.loadrel)
    private RelativeLayout loadrel;
    private TextView title;
    @ViewInject(R.id.web_content)
    private RelativeLayout relativeLayout;
    /**
     * Parsed from the "object" key; it stays null if parsing fails before that key is read.
     */
    DietCombo dietCombo=null;
    @ViewInject(R.id.right_action_bar)
    private ImageView right_action_bar;
  //进度指示器
    private ProgressBar mPageLoadingProgressBar = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DietWebActivity"); //统计页面
        MobclickAgent.onResume(this);         //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DietWebActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        x.view().inject(this);
        webView = (X5WebView) findViewById(R.id.web_filechooser);
        title = (TextView)findViewById(R.id.refreshText);
         // The image button is hidden but keeps its space, and the text button on the right is
         // shown in its place.
         right_action_bar.setVisibility(View.INVISIBLE);

         action_bar_right_title.setVisibility(View.VISIBLE);
        //设置标题
        intent = getIntent();
        data = intent.getStringExtra("json");
        // The URL is loaded before the title and object are read, so a bad title or object key
        // still leaves the page loading.
        try {
            JSONObject obj = new JSONObject(data);
            webView.loadUrl(obj.getString("url"));
            setActionBarTitle(obj.getString("title"));
           dietCombo=  new StringToJson<DietCombo>().StringToobj(obj.getString("object"), DietCombo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //实现标题栏联动
        webView.setTitle(title);

        initProgressBar();
        initBtn();
        // Only onPageFinished is overridden; the overlay stays up until the first page load ends.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadrel.setVisibility(View.GONE);                                      //加载完web隐藏
             }
         });
        action_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same combo payload that DietComboActivity's eat button sends to
                // AddYinshiActivity.
                String json =new StringToJson<DietCombo>().objToString(dietCombo);
                Util.toActivity(DietWebActivity.this, AddYinshiActivity.class, json,10,true);
            }
        });
    }

    /**
     * 初始化进度条
     * */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
        // onProgressChanged reports 0 to 100, which matches this maximum.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
   }
    private void initBtn() {

        webView.setWebChromeClient(new WebChromeClient(){
            // Titles from the page are ignored; the action bar keeps the title from the extra.
            public void onReceivedTitle(WebView view, String title) {
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPageLoadingProgressBar.setProgress(newProgress);
                // The bar shows while progress is below 100 and hides at 100. For example, 45
                // shows it at 45%, and 100 hides it.
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
