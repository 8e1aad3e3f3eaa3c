/*
 * Holds the event-type keys, one for each kind of refresh an event can request.
 */
package cn.velrenex.doctor.util.eventbus;

public class EventConfig {

    /*刷新咨询信息*/
    public static final String REFRESH_QA = "refresh_qa";
    /*刷新随访咨询信息*/
    public static final String REFRESH_SUIFANG_QA="refresh_suifang_qa";
    /*刷新会话信息*/
    public static final String REFRESH_CHAT="refresh_chat";
}
