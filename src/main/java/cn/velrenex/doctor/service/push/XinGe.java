/*
 * Registers the device with the push service under the given id and only logs the outcome: the
 * returned data on success, or the data, error code and message on failure.
 */
package cn.velrenex.doctor.service.push;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import totem.util.LogUtils;

public class XinGe {
    private static final String TAG =  "XinGe";
    public static void init(Context context, String id){
        // The callback below only logs the outcome; it stores nothing and calls nothing else.
        XGPushManager.registerPush(context, id,  new XGIOperateCallback() {

            @Override

            public void onSuccess(Object data, int flag) {

                LogUtils.d(TAG,"register push sucess. token:" + data);

            }

            @Override

            public void onFail(Object data, int errCode, String msg) {

                LogUtils.d(TAG,"register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);

            }

        });
    }
}
