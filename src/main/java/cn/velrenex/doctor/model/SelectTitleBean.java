/*
 * Mutable filter-tab state: title, select and dialog have setters, while list starts empty and is
 * filled through getList.
 */
package cn.velrenex.doctor.model;

import cn.velrenex.doctor.widget.dialog.WheelSelectDialog;
import java.util.ArrayList;

/**
 * State of one tab of the filter bar: its title, the chosen value, the choices and their dialog.
 */
public class SelectTitleBean {
    private String title;
    private String select;
    /**
     * Created empty here and never replaced, since there is no setter; getList hands out this live
     * list for callers to add choices to.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Null until setDialog is called.
     */
    private WheelSelectDialog dialog;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSelect() { return select; }
    public void setSelect(String select) { this.select = select; }
    public ArrayList<String> getList() { return list; }
    public WheelSelectDialog getDialog() { return dialog; }
    public void setDialog(WheelSelectDialog dialog) { this.dialog = dialog; }
}
