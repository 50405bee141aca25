/*
 * Shows a doctor package's detail page in an X5 web view and offers an apply button that leads to
 * MealBuyActivity. When the "json" extra is present, it is parsed into the doctor and the package
 * and the button is shown; otherwise the button is hidden. The page URL combines the site base,
 * the current user's id and the package id. A WebChromeClient passes load progress to a progress
 * bar.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.MealModel;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.server.MealServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;
import dorbetia.live.webviewx5.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MealWebActivity extends BaseActivity{
    private ProgressBar mPageLoadingProgressBar = null;
    private ImageView action_bar_iv_back;
    MealServer mealServer =new MealServer();
    private Button btshenqing;
    private TextView title;
    private X5WebView webView;
    /**
     * The parsed extra, forwarded unchanged to MealBuyActivity, which expects the same "json" and
     * "meal" keys.
     */
    JSONObject obj;
    /**
     * Without an extra these stay default instances, so the URL carries the default package's id.
     */
    DoctorInfo doctorInfo =new DoctorInfo();
    MealModel mealModel =new MealModel();

    Intent intent;
    String data;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MealWebActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MealWebActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealweb);
        webView = (X5WebView) findViewById(R.id.web_filechooser);
        title = (TextView) findViewById(R.id.refreshText);
        btshenqing = (Button) findViewById(R.id.bt_shenqing);
        action_bar_iv_back = (ImageView) findViewById(R.id.action_bar_iv_back);
        intent = getIntent();
        data = getIntent().getStringExtra("json");
        // With no extra there is nothing to forward for purchase, so the apply button is hidden.
        if(Util.isEmpty(data)){
            btshenqing.setVisibility(View.GONE);
        }else{
            btshenqing.setVisibility(View.VISIBLE);
            // A missing key throws JSONException, which is only printed, leaving the defaults in
            // place.
            try {
                obj=new JSONObject(data);
                doctorInfo=new StringToJson<DoctorInfo>().StringToobj(obj.getString("json"), DoctorInfo.class);
                mealModel=new StringToJson<MealModel>().StringToobj(obj.getString("meal"), MealModel.class);
            } catch ( JSONException e) {
                e.printStackTrace();
            }
        }
        action_bar_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // For user 7 and package 3 the URL ends in ?userId=7&doctorPackageId=3.
        webView.loadUrl(InterfaceManager.siteURLIP + "/portal/web/package/checkDoctorPackageInfo?userId=" +
                Config.getThisUser(this).getId() + "&doctorPackageId=" + mealModel.getId());
        webView.setTitle(title);
        initProgressBar();
        initBtn();
        btshenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens MealBuyActivity with the serialized object and code 100.
                    Util.toActivity(MealWebActivity.this,MealBuyActivity.class,obj.toString(),100,false);
            }
        });
    }





    /**
     * 进度条的设置
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Progress reported by onProgressChanged runs 0 to 100, so the maximum matches it.
        mPageLoadingProgressBar.setMax(100);// 设置最大
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));

         }

    private void initBtn() {
        webView.setWebChromeClient(new WebChromeClient() {
            // Left empty, so page titles are not handled here.
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }

            /**
             * 对网页当前的加载进度进行监听
             *
             * @param webView
             * @param newProgress
             */

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mPageLoadingProgressBar.setProgress(newProgress);
                // The bar stays visible while loading is below 100 and is hidden once it reaches
                // 100.
                if (mPageLoadingProgressBar != null && newProgress != 100) {

                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                } else {

                    if (mPageLoadingProgressBar != null) {
                        mPageLoadingProgressBar.setVisibility(View.GONE);
                    }
                }

            }

        });
    }

}
