/*
 * Describes one daily task, its name, id, images, score, description, claim flag and remaining
 * count, through plain getters and setters with no checks.
 */
package cn.velrenex.doctor.model;

public class DailyDetailBean {
    private String img;//任务详情图片
    private String ex_score;//任务积分的分数
    private String desc;//任务详情描述
    /**
     * is_ex is a String rather than a boolean, so checking it means comparing text.
     */
    private String is_ex;//是否能领取积分
    private String name;//任务名称
    private String _id;
    /**
     * imgs holds several images as Strings beside the single img; getImgs returns the array
     * itself, so writes to it change this object.
     */
    private String[] imgs;//详情图片
    /**
     * left_count is a String, so parse it before comparing it with zero.
     */
    private String left_count;//剩余数量

    public String getLeft_count() {
        return left_count;
    }

    public void setLeft_count(String left_count) {
        this.left_count = left_count;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEx_score() {
        return ex_score;
    }

    public void setEx_score(String ex_score) {
        this.ex_score = ex_score;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIs_ex() {
        return is_ex;
    }

    public void setIs_ex(String is_ex) {
        this.is_ex = is_ex;
    }
}
