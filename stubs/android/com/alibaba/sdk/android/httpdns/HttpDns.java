// Stand-in for the Aliyun HTTPDNS SDK (not served here): one service per account id.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService s = SERVICES.get(accountId);
        if (s == null) SERVICES.put(accountId, s = new HttpDnsService());
        return s;
    }
}
