/*
 * Response wrapper holding one Notification object in data, reached through its getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Notification;

import totem.net.BaseResponse;

public class NotificationResponse extends BaseResponse {

	private Notification data;

	public Notification getData() {
		return data;
	}

	public void setData(Notification data) {
		this.data = data;
	}
}
