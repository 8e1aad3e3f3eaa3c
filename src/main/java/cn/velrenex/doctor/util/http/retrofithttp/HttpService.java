/*
 * Holds one lazily created Retrofit service proxy per backend, each built by
 * RetrofitInstance.createConnent from its interface and the matching base-URL constant. Each
 * getter creates its proxy on the first call and returns the same instance afterwards. The fields
 * are public and static, so every caller shares one proxy per interface, and setting a field to
 * null makes the next getter call build a new one.
 */
package cn.velrenex.doctor.util.http.retrofithttp;

import cn.velrenex.doctor.util.http.RetrofitInstance;
import cn.velrenex.doctor.util.http.httpinterface.InterfaceApp;
import cn.velrenex.doctor.util.http.httpinterface.InterfaceCloud;
import cn.velrenex.doctor.util.http.httpinterface.InterfaceDtrs;
import cn.velrenex.doctor.util.http.httpinterface.InterfaceFollows;
import cn.velrenex.doctor.util.http.httpinterface.InterfaceHybpay;
import cn.velrenex.doctor.util.http.httpinterface.InterfaceHybs;

/**
 * HttpService
 */
public class HttpService {

    /**
     * Cached proxies, null until their getter first runs; each getter checks only its own field.
     */
    public static InterfaceFollows interfaceFollows;
    public static InterfaceHybs interfaceHybs;
    public static InterfaceApp interfaceApp;
    public static InterfaceDtrs interfaceDtrs;
    public static InterfaceHybpay interfaceHybpay;
    public static InterfaceCloud interfaceCloud;
    /**
     * 病历本接口
     *
     * @return
     */
    public static InterfaceFollows getFollowConnent() {
        if (interfaceFollows == null) {
            interfaceFollows = RetrofitInstance.createConnent(InterfaceFollows.class, RetrofitInstance.BASEURLSWITH.FOLLOWS_URL);
        }
        return interfaceFollows;
    }

    /**
     * Hybs接口
     *
     * @return
     */
    public static InterfaceHybs getHybsConnent() {
        if (interfaceHybs == null) {
            // Uses the HYBS base URL, so relative paths in InterfaceHybs such as
            // api/new/visit/init resolve against it.
            interfaceHybs = RetrofitInstance.createConnent(InterfaceHybs.class, RetrofitInstance.BASEURLSWITH.HYBS_URL);
        }
        return interfaceHybs;
    }

    /**
     * App接口
     *
     * @return
     */
    public static InterfaceApp getAppConnent() {
        if (interfaceApp == null) {
            interfaceApp = RetrofitInstance.createConnent(InterfaceApp.class, RetrofitInstance.BASEURLSWITH.APP_URL);
        }
        return interfaceApp;
    }

    /**
     * dtr接口
     *
     * @return
     */
    public static InterfaceDtrs getDtrConnent() {
        if (interfaceDtrs == null) {
            interfaceDtrs = RetrofitInstance.createConnent(InterfaceDtrs.class, RetrofitInstance.BASEURLSWITH.DTRS_URL);
        }
        return interfaceDtrs;
    }

    /**
     * Payment and cloud proxies follow the same lazy pattern with their own base-URL constants.
     */
    public static InterfaceHybpay getHybpayConnent() {
        if (interfaceHybpay == null) {
            interfaceHybpay = RetrofitInstance.createConnent(InterfaceHybpay.class, RetrofitInstance.BASEURLSWITH.PAY_URL);
        }
        return interfaceHybpay;
    }

    public static InterfaceCloud getCloudConnent() {
        if (interfaceCloud == null) {
            interfaceCloud = RetrofitInstance.createConnent(InterfaceCloud.class, RetrofitInstance.BASEURLSWITH.CLOUD_URL);
        }
        return interfaceCloud;
    }

}
