/*
 * Mutable share-target row: a name and a select flag that callers toggle through setSelect; select
 * starts false.
 */
package cn.velrenex.doctor.model;

/**
 * Share target shown in the share dialog.
 */
public class ShareTabBean {
    private String name;
    private boolean select;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
