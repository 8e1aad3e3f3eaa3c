/*
 * Author record parsed from JSON. loginname and avatar are public fields with getters as well,
 * while uid, zhuanjia and has_v can only be read through getters.
 */
package cn.velrenex.doctor.model;

/**
 * Author of a post or reply. loginname and avatar are also read directly as fields.
 */
public class ArticleAuthorBean {
    public String loginname;
    public String avatar;
    private String uid;
    private int zhuanjia;//1 专家认证
    private boolean has_v;//认证医生

    public String getUid() { return uid; }
    public int getZhuanjia() { return zhuanjia; }
    public boolean isHas_v() { return has_v; }

    public String getLoginname() { return loginname; }
    public String getAvatar() { return avatar; }
}
