/*
 * Response type exposing a public ArrayList of Session as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Session;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class AdvicePoolResponse extends BaseResponse {
    public ArrayList<Session> data;
}
