/*
 * Declares a Retrofit service for three survey calls under hyb-PC/app. Each is a form-encoded
 * POST, and the caller's map is the form body.
 */
package cn.velrenex.doctor.util.http.httpinterface;

import cn.velrenex.doctor.http.DiaoChaBiaoJieGuoRespsone;
import cn.velrenex.doctor.http.DiaoChaBiaoRespsone;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Two methods here decode into DiaoChaBiaoRespsone, and the third uses the result type.
 */
public interface InterfaceHybpay {
    /**
     * 获取我的调查表
     */

    @POST("hyb-PC/app/mysurvey")
    @FormUrlEncoded
    Call<DiaoChaBiaoRespsone> postMySurVer(@FieldMap Map<String, String> map);

    /**
     * 获取调查表列表
     */

    @POST("hyb-PC/app/surveylist")
    @FormUrlEncoded
    Call<DiaoChaBiaoRespsone> postMySurVerList(@FieldMap Map<String, String> map);

    /**
     * 获取调查表结果表
     */

    @POST("hyb-PC/app/mysurveyvalue")
    @FormUrlEncoded
    Call<DiaoChaBiaoJieGuoRespsone> postMySurVerValue(@FieldMap Map<String, String> map);

}
