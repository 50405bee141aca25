// Stands in for RongCloud IMKit's conversation list screen (what rong://<package>/conversationlist opens):
// the private and group conversations of the in-process store, newest first, each with its partner's
// name, its latest message and its unread count; a tap opens the conversation, titled with that name.
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListActivity extends Activity {
    private final List<Message> latest = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final Runnable refresh = this::show;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会话列表");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Message m = latest.get(position);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + getApplicationInfo().packageName + "/conversation/"
                    + m.getConversationType().getName()).buildUpon().appendQueryParameter("targetId", m.getTargetId())
                    .appendQueryParameter("title", names.get(position)).build()));
        });
        setContentView(list);
        RongIMClient.getInstance().addOnChangedListener(refresh);
        show();
    }

    @Override
    protected void onDestroy() {
        RongIMClient.getInstance().removeOnChangedListener(refresh);
        super.onDestroy();
    }

    private void show() {
        latest.clear();
        names.clear();
        // Always lists private and group conversations and ignores the launching URI's query.
        // IMKit's list instead takes the conversation types to show from that query.
        latest.addAll(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP));
        adapter.clear();
        for (Message m : latest) {
            String name = m.getTargetId();
            if (m.getConversationType() == Conversation.ConversationType.GROUP) {
                Group g = RongIM.getInstance().getGroupInfo(m.getTargetId());
                if (g != null && g.getName() != null) name = g.getName();
            } else {
                UserInfo u = RongIM.getInstance().getUserInfo(m.getTargetId());
                if (u != null && u.getName() != null) name = u.getName();
            }
            names.add(name);
            String text = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "[" + m.getObjectName() + "]";
            int unread = RongIMClient.getInstance().getUnreadCount(m.getConversationType(), m.getTargetId());
            adapter.add(name + "\n" + text + (unread > 0 ? "\n" + unread + "条未读" : ""));
        }
    }
}
