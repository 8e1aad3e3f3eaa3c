/*
 * Response type adding an int score field; ContinualPunchBeanFeed builds on it.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

public class BaseScoreFeed extends BaseResponse {
    public int score;
}
