/*
 * Shows a live room's introduction and speaker introduction as a local HTML page in an X5 WebView,
 * inside a view the host takes through getView. onInitView runs from the constructor: it inflates
 * the web layout, hides its title bar and loads the HTML. It also wires a progress bar and a
 * loading overlay to the page's load events.
 */
package com.jalnora.patient.fragment.live;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalnora.patient.R;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import dorbetia.live.model.RoomObj;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.webviewx5.X5WebView;

public class ViewliveMessage implements ViewInterface {

    private View view;
    private X5WebView webView;
    private AppCompatActivity context;
    private ProgressBar mPageLoadingProgressBar = null;
    private LinearLayout title;
    /**
     * Read inside the constructor, so a null roomObj or room info throws during construction.
     */
    private RoomObj roomObj=null;
    private RelativeLayout relativeLayout,loadrel;

    public ViewliveMessage(AppCompatActivity context,RoomObj roomObj) {
        this.context=context;
        this.roomObj=roomObj;
        onInitView();
    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.activity_web, null);
        title= (LinearLayout) view.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        relativeLayout=(RelativeLayout)view.findViewById(R.id.web_content);
        webView=(X5WebView)view.findViewById(R.id.web_filechooser);
        loadrel=(RelativeLayout)view.findViewById(R.id.loadrel);

        // Joins the two introductions with a paragraph of two line breaks and wraps them through
        // Config.htmlBody together with a title string.
        String html =Config.htmlBody(roomObj.getRoomInfo().getIntroduction()+"<p><br/><br/> </p> "+roomObj.getRoomInfo().getSpeakerIntroduction(),"直播信息");
        // Loads from the string with a null base URL, so the content itself needs no network
        // fetch.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        Util.setWEBViewPublicParameter(webView,context,false,null);
        initProgressBar();
        initBtn();

        // The loading overlay loadrel is hidden once the page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView arg0, String arg1) {
                loadrel.setVisibility(View.GONE);
            }
        });
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // 100 matches the 0 to 100 range of the newProgress values passed to onProgressChanged.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.color_progressbar));
    }
    private void initBtn() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPageLoadingProgressBar.setProgress(newProgress);// 设置进度值
                // Any value below 100 shows the bar and the web content, and 100 hides only the
                // bar; web_content is never hidden here.
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                else {
                    if (mPageLoadingProgressBar != null) {
                        mPageLoadingProgressBar.setVisibility(View.GONE);// 加载完网页进度条消失
                    }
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

    }

    @Override
    public void onRequestData() {

    }

    @Override
    public View getView() {
        return view;
    }
}
