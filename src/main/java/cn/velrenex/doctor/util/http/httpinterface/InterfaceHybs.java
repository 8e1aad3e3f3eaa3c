package cn.velrenex.doctor.util.http.httpinterface;

import cn.velrenex.doctor.http.AddMessageListResponse;
import cn.velrenex.doctor.http.AddMessageResponse;
import cn.velrenex.doctor.http.DownLoadResponse;
import cn.velrenex.doctor.http.FollowupResponse;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.http.FoundNoticResponse;
import cn.velrenex.doctor.http.HosListResponse;
import cn.velrenex.doctor.http.ModeDetailRespone;
import cn.velrenex.doctor.http.PlusListResponse;
import cn.velrenex.doctor.http.PlusSettingRepson;
import cn.velrenex.doctor.http.QiKanXiangQingResponse;
import cn.velrenex.doctor.http.QiKanYueFenResponse;
import cn.velrenex.doctor.http.QiKanZaZhiResponse;
import cn.velrenex.doctor.http.ReferralListRepson;
import cn.velrenex.doctor.http.ReferralMyRepson;
import cn.velrenex.doctor.http.ReferralRequestRepson;
import cn.velrenex.doctor.http.ReferralSettingRepson;
import cn.velrenex.doctor.http.SFResponse;
import cn.velrenex.doctor.http.SfModeResponse;
import cn.velrenex.doctor.http.SuiFangJiHuaResponse;
import cn.velrenex.doctor.http.SuifResponse;
import cn.velrenex.doctor.http.SuifangJihuaListResponse;
import cn.velrenex.doctor.model.AdFeed;
import cn.velrenex.doctor.model.SuiFangDaGang;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import totem.net.BaseResponse;

/**
 * 请求接口
 */
public interface InterfaceHybs {

    /**
     * 杂志期刊
     */
    @FormUrlEncoded
    @POST("api/v1/news/magazine/list")
    public Call<QiKanZaZhiResponse> postMagazineList(@FieldMap Map<String, String> map);

    /**
     * 杂志期刊月份
     */
    @FormUrlEncoded
    @POST("api/v1/news/{qkzz_id}")
    public Call<QiKanYueFenResponse> postQiKanNewsList(@Path("qkzz_id") String qkzz_id, @FieldMap Map<String, String> map);

    /**
     * 杂志详情
     */
    @FormUrlEncoded
    @POST("api/v1/news/magazine/directory")
    public Call<QiKanXiangQingResponse> postNewsDirectoryl(@FieldMap Map<String, String> map);

    /**
     * 根据菜单获取文章列表
     */
    @FormUrlEncoded
    @POST("api/v1/news/{tab}")
    public Call<FoundArticleResponse> postNewsList(@Path("tab") String tab, @FieldMap Map<String, String> map);

    /**
     * 发送电子邮箱
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/news/article/sendMail")
    public Call<BaseResponse> postSendMail(@FieldMap Map<String, String> map);

    /**
     * 获取闪屏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/doctor/shanping")
    public Call<AdFeed> postShanping(@FieldMap Map<String, String> map);

    /**
     * 发现页面接口
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/news/c/art_info")
    public Call<FoundNoticResponse> postFoundArtInfo(@FieldMap Map<String, String> map);

    /**
     * 发现页面接口（包含文章附件）
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/news/article/attach")
    public Call<DownLoadResponse> postArticleList(@FieldMap Map<String, String> map);


    /**
     * 筛选转诊
     * 转诊：专长医院列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/doctor/zhuanchang")
    public Call<HosListResponse> postHospatalList(@FieldMap Map<String, String> map);

    /**
     * 一次性随访
     * 初始化模板数据
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/init")
    Call<SuifResponse> postVisitInit(@FieldMap Map<String, String> map);

    /**
     * 添加一次性随访
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/info")
    Call<AddMessageResponse> postVisitUserInfo(@FieldMap Map<String, String> map);

    /**
     * 随访规划查看
     * 编辑一次性随访
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/info/edit")
    Call<BaseResponse> postVisitUserInfoEdit(@FieldMap Map<String, String> map);

    /**
     * 随访规划查看
     * 随访提醒列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/alert/list")
    Call<SuiFangJiHuaResponse> postVisitalertList(@FieldMap Map<String, String> map);


    /**
     * 一次性随访
     * 预览，编辑，都需要获取另存后的数据
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/info/addlist")
    public Call<AddMessageListResponse> postVisitAddlist(@FieldMap Map<String, String> map);

    /**
     * 一次性随访
     * 添加随访计划后需要另存数据
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/info/savelist")
    public Call<AddMessageListResponse> postVisitSavelist(@FieldMap Map<String, String> map);


    /**
     * 随访计划
     * 随访模版list（个人定义模板和共享模板）
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/template/list")
    Call<SfModeResponse> postVisitList(@FieldMap Map<String, String> map);

    /**
     * 随访模板预览
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/template/info")
    public Call<ModeDetailRespone> postVisitInfo(@FieldMap Map<String, String> map);

    /**
     * 删除一次性随访
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/info/delete")
    public Call<BaseResponse> postVisitUserInfoDel(@FieldMap Map<String, String> map);


    // ***********************************随访计划************************************************************

    /**
     * 随访规划启用信息获取
     * 随访计划查看，列表点击列表内空白项，请求数据
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/plan/info")
    Call<SFResponse> postVisitPlanInfo(@FieldMap Map<String, String> map);

    /**
     * 随访规划启用信息编辑
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/plan/edit")
    Call<BaseResponse> postVisitPlanEdit(@FieldMap Map<String, String> map);

    /**
     * 随访规划启用信息保存
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/plan/save")
    Call<SuiFangDaGang> postVisitPlanSave(@FieldMap Map<String, String> map);

    /**
     * 随访规划启用信息列表
     * 随访计划查看，获取计划列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/visit/plan/list")
    Call<SuifangJihuaListResponse> postVisitPlanList(@FieldMap Map<String, String> map);

    // ***********************************************************************************

    /**
     * 患者详情
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/follow/patient_info")
    Call<FollowupResponse> postPatientInfo(@FieldMap Map<String, String> map);

    /**
     * 加号
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/jiahao/config/info")
    Call<PlusSettingRepson> postJaoHaoConfig(@FieldMap Map<String, String> map);

    /**
     * 加号
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/jiahao/config/save")
    Call<BaseResponse> postJaoHaoConfigSave(@FieldMap Map<String, String> map);

    /**
     * 加号
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/jiahao/list")
    Call<PlusListResponse> postJaoHaoList(@FieldMap Map<String, String> map);

    /**
     * 转诊设置
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/zhuanzhen/config/info")
    Call<ReferralSettingRepson> postZhuanConfigInfo(@FieldMap Map<String, String> map);

    /**
     * 转诊设置
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/zhuanzhen/config/save")
    Call<BaseResponse> postZhuanConfigSave(@FieldMap Map<String, String> map);

    /**
     * 转诊发起医生信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/zhuanzhen/info")
    Call<ReferralRequestRepson> postZhuanDocInfo(@FieldMap Map<String, String> map);

    /**
     * 发起转诊
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/zhuanzhen/save")
    Call<BaseResponse> postZhuanSave(@FieldMap Map<String, String> map);

    /**
     * 搜索
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/zhuanzhen/doctor/search")
    Call<ReferralListRepson> postZhuanDocSearch(@FieldMap Map<String, String> map);

    /**
     * 我的转诊
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/follow/zhuanzhen/list")
    Call<ReferralMyRepson> postMyZhuanzhenList(@FieldMap Map<String, String> map);

    /**
     * 添加病历调用接口
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/new/app/bingli_mark")
    public Call<BaseResponse> postBingliMark(@FieldMap Map<String, String> map);
}
