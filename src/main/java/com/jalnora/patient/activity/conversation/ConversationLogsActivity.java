/*
 * Parses the intent's JSON into a CommunicationMsg and turns each entry into a map with the keys
 * who, time and content. A SimpleAdapter binds these keys to the three text views of each row. The
 * opening question is added only when the message's own content is non-empty. A parse that yields
 * null, or a null list, gives an empty log rather than an error.
 */
package com.jalnora.patient.activity.conversation;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalnora.patient.R;
import com.jalnora.patient.model.CommunicationItem;
import com.jalnora.patient.model.CommunicationMsg;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

/**
 * Read-only log of a closed consultation. DoctorInfoUtil.lookLogConsulting opens it with the
 * server's CommunicationMsg as the "json" extra: the opening question first, then every message
 * of communicationList, oldest first, each with its sender and time.
 */
public class ConversationLogsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultlog);
        setActionBarTitle("咨询记录");
        CommunicationMsg msg = StringToJson.StringToobj(getIntent().getStringExtra("json"), CommunicationMsg.class);
        List<Map<String, String>> rows = new ArrayList<>();
        if (msg != null) {
            if (Util.isNotEmpty(msg.getMsgContent())) {
                rows.add(row(msg.getCommunicationItem()));
            }
            if (msg.getCommunicationList() != null) {
                for (CommunicationItem item : msg.getCommunicationList()) {
                    rows.add(row(item));
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.consultlog_list);
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_consultlog,
                new String[]{"who", "time", "content"},
                new int[]{R.id.consultlog_who, R.id.consultlog_time, R.id.consultlog_content}));
    }

    private Map<String, String> row(CommunicationItem item) {
        Map<String, String> row = new HashMap<>();
        // A message counts as mine only when its initiator id equals the logged-in user's id; any
        // other sender is shown as the doctor.
        row.put("who", Config.getThisUser(this).getId().equals(item.getInitiator_userId()) ? "我" : "医生");
        row.put("time", Util.objToString(item.getCreateTime()));
        // msgType: 1 image, 2 voice file; 0/text, 3 voice as text, 4 notice, 5 link are text
        String type = Util.objToString(item.getMsgType());
        // The type is compared in its string form. Types 1 and 2 get a placeholder because this
        // list shows text only, and every other value shows the raw content.
        if (type.equals("1")) {
            row.put("content", "[图片]");
        } else if (type.equals("2")) {
            row.put("content", "[语音]");
        } else {
            row.put("content", Util.objToString(item.getMsgContent()));
        }
        return row;
    }
}
