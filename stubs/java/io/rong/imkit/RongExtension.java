// Stands in for RongCloud IMKit's RongExtension: the input panel of a conversation (the plugin buttons of
// the registered extension modules, a text box and a send button).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IPluginModule activePlugin;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the panel for one conversation shown by the fragment. */
    public void setConversation(final Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        removeAllViews();
        LinearLayout plugins = new LinearLayout(getContext());
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button b = new Button(getContext());
                b.setText(plugin.obtainTitle(getContext()));
                Drawable icon = plugin.obtainDrawable(getContext());
                b.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                b.setOnClickListener(v -> {
                    activePlugin = plugin;
                    plugin.onClick(fragment, this);
                });
                plugins.addView(b);
            }
        }
        addView(plugins);
        LinearLayout input = new LinearLayout(getContext());
        final EditText text = new EditText(getContext());
        input.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String s = text.getText().toString();
            if (s.trim().isEmpty()) return;
            text.setText("");
            RongIM.getInstance().sendMessage(Message.obtain(this.targetId, conversationType, TextMessage.obtain(s)), null, null, null);
        });
        input.addView(send);
        addView(input);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** A result for the activity that the last pressed plugin started. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        // Goes to the last pressed plugin with the request code unchanged. IMKit instead decodes
        // the plugin's position from the high bits of the request code and passes on only its low
        // byte.
        if (activePlugin != null) activePlugin.onActivityResult(requestCode, resultCode, data);
    }
}
