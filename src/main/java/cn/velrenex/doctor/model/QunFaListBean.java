/*
 * Groups three lists of QunFaItemListBean under separate keys: my, keshi and suifang. The getters
 * return the stored list itself, so changes made through a returned list are visible in this bean.
 */
package cn.velrenex.doctor.model;

import java.util.ArrayList;

public class QunFaListBean {
    private ArrayList<QunFaItemListBean> my;
    private ArrayList<QunFaItemListBean> keshi;
    private ArrayList<QunFaItemListBean> suifang;

    public ArrayList<QunFaItemListBean> getKeshi() {
        return keshi;
    }

    public void setKeshi(ArrayList<QunFaItemListBean> keshi) {
        this.keshi = keshi;
    }

    public ArrayList<QunFaItemListBean> getMy() {
        return my;
    }

    public void setMy(ArrayList<QunFaItemListBean> my) {
        this.my = my;
    }

    public ArrayList<QunFaItemListBean> getSuifang() {
        return suifang;
    }

    public void setSuifang(ArrayList<QunFaItemListBean> suifang) {
        this.suifang = suifang;
    }
}
