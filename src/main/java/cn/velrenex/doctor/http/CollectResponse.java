/*
 * Exposes the int data field inherited from BaseIntFeed.
 */
package cn.velrenex.doctor.http;

/**
 * Collect state of a topic: data 1 = collected, 0 = not.
 */
public class CollectResponse extends BaseIntFeed {

    public int getData() { return data; }
}
