/*
 * Carries one entry of a user list, with profile text, follow counters, a follow flag and two
 * verification markers; it has no behaviour beyond field access.
 */
package cn.velrenex.doctor.model;

public class FriendListBean {
    /**
     * These public fields can be read and written directly as well as through the accessors below;
     * both paths touch the same values.
     */
    public String uid, avatar,name,doct_pro,hospital;
    public int concern_count,fans_count,is_concern;
    /**
     * has_v and zhuanjia are private, so outside code reaches them only through isHas_v/setHas_v
     * and getZhuanjia/setZhuanjia.
     */
    private boolean has_v; // 识别是否有v 识别

    /**
     * 0未认证   1专家  2副主任
     * 3主任
     */
    private int zhuanjia;

    public int getZhuanjia() {
        return zhuanjia;
    }

    public void setZhuanjia(int zhuanjia) {
        this.zhuanjia = zhuanjia;
    }

    /**
     * The boolean accessor uses the is-prefix form, so it is named isHas_v rather than getHas_v.
     */
    public boolean isHas_v() {
        return has_v;
    }

    public void setHas_v(boolean has_v) {
        this.has_v = has_v;
    }



    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getConcern_count() {
        return concern_count;
    }

    public void setConcern_count(int concern_count) {
        this.concern_count = concern_count;
    }

    public String getDoct_pro() {
        return doct_pro;
    }

    public void setDoct_pro(String doct_pro) {
        this.doct_pro = doct_pro;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
