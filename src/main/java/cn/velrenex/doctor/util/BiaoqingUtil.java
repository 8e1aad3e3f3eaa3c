/*
 * Converts chat text into spannable text where known face codes display as images, and builds a
 * single face span for insertion. A regex finds bracketed candidates, each candidate is looked up
 * in FACES by exact text, and its index is resolved to a drawable id at runtime before a span is
 * set over the match.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字里的 [微笑] 之类的表情码与图片互转。
 * 表情图片为 drawable/face_序号（序号即 FACES 中的下标）；没有对应图片的表情码保持文字。
 */
public class BiaoqingUtil {

    /** 表情码，下标对应 drawable/face_下标 */
    public static final String[] FACES = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]",
            "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]", "[奋斗]",
            "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]"};

    /**
     * Matches one to four non-bracket characters inside brackets, so [微笑] matches but [12345] and
     * nested brackets do not.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");
    private static BiaoqingUtil instance;

    /**
     * Created lazily on the first call and then shared; the object holds no state.
     */
    public static BiaoqingUtil getInstace() {
        if (instance == null) {
            instance = new BiaoqingUtil();
        }
        return instance;
    }

    /** 把文字中的表情码换成图片 */
    public SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text)) return spannable;
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            // A result of 0 means the code is not in FACES or has no drawable, so that match stays
            // as text.
            int resId = faceResId(context, matcher.group());
            if (resId != 0) {
                setFaceSpan(context, spannable, resId, matcher.start(), matcher.end());
            }
        }
        return spannable;
    }

    /** 生成一个表情（文字为表情码，显示为图片） */
    public SpannableString addFace(Context context, int imgId, String spannableString) {
        SpannableString spannable = new SpannableString(spannableString == null ? "" : spannableString);
        // A zero id or empty text returns plain text; otherwise the span covers the whole string.
        if (imgId != 0 && spannable.length() > 0) {
            setFaceSpan(context, spannable, imgId, 0, spannable.length());
        }
        return spannable;
    }

    private int faceResId(Context context, String code) {
        for (int i = 0; i < FACES.length; i++) {
            if (FACES[i].equals(code)) {
                // The resource name is built from the index, so [色] at index 2 resolves face_2,
                // and getIdentifier returns 0 when that drawable is missing.
                return context.getResources().getIdentifier("face_" + i, "drawable", context.getPackageName());
            }
        }
        return 0;
    }

    private void setFaceSpan(Context context, SpannableString spannable, int resId, int start, int end) {
        try {
            Drawable drawable = context.getResources().getDrawable(resId);
            // Every face is drawn as a 20 dp square whatever the image size; the exclusive flags
            // keep text typed at either edge outside the image, and a failed load leaves the text
            // unstyled.
            int size = BaseUtil.dip2px(context, 20);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new VerticalImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
