/*
 * Exposes the int data field inherited from BaseIntFeed through getData.
 */
package cn.velrenex.doctor.model;

import cn.velrenex.doctor.http.BaseIntFeed;

/**
 * Collect state of an article: data 1 = saved, 0 = not.
 */
public class SaveStatus extends BaseIntFeed {

    public int getData() { return data; }
}
