/*
 * Article list item parsed from JSON. It also carries a static Gson helper for legacy screens that
 * hold org.json objects.
 */
package cn.velrenex.doctor.model;

/**
 * Article in a group (圈子) list.
 */
public class GroupArtListBean {

    /** 旧版页面：把回复中的一个 JSON 对象读成实体 */
    public static <T> T json2bean(Class<T> type, org.json.JSONObject json) {
        // Converts through text: the JSONObject is turned into a string with toString, and a new
        // Gson parses that string into type. A null json throws.
        return new com.google.gson.Gson().fromJson(json.toString(), type);
    }
    private String id;
    private String title;
    private String content;
    private String author_id;
    private String imgs;//逗号分隔
    private String t_type_img;
    private String friendly_date;
    private int visit_count;
    private ArticleAuthorBean author;
    /**
     * good and top are booleans. Legacy data gives the pin state as an int through setStick, where
     * only 1 sets top to true; 0 or 2, for example, both give false.
     */
    private boolean good;
    private boolean top;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getAuthor_id() { return author_id; }
    public String getImgs() { return imgs; }
    public String getT_type_img() { return t_type_img; }
    public String getFriendly_date() { return friendly_date; }
    public int getVisit_count() { return visit_count; }
    public ArticleAuthorBean getAuthor() { return author; }
    public boolean isGood() { return good; }
    public boolean isTop() { return top; }
    /** 旧版圈子页：置顶（1）即 top */
    public void setStick(int stick) { top = stick == 1; }
}
