// Stand-in for the old Aliyun OSS Android SDK (not served here): the exception its upload callbacks report.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(Throwable cause) {
        super(cause);
    }
}
