/*
 * Collects the patient's question for a doctor and hands it on to payment. onCreate parses the
 * "json" extra twice, once as a raw JSONObject and once as a DoctorInfo used for the name label.
 * The pay button checks the typed text, then wraps the raw JSONObject and the text into one
 * serialized map for TuwenPayActivity.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import dorbetia.live.rtcutil.DoctorInfo;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TuwenAskActivity extends BaseActivity {

    @ViewInject(R.id.tuwem_as_doctor_name)
    private TextView tuwem_as_doctor_name;

    @ViewInject(R.id.tuwem_as_doctor_content)
    private EditText tuwem_as_doctor_content;

    @ViewInject(R.id.money_pay)
    private Button btpay;//确认支付

    int requestCode = 0;
    JSONObject jSONObject = null;
    DoctorInfo doctorInfo = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TuwenAskActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TuwenAskActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwenask);
        x.view().inject(this);

        // Any parse failure is swallowed, leaving jSONObject and doctorInfo at their null
        // defaults.
        try {
            jSONObject = new JSONObject(getIntent().getStringExtra("json"));
            requestCode = getIntent().getIntExtra("requestCode", 0);
            doctorInfo = new StringToJson<DoctorInfo>().StringToobj(getIntent().getStringExtra("json"), DoctorInfo.class);
        } catch (Exception e) {
        }

        tuwem_as_doctor_name.setText(Util.objToString(doctorInfo.getName()));

        btpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strContent = tuwem_as_doctor_content.getText().toString();
                int conunt = strContent.length();
                // Length counts every character, spaces included: "" asks for a question, "abc"
                // (3) asks for more detail, and "abcd" (4) goes on to payment.
                if (conunt == 0) {
                    Toast.makeText(mContext, "请输入您要咨询的问题", Toast.LENGTH_SHORT).show();
                } else if (conunt < 4) {
                    Toast.makeText(mContext, "请详细描述您的病情", Toast.LENGTH_SHORT).show();
                } else {
                    // The JSONObject is stored under "json" as an object, not as a string;
                    // TuwenPayActivity reads the doctor back from the "nameValuePairs" field
                    // inside it, and reads the question from "content".
                    Map map = new HashMap();
                    map.put("json", jSONObject);
                    map.put("content", "" + tuwem_as_doctor_content.getText());
                    Util.toActivity(TuwenAskActivity.this, TuwenPayActivity.class, new StringToJson<Map>().objToString(map), 200, true);
                }
            }
        });
    }
}
