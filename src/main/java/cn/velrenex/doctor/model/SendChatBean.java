/*
 * Extends BaseResponse with one extra public field, a token String.
 */
package cn.velrenex.doctor.model;

import totem.net.BaseResponse;

/**
 * 用来接受聊天服务器的信息
 */

public class SendChatBean extends BaseResponse {
    public String token;
}
