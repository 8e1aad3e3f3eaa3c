/*
 * Extends BaseScoreFeed, adding the ints lianxu and nextscore and a list of ContinualPunchBean as
 * data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ContinualPunchBean;

import java.util.ArrayList;

public class ContinualPunchBeanFeed extends BaseScoreFeed {
    public int lianxu;
    public int nextscore;
    public ArrayList<ContinualPunchBean> data;
}
