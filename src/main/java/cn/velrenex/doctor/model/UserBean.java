/*
 * Public-field record of shared user and device properties.
 */
package cn.velrenex.doctor.model;

/**
 * 用户共同的属性
 */
public class UserBean {

    /**
     * Numeric fields use the wrapper types Long and Integer rather than primitives, so each can be
     * null when unset, and unboxing a null one throws NullPointerException.
     */
    public Long expiresIn;
    public String id;
    public String key;
    public String expires;
    public String mac;
    public String uniqueID;
    public Integer type;
    public String nickName;
    public String systemName;
    public String systemVersion;
    public String resolution;
    public String deviceType;
    public String icon;
    public String token;
    public String userId;
    public String auth;
    public String product;
    public String pdtVersion;
    public Integer sex;
    public String signature;
    public String province;
    public String city;
    public Integer attentionCount;
    public Integer fansCount;
    public Integer isAttentioned;
    public String openid;
}
