/*
 * Turns chat text with ![...] markup into styled Android spans and helps act on the links it
 * carries. stringToSpannable rewrites each ![label](url) into a padded label with colour,
 * underline and URL spans, and uses getUrlType to split a trailing type marker off the URL.
 * stringToSpannableJson instead cuts a message into plain-text pieces and ![json] pieces decoded
 * into ChatLinkBean objects. stringHaveImgUrl and getImgCount test for and count ![..](..)
 * occurrences, and clickRecomm opens a topic page from an OtopicO marker.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ChatLinkBean;
import cn.velrenex.doctor.model.SpannableBean;
import cn.velrenex.doctor.ui.activity.group.TopicDetailActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串拼接 (复杂处理)
 */
public class StringEditUtil {
    /**
     * 话题,活动详情(跳转到一下详情页)
     */
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_GUANYINMIAO = "guanyinmiao";
    public static final String TYPE_DIRAY = "diary";
    public static final String TYPE_FREEQA = "freeqa";
    public static final String TYPE_SURGERY = "surgery";//手术室
    public static final String TYPE_OTHER = "other";//h5地址

    private static StringEditUtil mUtil;

    /**
     * Created on first call and reused afterwards; the class keeps no per-call state, so every
     * caller shares the same helper.
     */
    public static StringEditUtil getInstace() {
        if (mUtil == null) {
            mUtil = new StringEditUtil();
        }
        return mUtil;
    }

    /**
     * 保存在数据库对html进行处理
     *
     * @param context
     * @param chatMsgStr
     * @return
     */
    public SpannableBean stringToSpannable(Context context, SpannableString chatMsgStr) {
        SpannableBean bean = new SpannableBean();
        SpannableString spannableString = chatMsgStr;
        try {

            bean.spannableString = spannableString;
            // group(1) is the label inside the brackets and group(2) the target inside the
            // parentheses; the lazy .*? ends each group at the first closing bracket or
            // parenthesis.
            Pattern p_image = Pattern.compile("!\\[(.*?)\\]\\((.*?)\\)");
            Matcher m_image = p_image.matcher(spannableString);
            int shift = 0;
            while (m_image.find()) {
                String showTxt = m_image.group(1);//显示在界面上
                String urlStr = m_image.group(2);//处理成数字串链接
                // bean keeps url, type, start and end of the last match only, because each match
                // overwrites them.
                bean.url = urlStr;
                int startCount = m_image.start() + shift;//第一个下角标位置
                int endCount = startCount + m_image.group(0).length();//最后一个下角标位置
                bean.start = startCount;
                bean.end = endCount;
                // getUrlType always returns two elements, so the branches below always take its
                // values, and bean.type becomes "0" when the URL has no marker.
                String[] urltype = getUrlType(urlStr);//这个是否就是问答,话题等在判断出是啥后就不加了
                if (!TextUtils.isEmpty(showTxt)) {

                    String substringTxt = spannableString.toString().substring(startCount, endCount);
                    // Only this match is swapped; later matches are moved by the change in length.
                    String show = spannableString.toString().substring(0, startCount) + " " + showTxt + " " + spannableString.toString().substring(endCount);
                    // The replacement is the label with one space on each side, hence the +2:
                    // label "hi" becomes " hi " and endCount is startCount + 4.
                    endCount = startCount + showTxt.length() + 2;

                    if (urltype!= null && urltype.length == 2) {//是话题等
                        bean.url = urltype[0];
                        bean.type = urltype[1];
                    } else {
                        bean.url = urlStr;
                    }
                    bean.end = endCount;

                    spannableString = new SpannableString(show);
                } else {
                    String substringTxt = spannableString.toString().substring(startCount, endCount);

                    String show;
                    if (urltype != null && urltype.length == 2) {//是话题等
                        bean.url = urltype[0];
                        bean.type = urltype[1];
                        show = spannableString.toString().substring(0, startCount) + " " + bean.url + " " + spannableString.toString().substring(endCount);
                    } else {
                        bean.url = urlStr;
                        show = spannableString.toString().substring(0, startCount) + " " + bean.url + " " + spannableString.toString().substring(endCount);
                    }
                    // With an empty label the stripped URL is shown instead, padded the same way.
                    endCount = startCount + bean.url.length() + 2;
                    bean.end = endCount;
                    spannableString = new SpannableString(show);
                }

                ColorStateList csl = context.getResources().getColorStateList(R.color.pink);
                ColorStateList csl1 = context.getResources().getColorStateList(R.color.pink);
                // The matcher still runs over the original text, so shift moves positions of later
                // matches onto this rewritten one.
                spannableString.setSpan(new TextAppearanceSpan("monospace", Typeface.BOLD_ITALIC, 45, csl1, csl), startCount, endCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UnderlineSpan(), startCount, endCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new URLSpan(urlStr), startCount, endCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bean.spannableString = spannableString;
                // Example: in "a![hi](u)b![x](v)" the first match spans 1 to 9 and becomes " hi "
                // at 1 to 5, so shift is -4; the second match, found at 10 in the original, then
                // lands at 6 in the rewritten text.
                shift = endCount - m_image.end();
            }

        } catch (Exception e) {
            // On any exception the text rewritten so far is returned, together with whatever bean
            // fields were already set.
            bean.spannableString = spannableString;
        }
        return bean;
    }

    /**
     * 普通聊天消息转成json方法
     *
     * @param context
     * @param chatMsgStr
     * @return
     */
    public ArrayList<ChatLinkBean> stringToSpannableJson(Context context, SpannableString chatMsgStr) {
        ArrayList<ChatLinkBean> mList = new ArrayList<>();
        try {
            // Messages without "![{" are returned whole as one plain-text piece and skip the regex
            // work.
            if (!chatMsgStr.toString().contains("![{")) {//只是普通消息
                ChatLinkBean bean1 = new ChatLinkBean();
                bean1.spannableString = chatMsgStr;
                bean1.justText = true;
                mList.add(bean1);
                return mList;
            }
            // split yields the text between markers, so split[i] is the text before the i-th
            // marker. A leading empty piece is skipped below, and split drops trailing empty
            // pieces, which is why the tail is read only when split.length > i.
            String[] split = chatMsgStr.toString().split("!\\[(.*?)\\]");
            //前面为空不管
            Pattern p_image = Pattern.compile("!\\[(.*?)\\]");
            Matcher m_image = p_image.matcher(chatMsgStr);
            int i = 0;
            while (m_image.find()) {
                if (!TextUtils.isEmpty(split[i])) {
                    ChatLinkBean bean1 = new ChatLinkBean();
                    bean1.spannableString = new SpannableString(split[i]);
                    bean1.justText = true;
                    mList.add(bean1);
                }

                ChatLinkBean bean = new ChatLinkBean();
                String showTxt = m_image.group(1);//显示在界面上
                if (!TextUtils.isEmpty(showTxt)) {
                    // The bracket content is decoded as a ChatLinkBean; when decoding gives null,
                    // the whole original message is appended after any pieces already in the list
                    // and returned.
                    bean = GsonUtil.fromJson(showTxt, ChatLinkBean.class);
                    if (bean == null) {
                        ChatLinkBean bean1 = new ChatLinkBean();
                        bean1.spannableString = chatMsgStr;
                        mList.add(bean1);
                        return mList;
                    }
                }
                if (!TextUtils.isEmpty(bean.show_content)) {
                    // Display text is show_content padded with one space on each side, or the link
                    // when show_content is empty; end is its length plus 2, e.g. "hi" gives " hi "
                    // with end 4.
                    bean.end = bean.show_content.length() + 2;
                    bean.spannableString = new SpannableString(" " + bean.show_content + " ");
                } else if (!TextUtils.isEmpty(bean.link)) {
                    bean.end = bean.link.length() + 2;
                    bean.spannableString = new SpannableString(" " + bean.link + " ");
                }
                ColorStateList csl = context.getResources().getColorStateList(R.color.color_green);
                ColorStateList csl1 = context.getResources().getColorStateList(R.color.color_green);

                bean.spannableString.setSpan(new TextAppearanceSpan("monospace", Typeface.NORMAL, 45, csl1, csl), bean.start, bean.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mList.add(bean);
                i++;
            }
            // Example: "a![{..}]b" splits into "a" and "b"; the loop adds "a" and the link piece,
            // and this step adds "b".
            if (split.length > i) {
                if (!TextUtils.isEmpty(split[i])) {
                    ChatLinkBean bean1 = new ChatLinkBean();
                    bean1.spannableString = new SpannableString(split[i]);
                    bean1.justText = true;
                    mList.add(bean1);
                }
            }

        } catch (Exception e) {
            ChatLinkBean bean1 = new ChatLinkBean();
            bean1.spannableString = chatMsgStr;
            mList.add(bean1);
        }
        return mList;
    }

    /**
     * 获取url,OarticleO150O标题
     *
     * @param urlStr 标题表情号数字串
     * @return 返回实际url 或 具体话题字段 (不为空且长度为2, 数组第一个为url,第二个为url类型/h5(undefine)?url:话题字段)
     */
    public String[] getUrlType(String urlStr) {
        // Each branch removes the marker's length (7, 8, 9, 11, 7 or 7 characters) from the end,
        // e.g. "123OtopicO" gives {"123", "topic"}. The first marker found in this order wins, and
        // a string without any marker comes back unchanged with type "0".
        String[] str = new String[2];
        int topicIndex = urlStr.indexOf("OtopicO");
        int freeqaIndex = urlStr.indexOf("OfreeqaO");
        int surgeryIndex = urlStr.indexOf("OsurgeryO");
        int guanyinmiao = urlStr.indexOf("guanyinmiao");
        int diaryIndex = urlStr.indexOf("OdiaryO");
        int otherIndex = urlStr.indexOf("OotherO");//外部链接
        if (topicIndex > -1) {
            str[0] = urlStr.substring(0, urlStr.length() - 7);
            str[1] = TYPE_TOPIC;
        } else if (freeqaIndex > -1) {
            str[0] = urlStr.substring(0, urlStr.length() - 8);
            str[1] = TYPE_FREEQA;
        } else if (surgeryIndex > -1) {
            //手术室字样
            str[0] = urlStr.substring(0, urlStr.length() - 9);
            str[1] = TYPE_SURGERY;
        } else if (guanyinmiao > -1) {
            str[0] = urlStr.substring(0, urlStr.length() - 11);
            str[1] = TYPE_GUANYINMIAO;
        } else if (diaryIndex > -1) {
            str[0] = urlStr.substring(0, urlStr.length() - 7);
            str[1] = TYPE_DIRAY;
        } else if (otherIndex > -1) {
            str[0] = urlStr.substring(0, urlStr.length() - 7);
            str[1] = TYPE_OTHER;
        } else {
            str[0] = urlStr;
            str[1] = "0";
        }
        return str;
    }

    /**
     * 判断发布的文本中是否有图片
     *
     * @param str
     * @return
     */
    public boolean stringHaveImgUrl(String str) {
        // Returns at the first ![..](..) occurrence anywhere in the text, with or without a
        // preceding message.
        Pattern p_image = Pattern.compile("!\\[.*?\\]\\((.*?)\\)", Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(str);
        return m_image.find();
    }

    /**
     * 判断发布文本中图片数量
     *
     * @param str
     * @return
     */
    public int getImgCount(String str) {
        Pattern p_image = Pattern.compile("!\\[.*?\\]\\(.*?\\)");
        Matcher m_image = p_image.matcher(str);
        int count = 0;
        // Matches do not overlap, so "![a](x)![b](y)" counts 2 and text without markup counts 0.
        while (m_image.find()) {
            count++;
        }
        return count;
    }

    /**
     * @param content url
     * @param title   url标题
     */
    public static void itemClick(Context context, String content, String title, String articleId) {
        content.indexOf("OtopicO");
        content.indexOf("OfreeqaO");
        content.indexOf("OsurgeryO");
        content.indexOf("guanyinmiao");
        content.indexOf("OdiaryO");
        content.indexOf("OarticleO");
        content.indexOf("OotherO");
    }


    public static void clickRecomm(Context context, String content, String title, String articleId) {
        // Everything after the first "OtopicO" is taken as the topic id, e.g. "xOtopicO42" opens
        // the topic page with topic_id "42"; without the marker nothing happens.
        int topicIndex = content.indexOf("OtopicO");
        if (topicIndex > -1) {
            String topicID = content.substring(topicIndex + 7, content.length());
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topic_id", topicID);
            context.startActivity(intent);
        }
    }
}
