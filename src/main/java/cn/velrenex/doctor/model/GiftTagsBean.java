/*
 * Pairs a string identifier with a display name for one tag entry; both fields are private and
 * reachable only through the accessors.
 */
package cn.velrenex.doctor.model;

public class GiftTagsBean {

    /**
     * _id : 591b5cba5bf50e22f02fd890
     * name : 选择鲜花
     */

    private String _id;
    private String name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
