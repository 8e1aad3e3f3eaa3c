/*
 * Shows one group topic: a header with the post body, author, counts, like button and video link,
 * followed by a paged ListView of replies, with share, bookmark, like and reply actions. The topic
 * id comes from the GROUP_ARTICLEID intent extra. init wires the views, then loadData fetches page
 * 1, and that response fills the header through refreshHeader and the shared replyItems list that
 * GroupArticleDetailAdapter draws. Pull-to-refresh restarts at page 1, load-more requests the page
 * counter, and a successful reply reloads the current page. Bookmark and like state live in the
 * selected state of their icons, which the network callbacks flip on success.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.CollectResponse;
import cn.velrenex.doctor.http.GroupArticleResponse;
import cn.velrenex.doctor.http.ReArticleResponse;
import cn.velrenex.doctor.model.ArticleReplyBean;
import cn.velrenex.doctor.model.GroupArticleDetailBean;
import cn.velrenex.doctor.ui.activity.h5.VideoWebViewActivity;
import totem.app.BaseBarActivity;
import cn.velrenex.doctor.ui.adapter.GroupArticleDetailAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ImageEditUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.dialog.VelrenexProgressDialog;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;
import cn.velrenex.doctor.widget.dialog.ReplyDialog;
import cn.velrenex.doctor.widget.layout.ArticleImageLayout;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.HighlightButton;

/**
 * Implements the adapter's ReplyClickListener, so reply and like taps inside list rows come back
 * here to open the dialog or send the like request.
 */
public class GroupArticalActivity extends BaseBarActivity implements View.OnClickListener, GroupArticleDetailAdapter.ReplyClickListener {
    /**
     * Boolean intent extra; when true, init hides the share, bookmark and reply input views.
     */
    public static final String GONG_GAO = "gonggao";
    /**
     * Intent extra carrying the topic id; init turns a null value into an empty string.
     */
    public static final String GROUP_ARTICLEID = "group_articleid";
    private HighlightButton btn_back;
    private HybRefreshLayout hyb_refresh;
    private LinearLayout right_btn_layout;
    private ImageView save_image;
    private ReplyDialog replyDialog;
    private LinearLayout bottom_input;
    /**
     * Topic id sent with every request and appended to shareUrl; it stays empty until init reads
     * the intent.
     */
    private String topic_id = "";
    private ListView group_article_list;
    private View articleHeaderView;
    private GroupArticleDetailAdapter groupArticleDetailAdapter;
    private DisplayImageOptions mAvatarOpts;
    private TextView title_article;
    private String imagurl = "";
    private String contentName = "";
    /**
     * Base share address; init appends the topic id and ?fromapp=1 exactly once.
     */
    private String shareUrl = "http://d.share.example:3008/topic/";
    private UMShareListener mShareListener;
    /**
     * Backing list shared with groupArticleDetailAdapter; loadData changes it in place and then
     * calls notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<ArticleReplyBean> replyItems = new ArrayList<ArticleReplyBean>();
    /**
     * Next page to request. It advances only after a page returns at least limit replies, so after
     * a short page it still points at that page and a later load requests it again.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Like count shown in the header; refreshHeader sets it from the server and the like callback
     * in onClick adjusts it locally.
     */
    private int zan_count = 0;
    private TextView zan_floor_text;
    private ImageView zan_floor_btn_image;
    private LinearLayout zan_floor_btn_layout;
    /**
     * Registered with the player in init; it handles only playback errors, by logging the message.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onEvent(int eventId, String msg, final VideoInfo videoInfo) {
            if(eventId == CallBack.EVENT_PLAY_ERROR){
                Log.e("Viedio", msg);
            }
        }
    };
    private LinearLayout artical_contentimage_layout;
    /**
     * Measured width of artical_contentimage_layout, updated on every layout pass; it is 0 until
     * the first pass.
     */
    private int imageWidth = 0;
    private TextView watch_count;
    private TextView coment_count;
    private TextView article_author_name;
    private TextView article_send_time;
    private LinearLayout ll_content;
    private TextView article_author_content;
    private ImageView article_author_icon;
    private ImageView mine_v;
    private LinearLayout artical_url_layout;
    /**
     * Video address from the latest header response, opened by the link row in the header.
     */
    private String v_url = "";
    private ImageView help_ico_artical;
    private String aiteResult="";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.group_artical_layout);
        init();
        // Hands the share SDK a progress dialog built on the application context.
        Config.dialog = new VelrenexProgressDialog(getApplicationContext());
        // Created after init, which works because it is only read when the share dialog builds its
        // ShareAction after a user tap.
        mShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA arg0) {
                showToast("分享成功");

                // After a successful share, reports a topic_share event to the server; any message
                // in the reply is shown as a toast, and a failure toasts the error text.
                HashMap<String, String> notPageTurnParams = new HashMap<>();
                notPageTurnParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
                notPageTurnParams.put("share_type", "topic_share");
                Call<BaseResponse> call = HttpService.getDtrConnent().postTopicShare(HttpRetrofitUtil.setAppFlag(notPageTurnParams));
                HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {

                    @Override
                    public void success(Object response) {
                        BaseResponse resp = (BaseResponse) response;
                        if (resp != null) {
                            if (!TextUtils.isEmpty(resp.getMsg())) {
                                ToastUtil.showToast(context, resp.getMsg());
                            }
                        }
                    }

                    @Override
                    public void fail(String errorString, boolean isTokenError) {
                        ToastUtil.showToast(context, errorString);
                    }

                    @Override
                    public void beforeConnect(Object job) {
                    }
                });
            }

            // Share errors and cancellations are ignored.
            @Override
            public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            }

            @Override
            public void onCancel(SHARE_MEDIA arg0) {
            }
        };
    }


    /**
     * Selects list position pos + 2; the article header holds list position 0, ahead of the
     * replies.
     */
    public void setSelect(int pos) {
        if (group_article_list != null) {
            group_article_list.setSelection(pos + 2);
        }
    }

    /**
     * Binds views and listeners, builds the adapter around replyItems, reads the topic id and
     * starts the first page and bookmark-state requests. initHead must run before addHeaderView
     * and initImageLayoutWidth, because both use views it inflates.
     */
    private void init() {
        btn_back = (HighlightButton) findViewById(R.id.btn_back);
        right_btn_layout = (LinearLayout) findViewById(R.id.right_btn_layout);
        save_image = (ImageView) findViewById(R.id.save_image);
        help_ico_artical = (ImageView) findViewById(R.id.help_ico_artical);
        btn_back.setOnClickListener(this);
        right_btn_layout.setOnClickListener(this);
        save_image.setOnClickListener(this);
        group_article_list = (ListView) findViewById(R.id.group_article_list);
        hyb_refresh = (HybRefreshLayout) findViewById(R.id.hyb_refresh);
        bottom_input = (LinearLayout) findViewById(R.id.bottom_input);
        bottom_input.setOnClickListener(this);
        // Sends from the dialog go through runOnUiThread, which calls reply at once when already
        // on the main thread and otherwise posts it there.
        replyDialog = new ReplyDialog(this, new ReplyDialog.NewSendDataListener() {

            @Override
            public void sendContent(final String replyid, final String content, final String imgs, final boolean showbool) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        reply(replyid, content, imgs, showbool);
                    }
                });

            }

            // Keeps aiteResult equal to the dialog text so a mention result appends to what was
            // typed.
            @Override
            public void textChange(String text) {
                aiteResult=text;
            }
        });

        initHead();
        // The header is added before setAdapter, so it sits at list position 0.
        group_article_list.addHeaderView(articleHeaderView);
        groupArticleDetailAdapter = new GroupArticleDetailAdapter(context, R.layout.article_reply_item_layout, replyItems, this);
        group_article_list.setAdapter(groupArticleDetailAdapter);
        // Tapping any list row, the header included, closes the reply dialog.
        group_article_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (replyDialog != null) {
                    replyDialog.hide();
                    replyDialog.dismiss();
                }
            }
        });
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {

            @Override
            public void onRefreshfinish() {

            }

            // A pull refresh restarts from page 1, which redraws the header and replaces the reply
            // list.
            @Override
            public void onRefresh() {
                page = 1;
                loadData(page);
            }

            @Override
            public void onLoadMorefinish() {

            }

            // Load more requests page, which loadData has already moved past the last full page.
            @Override
            public void onLoadMore() {
                loadData(page);
            }

        });
        // Avatar options: a placeholder while loading and on failure, memory and disk caching,
        // rounded corners of radius 50, and RGB_565 bitmaps that use two bytes per pixel instead
        // of four.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        topic_id = getIntent().getStringExtra(GROUP_ARTICLEID);
        if (topic_id == null) {
            topic_id = "";
        }
        // Example: topic id abc gives the base address followed by abc?fromapp=1.
        shareUrl += topic_id + "?fromapp=1";
        // Width tracking starts here; refreshHeader passes whatever width was last measured, which
        // is 0 if no layout pass has run yet.
        initImageLayoutWidth();
        page = 1;
        loadData(page);
        // Bookmark state is fetched apart from the page data, and it only sets the selected state
        // of save_image.
        getCollect();
        PlayerConfig.g().registerCallback(callBack);

        // The help icon shows until the top icon has been tapped once, because that tap stores 1
        // under the same preference key.
        if (TextUtils
                .isEmpty(PreferenceUtilsUserInfo.getString(context, "quanzi_neirong_yindao", ""))) {
            help_ico_artical.setVisibility(View.VISIBLE);
        }

        // Tapping the top icon scrolls back to the header and hides the help icon for good.
        findViewById(R.id.top_ico).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (group_article_list != null) {
                    if (help_ico_artical.getVisibility() == View.VISIBLE) {
                        help_ico_artical.setVisibility(View.GONE);
                    }
                    group_article_list.setSelection(0);
                    PreferenceUtilsUserInfo.putString(context, "quanzi_neirong_yindao", "1");
                }
            }
        });
        // Announcement mode hides sharing, bookmarking and the reply bar; the list and likes stay
        // active.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean(GONG_GAO)) {
            right_btn_layout.setVisibility(View.GONE);
            save_image.setVisibility(View.GONE);
            bottom_input.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the header without a parent, because the list becomes its parent when init calls
     * addHeaderView, then caches its child views in the fields refreshHeader fills.
     */
    private void initHead() {

        articleHeaderView = LayoutInflater.from(this).inflate(
                R.layout.group_article_header_layout, null,
                false);
        // The link row opens VideoWebViewActivity with v_url as read at tap time, so it follows
        // the latest header response.
        articleHeaderView.findViewById(R.id.artical_url_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.toast(GroupArticalActivity.this, "点击链接");
                startActivity(new Intent(GroupArticalActivity.this,
                        VideoWebViewActivity.class).putExtra(VideoWebViewActivity.VIDEO_URL, v_url));
            }
        });
        artical_url_layout = (LinearLayout) articleHeaderView
                .findViewById(R.id.artical_url_layout);
        watch_count = (TextView) articleHeaderView.findViewById(R.id.watch_count);
        coment_count = (TextView) articleHeaderView.findViewById(R.id.coment_count);
        article_author_name = (TextView) articleHeaderView.findViewById(R.id.article_author_name);
        article_send_time = (TextView) articleHeaderView.findViewById(R.id.article_send_time);
        ll_content = (LinearLayout) articleHeaderView.findViewById(R.id.ll_content);
        article_author_content = (TextView) articleHeaderView.findViewById(R.id.article_author_content);
        title_article = (TextView) articleHeaderView.findViewById(R.id.title_article);
        article_author_icon = (ImageView) articleHeaderView.findViewById(R.id.article_author_icon);
        mine_v = (ImageView) articleHeaderView.findViewById(R.id.mine_v);
        zan_floor_btn_layout = (LinearLayout) articleHeaderView.findViewById(R.id.zan_floor_btn_layout);
        // The header like button shares this activity's onClick with the toolbar buttons.
        zan_floor_btn_layout.setOnClickListener(this);
        zan_floor_text = (TextView) articleHeaderView.findViewById(R.id.zan_floor_text);
        zan_floor_btn_image = (ImageView) articleHeaderView.findViewById(R.id.zan_floor_btn_image);
        artical_contentimage_layout = (LinearLayout) articleHeaderView.findViewById(R.id.artical_contentimage_layout);

    }

    /**
     * The listener is never removed, so imageWidth follows the container across every later layout
     * pass.
     */
    private void initImageLayoutWidth() {
        artical_contentimage_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageWidth = artical_contentimage_layout.getWidth();
            }
        });
    }

    /**
     * Requests one page of the topic with its replies. Load-more is turned off for the whole
     * request and turned back on only when the returned page is exactly full; success and failure
     * both end the refresh animations.
     */
    private void loadData(final int pageindex) {
        HashMap<String, String> notPageTurnParams = new HashMap<>();
        notPageTurnParams.put("page", pageindex + "");
        notPageTurnParams.put("limit", limit + "");
        notPageTurnParams.put("teletext", "teletext");
        notPageTurnParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        hyb_refresh.setCanLoadMore(false);
        Call<GroupArticleResponse> call = HttpService.getDtrConnent().postArticalInfo(topic_id, HttpRetrofitUtil.setAppFlag(notPageTurnParams));
        HttpRetrofitUtil.httpResponse(context, false, call, GroupArticleResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object response) {
                hyb_refresh.finishAll();
                hiddenLoadingView();
                GroupArticleResponse resp = (GroupArticleResponse) response;

                // A response without data leaves the list and header untouched.
                if (resp.getData() != null) {
                    List<ArticleReplyBean> newReplyItems = resp.getData()
                            .getReplies();
                    // A null reply list is treated as an empty page.
                    if (newReplyItems == null) {
                        newReplyItems = new ArrayList<>();
                    }
                    // Page 1 redraws the header and replaces the list; page moves on to 2 only
                    // when the page was full.
                    if (pageindex == 1) {
                        refreshHeader(resp.getData());
                        replyItems.clear();
                        if (newReplyItems.size() >= limit) {
                            page++;
                        }
                        replyItems.addAll(newReplyItems);

                    } else {

                        // For later pages, a full page is appended and page advances.
                        if (newReplyItems.size() >= limit) {
                            page++;
                            replyItems.addAll(newReplyItems);
                        } else {
                            //已加载数量不是limit的整数倍时,跳过本页中已加载过的部分,只补上新增的
                            if ((replyItems.size()%limit)<newReplyItems.size()&&(replyItems.size()%limit)!=0){

                                // Example with limit 10: 13 replies are shown and page is still 2,
                                // and the request returns 4, so 13 % 10 = 3 and only index 3 is
                                // appended, giving 14. The offset assumes that the first items of
                                // this page are the ones already shown.
                                for (int i = 0; i < newReplyItems.size(); i++) {
                                    if (i>=(replyItems.size()%limit)){
                                        replyItems.add(newReplyItems.get(i));
                                   }
                                }
                            }else if ((replyItems.size()%limit)==0){
                                // A count that is a multiple of limit means nothing from this page
                                // is shown yet, so the whole short page is appended; for example,
                                // 10 shown plus a 3-item page 2 gives 13. A short page no longer
                                // than the shown remainder adds nothing.
                                replyItems.addAll(newReplyItems);
                            }

                        }
                    }
                    // contentName becomes the share title and text.
                    contentName = resp.getData().getTitle();
                    // The adapter is notified once, after all list changes for this response.
                    groupArticleDetailAdapter.notifyDataSetChanged();
                    //返回满一页时才允许加载更多
                    if (resp.getData().getReplies() != null&&resp.getData().getReplies().size()==limit) {
                        hyb_refresh.setCanLoadMore(true);
                    }
                }
            }

            @Override
            public void fail(String errorString, boolean isTokenError) {
                hiddenLoadingView();
                hyb_refresh.finishAll();
            }

            @Override
            public void beforeConnect(Object job) {
            }
        });
    }

    /**
     * 帖子详情头部
     */
    private void refreshHeader(final GroupArticleDetailBean mBean) {
        // Returns without touching the header when the bean or its author id is null; the author
        // id is later compared with the logged-in user.
        if (mBean == null || mBean.getAuthor_id() == null) {
            return;
        }
        // Any exception while filling the header is caught and printed, and whatever was already
        // set stays in place.
        try {
            //有视频时记录视频地址
            if (!TextUtils.isEmpty(mBean.getV_url())) {
                artical_url_layout.setVisibility(View.VISIBLE);
                v_url = mBean.getV_url();
            }

            articleHeaderView.setVisibility(View.VISIBLE);
            watch_count.setText(mBean.getVisit_count() + "查看");
            coment_count.setText(mBean.getReply_count() + "评论");
            zan_count = mBean.getLike_count();
            // is_like 1 marks the topic as liked by the current user; any other value clears the
            // mark.
            if (mBean.getIs_like() == 1) {
                zan_floor_btn_image.setSelected(true);
            } else {
                zan_floor_btn_image.setSelected(false);
            }

            // A zero count shows the word 赞 instead of 0.
            if (zan_count == 0) {
                zan_floor_text.setText("赞");
            } else {
                zan_floor_text.setText(zan_count + "");
            }
            //设置v图
            if (mBean.getAuthor().isHas_v()) {
                // has_v takes precedence over zhuanjia == 1 when both are set; with neither set,
                // the badge is hidden.
                mine_v.setVisibility(View.VISIBLE);
                //设置蓝色v
                mine_v.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_v_blue));
            } else if (mBean.getAuthor().getZhuanjia() == 1) {
                mine_v.setVisibility(View.VISIBLE);
                //设置黄色v
                mine_v.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_v_yellow));
            } else {
                mine_v.setVisibility(View.GONE);
            }

            // A blank login name keeps the name view's earlier text; the avatar loads with the
            // rounded options from init.
            if (mBean.getAuthor() != null) {
                if (!TextUtils.isEmpty(mBean.getAuthor().getLoginname())) {
                    article_author_name.setText(mBean.getAuthor().getLoginname());
                }
                ImageLoader.getInstance().displayImage(mBean.getAuthor().getAvatar(), article_author_icon, mAvatarOpts);
            }
            // Tapping the avatar opens the author's home page unless the author id equals the
            // user_id stored in preferences, so the user's own avatar does nothing.
            article_author_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入个人主页
                    if (!PreferenceUtilsUserInfo.getString(GroupArticalActivity.this, "user_id", "")
                            .equals(mBean.getAuthor_id())) {
                        Intent intent = new Intent(context, DoctorHomeActivity.class);
                        intent.putExtra("user_id", mBean.getAuthor_id());
                        context.startActivity(intent);
                    }
                }
            });
            article_send_time.setText(mBean.getFriendly_date());
            title_article.setText(mBean.getTitle());
            //有图
            if (ImageEditUtil.getInstace().stringHaveImgUrl(mBean.getContent())) {
                // Content with inline images is rebuilt in ll_content as alternating text and
                // image views, and the plain text view and image grid are hidden.
                article_author_content.setVisibility(View.GONE);
                artical_contentimage_layout.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                ll_content.removeAllViews();
                // Matches Markdown images of the form ![alt](url) and captures the url; the split
                // below uses the same pattern without the group, so text pieces and matches line
                // up in order.
                String regex = "!\\[.*?\\]\\((.*?)\\)";
                Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(mBean.getContent());
                // 文本部分
                String[] strs = mBean.getContent().split("!\\[.*?\\]\\(.*?\\)");
                // Example: a![x](u1)b![y](u2) splits into [a, b], so the loop adds a, image u1, b,
                // image u2 and ends with index 2, which adds no trailing text. String.split keeps
                // a leading empty piece, so content that starts with an image gives an empty first
                // text view.
                int index = 0;
                while (m.find()) {
                    View textView = View.inflate(context, R.layout.view_text, null);
                    TextView tv_text = (TextView) textView
                            .findViewById(R.id.tv_text);
                    // Needed because split drops every trailing empty piece; for example,
                    // a![x](u1)![y](u2) splits into just [a] while it has two matches.
                    if (index < strs.length) {
                        tv_text.setText(BiaoqingUtil.getInstace()
                                .getExpressionString(context, strs[index]));
                        ll_content.addView(textView);
                    }
                    // Each image gets its own ArticleImageLayout at the full width from
                    // BaseUtil.getWidth.
                    if (!TextUtils.isEmpty(m.group(1))) {
                        String[] picArr=new String[]{m.group(1)};
                        ArticleImageLayout articleImageLayout = new ArticleImageLayout(context,picArr,BaseUtil.getWidth(context),0,"","","");
                        ll_content.addView(articleImageLayout);
                    }
                    index++;
                }

                // Adds the text after the last image, if split kept any.
                View text = View.inflate(context, R.layout.view_text, null);
                TextView tv_text = (TextView) text
                        .findViewById(R.id.tv_text);
                if (index < strs.length) {
                    tv_text.setText(BiaoqingUtil.getInstace()
                            .getExpressionString(context, strs[index]));
                    ll_content.addView(text);
                }
            } else {
                // For plain content, the text view gets the emoticon-expanded text and the image
                // grid is built from the comma-separated imgs field.
                ll_content.setVisibility(View.GONE);
                article_author_content.setVisibility(View.VISIBLE);
                artical_contentimage_layout.setVisibility(View.VISIBLE);
                SpannableString result = BiaoqingUtil.getInstace().getExpressionString(
                        context, mBean.getContent());
                // Empty expanded text hides the text view.
                if (result != null && result.length() > 0) {
                    article_author_content.setText(result);
                    article_author_content.setVisibility(View.VISIBLE);
                } else {
                    article_author_content.setVisibility(View.GONE);
                }

                //图片
                if (!TextUtils.isEmpty(mBean.getImgs())) {
                    artical_contentimage_layout.removeAllViews();
                    // Example: u1,u2 gives two image urls, passed together to one
                    // ArticleImageLayout at the measured imageWidth along with the bean's url,
                    // field id and pwd.
                    String[] images = mBean.getImgs().split(",");
                    if (images != null && images.length > 0) {
                        ArticleImageLayout articleImageLayout = new ArticleImageLayout(context,images,imageWidth,0,mBean.getUrl(),mBean.getField_id(),mBean.getPwd());
                        artical_contentimage_layout.addView(articleImageLayout);
                    }
                } else {
                    // An empty imgs value hides the grid.
                    artical_contentimage_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复帖子
     */
    private void reply(String replyid, String content, String imgs, boolean showbool) {
        // Posts a reply to the topic, or to the reply named by replyid; null or empty arguments
        // are sent as empty strings.
        HashMap<String, String> notPageTurnParams = new HashMap<>();
        notPageTurnParams.put("topic_id", TextUtils.isEmpty(topic_id) ? "" : topic_id);//帖子id
        notPageTurnParams.put("reply_id", TextUtils.isEmpty(replyid) ? "" : replyid);//回复id
        notPageTurnParams.put("r_content", TextUtils.isEmpty(content) ? "" : content);
        notPageTurnParams.put("imgs", TextUtils.isEmpty(imgs) ? "" : imgs);
        // The show flag is sent only with replies to the topic itself, never with replies to
        // another reply.
        if (TextUtils.isEmpty(replyid)){
            notPageTurnParams.put("show", (showbool ? "1": "0"));//是否仅楼主可见 0 否 1 是
        }
        notPageTurnParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<ReArticleResponse> call = HttpService.getDtrConnent().postTopicReply(HttpRetrofitUtil.setAppFlag(notPageTurnParams));
        HttpRetrofitUtil.httpResponse(context, false, call, ReArticleResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object response) {
                hiddenLoadingView();
                ReArticleResponse resp = (ReArticleResponse) response;
                if (!TextUtils.isEmpty(resp.getMsg())) {
                    showToast(resp.getMsg());
                }

                //清空输入框
                if (replyDialog != null) {
                    // On success, the dialog's content is cleared and the dialog closed before the
                    // list reloads.
                    replyDialog.clear();
                    replyDialog.dismiss();
                }

                // Reloads page rather than page 1, so the header is redrawn only while page is
                // still 1, and a page that is not full is merged by skipping the replies already
                // shown.
                if (resp.getData() != null)

                    loadData(page);
            }

            @Override
            public void fail(String errorString, boolean isTokenError) {
                hiddenLoadingView();
                ToastUtil.showToast(context, errorString);
            }

            @Override
            public void beforeConnect(Object job) {
            }
        });
    }

    /**
     * 检查收藏接口
     */
    private void getCollect() {
        // Asks whether the topic is bookmarked; a result of 0 clears the selected state of
        // save_image, 1 sets it, and any other value leaves it unchanged.
        HashMap<String, String> notPageTurnParams = new HashMap<>();
        notPageTurnParams.put("topic_id", topic_id);
        notPageTurnParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<CollectResponse> call = HttpService.getDtrConnent().postTopicCkCollect(HttpRetrofitUtil.setAppFlag(notPageTurnParams));
        HttpRetrofitUtil.httpResponse(context, false, call, CollectResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object response) {
                hiddenLoadingView();
                CollectResponse resp = (CollectResponse) response;
                //0 未收藏 1 已收藏
                if (resp.getData() == 0) {
                    save_image.setSelected(false);
                } else if (resp.getData() == 1) {
                    save_image.setSelected(true);
                }
            }

            @Override
            public void fail(String errorString, boolean isTokenError) {
                hiddenLoadingView();
                showToast(errorString);
            }

            @Override
            public void beforeConnect(Object job) {
            }
        });
    }

    /**
     * 收藏接口 取消收藏接口
     */
    private void collectPost(final int type) {
        // type 0 removes the bookmark and any other value adds it; the caller picks the type from
        // the current selection of save_image.
        HashMap<String, String> notPageTurnParams = new HashMap<>();
        notPageTurnParams.put("topic_id", topic_id);
        notPageTurnParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<BaseResponse> call;
        if (type == 0) {
            call = HttpService.getDtrConnent().postTopicDelCollect(HttpRetrofitUtil.setAppFlag(notPageTurnParams));
        } else {
            call = HttpService.getDtrConnent().postTopicCollect(HttpRetrofitUtil.setAppFlag(notPageTurnParams));
        }
        HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object response) {
                hiddenLoadingView();
                // Success flips the icon instead of setting it from type; the two agree because
                // onClick took type from that same selection.
                if (save_image.isSelected()) {
                    save_image.setSelected(false);
                } else {
                    save_image.setSelected(true);
                }
                if (type == 0) {
                    ToastUtil.toast(GroupArticalActivity.this, "取消收藏成功");
                } else {
                    ToastUtil.toast(GroupArticalActivity.this, "收藏成功");
                }

            }

            @Override
            public void fail(String errorString, boolean isTokenError) {
                hiddenLoadingView();
                showToast(errorString);
            }

            @Override
            public void beforeConnect(Object job) {
            }
        });
    }

    /**
     * 赞接口
     *
     * @param type       1 赞 0 取消赞,
     * @param replyId    如果reply_id 为空就是赞author
     * @param zanCallback 回调 改变图标状态
     */
    private void zanPost(final int type, String replyId, final GroupArticleDetailAdapter.ZanCallback zanCallback) {
        // Sends the like or unlike for the topic or a reply. On success only the callback updates
        // the icon and count; on failure the error is toasted and nothing changes.
        HashMap<String, String> notPageTurnParams = new HashMap<>();
        notPageTurnParams.put("topic_id", topic_id);
        notPageTurnParams.put("reply_id", replyId);
        notPageTurnParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<BaseResponse> call;
        if (type == 0) {
            call = HttpService.getDtrConnent().postDelLike(HttpRetrofitUtil.setAppFlag(notPageTurnParams));
        } else {
            call = HttpService.getDtrConnent().postLike(HttpRetrofitUtil.setAppFlag(notPageTurnParams));
        }
        HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {

            @Override
            public void success(Object response) {
                hiddenLoadingView();
                BaseResponse resp = (BaseResponse) response;
                if (zanCallback != null) {
                    zanCallback.zanSuccess();
                }

            }

            @Override
            public void fail(String errorString, boolean isTokenError) {
                hiddenLoadingView();
                showToast(errorString);
            }

            @Override
            public void beforeConnect(Object job) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Handles clicks for the back button, reply bar, share, bookmark and header like views,
        // which are all registered with this activity.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bottom_input:
                if (replyDialog != null) {
                    // Opens the reply dialog aimed at the topic author rather than at a reply.
                    replyDialog.show();
                    replyDialog.replyAuthor();
                }
                break;

            case R.id.right_btn_layout:
                // The anonymous dialog subclass supplies the ShareAction: it links to shareUrl,
                // uses contentName as the title for content shares and a fixed app title
                // otherwise, and uses a fixed logo image while imagurl is empty.
                new HybShareDialog(this, false) {
                    @Override
                    public ShareAction shareClickCallBack(boolean contenShare) {
                        // Falls back to a fixed site address if shareUrl is empty.
                        if (TextUtils.isEmpty(shareUrl)) {
                            shareUrl = "http://www.share.example";
                        }
                        UMImage image = new UMImage(context, TextUtils.isEmpty(imagurl) ? "http://imgs.share.example/doctor/logo/108.png" : imagurl);
                        ShareAction shareAction = new ShareAction((Activity) context);
                        shareAction
                                .withTargetUrl(shareUrl)
                                .withTitle(contenShare ? contentName : "示例应用-帖子分享")
                                .withText(contentName).setCallback(mShareListener)
                                .withMedia(image);
                        return shareAction;
                    }
                }.show();
                break;
            case R.id.save_image:
                if (save_image.isSelected()) {
                    collectPost(0);
                } else {
                    collectPost(1);
                }
                break;
            case R.id.zan_floor_btn_layout:
                // Sends a like when the header icon is not selected and an unlike when it is; the
                // empty reply id addresses the topic.
                int zanStatus = 0;
                if (zan_floor_btn_image.isSelected()) {
                    zanStatus = 0;
                } else {
                    zanStatus = 1;
                }
                zanClick(zanStatus, "", new GroupArticleDetailAdapter.ZanCallback() {
                    @Override
                    public void zanSuccess() {
                        // Flips the icon and count based on the icon's state when success arrives.
                        // Example: with count 1 and liked, unliking gives 0 and the label 赞; with
                        // count 0 and not liked, liking gives 1 and plays the adapter's like
                        // animation.
                        if (zan_floor_btn_image.isSelected()) {
                            zan_floor_btn_image.setSelected(false);
                            zan_count--;
                            if (zan_count >= 1) {
                                zan_floor_text.setText("" + zan_count);
                            } else {
                                zan_floor_text.setText("赞");
                            }
                        } else {
                            zan_floor_btn_image.setSelected(true);
                            GroupArticleDetailAdapter.zanAnim(context,zan_floor_btn_image);
                            zan_count++;
                            zan_floor_text.setText("" + zan_count);
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 0:
                    if (intent != null) {
                        if (replyDialog != null) {
                            replyDialog.addPic(BaseUtil.getImagePath(context, intent.getData()));
                        }
                    }
                    break;
                case 2:
                    try {
                        // Any exception while adding the taken photo is swallowed, and the dialog
                        // is left without the photo.
                        if (AddPicLayout.takePhotoFile != null) {
                            if (replyDialog != null) {
                                replyDialog.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }else if(resultCode==200){
            if(intent!=null&&intent.getExtras()!=null) {
                // Example: text hi with at_name x gives hi@x followed by a space, which is written
                // back into the dialog.
                aiteResult=aiteResult+"@"+intent.getExtras().getString("at_name")+" ";
                if (replyDialog != null) {
                    replyDialog.setReplyText(aiteResult);
                }
            }

        }
    }


    @Override
    public void replyClick(String replyId, String replyName) {
        if (replyDialog != null) {
            replyDialog.show();
            replyDialog.reply(replyId, replyName);
        }
    }

    @Override
    public void zanClick(int type, String replyId, GroupArticleDetailAdapter.ZanCallback zanCallback) {
        zanPost(type, replyId, zanCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to MobclickAgent for usage statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
