/*
 * Wraps a map from a grouping key to lists of QunFaUserBean in a Serializable object, so the whole
 * map can be passed as a single value.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MapTransportBean implements Serializable {
    /**
     * HashMap and ArrayList are serializable, but writing this object still throws
     * NotSerializableException unless QunFaUserBean is Serializable as well.
     */
    public HashMap<String, ArrayList<QunFaUserBean>> dataList;
 /*根据首字母分组的数据，用来展示*/


    public HashMap<String, ArrayList<QunFaUserBean>> getDataList() {
        return dataList;
    }

    /**
     * Stores the given map reference as is, so later changes to that map are visible through this
     * object too.
     */
    public MapTransportBean(HashMap<String, ArrayList<QunFaUserBean>> dataList) {
        this.dataList = dataList;
    }

    public void setDataList(HashMap<String, ArrayList<QunFaUserBean>> dataList) {
        this.dataList = dataList;
    }

    public MapTransportBean() {
    }
}
