/*
 * Read-only region made up of a name and an ArrayList of the ChildsBean hospitals under it.
 */
package cn.velrenex.doctor.model;

import java.util.ArrayList;

/**
 * Region in the hospital filter with its hospitals.
 */
public class LocationBean {
    private String name;
    private ArrayList<ChildsBean> childs;

    public String getName() { return name; }
    public ArrayList<ChildsBean> getChilds() { return childs; }
}
