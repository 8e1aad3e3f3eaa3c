/*
 * Signs a parameter map with HMAC-SHA256, keyed by secret. The map's iteration order decides the
 * signed string, so callers must pass a sorted map such as TreeMap.
 */
package cn.velrenex.doctor.util;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 短信接口签名：按 key 排序的 key=value&... 用 secret 做 HmacSHA256，输出小写十六进制
 */
public class Encryption {

    public static String getSign(Map<String, String> sortedTreeMap, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedTreeMap.entrySet()) {
            // Example: {a=1, b=2} becomes "a=1&b=2", with no leading or trailing '&'.
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        byte[] bytes = mac.doFinal(sb.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps negative bytes positive, so each byte gives exactly two hex
            // digits and the 32-byte digest gives 64 characters.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
