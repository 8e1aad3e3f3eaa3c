/*
 * Declares the form-posting endpoints the app calls, as a Retrofit service interface.
 * RetrofitInstance.createConnent builds the proxy. Each method returns an unexecuted Call, which
 * the caller runs with execute or enqueue, and Gson converts the reply body into the named type.
 * Every method sends its map as a url-encoded POST body. Its path is resolved against whichever
 * base URL the proxy was built with, so one interface can reach several hosts.
 */
package cn.velrenex.doctor.util.http.httpinterface;

import cn.velrenex.doctor.http.AdvisePoolResponse;
import cn.velrenex.doctor.http.ChatRoomQaDetailResponse;
import cn.velrenex.doctor.http.ChatRoomQuestionResponse;
import cn.velrenex.doctor.http.FollowConfirmResponse;
import cn.velrenex.doctor.http.FollowManagerResponse;
import cn.velrenex.doctor.http.FollowUserResponse;
import cn.velrenex.doctor.http.FollowupListResponse;
import cn.velrenex.doctor.http.ForumListFeed;
import cn.velrenex.doctor.http.ForumMessageFeed;
import cn.velrenex.doctor.http.ForumQuestionFeed;
import cn.velrenex.doctor.http.ForumRoomInfoFeed;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.http.JiaoLiuResponse;
import cn.velrenex.doctor.http.MedicalReportListResponse;
import cn.velrenex.doctor.http.MedicalReportResponse;
import cn.velrenex.doctor.http.MedicalReportTitleResponse;
import cn.velrenex.doctor.http.MyLetterDbResponse;
import cn.velrenex.doctor.http.MyPatientResponse;
import cn.velrenex.doctor.http.NewIncomeResponse;
import cn.velrenex.doctor.http.OpinionDetailsResponse;
import cn.velrenex.doctor.http.OpinionListResponse;
import cn.velrenex.doctor.http.OpinionTagResponse;
import cn.velrenex.doctor.http.QuFaHistoryResponse;
import cn.velrenex.doctor.http.QuFaUserResponse;
import cn.velrenex.doctor.http.QunFaListResponse;
import cn.velrenex.doctor.http.SessionListResponse;
import cn.velrenex.doctor.http.ShouruResponse;
import cn.velrenex.doctor.http.SuifResponse;
import cn.velrenex.doctor.model.KeshiBean;
import cn.velrenex.doctor.model.SendChatBean;
import cn.velrenex.doctor.model.chat.ChatDetailList;
import cn.velrenex.doctor.model.chat.PatientNum;
import cn.velrenex.doctor.model.chat.SynchroBean;

import renmetia.MyPatient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import totem.net.BaseResponse;

/**
 * All paths are relative. Against a base ending in "/", "api/follow/session/list" is appended
 * after that slash. Against a base whose path already ends in api/follow/, the request goes to
 * api/follow/api/follow/session/list.
 */
public interface InterfaceApp {
    /**
     * Each map entry becomes one form field. A null map, key or value makes Retrofit throw
     * IllegalArgumentException when the request is built. An empty map sends an empty body.
     */
    @FormUrlEncoded
    @POST("api/follow/session/list")
    Call<SessionListResponse> postSessionList(@FieldMap Map<String, String> map);

    /**
     * Sending a message and listing history (the next method) both parse into ChatDetailList, so a
     * change to that model affects both.
     */
    @FormUrlEncoded
    @POST("api/follow/message/postnew")
    Call<ChatDetailList> postSendMessageZX(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/follow/message/listnew")
    Call<ChatDetailList> postChatZXList(@FieldMap Map<String, String> map);

    /**
     * This path sits under api/v1 rather than api/follow, yet it parses into the same
     * ChatDetailList as the follow-chat methods.
     */
    @FormUrlEncoded
    @POST("api/v1/user/doctor/reply")
    Call<ChatDetailList> postSendMessageSz(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/followmsg/listnew")
    Call<ChatDetailList> postChatFollowList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/docreport/list")
    Call<MedicalReportListResponse> postDocreportlist(@FieldMap Map<String, String> map);


    /**
     * The two income paths use their own prefix rather than api/, so the proxy's base URL must
     * serve that prefix too.
     */
    @FormUrlEncoded
    @POST("hyb-financeapi/v1/doctor/income/account")
    Call<NewIncomeResponse> postIncomeAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hyb-financeapi/v1/doctor/income/account_history")
    Call<ShouruResponse> postAccountHistory(@FieldMap Map<String, String> map);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("api/new/delete/survey")
    Call<BaseResponse> deleteSurvey(@FieldMap Map<String, String> map);

    /***************************
     * 群发
     * *********************/
    @FormUrlEncoded
    @POST("api/v1/msg/group/list")
    Call<QunFaListResponse> postQunfaGroupList(@FieldMap Map<String, String> map);

    /**
     * The history, send and user calls below share the api/v1/msg/group prefix with the list call
     * above.
     */
    @FormUrlEncoded
    @POST("api/v1/msg/group/history")
    Call<QuFaHistoryResponse> postGroupHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/msg/group/send")
    Call<BaseResponse> postGroupSend(@FieldMap Map<String, String> map);

    /**
     * postAllPatientGroupList posts to this same path but parses the reply as GroupResponse. One
     * server format therefore feeds two models, and a change to that reply touches both.
     */
    @FormUrlEncoded
    @POST("api/follow/user/group/list")
    Call<MyPatient> postGroupList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/msg/group/user")
    Call<QuFaUserResponse> postQunfaGroupUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/new/treat/list")
    Call<OpinionListResponse> postTreatList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/new/treat/taglist")
    Call<OpinionTagResponse> postTreatTaglist(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/new/treat/detail")
    Call<OpinionDetailsResponse> postTreatDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/qa_pool_list")
    Call<AdvisePoolResponse> postQaPoolList(@FieldMap Map<String, String> map);


    /**
     * Parses into BaseResponse only, so the caller gets a status and no payload.
     */
    @FormUrlEncoded
    @POST("api/follow/qa_taking")
    Call<BaseResponse> postQaTakint(@FieldMap Map<String, String> map);


    /**
     * Add and remove both parse into KeshiBean, so callers can read the same shape after either
     * change.
     */
    @FormUrlEncoded
    @POST("api/follow/keshi/add")
    Call<KeshiBean> postKsAdd(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/follow/keshi/remove")
    Call<KeshiBean> postKsRemove(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/follow/user/follow_manager")
    Call<FollowManagerResponse> postFollowManager(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/follow/user/follow_update")
    Call<GroupResponse> postFollowUpdate(@FieldMap Map<String, String> map);


    /**
     * Same path as postGroupList, read as GroupResponse instead of MyPatient.
     */
    @FormUrlEncoded
    @POST("api/follow/user/group/list")
    Call<GroupResponse> postAllPatientGroupList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/follow/follow/unbind")
    Call<BaseResponse> postUnBindFollow(@FieldMap Map<String, String> map);


    /**
     * postFollowNlist posts to this same path and reads the reply as FollowupListResponse. Which
     * model a caller sees depends only on the method chosen.
     */
    @FormUrlEncoded
    @POST("api/follow/follow/new_list")
    Call<MyPatientResponse> postMyPatientList(@FieldMap Map<String, String> map);

    /**
     * The search goes to the api/v1 tree but shares MyPatientResponse with the list call, so
     * results can be shown the same way.
     */
    @FormUrlEncoded
    @POST("api/v1/doctor/search_patient")
    Call<MyPatientResponse> postSerchPatient(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/new/visit/list")
    Call<FollowupListResponse> postVisitList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/follow/new_list")
    Call<FollowupListResponse> postFollowNlist(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/follow/confirm")
    Call<FollowConfirmResponse> postFollowConfirm(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/follow/patient_info")
    Call<FollowUserResponse> postPatientInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/report/add")
    Call<BaseResponse> postReportAdd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/report/edit")
    Call<BaseResponse> postReportEdit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/follow/info")
    Call<JiaoLiuResponse> postFollowInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/report/title")
    Call<MedicalReportTitleResponse> postReportTitle(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/userreport/info")
    Call<MedicalReportResponse> postReportInfo(@FieldMap Map<String, String> map);

    /**
     * Parses into SynchroBean from the chat model package, not a response class from the http
     * package.
     */
    @FormUrlEncoded
    @POST("api/follow/follow/synchro")
    Call<SynchroBean> postFollowSynchro(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/follow/doctor/listcount")
    Call<PatientNum> postDoctorListCount(@FieldMap Map<String, String> map);

    /**
     * Stopping a visit returns SuifResponse, not BaseResponse, unlike the other action calls here.
     */
    @FormUrlEncoded
    @POST("api/new/visit/stop")
    Call<SuifResponse> postStopVisit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/user/doctor/room_questions")
    Call<ChatRoomQuestionResponse> postChatRoomQuestionList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/user/doctor/room_quest_chats")
    Call<ChatRoomQaDetailResponse> postChatRoomQuestionDetail(@FieldMap Map<String, String> map);

    /**
     * Reply and examine both parse into BaseResponse, so only the outcome status comes back.
     */
    @FormUrlEncoded
    @POST("api/v1/user/room_reply")
    Call<BaseResponse> postChatRooomQuestionReply(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/user/room_quest_examine")
    Call<BaseResponse> postChatRooomQuestionExamine(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/user/room_list")
    Call<ForumListFeed> postRoomList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/user/room_info")
    Call<ForumRoomInfoFeed> postRoomInfo(@FieldMap Map<String, String> map);

    /**
     * Speaking and listing chat (the next method) both parse into ForumMessageFeed.
     */
    @FormUrlEncoded
    @POST("api/v1/user/room_speak")
    Call<ForumMessageFeed> postRoomChatSpeak(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v1/user/roomchat_list")
    Call<ForumMessageFeed> postRoomChatList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v1/user/roomlecture_list")
    Call<ForumQuestionFeed> postRoomlecturelist(@FieldMap Map<String, String> params);

    /**
     * This path has no api/ prefix and resolves straight under the base URL's path. The reply
     * parses into SendChatBean.
     */
    @FormUrlEncoded
    @POST("rongyun/token")
    Call<SendChatBean> postRyToken(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("api/v1/user/docletters")
    Call<MyLetterDbResponse> postLetterList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v1/user/docletter/chats")
    Call<ChatDetailList> postLetterChats(@FieldMap Map<String, String> map);

    /**
     * Sending a letter parses into ChatDetailList, the same type postLetterChats returns.
     */
    @FormUrlEncoded
    @POST("api/v1/user/docletter/send")
    Call<ChatDetailList> postLetterSend(@FieldMap Map<String, String> map);

}
