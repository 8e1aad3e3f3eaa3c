/*
 * Read-only pair of login name and avatar parsed from JSON.
 */
package cn.velrenex.doctor.model;

/**
 * User offered in the @ list.
 */
public class AtBean {
    private String loginname;
    private String avatar;

    public String getLoginname() { return loginname; }
    public String getAvatar() { return avatar; }
}
