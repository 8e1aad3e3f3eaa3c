/*
 * Fills a topic header with one topic's data. The annotated view fields must be bound before
 * refresh is called, or they are null. refresh always sets the title, the visit count and the
 * reply count. The author, time, tags and body are filled only when detail is requested; otherwise
 * their whole block is hidden. The last topic given is kept for the click handler.
 */
package cn.velrenex.doctor.ui.adapter.head;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.TopicInfoBean;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.FrescoUtil;
import cn.velrenex.doctor.util.ImageEditUtil;
import cn.velrenex.doctor.widget.GroupItemTagView;
import cn.velrenex.doctor.widget.layout.TopicContentView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopicDetailHead extends BaseHead {

    @Bind(R.id.tv_reply)
    TextView tv_reply;
    @Bind(R.id.tv_watch)
    TextView tv_watch;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @Bind(R.id.tcv_content)
    TopicContentView tcv_content;
    @Bind(R.id.git_tag)
    GroupItemTagView git_tag;
    @Bind(R.id.ll_detail)
    LinearLayout ll_detail;
    @Bind(R.id.ll_tag)
    LinearLayout ll_tag;

    private TopicInfoBean mBean;

    public TopicDetailHead(Context context) {
        super(context);
    }

    @Override
    protected int getViewID() {
        return R.layout.header_group_article;
    }

    /**
     * A null topic is ignored, and the header keeps showing the previous one. Counts become text
     * by string concatenation because setText with an int would treat it as a resource id.
     */
    public void refresh(TopicInfoBean topicInfoBean, boolean isHaveDetail) {
        if(topicInfoBean == null)
            return;
        this.mBean = topicInfoBean;
        tv_title.setText(mBean.title);
        tv_watch.setText(mBean.visit_count + "");
        tv_reply.setText(mBean.reply_count + "");

        if (isHaveDetail) {
            ll_detail.setVisibility(View.VISIBLE);
            // The tag row is hidden when tags_arr is empty, but git_tag is still initialised with
            // it.
            ll_tag.setVisibility(BaseUtil.isEmpty(mBean.tags_arr) ? View.GONE : View.VISIBLE);
            git_tag.init(mBean.tags_arr);
            // Without an author, the name and avatar keep whatever an earlier topic set.
            if(mBean.author!=null) {
                tv_name.setText(mBean.author.loginname);
                FrescoUtil.setImageHeadStyle(iv_avatar, mBean.author.avatar);
            }
            tv_time.setText(mBean.friendly_date);
            // Content that itself contains image URLs is rendered inline. Otherwise the images
            // come from the comma-separated imgs string, which must then be non-null.
            if(ImageEditUtil.getInstace().stringHaveImgUrl(mBean.content)) {
                tcv_content.setImageText(mBean.content);
            } else {
                tcv_content.setTextImage(mBean.content,mBean.imgs.split(","));
            }
        } else {
            ll_detail.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.ll_user})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user://别人的信息
                if(mBean == null) {

                }
                break;
        }
    }

}
