/*
 * Response wrapper holding one PushContent object; unlike most wrappers here, its field is named
 * pushContent rather than data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.PushContent;

import totem.net.BaseResponse;

public class PushContentResponse extends BaseResponse{

    private PushContent pushContent;

    public PushContent getPushContent() {
        return pushContent;
    }

    public void setPushContent(PushContent pushContent) {
        this.pushContent = pushContent;
    }

}
