/*
 * Renders the replies under a group article as list rows and sends user actions back to the
 * hosting activity. getView binds each reply: author badge, name, avatar, time, emoticon-expanded
 * text, image grid, the quoted reply it refers to, like state and count, and a hidden marker.
 * Reply and like taps go to a ReplyClickListener. A like tap passes a ZanCallback, and the row is
 * updated only when that callback reports success. The hosting context must be a
 * GroupArticalActivity, because the constructor casts it and the reply tap calls its setSelect.
 */
package cn.velrenex.doctor.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ArticleReplyBean;
import cn.velrenex.doctor.model.BingLiFile;
import cn.velrenex.doctor.model.ReferWhoBean;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.widget.NoScrollGridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own reference to the reply list and reads rows from it by position.
 */
public class GroupArticleDetailAdapter extends ArrayAdapter<ArticleReplyBean> {
    private int resource;
    /**
     * The constructor casts to this type, so passing any other Context throws ClassCastException
     * when the adapter is created.
     */
    private GroupArticalActivity context;
    public List<ArticleReplyBean> articleReplyBeans;
    /**
     * May be null. Reply and like taps then do nothing.
     */
    private ReplyClickListener replyClickListener;

    /**
     * Applied to reply avatars: the avatar drawable is shown while loading and on failure, images
     * are cached in memory and on disk, and corners are rounded with radius 30 using RGB_565.
     */
    private DisplayImageOptions mAvatarOpts;


    public GroupArticleDetailAdapter(Context context, int resource, List<ArticleReplyBean> articleReplyBeans, ReplyClickListener replyClickListener) {
        super(context, resource, articleReplyBeans);
        this.context = (GroupArticalActivity) context;
        this.articleReplyBeans = articleReplyBeans;
        this.replyClickListener = replyClickListener;
        this.resource = resource;
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar) // 加载图片时显示的图片
                .showImageOnFail(R.drawable.avatar) // 加载失败时显示的图片
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true) // 磁盘缓存
                .displayer(new RoundedBitmapDisplayer(30)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Implemented by the screen that owns the reply list to carry out replies and likes.
     */
    public interface ReplyClickListener {
        /**
         * louX is the replied-to author's login name, which is null when the reply has no author;
         * louid is the reply id.
         */
        void replyClick(String louX, String louid);

        /**
         * zan is 1 to like and 0 to unlike, content_id is the reply id, and callback must be
         * invoked only when the change succeeded so the row can update itself.
         */
        void zanClick(int zan, String content_id, ZanCallback callback);
    }

    /**
     * Lets the listener tell the row that a like change went through, so the row flips its icon
     * and count.
     */
    public interface ZanCallback {
        void zanSuccess();
    }

    /**
     * The view lookups happen once per inflated row and are cached in the tag. Every bind then
     * overwrites the row's visible fields from the reply at this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder zanHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, null);
            zanHolder = new ViewHolder();
            zanHolder.article_reply_author_icon = (ImageView) convertView.findViewById(R.id.article_reply_author_icon);
            zanHolder.mine_v = (ImageView) convertView.findViewById(R.id.mine_v);
            zanHolder.article_reply_author_name = (TextView) convertView.findViewById(R.id.article_reply_author_name);
            zanHolder.article_reply_send_time = (TextView) convertView.findViewById(R.id.article_reply_send_time);
            zanHolder.reply_author_content = (TextView) convertView.findViewById(R.id.reply_author_content);
            zanHolder.reply_contentimage_layout = (NoScrollGridView) convertView.findViewById(R.id.reply_contentimage_layout);
            zanHolder.reply_who_name_text = (TextView) convertView.findViewById(R.id.reply_who_name_text);
            zanHolder.reply_who_time_text = (TextView) convertView.findViewById(R.id.reply_who_time_text);
            zanHolder.reply_who_content_text = (TextView) convertView.findViewById(R.id.reply_who_content_text);
            zanHolder.zan_floor_text = (TextView) convertView.findViewById(R.id.zan_floor_text);
            zanHolder.reply_who_layout = (LinearLayout) convertView.findViewById(R.id.reply_who_layout);

            zanHolder.reply_floor_btn_layout = (LinearLayout) convertView.findViewById(R.id.reply_floor_btn_layout);
            zanHolder.zan_floor_btn_layout = (LinearLayout) convertView.findViewById(R.id.zan_floor_btn_layout);

            zanHolder.ll_item_all = (LinearLayout) convertView.findViewById(R.id.ll_item_all);
            zanHolder.zan_floor_btn_image = (ImageView) convertView.findViewById(R.id.zan_floor_btn_image);
            zanHolder.tv_yiyincang = (TextView) convertView.findViewById(R.id.tv_yiyincang);
            convertView.setTag(zanHolder);
        } else {
            zanHolder = (ViewHolder) convertView.getTag();
        }
        final ArticleReplyBean articleReplyBean = articleReplyBeans.get(position);

        // All binding sits in one try block. Any exception, such as a quoted reply with no author,
        // is printed and the row is returned with whatever was bound before the failure.
        if (articleReplyBean != null) {
            try {
                if (articleReplyBean.getAuthor() != null) {
                    //设置v身份
                    if (articleReplyBean.getAuthor().isHas_v()) {
                        zanHolder.mine_v.setVisibility(View.VISIBLE);
                        zanHolder.mine_v.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_v_blue));
                    } else if (articleReplyBean.getAuthor().getZhuanjia() == 1) {
                        zanHolder.mine_v.setVisibility(View.VISIBLE);
                        zanHolder.mine_v.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_v_yellow));

                    } else {
                        zanHolder.mine_v.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(articleReplyBean.getAuthor().getLoginname())) {
                        zanHolder.article_reply_author_name.setText(articleReplyBean.getAuthor().getLoginname());
                    } else {
                        // An empty or null login name falls back to a fixed anonymous-user label.
                        zanHolder.article_reply_author_name.setText("匿名用户");
                    }
                    //用户头像
                    if (!TextUtils.isEmpty(articleReplyBean.getAuthor().getAvatar())) {
                        // The avatar string is passed to the loader as-is, unchanged.
                        ImageLoader.getInstance().displayImage(articleReplyBean.getAuthor().getAvatar(), zanHolder.article_reply_author_icon, this.mAvatarOpts);
                    } else {
                        // Cancelling any pending load before setting the default keeps an earlier,
                        // slower load from landing on this recycled view.
                        ImageLoader.getInstance().cancelDisplayTask(zanHolder.article_reply_author_icon);
                        zanHolder.article_reply_author_icon.setImageResource(R.drawable.avatar);
                    }
                    //发表评论的用户头像点击事件
                    if (articleReplyBean.getAuthor() != null && !TextUtils.isEmpty(articleReplyBean.getAuthor().getUid())) {
                        zanHolder.article_reply_author_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, DoctorHomeActivity.class);
                                intent.putExtra("user_id", articleReplyBean.getAuthor().getUid());
                                context.startActivity(intent);
                            }
                        });
                    }
                    zanHolder.article_reply_send_time.setText(articleReplyBean.getFriendly_date());
                    //内容
                    SpannableString expressionString = BiaoqingUtil.getInstace().getExpressionString(context, articleReplyBean.getContent());
                    zanHolder.reply_author_content.setText(expressionString);
                    //图片
                    if (articleReplyBean.getImgs() != null) {//有图片
                        zanHolder.reply_contentimage_layout.setVisibility(View.VISIBLE);
                        // Each comma-separated piece becomes a BingLiFile of type "1" holding that
                        // piece as its value, which is what BingchengImageAdapter consumes.
                        String[] pics = articleReplyBean.getImgs().split(",");
                        ArrayList<BingLiFile> BingLiFilelist = new ArrayList<>();
                        BingLiFile file = new BingLiFile();
                        for (String pic : pics) {
                            file = new BingLiFile();
                            file.setType("1");
                            file.setValue(pic);
                            BingLiFilelist.add(file);
                        }
                        BingchengImageAdapter adapter = new BingchengImageAdapter(context, BingLiFilelist);
                        zanHolder.reply_contentimage_layout.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        zanHolder.reply_contentimage_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String image_urls = "";
                                int i = 0;
                                // Joins the split pieces back with commas, so the viewer gets the
                                // full image list plus the index to open at.
                                for (String img : pics) {
                                    if (i == 0) {
                                        image_urls = image_urls + img;
                                    } else {
                                        image_urls = image_urls + "," + img;
                                    }
                                    i++;
                                }
                                Intent intent = new Intent(context, ShowWebImageActivity.class);
                                intent.putExtra("image_urls", image_urls);
                                intent.putExtra("position", position);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        zanHolder.reply_contentimage_layout.setVisibility(View.GONE);
                    }
                }

                // This runs outside the author null check, so a reply without an author gets a
                // null floor name.
                final String floorName = articleReplyBean.getAuthor() != null ? articleReplyBean.getAuthor().getLoginname() : null;
                final String floorid = articleReplyBean.getId();
                //点赞
                if (articleReplyBean.getIs_like() == 1) {
                    zanHolder.zan_floor_btn_image.setSelected(true);
                } else {
                    zanHolder.zan_floor_btn_image.setSelected(false);
                }
                // A count of zero shows the text label instead of the number.
                if (articleReplyBean.getLike_count() == 0) {
                    zanHolder.zan_floor_text.setText("赞");
                } else {
                    zanHolder.zan_floor_text.setText(articleReplyBean.getLike_count() + "");
                }
                //回复
                zanHolder.reply_floor_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //回复点击事件
                        if (replyClickListener != null) {
                            // After the listener is told which reply is being answered, the
                            // activity's setSelect receives the row position.
                            replyClickListener.replyClick(floorName, floorid);
                            int count = 0;
                            if (articleReplyBeans != null) {
                                count = articleReplyBeans.size();
                            }
                            context.setSelect(position);
                        }
                    }
                });
                //赞
                final ViewHolder finalZanHolder = zanHolder;
                zanHolder.zan_floor_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //赞点击事件
                        int zanType = 1;
                        // A selected icon means already liked, so the tap asks to unlike with 0;
                        // otherwise it asks to like with 1.
                        if (finalZanHolder.zan_floor_btn_image.isSelected()) {
                            zanType = 0;
                        }
                        // The count is captured at tap time, and the success callback computes the
                        // new count from that value.
                        final int likecount = articleReplyBean.getLike_count();

                        if (replyClickListener != null) {
                            replyClickListener.zanClick(zanType, floorid, new ZanCallback() {
                                @Override
                                public void zanSuccess() {

                                    // The icon state is re-read when the callback runs, and the
                                    // bean's like_count is updated too, so a later rebind shows
                                    // the new count.
                                    if (finalZanHolder.zan_floor_btn_image.isSelected()) {
                                        finalZanHolder.zan_floor_btn_image.setSelected(false);
                                        articleReplyBean.setLike_count(likecount - 1);
                                        // Unliking from likecount 3 stores 2 and shows "2".
                                        // Unliking from likecount 1 stores 0 and shows the text
                                        // label.
                                        if (likecount > 1) {
                                            finalZanHolder.zan_floor_text.setText(articleReplyBean.getLike_count() + "");
                                        } else {
                                            finalZanHolder.zan_floor_text.setText("赞");
                                        }
                                    } else {
                                        finalZanHolder.zan_floor_btn_image.setSelected(true);
                                        // The like animation plays only when a like succeeds,
                                        // never on unlike.
                                        zanAnim(context, finalZanHolder.zan_floor_btn_image);
                                        articleReplyBean.setLike_count(likecount + 1);
                                        finalZanHolder.zan_floor_text.setText(articleReplyBean.getLike_count() + "");
                                    }
                                }
                            });
                        }
                    }
                });
                //被回复的评论
                if (articleReplyBean.getRefer() != null) {
                    // The quoted reply is shown only when the refer object and its id are both
                    // present; otherwise its block is hidden so a recycled row does not keep old
                    // quoted text.
                    if (articleReplyBean.getRefer().getId() != null) {
                        //隐藏或显示
                        ReferWhoBean refer = articleReplyBean.getRefer();
                        zanHolder.reply_who_name_text.setText(refer.getAuthor().getLoginname());
                        zanHolder.reply_who_time_text.setText(refer.getFriendly_date());
                        SpannableString expressionStringwho = BiaoqingUtil.getInstace().getExpressionString(context, refer.getContent());
                        zanHolder.reply_who_content_text.setText(expressionStringwho);
                        zanHolder.reply_who_layout.setVisibility(View.VISIBLE);
                    } else {
                        zanHolder.reply_who_layout.setVisibility(View.GONE);
                    }
                } else {
                    //隐藏或显示
                    zanHolder.reply_who_layout.setVisibility(View.GONE);
                }
                // Hidden replies get a different background and the hidden label; all other
                // replies get an opaque white background and no label.
                if (articleReplyBean.getShow() == 1) {//如果是1后台返回，表示此评论已隐藏
                    zanHolder.ll_item_all.setBackgroundColor(0xf2f2f0);
                    zanHolder.tv_yiyincang.setVisibility(View.VISIBLE);
                } else {
                    zanHolder.ll_item_all.setBackgroundColor(0xffffffff);
                    zanHolder.tv_yiyincang.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * 赞 动画
     */
    public static void zanAnim(Context context, View target) {
        // Lifts the view by BaseUtil.dip2px(context, 5) pixels, and the next animator brings it
        // back down.
        ObjectAnimator upAnimator_move = ObjectAnimator.ofFloat(target, "translationY", 0, -BaseUtil.dip2px(context, 5));
        ObjectAnimator downAnimator_move = ObjectAnimator.ofFloat(target, "translationY", -BaseUtil.dip2px(context, 5), 0);

        ObjectAnimator upAnimator_rotate = ObjectAnimator.ofFloat(target, "rotation", 0, -45);
        upAnimator_rotate.setDuration(300);
        ObjectAnimator downAnimator_rotate = ObjectAnimator.ofFloat(target, "rotation", -45, 0);
        downAnimator_rotate.setDuration(300);

        AnimatorSet upAnimator_scaleUp = new AnimatorSet();
        upAnimator_scaleUp.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.3f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.3f));
        AnimatorSet upAnimator_scaleDown = new AnimatorSet();
        upAnimator_scaleDown.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1.3f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1.3f, 1f));
        AnimatorSet animatorSet_up = new AnimatorSet();
        animatorSet_up.playTogether(upAnimator_move, upAnimator_scaleUp);
        animatorSet_up.setDuration(300);
        AnimatorSet animatorSet_down = new AnimatorSet();
        animatorSet_down.playTogether(downAnimator_move, upAnimator_scaleDown);
        animatorSet_down.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet _animatorSet_rotate = new AnimatorSet();
        _animatorSet_rotate.play(upAnimator_rotate).before(downAnimator_rotate);
        // The up phase of lift and 1.3x scale takes 300 ms. It starts together with the rotation
        // set, which turns to -45 degrees over 300 ms and back over another 300 ms. The down phase
        // starts when the up phase ends, so it runs alongside the rotation back, and the whole hop
        // lasts 600 ms.
        animatorSet.play(animatorSet_up).with(_animatorSet_rotate).before(animatorSet_down);
        //播放动画
        animatorSet.start();
    }

    /**
     * Caches the row's child views so getView looks them up only when it inflates a new row.
     */
    private class ViewHolder {

        ImageView article_reply_author_icon;
        ImageView mine_v;
        TextView article_reply_author_name;
        TextView article_reply_send_time;
        TextView reply_author_content;
        NoScrollGridView reply_contentimage_layout;
        TextView reply_who_name_text;
        TextView reply_who_time_text;
        TextView reply_who_content_text;
        TextView zan_floor_text;
        LinearLayout reply_who_layout;

        LinearLayout reply_floor_btn_layout;
        LinearLayout zan_floor_btn_layout;
        LinearLayout ll_item_all;
        ImageView zan_floor_btn_image;
        TextView tv_yiyincang;
    }


}
