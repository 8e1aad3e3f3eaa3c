/*
 * Response envelope carrying a single BankInfo in its data field.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.BankInfo;
import totem.net.BaseResponse;

/**
 * Withdrawal account of the doctor (user/account/show).
 */
public class BankInfoResponse extends BaseResponse {
    private BankInfo data;

    public BankInfo getData() { return data; }
}
