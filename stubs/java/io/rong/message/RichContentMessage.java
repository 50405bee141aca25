// Stands in for RongCloud's RichContentMessage: a card with a title, text and image.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * encode() gives the inherited empty array in this stub, unlike RongCloud's RichContentMessage,
 * which writes title, content and image address as JSON.
 */
@MessageTag("RC:ImgTextMsg")
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        RichContentMessage m = new RichContentMessage();
        m.title = title;
        m.content = content;
        m.imgUrl = imgUrl;
        return m;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
