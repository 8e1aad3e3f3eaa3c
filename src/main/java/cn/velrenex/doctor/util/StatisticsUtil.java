/*
 * Sends one fire-and-forget usage event as a GET request. Its query string carries the caller's
 * path, action and object fields plus platform, device, app and user details read from BaseUtil,
 * preferences and the device UUID factory. It ends with a signature made by hashing a random
 * six-character string and the current time in seconds to MD5 hex through getMd5. The response
 * callbacks are empty, so success and failure are both ignored.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;

import totem.net.BaseResponse;

public class StatisticsUtil {
    public static void statistics(Context context, String path, String action, String objectId, String objectType, String categories) {
        String platform = BaseUtil.getSystemName(null);
        String platformVersion = BaseUtil.getSystemVersion(null);
        String appVersion = BaseUtil.getNowVersion(context);
        String device = BaseUtil.getDeviceType(null);
        String deviceId;
        String appName;
        String userId = PreferenceUtilsUserInfo.getString(context, "user_id",
                "");
        String userPhase = "";

        try {
            // Only device and appName are URL-encoded; path, action, objectId and the other values
            // are appended as given, so any reserved characters in them reach the URL unchanged.
            device = URLEncoder.encode(device, "UTF-8");
            appName = URLEncoder.encode("医生端", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            device = BaseUtil.getDeviceType(null);
            appName = "医生端";
            e.printStackTrace();
        }
        deviceId = DeviceUuidFactory.getInstance(context).getDeviceUuid().toString();

        // position and userPhase are always sent empty, and userId is empty when no user id is
        // stored in preferences.
        String statisUrl =
                "http://stats.example/" + path + "?" + "action="
                        + action + "&objectId=" + objectId + "&objectType=" + objectType + "&position=" + "&categories="+
                        categories+"&userId=" + userId + "&userPhase=" + userPhase
                        + "&platform=" + platform + "&platformVersion=" + platformVersion + "&device=" + device
                        + "&deviceId=" + deviceId + "&appVersion=" + appVersion + "&appName="
                        + appName + "&signature="+getSignatureString();



        HttpRetrofitUtil.httpResponse(context, false, HttpService.getCloudConnent().getSendCode(statisUrl), BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {

            }

            @Override
            public void fail(String o, boolean b) {

            }
        });
    }


    public static String getSignatureString() {
        StringBuilder stringBuilder = new StringBuilder();

        // The hash input is the six random characters followed by the decimal seconds count, e.g.
        // "k3x9q0" and 12345 give "k3x9q012345", which is sent as 32 hex characters.
        String str = getRandomString(6);

        long currentTime = System.currentTimeMillis()/1000;
        stringBuilder.append(str);
        stringBuilder.append(currentTime);

        String signatureString = getMd5(stringBuilder.toString());

        // getMd5 returns an empty string when hashing fails, and then the unhashed
        // random-plus-time string is sent instead.
        if(TextUtils.isEmpty(signatureString))return stringBuilder.toString();
        return  signatureString;
    }


    /**
     * 生成随机字符串(由26个字母和0-9的数字组成)
     *
     * @return 字符串
     */
    public static String getRandomString(int length) {
        String baseString = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) picks each of the 26 letters and 10 digits with equal chance; a length
            // of 0 or less yields an empty string.
            int number = random.nextInt(baseString.length());
            stringBuffer.append(baseString.charAt(number));
        }
        return stringBuffer.toString();
    }

    public static String getMd5(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        // 获取MD5对象
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // charset's bytes.
            byte[] bytes = md.digest(str.getBytes());
            for (byte b : bytes) {
                // Masking with 0xFF turns a negative byte into 0..255 before toHexString; byte -1
                // gives "ff" and byte 10 gives "a", padded to "0a", so the result has two digits
                // per byte, 32 in all.
                String num = Integer.toHexString(b & 0xFF);
                if (num.length() < 2) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(num);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    public static void statisticsTemp(Context context, String objectType, String action, String categories, String objectId, String position) {
    }

}
