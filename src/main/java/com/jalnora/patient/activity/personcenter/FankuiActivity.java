/*
 * Feedback form built on the same editor layout: the intent's JSON supplies the title and a
 * character limit, and a text watcher maintains the remaining-characters counter. The action bar's
 * save action sends the text to UserServer.addFeedback while a progress dialog covers the request.
 * Success shows a toast and closes the screen; failure shows the message and keeps the text for
 * another attempt.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.server.UserServer;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FankuiActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_activity)
    private EditText editText;
    @ViewInject(R.id.edit_num)
    private TextView edit_num;

    Intent intent;

    String data;
    int len;
    int num;
    /**
     * Progress dialog shown for the duration of the feedback request.
     */
    private CustomProgressDialog dialog;

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart("FankuiActivity");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("FankuiActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext);

        x.view().inject(this);

        rightTitleActionBarEvent("保存");


        intent = getIntent();
        data = intent.getStringExtra("json");
        dialog = new CustomProgressDialog(this,"请稍后");

        // Only titlestring and num are read here, and nothing fills the field. With a limit of 200
        // the first counter therefore reads "200/200", and if num is missing it stays 0.
        try {
            JSONObject jsonObject = new JSONObject(data);
            setActionBarTitle(jsonObject.getString("titlestring"));
            num = jsonObject.getInt("num");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        data = editText.getText().toString();

        len = data.length();

        len = num - len;

        edit_num.setText(len + "/" + num);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                data = editText.getText().toString();

                len = data.length();

                // Same counting rule as the editor: a limit of 100 with 104 characters shows
                // "-4/100" in the di colour plus a toast. The limit is only signalled, not
                // enforced.
                if (len <= num) {

                    len = num - len;

                    edit_num.setTextColor(getResources().getColor(R.color.hui));
                    edit_num.setText(String.valueOf(len) + "/" + num);
                } else {
                    len = len - num;
                    edit_num.setTextColor(getResources().getColor(R.color.di));
                    edit_num.setText("-" + String.valueOf(len) + "/" + num);

                    Toast.makeText(FankuiActivity.this, "字数超出限制", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

    @Override
    protected void actionBarBackPressed() {
        super.actionBarBackPressed();
    }

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();

        // The text is sent whatever its length; the counter's overflow state does not block
        // submission.
        dialog.show();
        new UserServer().addFeedback(editText.getText().toString(), new CallbackFunction.GetObj<Boolean>() {
            @Override
            public void data(Boolean data) {
                // Only a true result closes the screen, with the same slide animation the editor
                // uses.
                if (data) {
                    Toast.makeText(FankuiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }

            @Override
            public void error(String msg, Object obj) {
                // On error the dialog is dismissed and the screen stays open with the typed text
                // intact.
                Toast.makeText(FankuiActivity.this, msg, Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        }, this);

    }

    @Override
    public void onClick(View v) {

    }
}
