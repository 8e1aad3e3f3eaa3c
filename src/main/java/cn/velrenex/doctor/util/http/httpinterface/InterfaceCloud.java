/*
 * Declares Retrofit endpoints that mix path, query, form and full-URL parameters, returning
 * DoctorInfoResponse, WaitReplyTopicResponse or BaseResponse.
 */
package cn.velrenex.doctor.util.http.httpinterface;

import cn.velrenex.doctor.http.DoctorInfoResponse;
import cn.velrenex.doctor.http.WaitReplyTopicResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import totem.net.BaseResponse;

public interface InterfaceCloud {

    /**
     * userid is URL-encoded into the path segment and token becomes the accesstoken query
     * parameter. A null token omits that parameter, and a null userid throws.
     */
    @GET("doctor/doctor/{userid}/baseInfo")
    Call<DoctorInfoResponse> getDoctorInfo(@Path("userid") String userid, @Query("accesstoken") String token);

    /**
     * An absolute str is used as given. A relative one resolves against the base URL.
     */
    @GET()
    Call<BaseResponse> getSendCode(@Url String str);

    @FormUrlEncoded
    @POST("doctor/doctor/edit")
    Call<BaseResponse> postIdentify(@FieldMap Map<String, String> stringMap);

    @FormUrlEncoded
    @POST("forum/topic/help/qalist")
    Call<WaitReplyTopicResponse> postWaitReplyTopic(@FieldMap Map<String, String> stringStringMap);

}
