/*
 * Shows a web article inside a view built for a host BaseActivity. The article JSON is read from
 * WebPinglunActivity.json and turned into WebViewData, whose URL is loaded in an X5WebView with
 * the shared settings from Util. A progress bar follows page loading. The content container stays
 * hidden until the first progress report, and the loading overlay is hidden when the page
 * finishes.
 */
package com.jalnora.patient.fragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.WebPinglunActivity;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.ViewInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import dorbetia.live.ui.BaseActivity;
import dorbetia.live.webviewx5.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewWebArticle extends AppCompatActivity implements ViewInterface {
    private View view;
    private BaseActivity context;    //上下文对象

    private X5WebView webView;
    private ProgressBar mPageLoadingProgressBar = null;

    private TextView title;
    String json;
    private RelativeLayout loadrel;
    /**
     * The host activity supplies the inflater and resources; all setup runs in onInitView from
     * here.
     */
    public ViewWebArticle(BaseActivity context) {
        this.context = context;
        onInitView();
    }

    @Override
    public void onInitVariable() {
    }

    private RelativeLayout relativeLayout;
    @Override
    public void onInitView() {
        view = context.getLayoutInflater().inflate(R.layout.view_webarticle, null);

        webView = view.findViewById(R.id.web_filechooser_view);
        title = (TextView) view.findViewById(R.id.refreshText);

        loadrel = view.findViewById(R.id.loadrel);
        relativeLayout = view.findViewById(R.id.web_content);
        // The content stays hidden until the first progress report.
        relativeLayout.setVisibility(View.GONE);
        json = WebPinglunActivity.json;
        // A parse failure is only printed; jsonObject then stays null and is still passed to
        // WebViewData.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebViewData webViewData = new WebViewData(jsonObject);

        webView.loadUrl(webViewData.getUrl());
        Util.setWEBViewPublicParameter(webView, this, false, webViewData.getUrl());
        // The page title goes to this TextView through the X5WebView, since onReceivedTitle below
        // does nothing.
        webView.setTitle(title);
        initProgressBar();
        initBtn();

        // Set after initBtn; when a page finishes loading the loading overlay is hidden.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loadrel.setVisibility(View.GONE);
            }
        });

    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_view);
        // A maximum of 100 matches the 0 to 100 range reported by onProgressChanged.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(context.getResources()
                .getDrawable(R.drawable.color_progressbar));
    }

    private void initBtn() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is updated first; at 100 it is hidden, and below 100 it is shown. The
                // content is made visible in both cases, ending the hidden state set in
                // onInitView.
                mPageLoadingProgressBar.setProgress(newProgress);
                // Below 100 the bar and content are shown. At 100 the bar is hidden and the
                // content is shown.
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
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
        // Returns the layout inflated in the constructor.
        return view;
    }

}
