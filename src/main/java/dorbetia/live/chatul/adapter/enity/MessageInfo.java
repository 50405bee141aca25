/*
 * One chat message as the chat list and the input bar pass it around; its kind follows from which
 * field is set. ChatAdapter checks content first, then imageUrl, then filepath.
 * EmotionInputDetector fills only content for text, or only filepath and voiceTime for a voice
 * clip. It is a plain bean: every field starts as null or zero, and nothing is checked.
 */
package dorbetia.live.chatul.adapter.enity;

public class MessageInfo {
    /**
     * ChatAdapter compares this only with CHAT_ITEM_TYPE_RIGHT; any other value gives a left
     * bubble.
     */
    private int type;
    private String msgId;
    private String userId;
    private String name;
    private String header;
    private String content;
    /**
     * Local path of a voice clip; EmotionInputDetector sets it to a file in the app's cache
     * directory.
     */
    private String filepath;
    private String imageUrl;
    /**
     * Clip length in milliseconds, measured from the start of recording to its stop; ChatAdapter
     * divides it by 1000 for display.
     */
    private long voiceTime;
    /**
     * Shown in the row exactly as given; this class imposes no format on it.
     */
    private String time;
    private String pptPage;
    private String qiandao;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPptPage() {
        return pptPage;
    }

    public void setPptPage(String pptPage) {
        this.pptPage = pptPage;
    }

    public String getQiandao() {
        return qiandao;
    }

    public void setQiandao(String qiandao) {
        this.qiandao = qiandao;
    }
}
