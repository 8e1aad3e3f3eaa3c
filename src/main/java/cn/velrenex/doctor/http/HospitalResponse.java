/*
 * Response envelope that holds the matched hospitals under the hospitals key rather than data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Hospital;
import java.util.List;
import totem.net.BaseResponse;

/**
 * Hospital search result; payload under hospitals.
 */
public class HospitalResponse extends BaseResponse {
    private List<Hospital> hospitals;

    public List<Hospital> getHospitals() { return hospitals; }
}
