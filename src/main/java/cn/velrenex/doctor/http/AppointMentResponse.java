/*
 * Response type exposing a public ArrayList of AppointmentBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.AppointmentBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class AppointMentResponse extends BaseResponse {
    public ArrayList<AppointmentBean> data;
}
