/*
 * Shows a cached advert image on a splash-style screen, then hands over to MainActivity. onCreate
 * sets up the image caches, and init loads the image whose path is stored under "ad_path". If no
 * bitmap comes back, the screen leaves at once; otherwise a delayed task opens MainActivity after
 * durtion milliseconds. Two flags are shared with that task: isSkip, set by the skip button, and
 * isClick, set by tapping the advert. Either one stops the task from opening MainActivity again
 * once the user has already left by another route.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.activity.group.WeekDocReplyActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtils;
import cn.velrenex.doctor.widget.imagecache.ImageFileCache;
import cn.velrenex.doctor.widget.imagecache.ImageMemoryCache;

import com.umeng.analytics.MobclickAgent;

/**
 * 广告页面
 *
 */
public class AdActivity extends Activity {

    private ImageView ad_view;
    private ImageFileCache fileCache;
    private ImageMemoryCache memoryCache;
    private Context context;
    private String imagePath="";
    private boolean isSkip=false;
    /**
     * Display time in milliseconds; init replaces it from the intent before it is used.
     */
    private int durtion=2*1000;
    private LinearLayout skip_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_show_layout);
        context = this;
        memoryCache = ImageMemoryCache.getInstance(context);
        fileCache = ImageFileCache.getInstance();
        init();
    }

    private void init() {
        // The ANIM_DUR extra defaults to 2000 ms, and anything above 1000 loses one second, so
        // 3000 becomes 2000 and the default becomes 1000, while 1000 or less is kept as given.
        durtion=getIntent().getIntExtra(ANIM_DUR,2*1000);
        if(durtion>1*1000){
            durtion=durtion-1*1000;
        }
        // An empty path is passed on unchanged; when BitmapUtil yields no bitmap for it, the else
        // branch below goes straight to MainActivity.
        imagePath= PreferenceUtils.getString(context, "ad_path", "");
        ad_view=(ImageView)findViewById(R.id.ad_view);
        skip_layout=(LinearLayout)findViewById(R.id.skip_layout);
        skip_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before leaving so the delayed task from the image callback does nothing when
                // it fires.
                isSkip=true;
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AdActivity.this.finish();
            }
        });
        BitmapUtil.getBitmap(context, memoryCache, fileCache, imagePath, new BitmapUtil.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                if (imageBitmap != null) {
                    ad_view.setImageBitmap(imageBitmap);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Either flag means this screen has already started its next activity,
                            // so the timer must not open MainActivity a second time.
                            if(isSkip){
                                return;
                            }
                            if(isClick){
                                return;
                            }
                            Intent intent = new Intent(AdActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            AdActivity.this.finish();
                        }
                    }, durtion);

                } else {
                    Intent intent = new Intent(AdActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    AdActivity.this.finish();
                }
            }
        });

        ad_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Read at tap time rather than at start; an empty value makes the tap do nothing,
                // and the timer keeps running.
                String jumpUrl=PreferenceUtils.getString(context, "ad_url", "");
                if(!TextUtils.isEmpty(jumpUrl)){
                    // Stops the pending timer from also launching MainActivity.
                    isClick=true;
                    Intent intent;
                    // Markers are tested in this order, and the id is everything after the first
                    // occurrence, so "xOtopicO42" yields "42"; a URL with none of the markers
                    // opens in BaseH5Activity.
                    if(jumpUrl.contains("OtopicO")){
                        String articleId = jumpUrl.substring(jumpUrl.indexOf("OtopicO")+"OtopicO".length(), jumpUrl.length());
                        intent = new Intent(context, GroupArticalActivity.class);
                        intent.putExtra("group_articleid", articleId);
                    }else if(jumpUrl.contains("OseekhelpO")){
                        String seek_help_id = jumpUrl.substring(jumpUrl.indexOf("OseekhelpO")+"OseekhelpO".length(), jumpUrl.length());
                        intent = new Intent(context, SeekHelpDetailActivity.class);
                        intent.putExtra("seek_help_id",seek_help_id);
                    }else if(jumpUrl.contains("OweekdocO")){
                        String weekdoc_topic_id = jumpUrl.substring(jumpUrl.indexOf("OweekdocO")+"OweekdocO".length(), jumpUrl.length());
                        intent = new Intent(context, WeekDocReplyActivity.class);
                        intent.putExtra("weekdoc_topic_id",weekdoc_topic_id);
                    }else{
                        intent = new Intent(context,BaseH5Activity.class);
                        intent.putExtra(BaseH5Activity.BUNDLE_URL, jumpUrl);
                    }
                    // When BaseUtil.isSystemNew() is true, both intents start together with
                    // MainActivity relaunched as the base of a fresh task, so going back from the
                    // target lands on MainActivity; otherwise MainActivity and the target are
                    // started one after the other.
                    if(BaseUtil.isSystemNew()){
                        Intent intent2 = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                        Intent[] intents = {intent2,intent};
                        context.startActivities(intents);
                    }else{
                        context.startActivity(new Intent(context, MainActivity.class));
                        context.startActivity(intent);
                    }
                    AdActivity.this.finish();
                }
            }
        });
    }
    /**
     * Intent extra key for the display time read in init.
     */
    public static final String ANIM_DUR="anim_dur";
    /**
     * Set only when the advert is tapped with a non-empty jump URL; read by the delayed task.
     */
    public boolean isClick=false;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng records this screen's session.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
