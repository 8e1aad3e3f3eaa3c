/*
 * Mutable record filled one field at a time before a message is sent. Text uses content, while
 * images and voice use file, with voice_length added for voice. The art_* fields carry a shared
 * article's title, image, text and link. localFile points at the file on the device, and file is
 * set to the uploaded URL once that is known. Every id is kept as a string.
 */
package cn.velrenex.doctor.model;

import java.io.File;

/**
 * Outgoing chat message built on the client. type: 0 文字, 1 图片, 2 语音, 3 问卷; file is the uploaded URL.
 */
public class MessageToSend {
    private String user_id;
    private String message_id;
    private String qa_author_id;
    private String follow_id;
    /**
     * type is an int code: 0 uses content, 1 and 2 use file, and 2 also uses voice_length. Nothing
     * here checks that the fields that are set match the type.
     */
    private int type;
    private String content;
    private String file;
    private String url;
    private int voice_length;
    private String art_title;
    private String art_img;
    private String art_content;
    private String art_url;
    /**
     * localFile is the only field that is not a String or an int; it refers to a file on the
     * device rather than a server address.
     */
    private File localFile;

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getMessage_id() { return message_id; }
    public void setMessage_id(String message_id) { this.message_id = message_id; }
    public String getQa_author_id() { return qa_author_id; }
    public void setQa_author_id(String qa_author_id) { this.qa_author_id = qa_author_id; }
    public String getFollow_id() { return follow_id; }
    public void setFollow_id(String follow_id) { this.follow_id = follow_id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFile() { return file; }
    public void setFile(String file) { this.file = file; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getVoice_length() { return voice_length; }
    public void setVoice_length(int voice_length) { this.voice_length = voice_length; }
    public String getArt_title() { return art_title; }
    public void setArt_title(String art_title) { this.art_title = art_title; }
    public String getArt_img() { return art_img; }
    public void setArt_img(String art_img) { this.art_img = art_img; }
    public String getArt_content() { return art_content; }
    public void setArt_content(String art_content) { this.art_content = art_content; }
    public String getArt_url() { return art_url; }
    public void setArt_url(String art_url) { this.art_url = art_url; }
    public File getLocalFile() { return localFile; }
    public void setLocalFile(File localFile) { this.localFile = localFile; }
}
