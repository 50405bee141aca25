/*
 * Generic single-field editor: the caller passes a title, a character limit and starting text as
 * JSON, and gets the edited text back as a result. A text watcher keeps a remaining-characters
 * counter up to date, switching colour and showing a toast once the limit is passed. The action
 * bar's save action returns the text with result code 12 and closes the screen.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.umeng.analytics.MobclickAgent;

import dorbetia.live.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EdittextActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_activity)
    private EditText editText;
    @ViewInject(R.id.edit_num)
    private TextView edit_num;
    Intent intent;

    /**
     * data is reused as scratch for the current text, len holds the counter's displayed number,
     * and num is the limit read from the intent.
     */
    String data;
    int len;
    int num;

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart("EdittextActivity");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("EdittextActivity");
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

        // Expects the keys titlestring, num and mimecontent. A missing key stops parsing at that
        // point, so later values keep their defaults, with num staying 0.
        try {
            JSONObject jsonObject = new JSONObject(data);
            setActionBarTitle(jsonObject.getString("titlestring"));
            num = jsonObject.getInt("num");
            editText.setText(jsonObject.getString("mimecontent"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The initial counter is num minus the length, with no sign handling: a limit of 20 with
        // 25 characters of starting text shows "-5/20" in the default colour.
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

                // Within the limit the counter shows the characters left, so a limit of 20 with 5
                // typed gives "15/20". Beyond it the counter shows the overflow with a minus sign
                // in the di colour and toasts on every further change, so 23 characters gives
                // "-3/20".
                if (len <= num) {

                    len = num - len;

                    edit_num.setTextColor(getResources().getColor(R.color.hui));
                    edit_num.setText(String.valueOf(len) + "/" + num);
                } else {
                    len = len - num;
                    edit_num.setTextColor(getResources().getColor(R.color.di));
                    edit_num.setText("-" + String.valueOf(len) + "/" + num);

                    Toast.makeText(EdittextActivity.this, "字数超出限制", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        //打开键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Requests the soft keyboard straight away for the editor.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);



    }

    @Override
    protected void actionBarBackPressed() {
        super.actionBarBackPressed();
    }

    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        // The keyboard is hidden before finishing so it does not stay open over the calling
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();

        // The text goes back under the key "result" whatever its length, and the caller must check
        // for result code 12.
        bundle.putString("result", editText.getText().toString());
        resultIntent.putExtras(bundle);

        setResult(12, resultIntent);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

    }
}
