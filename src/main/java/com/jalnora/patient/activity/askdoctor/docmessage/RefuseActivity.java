/*
 * Shows the refuse layout and nothing more, reporting page start/end and resume/pause to the
 * analytics agent so time on this screen is tracked under the name "RefuseActivity".
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.os.Bundle;

import com.jalnora.patient.R;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.ui.BaseActivity;

public class RefuseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RefuseActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RefuseActivity");
        MobclickAgent.onPause(this);
    }
}
