package cn.velrenex.doctor.http;

import renmetia.ChatLetterList;

import java.util.ArrayList;

import totem.net.BaseResponse;

/**
 * Carries ChatLetterList rows from the renmetia package in data.
 */
public class MyLetterDbResponse extends BaseResponse {
    public ArrayList<ChatLetterList> data;
}
