/*
 * Registers callbacks with the MLink API that turn an incoming link into an Activity launch. The
 * default callback hands the parameters to MainActivity through MLinkIntentBuilder. Each named
 * callback checks that the key it needs is in the parameter map, builds an Intent with NEW_TASK
 * and CLEAR_TOP, and starts the matching screen.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.activity.group.TopicDetailActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.MLinkIntentBuilder;

import java.util.Map;

/**
 * 魔窗（MLink）拉起App的跳转注册
 */
public class MLinkUtil {

    public static void register(final Context context) {

        // 针对 Default 设置
        MLinkAPIFactory.createAPI(context).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> param, Uri uri, Context context) {
                Log.i("MLink", "registerDefault");
                MLinkIntentBuilder.buildIntent(param, context, MainActivity.class);
            }
        });

        // openApp：仅记录日志
        MLinkAPIFactory.createAPI(context).register("openApp", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> sparam, Uri linkUri, Context context) {
                Log.i("MLink", "openApp");
            }
        });


        // urlDetail：打开内置浏览器
        MLinkAPIFactory.createAPI(context).register("urlDetail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> param, Uri uri, Context context) {
                Log.i("MLink", "urlDetail");
                // Returns without opening anything when urlStr is absent from the map; a key
                // present with a null value still passes this check.
                if(MLinkUtil.needIntercept(context, param, "urlStr"))
                    return;

                Intent intent = new Intent(context, BaseH5Activity.class);
                // NEW_TASK is required because the callback's Context may not be an Activity;
                // CLEAR_TOP reuses an existing instance of the screen instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // String concatenation turns a null map value into the text "null" instead of
                // passing null on.
                String url = "" + param.get("urlStr");

                intent.putExtra(BaseH5Activity.BUNDLE_URL, url);
                context.startActivity(intent);
            }
        });

        MLinkAPIFactory.createAPI(context).register("topicDetail", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> param, Uri uri, Context context) {
                Log.i("MLink", "topicDetail");
                if(MLinkUtil.needIntercept(context, param, "topic_id"))
                    return;
                String topicId = param.get("topic_id");
                String type = param.get("type");

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // type picks the screen and the extra key that carries topicId. "topic" opens
                // GroupArticalActivity, "found" opens FoundContentActivity with a fixed title, and
                // "help" and "weekdoc" open their own detail screens. A null type is mapped so the
                // switch does not throw, and any other type returns without starting anything.
                switch (type == null ? "" : type) {
                    case "topic":
                        intent.setClass(context, GroupArticalActivity.class);
                        intent.putExtra("group_articleid", topicId);
                        break;

                    case "found":
                        intent.setClass(context, FoundContentActivity.class);
                        intent.putExtra("art_id", topicId);
                        intent.putExtra("title", "文章详情");
                        intent.putExtra("notific", true);
                        break;

                    case "help":
                        intent.setClass(context, SeekHelpDetailActivity.class);
                        intent.putExtra("seek_help_id", topicId);
                        break;

                    case "weekdoc":
                        intent.setClass(context, TopicDetailActivity.class);
                        intent.putExtra("topic_id", topicId);
                        break;

                    default:
                        return;
                }
                context.startActivity(intent);
            }
        });

    }

    /**
     * 判断参数是否合规：
     * （1）param为null，（2）paramKey为null或空，（3）param中不含paramKey
     */
    private static boolean needIntercept(Context context, Map<String, String> param, String paramKey) {
        // True means the link is dropped. Only the key's presence is tested, so a null or empty
        // value passes; for example {"topic_id": ""} is not intercepted.
        return TextUtils.isEmpty(paramKey) || (param == null) || (!param.containsKey(paramKey));
    }

}
