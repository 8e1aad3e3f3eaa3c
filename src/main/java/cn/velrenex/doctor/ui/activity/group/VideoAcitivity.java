/*
 * Initialises the cloud video player and registers a callback that logs playback errors. It then
 * builds one VideoInfo holding two quality streams and, when the non-fullscreen play button is
 * tapped, opens VideoViewActivity with it. The VideoInfo travels as a parcelable extra under the
 * key string that VideoViewActivity reads.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.umeng.analytics.MobclickAgent;

public class VideoAcitivity  extends BaseTitleActivity{
  
    private static final String LOG_TAG = "MainActivity";
    private static final String KEY_VIDEO_INFO = "key_video_info";
  
    /**
     * The two arrays are index-aligned: entry i of STREAM_NAMES labels entry i of STREAM_URLS.
     */
    private static final String [] STREAM_NAMES = {"标清", "高清"};
    private static final String [] STREAM_URLS = {"http://4500.vod.myqcloud.com/4500_d754e448e74c11e4ad9e37e079c2b389.f20.mp4?vkey=693D66AF23164CA4741745A2FE9675DCC4493BF10CF724CBE3769CB237121DAB55F3D494AC2C6DB7&ocid=12345",
            "http://4500.vod.myqcloud.com/4500_d754e448e74c11e4ad9e37e079c2b389.f0.mp4?vkey=77F279B72A3788656E0A14837DA6C89AA57D5CA46FBAD14A81FE3B63FE2DE92C5668CBD27304071B&ocid=12345"};
  
    /**
     * Only EVENT_PLAY_ERROR is acted on, by logging its message; other player events are dropped.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onEvent(int type, String message, VideoInfo videoInfo) {
            if (type == CallBack.EVENT_PLAY_ERROR) {
                Log.e(LOG_TAG, message);
            }
        }
    };



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.demo;
    }



    @Override
    protected void initViewsAndEvents() {
        PlayerConfig.init(getApplicationContext(), "123456");
        // Registration follows init, on the object returned by PlayerConfig.g().
        PlayerConfig.g().registerCallback(callBack);

        final VideoInfo videoInfo = new VideoInfo("654321", STREAM_NAMES, STREAM_URLS, 0);
        // validate signals an invalid VideoInfo with IllegalArgumentException; the exception is
        // only printed, and the same object is still passed on below.
        try {
            VideoInfo.validate(videoInfo);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        Button button;
        button = (Button) findViewById(R.id.play_video_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        button = (Button) findViewById(R.id.play_video_non_full_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoAcitivity.this, VideoViewActivity.class);
                // KEY_VIDEO_INFO must equal the constant in VideoViewActivity, which reads this
                // extra with getParcelableExtra.
                intent.putExtra(KEY_VIDEO_INFO, videoInfo);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each Umeng onResume call here is paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
