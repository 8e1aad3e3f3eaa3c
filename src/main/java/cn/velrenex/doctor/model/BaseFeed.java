package cn.velrenex.doctor.model;

import totem.net.BaseResponse;

/**
 * Base of the older feed responses: only the common response envelope.
 */
public class BaseFeed extends BaseResponse {
}
