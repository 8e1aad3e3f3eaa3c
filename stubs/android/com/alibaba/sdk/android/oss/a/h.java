// Stand-in for the old Aliyun OSS Android SDK (not served here): its upload callback, which the code names by
// the SDK's obfuscated name. Only what cn.velrenex.doctor.util.ImageUploader calls.
package com.alibaba.sdk.android.oss.a;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface h {

    void onSuccess(String objectKey);

    void onFailure(String objectKey, OSSException e);
}
