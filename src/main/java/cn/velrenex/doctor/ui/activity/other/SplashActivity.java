/*
 * Entry screen that clears pending notifications and then routes the user onward. On the first run
 * it shows a non-cancelable agreement dialog, and a second, stricter dialog if the user declines.
 * Routing waits one second. A user with a stored access token then goes to an ad screen when a
 * previously cached ad image loads, or otherwise to the main, verification or login screen; a user
 * without a token goes to login. Meanwhile loadAd fetches a fresh ad record and saves its image
 * path and link for the next launch. Deep-link data from the launch intent or a later intent is
 * handed to the link router.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AdFeed;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.DeclarationActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.MLinkUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtils;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.BaseDialog;
import cn.velrenex.doctor.widget.imagecache.ImageFileCache;
import cn.velrenex.doctor.widget.imagecache.ImageMemoryCache;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.YYBCallback;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SplashActivity extends Activity {

    /**
     * Holds the last ad response; it is only read inside loadAd's success callback.
     */
    private AdFeed adFeed;
    private Context context;
    private ImageMemoryCache memoryCache;
    private ImageFileCache fileCache;
    /**
     * Delay before goToActivity's delayed routing runs, converted to milliseconds for postDelayed.
     */
    private final int SPLASH_DISPLAY_SECONDS = 1; //启动页显示时长, 秒
    /**
     * Written only by loadAd; goToActivity reads its own local copy from preferences, so this
     * field never decides routing.
     */
    private String imagePath = "";
    private String adUrl = "";
    /**
     * Ad display time in milliseconds, passed to AdActivity as anim_dur. It is 2000 unless loadAd
     * receives a nonzero duration; for example, duration 3 gives 3000.
     */
    private int durtion = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        this.context = this;
        memoryCache = ImageMemoryCache.getInstance(context);
        fileCache = ImageFileCache.getInstance();
        // A failure here is only logged, so startup still reaches simpleSplash.
        try {//去掉通知
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    NOTIFICATION_SERVICE);
            manager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        simpleSplash();
        MLinkUtil.register(getApplicationContext());
    }

    private void simpleSplash() {
        // isFirstApp becomes 1 only when agree is pressed in this dialog. Declining and then
        // agreeing in the second dialog leaves it at 0, so this dialog appears again on the next
        // launch.
        if (PreferenceUtils.getInt(context, "isFirstApp", 0) == 0) {
            final BaseDialog baseDialog = new BaseDialog(context);
            // Neither outside touches nor back dismiss the dialog, so a button press is the only
            // way forward.
            baseDialog.setCanceledOnTouchOutside(false);
            baseDialog.setCancelable(false);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_tips_dialog, null);
            TextView userAgreement = (TextView) view.findViewById(R.id.user_agreement);
            TextView btnDisagree = (TextView) view.findViewById(R.id.btn_disagree);
            TextView btnAgree = (TextView) view.findViewById(R.id.btn_agree);
            userAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaseH5Activity.class);
                    intent.putExtra(BaseH5Activity.ADD_TITLE, "声明");
                    intent.putExtra(BaseH5Activity.BUNDLE_URL,
                            "https://web.example/app/about/agreement.html");
                    startActivity(intent);
                }
            });
            btnDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second dialog is shown first and this one is dismissed afterwards, so
                    // the user always has a prompt on screen.
                    onNext();
                    baseDialog.dismiss();
                }
            });

            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceUtils.putInt(context, "isFirstApp", 1);
                    goToActivity();
                    baseDialog.dismiss();
                }
            });

            baseDialog.setContentView(view);
            baseDialog.show();
        } else {
            goToActivity();
        }
    }

    /**
     * Reuses the tips layout as a follow-up prompt: it hides the content title and tips view,
     * replaces the texts, and relabels disagree as "disagree and exit".
     */
    private void onNext() {
        final BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tips_dialog, null);
        TextView tipsTitle = (TextView) (view.findViewById(R.id.tips_title)); //提示标题
        TextView userAgreement = (TextView) (view.findViewById(R.id.user_agreement)); //用户协议
        TextView tipsContent = (TextView) (view.findViewById(R.id.tips_content)); //提示内容
        TextView tipsView = (TextView) (view.findViewById(R.id.tips_view));
        TextView btnDisagree = (TextView) (view.findViewById(R.id.btn_disagree)); //disagree Button
        TextView btnAgree = (TextView) (view.findViewById(R.id.btn_agree)); //agree Button
        TextView contentTitle = (TextView) (view.findViewById(R.id.content_title));
        TextView contentButton = (TextView) (view.findViewById(R.id.content_button));

        contentTitle.setVisibility(View.GONE);
        contentButton.setText("您可以阅读我们的服务与隐私协议了解详情：");
        tipsTitle.setText("用户服务提示");
        tipsContent.setText(R.string.reminder_two);
        tipsView.setVisibility(View.GONE);
        btnDisagree.setText("不同意并退出");

        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DeclarationActivity.class));
            }
        });

        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the refusal in isInApp and closes the splash without routing anywhere.
                PreferenceUtils.putInt(context, "isInApp", 0);
                finish();
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing here records isInApp but not isFirstApp, then continues the normal
                // route.
                PreferenceUtils.putInt(context, "isInApp", 1);
                goToActivity();
                baseDialog.dismiss();
            }
        });

        baseDialog.setContentView(view);
        baseDialog.show();
    }

    private void goToActivity() {
        // Read before loadAd runs, so this is the ad path saved by an earlier launch, not the one
        // being fetched now. It shadows the field of the same name.
        final String imagePath = PreferenceUtils.getString(context, "ad_path",
                "");
        // Its response can update durtion before the delayed routing reads it; otherwise the 2000
        // ms default is sent.
        loadAd();//预先请求启动页广告信息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                final SharedPreferences sharedPreferences = PreferenceUtilsUserInfo
                        .getSharedPreferences(SplashActivity.this);
                final String access_token = PreferenceUtilsUserInfo
                        .getString(SplashActivity.this, "access_token", "");

                // Every route except login needs a non-empty token and a preferences store; if
                // either is missing the user goes to LoginActivity.
                if (!TextUtils.isEmpty(access_token) && sharedPreferences != null) {
                    if (!TextUtils.isEmpty(imagePath)) {
                        BitmapUtil.getBitmap(
                                context,
                                memoryCache,
                                fileCache,
                                imagePath,
                                new BitmapUtil.ImageCallback() {
                                    @Override
                                    public void imageLoaded(Bitmap mBitmap, String path) {
                                        // Only a bitmap that actually loads leads to AdActivity; a
                                        // null bitmap falls back to the normal route through
                                        // goMainActivity.
                                        if (mBitmap != null) {
                                            Intent intent = new Intent(SplashActivity.this,
                                                    AdActivity.class);//加入启动页广告
                                            intent.putExtra("anim_dur", durtion);
                                            startActivity(intent);
                                        } else {
                                            goMainActivity(access_token, sharedPreferences);
                                        }
                                    }
                                }); //预加载广告
                    } else {
                        goMainActivity(access_token, sharedPreferences);
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                // 进入首页
                SplashActivity.this
                        .overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//渐渐消失效果
                // The fade transition is set and the splash is finished after whichever route was
                // started, so back does not return here.
                SplashActivity.this.finish();
            }
        }, SPLASH_DISPLAY_SECONDS * 1000L);
    }


    /**
     * Copies the stored token and password into GlobalConstant, picks the next screen from the
     * saved credentials, then hands any deep link to the router.
     */
    private void goMainActivity(String access_token, SharedPreferences sharedPreferences) {

        String userName = PreferenceUtilsUserInfo.getString(this, "username", "");
        String pwd = PreferenceUtilsUserInfo.getString(this, "password", "");
        int isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);//是否通过加V验证
        if (access_token != null && !"".equals(access_token)) {
            // Only non-empty values overwrite the globals, so an existing global value is kept
            // when preferences hold an empty string.
            GlobalConstant.ACCESS_TOKEN = access_token;
        }
        if (pwd != null && !pwd.equals("")) {
            GlobalConstant.pwd = pwd;
        }
        // Both username and password must be non-empty. isVaild 0 opens AuthActivity flagged as
        // coming from the splash; any other value, including the default -1, opens MainActivity.
        if (userName != null && !userName.equals("") && pwd != null && !pwd.equals("")) {
            if (isVaild == 0) {
                Intent intent = new Intent(this, AuthActivity.class);
                intent.putExtra("isSplash", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        // Link data on the launch intent is routed directly; without it, checkYYB is called with
        // callbacks that do nothing, so its result is ignored.
        if (getIntent().getData() != null) {
            MLinkAPIFactory.createAPI(this).router(this, getIntent().getData());
        } else {
            MLinkAPIFactory.createAPI(this).checkYYB(this, new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including the one in
        // goMainActivity, see the newest link data.
        setIntent(intent);
        Uri mLink = intent.getData();
        if (mLink != null) {
            MLinkAPIFactory.createAPI(context).router(mLink);
        } else {
            MLinkAPIFactory.createAPI(this).checkYYB();
        }
    }


    /******* 更新启动页广告 *********/
    private void loadAd() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends whatever GlobalConstant.ACCESS_TOKEN holds at call time; goMainActivity assigns
        // the stored token only later, inside the delayed run.
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        // Screen-size class from getImagetype, sent as text such as "2".
        params.put("v", getImagetype() + "");
        Call<AdFeed> adFeedCall = HttpService.getHybsConnent().postShanping(params);
        HttpRetrofitUtil.httpResponse(context, false, adFeedCall, AdFeed.class,
                new RetrofItResponse() {

                    @Override
                    public void success(Object response) {
                        adFeed = (AdFeed) response;
                        if (adFeed != null) {
                            imagePath = adFeed.img;
                            adUrl = adFeed.url;

                            // A zero duration keeps the current value instead of setting the
                            // display time to 0 ms.
                            if (adFeed.duration != 0) {
                                durtion = adFeed.duration * 1000;
                            }
                            if (!TextUtils.isEmpty(imagePath)) {
                                // Saving the path lets the next launch's goToActivity pick it up.
                                // Loading the bitmap with an empty callback only fills the memory
                                // and file caches.
                                PreferenceUtils.putString(context, "ad_path", imagePath);
                                BitmapUtil.getBitmap(context, memoryCache, fileCache, imagePath,
                                        new BitmapUtil.ImageCallback() {
                                            @Override
                                            public void imageLoaded(Bitmap mBitmap, String path) {

                                            }
                                        });

                                // An empty link is stored as "", so a link from an earlier ad does
                                // not survive under a new image.
                                if (!TextUtils.isEmpty(adUrl)) {
                                    PreferenceUtils.putString(context, "ad_url", adUrl);
                                } else {
                                    PreferenceUtils.putString(context, "ad_url", "");
                                }
                            } else {
                                // Without an image both keys are cleared, so the next launch skips
                                // the ad and goes straight to goMainActivity.
                                PreferenceUtils.putString(context, "ad_path", "");
                                PreferenceUtils.putString(context, "ad_url", "");
                            }
                        }
                    }

                    @Override
                    public void beforeConnect(Object obj) {

                    }

                    // Failures are ignored, which leaves the previously saved ad path and link
                    // unchanged.
                    @Override
                    public void fail(String msg, boolean netError) {

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can track the time this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 根据屏幕尺寸 获取开机广告图片尺寸
     */
    private int getImagetype() {
        // Heights up to 960 give 1, up to 1280 give 2, and larger give 3; for example, 1000 gives
        // 2 and 1920 gives 3.
        int height = BaseUtil.getHeight(this);
        if (height <= 960) {
            return 1;
        } else if (height <= 1280) {
            return 2;
        } else {
            return 3;
        }
    }
}
