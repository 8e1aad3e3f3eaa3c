/*
 * Holds an author's profile, age, id, hospital, title, login name, avatar and phase, as private
 * String fields reached through plain getters and setters with no checks.
 */
package cn.velrenex.doctor.model;

public class Author {
    /**
     * age is kept as a String, so callers must parse it before doing any arithmetic or comparison
     * by number.
     */
    private String age;//年龄
    private String _id;//id
    private String doct_hospital;//医院
    private String doct_pro;//头衔
    private String loginname;//用户名
    private String avatar;
    private String phase_str;//所处阶段

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * The accessors keep the leading underscore of _id, giving get_id and set_id rather than getId
     * and setId.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDoct_hospital() {
        return doct_hospital;
    }

    public void setDoct_hospital(String doct_hospital) {
        this.doct_hospital = doct_hospital;
    }

    public String getDoct_pro() {
        return doct_pro;
    }

    public void setDoct_pro(String doct_pro) {
        this.doct_pro = doct_pro;
    }

    public String getPhase_str() {
        return phase_str;
    }

    public void setPhase_str(String phase_str) {
        this.phase_str = phase_str;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
