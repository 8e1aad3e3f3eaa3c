/*
 * Renders a mixed body of text and images as a vertical stack of child views: text blocks inflated
 * from a layout, and ArticleImageNewView images. setImageText cuts a string at markdown-style
 * image tags and places text and images in source order. setTextImage puts one text block above a
 * list of images. Each image URL that is added is appended to imgList, which is passed to every
 * image view along with that image's index. In each text block, HTML anchor tags are reduced to
 * their link text and made clickable.
 */
package cn.velrenex.doctor.widget.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.StringEditUtil;
import cn.velrenex.doctor.widget.ButtonSpan;
import cn.velrenex.doctor.widget.imageview.ArticleImageNewView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 包含图片的文本段落控件
 */
public class TopicContentView extends LinearLayout {

    private Context mContext;
    /**
     * Image URLs added since the last setter call, in display order; this same list instance goes
     * to every ArticleImageNewView created here.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Both flags are read each time an image is added, so they affect only images added
     * afterwards; true gives a 10 px gap on that side.
     */
    public boolean imgTopMargin = true;
    public boolean imgBottomMargin = true;

    public TopicContentView(Context context) {
        super(context);
        this.mContext = context;
        initView(null);
    }

    public TopicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(null);
    }

    public TopicContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(null);
    }

    /**
     * The attrs argument is not read; children appear top to bottom in the order they are added.
     */
    public void initView( AttributeSet attrs ){
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    public void setImageText( String string ){
        imgList.clear();
        removeAllViews();
        // Group 1 captures the URL in ![alt](url); the split below uses the same pattern without
        // the group, so the pieces fall between the matches.
        String regex = "!\\[.*?\\]\\((.*?)\\)";
        Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        // String.split drops trailing empty pieces, hence the j < split.length checks. Example:
        // "a![x](u1)b![y](u2)" splits to ["a","b"]: j=0 adds "a" then u1 with index 0, j=1 adds
        // "b" then u2 with index 1, and the final check 2 < 2 adds nothing. A leading image gives
        // an empty first piece, which addTextView skips.
        String[] split = string.split("!\\[.*?\\]\\(.*?\\)");
        int j = 0;
        while( matcher.find() ){
            if( j < split.length ){
                String split_text = split[j];
                addTextView(split_text);
            }
            if( !TextUtils.isEmpty( matcher.group(1)) ){
                addImageView( matcher.group(1),j);
            }
            j++;
        }
        if( j < split.length ){
            String split_text = split[j];
            addTextView(split_text);
        }
    }

    public void setTextImage( String content , String[] images  ){
        setTextImage(content , Arrays.asList(images));
    }

    public void setTextImage( String content , List<String> images  ){
        imgList.clear();
        removeAllViews();
        addTextView(content);
        for( int i = 0 ; i < images.size() ; i++ ){
            addImageView( images.get(i) ,i);
        }
    }

    private void addImageView( String url , int index ){
        // A blank URL adds nothing; url must not be null because trim is called on it.
        if (TextUtils.isEmpty(url.trim())) {
            return;
        }
        imgList.add(url);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.topMargin = imgTopMargin ? 10 : 0;
        params.rightMargin = 10;
        params.bottomMargin = imgBottomMargin ? 10 : 0;
        ArticleImageNewView layout = new ArticleImageNewView(mContext, index, imgList);
        // mContext must be an Activity for this cast; the image is sized to the screen width less
        // 40dp, and 0 is passed as the height.
        layout.setImageWH(BaseUtil.getWidth((Activity)mContext) - BaseUtil.dip2px(mContext, 40), 0);
        addView(layout, params);
    }

    @SuppressLint("InflateParams")
    private void addTextView(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        View layout = View.inflate(mContext, R.layout.view_text, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_text);
        String regex = "<a\\s.*?href=\"([^\\\"]+)\\\"[^>]*>(.*?)</a>";
        Pattern findPattern = Pattern.compile(regex);
        Matcher findMatcher = findPattern.matcher(text);
        final ArrayList<String> regexUrls = new ArrayList<>();
        final ArrayList<String> regexNames = new ArrayList<>();
        ArrayList<Integer> beforeLengths = new ArrayList<>();
        int start = 0;
        int end = 0;
        while (findMatcher.find()) {
            String regexText = findMatcher.group();
            String regexUrl = findMatcher.group(1);
            String regexName = findMatcher.group(2);
            if (!TextUtils.isEmpty(regexUrl)) {
                regexUrls.add(regexUrl);
                regexNames.add(regexName);
                // Gap from the previous anchor's end (0 for the first) to this anchor's start; the
                // matcher keeps scanning the original string even though text is rewritten below.
                beforeLengths.add(findMatcher.start() - end);
                end = findMatcher.end();
                // Each tag shrinks to its link text while the gaps between tags keep their length.
                text = text.replace(regexText, regexName);
            }
        }

        SpannableString spannableString = BiaoqingUtil.getInstace().getExpressionString(mContext, text);
        if (regexUrls.size() > 0) {
            String string = spannableString.toString();
            //为每个链接文字设置可点击的span
            for (int i = 0; i < regexUrls.size(); i++) {
                final String regexUrl = regexUrls.get(i);
                final String regexName = regexNames.get(i);
                int beforeLength = beforeLengths.get(i);
                ButtonSpan recommSpan = new ButtonSpan(mContext, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringEditUtil.clickRecomm(mContext, regexUrl, regexName, "");
                    }
                });
                // Example: "ab<a href=\"u\">cd</a>ef<a href=\"v\">g</a>" becomes "abcdefg" with
                // gaps 2 and 2, so the first span covers 2 to 4 and start becomes 4, then the
                // second covers 6 to 7.
                spannableString.setSpan(recommSpan, beforeLength + start, beforeLength + start + regexName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                string = string.substring(beforeLength + regexName.length());
                start += (beforeLength + regexName.length());
            }
            textView.setText(spannableString);
        } else {
            textView.setText(spannableString);
        }
        addView(layout);

    }
}
