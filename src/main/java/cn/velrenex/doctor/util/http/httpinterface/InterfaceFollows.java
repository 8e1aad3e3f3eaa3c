package cn.velrenex.doctor.util.http.httpinterface;

import cn.velrenex.doctor.http.ActivelinkResponse;
import cn.velrenex.doctor.http.BankInfoResponse;
import cn.velrenex.doctor.http.BingChengResponse;
import cn.velrenex.doctor.http.CertificateResponse;
import cn.velrenex.doctor.http.ConsultingCountResponse;
import cn.velrenex.doctor.http.FollowContentRespose;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.http.HospitalResponse;
import cn.velrenex.doctor.http.OpenConsultResponse;
import cn.velrenex.doctor.http.ProvinceGetResponse;
import cn.velrenex.doctor.http.SFContentRespose;
import cn.velrenex.doctor.http.ServiceConfigResponse;
import cn.velrenex.doctor.http.UpdateResponse;
import cn.velrenex.doctor.http.UserResponse;
import cn.velrenex.doctor.model.SaveStatus;
import cn.velrenex.doctor.model.VideoShouChang;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import totem.net.BaseResponse;

/**
 * Retrofit service for account, device, version, service configuration, grouping, bingcheng, video
 * and collect endpoints. Every call is a form-encoded POST built only from the map. Most paths
 * have no api/ prefix, so they resolve against whatever base URL the Retrofit instance using this
 * interface was built with. Some paths appear twice with different response types:
 * serviceconfignew, bingcheng/list and bingcheng/delete. Editing one of those paths should be
 * matched in the other declaration, or the two callers will start hitting different endpoints.
 */
public interface InterfaceFollows {
    /**
     * 设备注册
     *
     * @param map map
     * @return Call
     */

    @POST("device/register")
    @FormUrlEncoded
    Call<BaseResponse> postDeviceRig(@FieldMap Map<String, String> map);

    /**
     * 检测版本更新
     *
     * @param map map
     * @return Call
     */

    @POST("last_version/android")
    @FormUrlEncoded
    Call<UpdateResponse> postCheckUpdateVersion(@FieldMap Map<String, String> map);

    /**
     * 医生注册
     *
     * @param map map
     * @return Call
     */

    @POST("user/register")
    @FormUrlEncoded
    Call<UserResponse> postUserRegister(@FieldMap Map<String, String> map);

    /**
     * 医生注册
     *
     * @param map map
     * @return Call
     */

    @POST("user/register_new")
    @FormUrlEncoded
    Call<UserResponse> postRegister_new(@FieldMap Map<String, String> map);

    /**
     * 手机获取验证码
     *
     * @param map map
     * @return Call
     */

    @POST("user/send_code")
    @FormUrlEncoded
    Call<BaseResponse> postSendCode(@FieldMap Map<String, String> map);

    /**
     * 医生登录
     *
     * @param map map
     * @return Call
     */

    @POST("user/login")
    @FormUrlEncoded
    Call<UserResponse> postUserLogin(@FieldMap Map<String, String> map);

    /**
     * 忘记密码
     *
     * @param map map
     * @return Call
     */

    @POST("user/resetPwd")
    @FormUrlEncoded
    Call<BaseResponse> postResetPwd(@FieldMap Map<String, String> map);

    /**
     * 修改密码
     *
     * @param map map
     * @return Call
     */

    @POST("user/updatePwd")
    @FormUrlEncoded
    Call<BaseResponse> postUpdatePwd(@FieldMap Map<String, String> map);

    /**
     * 上传设置的个人信息
     *
     * @param map map
     * @return Call
     */

    @POST("user/setting")
    @FormUrlEncoded
    Call<BaseResponse> postUserSetting(@FieldMap Map<String, String> map);

    /**
     * 获取医生省
     *
     * @param map map
     * @return Call
     */

    @POST("user/province")
    @FormUrlEncoded
    Call<ProvinceGetResponse> postProvince(@FieldMap Map<String, String> map);

    /**
     * 选择医院
     *
     * @param map map
     * @return Call
     */

    @POST("user/hospital")
    @FormUrlEncoded
    Call<HospitalResponse> postChoseHospital(@FieldMap Map<String, String> map);

    /**
     * user.info医生详细信息：姓名，科室等
     *
     * @param map map
     * @return Call
     */

    @POST("user/info")
    @FormUrlEncoded
    Call<CertificateResponse> postUserInfo(@FieldMap Map<String, String> map);

    /**
     * MD5加密后的手机号
     *
     * @param map map
     * @return Call
     */

    @POST("user/sendsms")
    @FormUrlEncoded
    Call<BaseResponse> postSendSms(@FieldMap Map<String, String> map);

    /**
     * 获取医生总接待情况
     *
     * @param map map
     * @return Call
     */

    @POST("user/total_manager")
    @FormUrlEncoded
    Call<ConsultingCountResponse> postTotalManger(@FieldMap Map<String, String> map);

    /**
     * 修改服务配置
     *
     * @param map map
     * @return Call
     */

    @POST("doctor/updateserviceconfignew")
    @FormUrlEncoded
    Call<BaseResponse> postUpdateService(@FieldMap Map<String, String> map);

    /**
     * 修改服务配置 - 获取详情
     *
     * @param map map
     * @return Call
     */

    @POST("doctor/serviceconfignew")
    @FormUrlEncoded
    Call<ServiceConfigResponse> postServiceCof(@FieldMap Map<String, String> map);

    /**
     * 获取医生服务配置
     *
     * @return Call
     */

    @POST("doctor/serviceconfignew")
    @FormUrlEncoded
    Call<ServiceConfigResponse> postDocServerInfo(@FieldMap Map<String, String> map);

    /**
     * 反馈
     *
     * @param map map
     * @return Call
     */

    @POST("user/feedback")
    @FormUrlEncoded
    Call<BaseResponse> postFeedback(@FieldMap Map<String, String> map);

    /**
     * 提交实名认证，第三步当前医院
     *
     * @param map map
     * @return Call
     */

    @POST("user/identify")
    @FormUrlEncoded
    Call<BaseResponse> postIdentify(@FieldMap Map<String, String> map);

    /**
     * 开通咨询
     *
     * @param map map
     * @return Call
     */

    @POST("user/openqa")
    @FormUrlEncoded
    Call<OpenConsultResponse> postOpenQa(@FieldMap Map<String, String> map);

    /**
     * 标记消息已读
     *
     * @param map map
     * @return Call
     */

    @POST("message/read")
    @FormUrlEncoded
    Call<BaseResponse> postReadMessage(@FieldMap Map<String, String> map);

    /**
     * 上传评论
     *
     * @param map map
     * @return Call
     */

    @POST("user/zixun/activelink")
    @FormUrlEncoded
    Call<ActivelinkResponse> postActivelink(@FieldMap Map<String, String> map);

    /**
     * 邀请朋友
     *
     * @param map map
     * @return Call
     */

    @POST("user/follow_qr")
    @FormUrlEncoded
    Call<CertificateResponse> postFollowQr(@FieldMap Map<String, String> map);

    /**
     * 重新关联用户
     */

    @POST("api/follow/follow/unbind")
    @FormUrlEncoded
    Call<BaseResponse> postFollowUnbind(@FieldMap Map<String, String> map);

    /**
     * 绑定或者更新银行卡
     */

    @POST("user/account/bind")
    @FormUrlEncoded
    Call<BaseResponse> postAccountBind(@FieldMap Map<String, String> map);

    /**
     * 获取银行卡信息
     */

    @POST("user/account/show")
    @FormUrlEncoded
    Call<BankInfoResponse> postAccountShow(@FieldMap Map<String, String> map);

    /**
     * 添加分组
     *
     * @param map map
     * @return Call
     */

    @POST("user/group/add")
    @FormUrlEncoded
    Call<GroupResponse> postGroupAdd(@FieldMap Map<String, String> map);

    /**
     * 删除分组
     *
     * @param map map
     * @return Call
     */

    @POST("user/group/delete")
    @FormUrlEncoded
    Call<GroupResponse> postGroupDel(@FieldMap Map<String, String> map);

    /**
     * 分组列表
     *
     * @param map map
     * @return Call
     */

    @POST("user/group/list")
    @FormUrlEncoded
    Call<GroupResponse> postGroupList(@FieldMap Map<String, String> map);

    /**
     * 更分组
     *
     * @param map map
     * @return Call
     */

    @POST("user/group/update")
    @FormUrlEncoded
    Call<GroupResponse> postGroupUpdata(@FieldMap Map<String, String> map);

    /**
     * 患者版
     * 今日患者清单和添加随访计划清单
     * 患者版添加病程
     *
     * @param map map
     * @return Call
     */

    @POST("bingcheng/save")
    @FormUrlEncoded
    Call<BaseResponse> postBingChengSave(@FieldMap Map<String, String> map);

    /**
     * 删除病程
     *
     * @param map map
     * @return Call
     */

    @POST("bingcheng/delete")
    @FormUrlEncoded
    Call<BaseResponse> postBingChengDel(@FieldMap Map<String, String> map);

    /**
     * 获取病程详情
     *
     * @param map map
     * @return Call
     */

    @POST("bingcheng/info")
    @FormUrlEncoded
    Call<BingChengResponse> postBingChengInfo(@FieldMap Map<String, String> map);

    /**
     * 获取病程时间轴
     *
     * @param map map
     * @return Call
     */

    @POST("bingcheng/list")
    @FormUrlEncoded
    Call<FollowContentRespose> postBingChengList(@FieldMap Map<String, String> map);

    /**
     * 手术随访清单的病程
     *
     * @param map map
     * @return Call
     */

    @POST("bingcheng/list")
    @FormUrlEncoded
    Call<SFContentRespose> postSfBingChengList(@FieldMap Map<String, String> map);

    /**
     * 订阅视频是否收藏
     */
    @POST("video/ck_collect")
    @FormUrlEncoded
    Call<VideoShouChang> postVideoCkCollect(@FieldMap Map<String, String> map);

    /**
     * 订阅视频收藏
     */
    @POST("video/collect")
    @FormUrlEncoded
    Call<BaseResponse> postVideoCollect(@FieldMap Map<String, String> map);

    /**
     * 订阅视频取消收藏
     */
    @POST("video/de_collect")
    @FormUrlEncoded
    Call<BaseResponse> postVideoDeCollect(@FieldMap Map<String, String> map);

    /**
     * 文章是否已收藏
     */
    @POST("user/ck_collect")
    @FormUrlEncoded
    Call<SaveStatus> postCheckCollect(@FieldMap Map<String, String> map);

    /**
     * 文章收藏
     */
    @POST("user/collect")
    @FormUrlEncoded
    Call<BaseResponse> postCollect(@FieldMap Map<String, String> map);

    /**
     * 文章取消收藏
     */
    @POST("user/del_collect")
    @FormUrlEncoded
    Call<BaseResponse> postDelCollect(@FieldMap Map<String, String> map);

    /**
     * 文章收藏列表
     */
    @POST("user/collectlist")
    @FormUrlEncoded
    Call<FoundArticleResponse> postCollectlist(@FieldMap Map<String, String> map);

    /**
     * 删除病例
     *
     * @param map 参数
     */
    @POST("bingcheng/delete")
    @FormUrlEncoded
    Call<BaseResponse> postDeleteBingCheng(@FieldMap Map<String, String> map);

}
