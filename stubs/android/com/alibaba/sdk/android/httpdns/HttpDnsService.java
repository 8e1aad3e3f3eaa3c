// Stand-in for the Aliyun HTTPDNS SDK (not served here). No HTTP-DNS server is asked, so no
// host is ever resolved: getIpByHostAsync returns null and callers fall back to the system DNS.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsService {
    private final List<String> preResolveHosts = new ArrayList<>();

    public void setPreResolveHosts(ArrayList<String> hosts) {
        preResolveHosts.clear();
        if (hosts != null) preResolveHosts.addAll(hosts);
    }

    public String getIpByHostAsync(String host) {
        return null;
    }
}
