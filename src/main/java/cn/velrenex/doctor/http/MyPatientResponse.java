package cn.velrenex.doctor.http;

import renmetia.MyPatient;

import java.util.List;

import totem.net.BaseResponse;

/**
 * Carries MyPatient entries from the renmetia package as a List.
 */
public class MyPatientResponse extends BaseResponse {
    public List<MyPatient> data;
}
