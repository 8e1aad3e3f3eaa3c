/*
 * Shows the details of one item that can be exchanged for points and lets the user start the
 * exchange. getBundleExtras stores the item id and the required points from the launching intent.
 * initView reads the user's points from preferences, and initData requests the detail for the
 * stored id. When the response arrives, setView fills the texts, sets whether the button works
 * through the tag flag, and starts an image carousel. A click compares the two point values and
 * either forwards every intent extra to GiftAddressActivity or shows a dialog that leads to
 * SourceTabActivity.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.DailyDetailFeed;
import cn.velrenex.doctor.model.Activelink;
import cn.velrenex.doctor.model.DailyDetailBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.CarouselPagerAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.DuihuanFailDialog;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class GiftInfoActivity extends BaseTSwipActivity {

    public static final String SCOR = "scor";
    /**
     * Parsed from the "user_velrenex_total" preference in initView. It stays 0 when that
     * preference is empty, so any positive requirement then shows the failure dialog.
     */
    private int scor = 0;
    /**
     * Points required for the exchange, parsed from the NEEDSCOR extra in getBundleExtras. It
     * stays 0 when that extra is empty, so the points check then passes for any non-negative scor.
     */
    private int needsc = 0;
    @Bind(R.id.daily_name)
    TextView daily_name;// 标题
    @Bind(R.id.daily_money)
    TextView daily_money;// 兑换所需金额
    @Bind(R.id.haisheng_num)
    TextView haisheng_num;// 剩余数量
    @Bind(R.id.shangpingtext)
    TextView shangpingtext;// 商品描述
    @Bind(R.id.go_duihuan)
    TextView go_duihuan;// 兑换礼品

    @Bind(R.id.viewpager)
    InfiniteViewPager viewpager;
    @Bind(R.id.viewpager_dian_viewGroup)
    CirclePageIndicator viewpager_dian_viewGroup;

    @Bind(R.id.viewpager_layout)
    FrameLayout viewpager_layout;

    /**
     * Set by setView from is_ex: true only for "1" and false for any other non-empty value. It
     * starts true, so before the detail arrives, or when is_ex is empty, a click treats the item
     * as available.
     */
    private boolean tag = true;
    /**
     * Extra key for the item id; getBundleExtras reads the same literal "daily_id".
     */
    public static final String DAILY_ID = "daily_id";
    /**
     * Extra key for the required points, sent as a string and parsed into needsc.
     */
    public static final String NEEDSCOR = "need_sco";
    private String id;


    /**
     * Built once in initView and shown again on every failed points check.
     */
    private DuihuanFailDialog duihuanFailDialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_daily_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();


    }

    private void initView() {
        setTitleVal("详情");
        // The preference is read once to test for emptiness and again to parse it; only a
        // non-empty value replaces the default 0.
        if (!TextUtils.isEmpty(PreferenceUtilsUserInfo.getString(this,"user_velrenex_total","")))
            scor = Integer.parseInt(PreferenceUtilsUserInfo.getString(this,"user_velrenex_total",""));
        duihuanFailDialog= new DuihuanFailDialog(mContext){
            @Override
            public void okClickCallBack() {
                // Confirming opens SourceTabActivity and dismisses the dialog; this activity
                // itself stays open.
                Intent intent =new Intent(mContext,SourceTabActivity.class);
                startActivity(intent);
                dismiss();
            }

            @Override
            public void cancleClickCallBack() {

            }
        };
        go_duihuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Availability is checked before points, so when tag is false the toast appears
                // whatever the points are. With tag true, scor 120 and needsc 100 open the address
                // page, while scor 80 shows the dialog.
                if (tag) {
                    if (scor >= needsc) {
                        Intent intent = new Intent(mContext, GiftAddressActivity.class);// 填写地址页面
                        // Every extra received here, including daily_id and need_sco, is passed on
                        // to the address page. finish then closes this page.
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                        finish();

                    } else {

                        duihuanFailDialog.show();


                    }
                } else {
                    ToastUtil.toast(mContext, "该礼品已兑完～");
                }


            }
        });

    }

    /**
     * Each text is set only when its value is non-empty, so a missing value leaves the layout's
     * own text. The point cost and remaining count are shown as strings without parsing.
     */
    private void setView(DailyDetailBean bean) {
        if (!TextUtils.isEmpty(bean.getName())) {

            daily_name.setText(bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getEx_score())) {
            daily_money.setText(bean.getEx_score());
        }
        if (!TextUtils.isEmpty(bean.getDesc())) {
            shangpingtext.setText(bean.getDesc());
        }
        if (!TextUtils.isEmpty(bean.getLeft_count())) {
            haisheng_num.setText(bean.getLeft_count());
        }
        // An empty is_ex leaves both the button state and tag unchanged.
        if (!TextUtils.isEmpty(bean.getIs_ex())) {
            if (bean.getIs_ex().equals("1")) {
                go_duihuan.setTextColor(Color.WHITE);
                go_duihuan.setEnabled(true);
                tag = true;

            } else {


                go_duihuan.setTextColor(Color.GRAY);
                go_duihuan.setBackgroundColor(0xFFF2F2F0);
                go_duihuan.setEnabled(false);
                tag = false;

            }
        }
        if (bean.getImgs() != null && bean.getImgs().length > 0) {

            addTopImage(bean.getImgs());
        }

    }

    /**
     * 设置条目顶部viewpager的数据
     */
    private void addTopImage(String[] imgs) {
        // Each image string becomes an Activelink carrying only its img, the list type the
        // carousel adapter takes. The pager's layout is made visible only here.
        if (imgs != null && imgs.length > 0) {
            List<Activelink> piclist = new ArrayList<>();
            for (String p : imgs){
                Activelink activelink= new Activelink();
                activelink.setImg(p);
                piclist.add(activelink);
            }

            viewpager_layout.setVisibility(View.VISIBLE);
            CarouselPagerAdapter pagerAdapter = new CarouselPagerAdapter(mContext, 2);
            pagerAdapter.setDataList(piclist);
            viewpager.setAdapter(pagerAdapter);
            // The pager gets its scroll interval before startAutoScroll, and the indicator is
            // attached last so it follows this pager's pages.
            viewpager.setAutoScrollTime(3000);
            viewpager.startAutoScroll();
            viewpager_dian_viewGroup.setViewPager(viewpager);


        }
    }


    /**
     * Posts the access token and the stored id; setAppFlag is applied to the map before the call
     * is built.
     */
    private void initData() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        paramsMap.put("id", id);
        Call<DailyDetailFeed> call = HttpService.getDtrConnent()
                .postGifiDetail(HttpRetrofitUtil.setAppFlag(paramsMap));
        HttpRetrofitUtil.httpResponse(mContext, false, call, DailyDetailFeed.class, new RetrofItResponse() {

            @Override
            public void success(Object t) {

                DailyDetailFeed response = (DailyDetailFeed) t;

                // A response with null data is skipped, so setView only gets a non-null bean.
                if (response != null && response.getData() != null) {

                    DailyDetailBean dailyDetailBean = response.getData();
                    setView(dailyDetailBean);
                }
            }

            @Override
            public void fail(String msg, boolean netError) {

                // On failure only the message is toasted, and the views keep their current
                // content.
                ToastUtil.toast(mContext, msg);
            }

            @Override
            public void beforeConnect(Object t) {


            }
        });

    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    /**
     * Resume is reported to MobclickAgent, matched by the pause report in onPause.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // When NEEDSCOR is empty the method returns early and needsc keeps 0; a value of "150"
        // gives needsc 150.
        id = extras.getString("daily_id");
        if (TextUtils.isEmpty(extras.getString(NEEDSCOR)))
            return;
        needsc = Integer.parseInt(extras.getString(NEEDSCOR));
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // Only a "score_task" event closes this page; other event types are ignored.
        if ("score_task".equals(event.getEventType())
                ) {


            finish();
        }
    }


}
