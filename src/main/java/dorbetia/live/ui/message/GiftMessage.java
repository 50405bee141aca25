package dorbetia.live.ui.message;

import io.rong.imlib.model.MessageContent;

/**
 * A gift or a like sent to the live room: type "1" is a like, "2" a gift, with the words shown.
 */
public class GiftMessage extends MessageContent {
    private String type;
    private String content;

    public GiftMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
