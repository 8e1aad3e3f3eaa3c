/*
 * Response envelope that keeps its payload under the certificate key instead of data, read through
 * getCertificate.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Certificate;
import totem.net.BaseResponse;

/**
 * Doctor profile and certification (user/info, user/follow_qr); payload under certificate.
 */
public class CertificateResponse extends BaseResponse {
    private Certificate certificate;

    public Certificate getCertificate() { return certificate; }
}
