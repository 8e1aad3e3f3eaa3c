/*
 * Declares a Retrofit service for the app's community, messaging, points and weekly-doctor
 * endpoints, and holds no state of its own. Every method is a form-encoded POST to a path with no
 * leading slash, so the path is appended to the base URL of the Retrofit instance this interface
 * is created from. The caller's map becomes the form body. Three methods also fill a URL segment
 * from a String argument. Several paths are declared more than once with different response types,
 * so the method a caller picks only decides which class the same reply is converted into.
 */
package cn.velrenex.doctor.util.http.httpinterface;

import cn.velrenex.doctor.http.AtBeanRepson;
import cn.velrenex.doctor.http.BaseIntFeed;
import cn.velrenex.doctor.http.CertificateResponse;
import cn.velrenex.doctor.http.CollectResponse;
import cn.velrenex.doctor.http.ContinualPunchBeanFeed;
import cn.velrenex.doctor.http.ConvertFeed;
import cn.velrenex.doctor.http.DailyDetailFeed;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.http.FriendListResponse;
import cn.velrenex.doctor.http.GiftListResponse;
import cn.velrenex.doctor.http.GiftTagsResponse;
import cn.velrenex.doctor.http.GroupArtListResponse;
import cn.velrenex.doctor.http.GroupArticleResponse;
import cn.velrenex.doctor.http.GroupHomeResponse;
import cn.velrenex.doctor.http.GroupTypeResponse;
import cn.velrenex.doctor.http.HomeMsgNewResponse;
import cn.velrenex.doctor.http.HomePageResponse;
import cn.velrenex.doctor.http.HospitalResponse;
import cn.velrenex.doctor.http.HuoDongResponse;
import cn.velrenex.doctor.http.LetterRespsone;
import cn.velrenex.doctor.http.MineLevelFeed;
import cn.velrenex.doctor.http.MyVelrenexBeanFeed;
import cn.velrenex.doctor.http.NotificationResponse;
import cn.velrenex.doctor.http.QiKanZaZhiResponse;
import cn.velrenex.doctor.http.ReArticleResponse;
import cn.velrenex.doctor.http.SeekHelpCountResponse;
import cn.velrenex.doctor.http.SeekHelpDetailResponse;
import cn.velrenex.doctor.http.SeekHelpListResponse;
import cn.velrenex.doctor.http.SeekHelpRankResponse;
import cn.velrenex.doctor.http.TaskListFeed;
import cn.velrenex.doctor.http.TestInfoResponse;
import cn.velrenex.doctor.http.TopicDetailResponse;
import cn.velrenex.doctor.http.UseFulResponse;
import cn.velrenex.doctor.http.VideoResponse;
import cn.velrenex.doctor.http.WeekDocQaInfoResponse;
import cn.velrenex.doctor.http.WeekDocQaResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import totem.net.BaseResponse;

/**
 * Retrofit builds the implementation of this interface at runtime. A returned Call sends nothing
 * until execute() or enqueue() runs, and each Call can run only once, so a retry needs clone(). A
 * non-2xx status does not throw. It gives a Response whose body() is null and whose errorBody()
 * holds the reply. When the request is built, a null map, or a null key or value inside it, makes
 * Retrofit throw IllegalArgumentException. A null path argument also throws. A path value is
 * URL-encoded before it is put in, so a slash in an id becomes %2F and does not add a new segment.
 */
public interface InterfaceDtrs {
    /**
     * 获取话题详情
     *
     * @param topicId topicId
     * @param map     map
     * @return Call
     */

    @POST("api/v1/topic_info/{topic_id}")
    @FormUrlEncoded
    Call<GroupArticleResponse> postArticalInfo(@Path("topic_id") String topicId, @FieldMap Map<String, String> map);

    /**
     * This method, postArticleSearchPeriodical and postArticleSearchVideo all post to the same
     * article search path with the same kind of form map. Given the same fields, all three send
     * the same request. The only difference is the generic type, which tells the converter to read
     * the reply as FoundArticleResponse here. A caller that needs a different view of the results
     * must call the matching sibling. Changing this path or type affects only this method, not the
     * other two.
     */
    @POST("api/v1/news/article/search")
    @FormUrlEncoded
    Call<FoundArticleResponse> postArticleSearch(@FieldMap Map<String, String> map);

    /**
     * This is the same request as postArticleSearch. Only the response type differs: the reply
     * body is decoded as QiKanZaZhiResponse. The map the caller passes is the only part of the
     * request that can differ from the other two search methods.
     */
    @POST("api/v1/news/article/search")
    @FormUrlEncoded
    Call<QiKanZaZhiResponse> postArticleSearchPeriodical(@FieldMap Map<String, String> map);

    /**
     * This is the third method on the shared article search path. The reply is decoded as
     * VideoResponse. The path is written out again here, not shared, so an edit to one search path
     * has to be repeated on the other two to keep them together.
     */
    @POST("api/v1/news/article/search")
    @FormUrlEncoded
    Call<VideoResponse> postArticleSearchVideo(@FieldMap Map<String, String> map);

    /**
     * This reads the list of auto-replies that postAutomsgRecord, postAutomsgUpdate and
     * postAutomsgDel below add, change and remove. Unlike those three, which only return a
     * BaseResponse status, this returns UseFulResponse. After one of those writes succeeds,
     * calling this again is how a caller sees the new state.
     */
    @POST("api/new/automsg/list")
    @FormUrlEncoded
    Call<UseFulResponse> postAutomsgList(@FieldMap Map<String, String> map);

    /**
     * 添加自动回复
     *
     * @param map map
     * @return Call
     */

    @POST("api/new/automsg/record")
    @FormUrlEncoded
    Call<BaseResponse> postAutomsgRecord(@FieldMap Map<String, String> map);

    /**
     * 修改自动回复
     *
     * @param map map
     * @return Call
     */

    @POST("api/new/automsg/update")
    @FormUrlEncoded
    Call<BaseResponse> postAutomsgUpdate(@FieldMap Map<String, String> map);

    /**
     * 删除自动回复
     *
     * @param map map
     * @return Call
     */

    @POST("api/new/automsg/delete")
    @FormUrlEncoded
    Call<BaseResponse> postAutomsgDel(@FieldMap Map<String, String> map);

    /**
     * This posts the form map to the bingli library path and decodes the reply as
     * TestInfoResponse. It has no path argument, so any paging or filter values must travel in the
     * map.
     */
    @POST("api/new/bingli/library")
    @FormUrlEncoded
    Call<TestInfoResponse> postBingliLibrary(@FieldMap Map<String, String> map);


    /**
     * 连续签到 - 首页
     **/
    @POST("api/new/score/checkin")
    @FormUrlEncoded
    Call<ContinualPunchBeanFeed> postCheckIn(@FieldMap Map<String, String> map);

    /**
     * 连续签到 - 签到
     **/
    @POST("api/new/score/checklist")
    @FormUrlEncoded
    Call<ContinualPunchBeanFeed> postChecklist(@FieldMap Map<String, String> map);

    /**
     * 获取收藏话题列表
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user/collectList")
    @FormUrlEncoded
    Call<GroupArtListResponse> postCollectList(@FieldMap Map<String, String> map);

    /**
     * 添加关注
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/concern/add")
    @FormUrlEncoded
    Call<BaseResponse> postConcernAdd(@FieldMap Map<String, String> map);

    /**
     * 删除关注
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/concern/cancel")
    @FormUrlEncoded
    Call<BaseResponse> postConcernDel(@FieldMap Map<String, String> map);

    /**
     * 专栏取消点赞
     */

    @POST("api/v1/news/c/de_like")
    @FormUrlEncoded
    Call<BaseResponse> postDelLike(@FieldMap Map<String, String> map);

    /**
     * 获取某个帖子详情
     */

    @POST("api/v1/help/detaildoc/{seekHelpId}")
    @FormUrlEncoded
    Call<SeekHelpDetailResponse> postDetaildoc(@Path("seekHelpId") String seekHelpId, @FieldMap Map<String, String> map);

    /**
     * 该周医生报名
     */

    @POST("api/v1/topic/weekdoc/enroll")
    @FormUrlEncoded
    Call<BaseResponse> postDocEnroll(@FieldMap Map<String, String> map);

    /**
     * 回答
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/help/docreply")
    @FormUrlEncoded
    Call<BaseResponse> postDocreply(@FieldMap Map<String, String> map);

    /**
     * 已回复话题
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/help/doct_reply_topics")
    @FormUrlEncoded
    Call<SeekHelpListResponse> postDoctReplytopics(@FieldMap Map<String, String> map);

    /**
     * 获取帮助信息
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/help/listdoc")
    @FormUrlEncoded
    Call<SeekHelpListResponse> postDoctlistdoc(@FieldMap Map<String, String> map);

    /**
     * 发现
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/dongtai")
    @FormUrlEncoded
    Call<GroupArtListResponse> postDongtai(@FieldMap Map<String, String> map);

    /**
     * 获取粉丝列表
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/list/fans")
    @FormUrlEncoded
    Call<FriendListResponse> postFansList(@FieldMap Map<String, String> map);

    /**
     * 获取关注列表
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/list/follower")
    @FormUrlEncoded
    Call<FriendListResponse> postFollowerList(@FieldMap Map<String, String> map);

    /**
     * 好运币 - 商品详情
     **/

    @POST("api/new/gift/detail")
    @FormUrlEncoded
    Call<DailyDetailFeed> postGifiDetail(@FieldMap Map<String, String> map);

    /**
     * 好运币兑换 - 赠品兑换
     **/

    @POST("api/new/gift/exchange")
    @FormUrlEncoded
    Call<BaseResponse> postGiftEexchange(@FieldMap Map<String, String> map);

    /**
     * 好运币 - 兑换商城
     **/

    @POST("api/new/gift/list")
    @FormUrlEncoded
    Call<GiftListResponse> postGiftList(@FieldMap Map<String, String> map);

    /**
     * 好运币兑换记录
     **/

    @POST("api/new/gift/exchange_record")
    @FormUrlEncoded
    Call<ConvertFeed> postGiftRecord(@FieldMap Map<String, String> map);

    /**
     * 好运币 - Gift Type
     **/

    @POST("api/new/gift/types")
    @FormUrlEncoded
    Call<GiftTagsResponse> postGiftTypes(@FieldMap Map<String, String> map);

    /**
     * 获取群组为状态话题列表
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user/list_topics")
    @FormUrlEncoded
    Call<GroupArtListResponse> postGroupListtopics(@FieldMap Map<String, String> map);

    /**
     * 群组搜索
     *
     * @param map map
     */

    @POST("api/v1/topic/search")
    @FormUrlEncoded
    Call<GroupArtListResponse> postGroupTocSearch(@FieldMap Map<String, String> map);

    /**
     * 医生的热心帖子
     *
     * @param map map
     */

    @POST("api/v1/help/doctpaihang")
    @FormUrlEncoded
    Call<SeekHelpRankResponse> postHelpList(@FieldMap Map<String, String> map);

    /**
     * 首页消息数量
     *
     * @param map map
     */

    @POST("api/v1/msg/new/count")
    @FormUrlEncoded
    Call<HomeMsgNewResponse> postHomeCount(@FieldMap Map<String, String> map);

    /**
     * 或取我的群组
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/topics_notice")
    @FormUrlEncoded
    Call<GroupArtListResponse> postTopicsNotice(@FieldMap Map<String, String> map);

    /**
     * 新版群组
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/topics_new")
    @FormUrlEncoded
    Call<GroupHomeResponse> postTopics_new(@FieldMap Map<String, String> map);

    /**
     * 获取用户信息
     *
     * @param map map
     * @return Call
     */

    @POST("api/follow/user/info_new")
    @FormUrlEncoded
    Call<CertificateResponse> postInfonew(@FieldMap Map<String, String> map);

    /**
     * 专栏点赞
     */

    @POST("api/v1/news/c/like")
    @FormUrlEncoded
    Call<BaseResponse> postLike(@FieldMap Map<String, String> map);

    /**
     * 获取私信清单话题列表
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user/list_topics")
    @FormUrlEncoded
    Call<LetterRespsone> postListtopics(@FieldMap Map<String, String> map);

    /**
     * 获取消息数量
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user/msgCount_new")
    @FormUrlEncoded
    Call<NotificationResponse> postMsgCountnew(@FieldMap Map<String, String> map);

    /**
     * 获取私信实时消息
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user/msgList")
    @FormUrlEncoded
    Call<LetterRespsone> postMsgList(@FieldMap Map<String, String> map);

    /**
     * 获取话题列表
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/my_topic")
    @FormUrlEncoded
    Call<FoundArticleResponse> postMyFound(@FieldMap Map<String, String> map);

    /**
     * 获取我的话题列表
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/my_topic")
    @FormUrlEncoded
    Call<GroupArtListResponse> postMytopic(@FieldMap Map<String, String> map);

    /**
     * 普通回答
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/topic/normaldocreply")
    @FormUrlEncoded
    Call<BaseResponse> postNormalDocreply(@FieldMap Map<String, String> map);

    /**
     * 我的医生录 - Self Info
     *
     * @return Call
     */

    @POST("api/v1/help/paihangdetail")
    @FormUrlEncoded
    Call<SeekHelpCountResponse> postPaihangdetail(@FieldMap Map<String, String> map);

    /**
     * 医生个人详情页
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/user_rel/detail")
    @FormUrlEncoded
    Call<HomePageResponse> postRelDetail(@FieldMap Map<String, String> map);

    /**
     * 文章收藏
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/topic/collect")
    @FormUrlEncoded
    Call<BaseResponse> postTopicCollect(@FieldMap Map<String, String> map);

    /**
     * This is the reverse of postTopicCollect above. Both post only a form map and return a plain
     * BaseResponse, so whether the item is now collected is not in the reply. A caller must read
     * it back with postTopicCkCollect, which returns a CollectResponse, or keep its own flag.
     */
    @POST("api/v1/topic/del_collect")
    @FormUrlEncoded
    Call<BaseResponse> postTopicDelCollect(@FieldMap Map<String, String> map);

    /**
     * 分享
     */

    @POST("api/v1/topic/share")
    @FormUrlEncoded
    Call<BaseResponse> postTopicShare(@FieldMap Map<String, String> map);

    /**
     * 积分任务列表
     *
     * @param map map
     */

    @POST("api/new/score/score_task")
    @FormUrlEncoded
    Call<TaskListFeed> postScoreTask(@FieldMap Map<String, String> map);

    /**
     * 好运币 - Score List
     **/

    @POST("api/new/score/score_list")
    @FormUrlEncoded
    Call<MyVelrenexBeanFeed> postScorelistt(@FieldMap Map<String, String> map);

    /**
     * 文章详情中话题评论列表
     */

    @POST("api/v1/topic/reply")
    @FormUrlEncoded
    Call<ReArticleResponse> postTopicReply(@FieldMap Map<String, String> map);

    /**
     * 帖子搜索
     *
     * @param map map
     */

    @POST("api/v1/topic/search")
    @FormUrlEncoded
    Call<FriendListResponse> postTopicSearch(@FieldMap Map<String, String> map);

    /**
     * 获取@列表
     **/

    @POST("api/v1/topic/atList")
    @FormUrlEncoded
    Call<AtBeanRepson> postTopicsAtList(@FieldMap Map<String, String> map);

    /**
     * 首页群组Tab
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/topics")
    @FormUrlEncoded
    Call<GroupArtListResponse> postTopics(@FieldMap Map<String, String> map);

    /**
     * 创建话题组
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/topic/create")
    @FormUrlEncoded
    Call<BaseResponse> postTopicsCreate(@FieldMap Map<String, String> map);

    /**
     * 获取话题标签
     *
     * @param map map
     * @return Call
     */

    @POST("api/v1/topics/t_type")
    @FormUrlEncoded
    Call<GroupTypeResponse> postTopicsType(@FieldMap Map<String, String> map);

    /**
     * 获取用户医院
     *
     * @param map map
     * @return Call
     */

    @POST("api/follow/user/hospital")
    @FormUrlEncoded
    Call<HospitalResponse> postUserHospital(@FieldMap Map<String, String> map);

    /**
     * 好运币 - 我的等级
     **/

    @POST("api/new/score/userinfo")
    @FormUrlEncoded
    Call<MineLevelFeed> postUserScore(@FieldMap Map<String, String> map);

    /**
     * 医生回复（用于异步获取回答信息）
     *
     * @param topicId topicId
     */

    @POST("api/v1/help/detaildoc/{topicId}")
    @FormUrlEncoded
    Call<TopicDetailResponse> postTopicDetaildoc(@Path("topicId") String topicId, @FieldMap Map<String, String> map);

    /**
     * 群（帖子）文章是否收藏
     */

    @POST("api/v1/topic/ck_collect")
    @FormUrlEncoded
    Call<CollectResponse> postTopicCkCollect(@FieldMap Map<String, String> map);

    /**
     * 该周医生详情
     */

    @POST("api/v1/topic/weekdoc_qa_info")
    @FormUrlEncoded
    Call<WeekDocQaInfoResponse> postWeekDocQaInfo(@FieldMap Map<String, String> map);

    /**
     * 该周医生回答
     */

    @POST("api/v1/topic/weekdoc_qa_answer")
    @FormUrlEncoded
    Call<WeekDocQaResponse> postWeekDocQaAnswer(@FieldMap Map<String, String> map);

    /**
     * 该周医生未回答问题列表
     */

    @POST("api/v1/topic/weekdoc_qa_unanswer")
    @FormUrlEncoded
    Call<WeekDocQaResponse> postWeekDocQaUnAnswer(@FieldMap Map<String, String> map);

    /**
     * 用户选择微周刊
     */

    @POST("api/v1/topic/weekdoc_red")
    @FormUrlEncoded
    Call<BaseIntFeed> postWeekdocRed(@FieldMap Map<String, String> map);

    /**
     * 该周医生会场列表
     */

    @POST("api/v1/topic/weekdoc/list")
    @FormUrlEncoded
    Call<HuoDongResponse> postWeekDocTopics(@FieldMap Map<String, String> map);
}
