/*
 * Hosts a store page inside an X5 web view and keeps a blocking progress dialog and a progress bar
 * in step with how far the page has loaded. onCreateView inflates the layout, shows the dialog,
 * binds the web view to the title text and starts the load. It then sets up the bar and attaches
 * the chrome client that drives both indicators from the web view's progress reports.
 */
package com.jalnora.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import dorbetia.live.webviewx5.X5WebView;

public class HomeStore extends Fragment {
    private X5WebView webView ;
    private TextView title;
    //进度条
    private ProgressBar mPageLoadingProgressBar = null;

    private CustomProgressDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // The dialog is shown before the URL is loaded. It is hidden only from the progress
        // callback, where it is dismissed when the page reaches 100.
        dialog = new CustomProgressDialog(view.getContext(),"商城加载中请稍等");
        dialog.show();
        webView=view.findViewById(R.id.web_filechooser);
        title=view.findViewById(R.id.refreshText);
        mPageLoadingProgressBar = view.findViewById(R.id.progressBar1);
        webView.setTitle(title);
        webView.loadUrl("http://store.example/");
        initProgressBar();
        initBtn();
        return view;
    }


    private void initProgressBar() {
        // Progress values reported by the web view run from 0 to 100, so a maximum of 100 maps
        // each reported value straight onto the bar.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    private void initBtn() {

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

                mPageLoadingProgressBar.setProgress(i);
                // Any value below 100, for example 45, keeps the bar visible. Exactly 100 hides
                // the bar and dismisses the loading dialog.
                if (mPageLoadingProgressBar != null && i != 100 ) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                }
                else if (mPageLoadingProgressBar != null){
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                    dialog.dismiss();
                }

            }
        });




    }
}
