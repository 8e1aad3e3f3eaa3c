/*
 * Fills the header of a help-request detail screen from a SeekHelpDetailBean: author, date,
 * counts, tags, title, then either body text with inline images or plain text with an image strip,
 * then the adopted and good reply lists. The base constructor inflates and binds the views, so
 * adapterData may be called any time after construction and again to redraw. adapterData keeps the
 * bean in mBean, which the click handler reads.
 */
package cn.velrenex.doctor.ui.adapter.head;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SeekHelpDetailBean;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.adapter.SeekHelpDetailAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.ImageEditUtil;
import cn.velrenex.doctor.widget.GroupItemTagView;
import cn.velrenex.doctor.widget.NoScrollListView;
import cn.velrenex.doctor.widget.layout.ArticleImageLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeekHelpDetailHead extends BaseHead {

    @Bind(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_watch)
    TextView tv_watch;
    @Bind(R.id.tv_reply)
    TextView tv_reply;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.ll_imgs)
    LinearLayout ll_imgs;
    @Bind(R.id.git_tag)
    GroupItemTagView git_tag;
    @Bind(R.id.ll_tag)
    LinearLayout ll_tag;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.lv_confirm)
    NoScrollListView lv_confirm;
    @Bind(R.id.ll_confirm)
    LinearLayout ll_confirm;
    @Bind(R.id.v_confirm)
    View v_confirm;
    @Bind(R.id.lv_wonderful)
    NoScrollListView lv_wonderful;
    @Bind(R.id.tv_wonderful)
    TextView tv_wonderful;
    @Bind(R.id.v_wonderful)
    View v_wonderful;
    /**
     * Last bean passed to adapterData; stays null until a non-null bean arrives.
     */
    private SeekHelpDetailBean mBean;

    /**
     * Taking SeekHelpDetailActivity keeps mContext an Activity, which the (Activity) casts in
     * adapterData rely on.
     */
    public SeekHelpDetailHead(SeekHelpDetailActivity context) {
        super(context);
    }

    @Override
    protected int getViewID() {
        return R.layout.item_seek_help_detail_head;
    }

    public void adapterData(SeekHelpDetailBean bean) {
        if (bean == null) {
            return;
        }
        mBean = bean;
        if (mBean.author != null) {
            tv_user_name.setText(mBean.author.loginname);
            if (!TextUtils.isEmpty(mBean.author.avatar)) {
                // With no author neither name nor avatar is set; the suffix is appended to the
                // avatar address before it is parsed.
                iv_avatar.setImageURI(Uri.parse(mBean.author.avatar + "@!article-header"));
            }
        }

        tv_time.setText(mBean.friendly_date);
        // Concatenating with an empty string makes a CharSequence, so setText shows the count
        // instead of treating an int as a resource id.
        tv_watch.setText(mBean.visit_count + "");
        tv_reply.setText(mBean.reply_count + "");

        ll_data.setVisibility(View.VISIBLE);

        if (BaseUtil.isEmpty(mBean.tags_arr)) {
            ll_tag.setVisibility(View.GONE);
        } else {
            ll_tag.setVisibility(View.VISIBLE);
            git_tag.init(mBean.tags_arr);
        }
        tv_title.setText(mBean.title);
        // When ImageEditUtil reports image links in the content, the body is rebuilt in ll_content
        // and the plain text and image views are hidden.
        if (ImageEditUtil.getInstace().stringHaveImgUrl(mBean.content )) {
            tv_content.setVisibility(View.GONE);
            ll_imgs.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated call from appending a second copy of the body.
            ll_content.removeAllViews();
            // Content is interleaved text and markdown images: ![alt](url)
            Pattern pattern = Pattern.compile("!\\[.*?\\]\\((.*?)\\)", Pattern.CASE_INSENSITIVE);
            Matcher imgMatcher = pattern.matcher(mBean.content);
            // split uses the same pattern without the group, so texts holds the pieces between
            // links; Java drops trailing empty pieces. Example: "a![x](u1)b![y](u2)" gives texts
            // ["a","b"] and matches u1, u2; the loop adds a, image u1, b, image u2, and with i ==
            // 2 the final text step adds nothing. Content starting with a link gives an empty
            // first piece, shown as an empty text view.
            String[] texts = mBean.content.split("!\\[.*?\\]\\(.*?\\)");
            int i = 0;
            while (imgMatcher.find()) {
                View view = View.inflate(mContext, R.layout.view_text, null);
                TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                // The i < texts.length check avoids reading past the end when matches outnumber
                // text pieces; the inflated view is then not added.
                if (i < texts.length) {
                    tv_text.setText(BiaoqingUtil.getInstace().getExpressionString(mContext, texts[i]));
                    ll_content.addView(view);
                }
                // Each non-empty link address becomes its own one-image layout at the full width.
                if (!TextUtils.isEmpty(imgMatcher.group(1))) {
                    String[] urls = {imgMatcher.group(1)};
                    ArticleImageLayout articleImageLayout = new ArticleImageLayout(mContext,
                            urls, BaseUtil.getWidth((Activity) mContext), 0, "", "", "");
                    ll_content.addView(articleImageLayout);
                }
                i++;
            }

            View view = View.inflate(mContext, R.layout.view_text, null);
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            if (i < texts.length) {
                tv_text.setText(BiaoqingUtil.getInstace().getExpressionString(mContext, texts[i]));
                ll_content.addView(view);
            }
        } else {
            tv_content.setVisibility(View.VISIBLE);
            ll_imgs.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            SpannableString sip = BiaoqingUtil.getInstace().getExpressionString(mContext, mBean.content);
            tv_content.setText(sip);
            // imgs is a comma-separated list of addresses shown together in one image layout; with
            // none, the strip is hidden.
            if (!TextUtils.isEmpty(mBean.imgs)) {
                ll_imgs.removeAllViews();
                String[] urls = mBean.imgs.split(",");
                if (urls.length > 0) {
                    ArticleImageLayout articleImageLayout = new ArticleImageLayout(mContext,
                            urls, BaseUtil.getWidth((Activity) mContext), 0, "", "", "");
                    ll_imgs.addView(articleImageLayout);
                }
            } else
                ll_imgs.setVisibility(View.GONE);
        }

        // The adopted-answer list, its heading and divider are shown or hidden together; the
        // good-answer list below follows the same rule.
        if (BaseUtil.isNotEmpty(mBean.adoptions)) {
            lv_confirm.setAdapter(new SeekHelpDetailAdapter(mContext, mBean.adoptions));
            lv_confirm.setVisibility(View.VISIBLE);
            ll_confirm.setVisibility(View.VISIBLE);
            v_confirm.setVisibility(View.VISIBLE);
        } else {
            lv_confirm.setVisibility(View.GONE);
            ll_confirm.setVisibility(View.GONE);
            v_confirm.setVisibility(View.GONE);
        }

        if (BaseUtil.isNotEmpty(mBean.goods)) {
            lv_wonderful.setAdapter(new SeekHelpDetailAdapter(mContext, mBean.goods));
            lv_wonderful.setVisibility(View.VISIBLE);
            tv_wonderful.setVisibility(View.VISIBLE);
            v_wonderful.setVisibility(View.VISIBLE);
        } else {
            lv_wonderful.setVisibility(View.GONE);
            tv_wonderful.setVisibility(View.GONE);
            v_wonderful.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_userinfo)
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userinfo:
                // Clicks are ignored until a bean with a non-empty author_id has been loaded.
                if (mBean == null || TextUtils.isEmpty(mBean.author_id))
                    return;
                break;
        }
    }
}
