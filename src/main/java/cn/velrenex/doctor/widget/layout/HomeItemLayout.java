/*
 * A home-screen tile that inflates an icon, a label and a badge view, and sizes itself to a
 * quarter of the screen width by 100dp. The caller picks the tile with setType, which sets the
 * icon and label and stores the type that the click handler switches on. setRedText shows or hides
 * the badge, and setHomeMsgBean supplies counts that are read only when the tile is clicked. A
 * click first checks a stored state value and then a permission. It then opens the activity for
 * the tile type, clears some preference keys and logs an analytics event with the tile label.
 */
package cn.velrenex.doctor.widget.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.GroupTypeBean;
import cn.velrenex.doctor.model.HomeMsgBean;
import cn.velrenex.doctor.ui.activity.group.GroupContentTabAcitivity;
import cn.velrenex.doctor.ui.activity.group.WeekDocAcitivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.h5.ToolsWebActivity;
import cn.velrenex.doctor.ui.activity.home.CousultNewActivity;
import cn.velrenex.doctor.ui.activity.home.DiaoChaBiaoActivity;
import cn.velrenex.doctor.ui.activity.home.KeShiNewAcitivity;
import cn.velrenex.doctor.ui.activity.home.MinePatientActivity;
import cn.velrenex.doctor.ui.activity.home.PlusListActivity;
import cn.velrenex.doctor.ui.activity.home.QunFaActivity;
import cn.velrenex.doctor.ui.activity.home.ReferralListAcitivity;
import cn.velrenex.doctor.ui.activity.home.SuiFangNewAcitivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.activity.study.PeriodicalActivity;
import cn.velrenex.doctor.ui.activity.study.StudyItemActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import totem.content.Preferences;

public class HomeItemLayout extends LinearLayout {
    /**
     * Child views found in the inflated layout by init. setType and setRedText skip their work
     * while these are null.
     */
    private ImageView item_ico;
    private TextView item_text;
    /**
     * Tile kind set by setType. The click handler does nothing while this is null, so a tile opens
     * nothing until setType has been called.
     */
    private HomeType homeType;
    private TextView home_item_diot;
    /**
     * Optional counts from the caller. They are read only when a ShouShu tile is clicked, and a
     * null value just leaves out the extra.
     */
    private HomeMsgBean homeMsgBean;
    /**
     * Kept from the constructor and used for preferences, toasts, analytics and starting
     * activities. init also casts it to Activity, so the view must be built with an Activity
     * context or construction throws ClassCastException.
     */
    private Context context;

    public HomeItemLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Only stores the reference and redraws nothing. The bean is read later at click time, so it
     * can be set before or after setType.
     */
    public void setHomeMsgBean(HomeMsgBean homeMsgBean) {
        this.homeMsgBean = homeMsgBean;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeItemLayout(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public HomeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * A count above zero shows the badge. Zero or a negative count uses GONE, so the badge takes
     * no space: 3 shows it and 0 hides it. Nothing happens if the layout had no badge view.
     */
    public void setRedText(int msgCount) {
        if (home_item_diot != null) {
            if (msgCount > 0) {
                home_item_diot.setVisibility(View.VISIBLE);
            } else {
                home_item_diot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each value has an icon and label in setType and a target in the click handler. A new value
     * needs a case in both places, or it gets no icon and opens nothing.
     */
    public enum HomeType {
        MineHuanZhe, MineSuiFang, KeShiHuanZhe, ZiXun,
        QunFa, ShouShu, DiaoChaBiao, MINE_PLUS, MINE_TOOL,
        Information, YiXueVideo, Courseware, Meeting, Periodical, SeekHelp, WeekDoc, LearNing
    }

    /**
     * The type is stored before the null check, so the click target is set even when the child
     * views are missing. A null type reaches the switch and throws NullPointerException.
     */
    public void setType(HomeType type) {
        this.homeType = type;
        if (item_ico != null && item_text != null) {
            switch (type) {
                case KeShiHuanZhe:
                    item_ico.setImageResource(R.drawable.keshi_ico);
                    item_text.setText("科室患者");
                    break;
                case MINE_TOOL:
                    item_ico.setImageResource(R.drawable.icon_tools);
                    item_text.setText("诊疗工具");
                    break;
                case MINE_PLUS:
                    item_ico.setImageResource(R.drawable.icon_plus);
                    item_text.setText("加号");
                    break;
                case MineHuanZhe:
                    item_ico.setImageResource(R.drawable.mien_huanzhe_ico);
                    item_text.setText("我的患者");
                    break;
                case DiaoChaBiao:
                    item_ico.setImageResource(R.drawable.diaochabiao);
                    item_text.setText("调查表");
                    break;
                case MineSuiFang:
                    item_ico.setImageResource(R.drawable.suifang_ico);
                    item_text.setText("我的随访");
                    break;
                case ZiXun:
                    item_ico.setImageResource(R.drawable.zixu_ico);
                    item_text.setText("咨询");
                    break;
                case QunFa:
                    item_ico.setImageResource(R.drawable.qunfa_ico);
                    item_text.setText("群发通知");
                    break;
                case ShouShu:
                    item_ico.setImageResource(R.drawable.yizheng);
                    item_text.setText("转诊平台");
                    break;
                case Information:
                    item_ico.setImageResource(R.drawable.icon_information);
                    item_text.setText("资讯");
                    break;
                case YiXueVideo:
                    item_ico.setImageResource(R.drawable.icon_video);
                    item_text.setText("医学视频");
                    break;
                case Courseware:
                    item_ico.setImageResource(R.drawable.icon_courseware);
                    item_text.setText("课件");
                    break;
                case Meeting:
                    item_ico.setImageResource(R.drawable.icon_meeting);
                    item_text.setText("会议助手");
                    break;
                case Periodical:
                    item_ico.setImageResource(R.drawable.icon_periodical);
                    item_text.setText("学术期刊");
                    break;
                case WeekDoc:
                    item_ico.setImageResource(R.drawable.weekdoc_new);
                    item_text.setText("每周医答");
                    break;
                case LearNing:
                    item_ico.setImageResource(R.drawable.xueshu_new);
                    item_text.setText("学术讨论圈");
                    break;
                case SeekHelp:
                    item_ico.setImageResource(R.drawable.qiuzhu_new);
                    item_text.setText("求助圈");
                    break;
                default:
                    break;
            }
        }
    }

    private void init() {
        // Inflated with a null root, so the layout's own root params are ignored and the size
        // given to addView below applies instead.
        View view = LayoutInflater.from(context).inflate(
                R.layout.home_item_layout, null);
        item_ico = (ImageView) view.findViewById(R.id.item_ico);
        item_text = (TextView) view.findViewById(R.id.item_text);
        home_item_diot = (TextView) view.findViewById(R.id.home_item_diot);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isVaild is read from user preferences on every click and defaults to -1. A value
                // of 1 continues to the tile's target, 0 opens AuthActivity and 2 opens
                // CheckingActivity. -1 or any other value does nothing.
                if (homeType != null&&context!=null) {
                    int isVaild = PreferenceUtilsUserInfo.getInt(context, "isVaild", -1);
                    if (isVaild == 1) {
                        // This is a second gate after the stored state. When BaseUtil.getLimits
                        // returns false, a toast is shown and the method returns before any
                        // analytics event or navigation.
                        if (!BaseUtil.getLimits(context)) {
                            ToastUtil.toast(context, "目前您无法使用该功能");
                            return;
                        }
                        Intent intent = null;
                        // Collects the label logged with the analytics event, and every case puts
                        // a "type" entry.
                        HashMap<String, String> map = new HashMap<>();
                        switch (homeType) {
                            case KeShiHuanZhe:
                                map.put("type", "科室患者");
                                intent = new Intent(context, KeShiNewAcitivity.class);
                                // Storing an empty string clears the value under this tile's key
                                // before the activity starts. MineHuanZhe, ZiXun and MineSuiFang
                                // do the same with their own keys.
                                PreferenceUtilsUserInfo.putString(context, "ks_home_red", "");
                                break;
                            case MineHuanZhe:
                                map.put("type", "我的患者");
                                PreferenceUtilsUserInfo.putString(context, "sz_home_red", "");
                                intent = new Intent(context, MinePatientActivity.class);
                                break;
                            case DiaoChaBiao:
                                map.put("type", "调查表");
                                intent = new Intent(context, DiaoChaBiaoActivity.class);
                                break;
                            case MINE_PLUS:
                                map.put("type", "加号");
                                // Blocks this tile for one stored profession value. On a match a
                                // toast is shown, and the return skips both the analytics event
                                // and navigation, while every other case logs.
                                if (TextUtils.equals(Preferences.getPreferences(context).getString("my_profession", ""), "住院医师"))
                                {
                                    ToastUtil.toast(context, "目前您无法使用该功能");
                                    return;
                                }
                                intent = new Intent(context, PlusListActivity.class);

                                break;
                            case MINE_TOOL:
                                map.put("type", "诊疗工具");
                                intent = new Intent(context, ToolsWebActivity.class);
                                break;
                            case Information:
                                map.put("type", "资讯");
                                intent = new Intent(context, StudyItemActivity.class);
                                // Information, Courseware and Meeting all open StudyItemActivity
                                // and differ only in SHOW_TYPE, which is 6, 5 and 4 in that order.
                                intent.putExtra(StudyItemActivity.SHOW_TYPE, 6);
                                break;
                            case YiXueVideo:
                                map.put("type", "医学视频");
                                intent = new Intent(context, BaseH5Activity.class);
                                intent.putExtra(BaseH5Activity.ADD_TITLE, "医学视频");
                                // The access token is appended at click time, so the page gets
                                // whatever GlobalConstant.ACCESS_TOKEN holds at that moment.
                                // SeekHelp builds its page URL the same way.
                                intent.putExtra(BaseH5Activity.BUNDLE_URL, "https://video.appvendor.example/video/index?accessToken=" + GlobalConstant.ACCESS_TOKEN);
                                break;
                            case Courseware:
                                map.put("type", "课件");
                                intent = new Intent(context, StudyItemActivity.class);
                                intent.putExtra(StudyItemActivity.SHOW_TYPE, 5);
                                break;
                            case Meeting:
                                map.put("type", "会议助手");
                                intent = new Intent(context, StudyItemActivity.class);
                                intent.putExtra(StudyItemActivity.SHOW_TYPE, 4);
                                break;
                            case Periodical:
                                map.put("type", "学术期刊");
                                intent = new Intent(context, PeriodicalActivity.class);
                                break;
                            case WeekDoc:
                                map.put("type", "每周医答");

                                intent = new Intent(context, WeekDocAcitivity.class);

                                break;
                            case LearNing:
                                // The circle description is built here with a fixed avatar,
                                // description, name and id 1 rather than loaded. It is then handed
                                // to the tab activity as an extra.
                                GroupTypeBean bean = new GroupTypeBean();
                                bean.setAvatar("http://img.appvendor.example/doctor/forum/xueshu_new.png");
                                bean.setContent("同行交流，答疑解惑");
                                bean.setName("学术讨论圈");
                                bean.setQuanzi_id(1);
                                map.put("type", "学术讨论圈");
                                intent = new Intent(context, GroupContentTabAcitivity.class);
                                intent.putExtra(GroupContentTabAcitivity.GROUP_TYPE_BEAN,bean);

                                break;
                            case SeekHelp:
                                map.put("type", "求助圈");
                                intent = new Intent(context, BaseH5Activity.class);
                                intent.putExtra(BaseH5Activity.ADD_TITLE, "求助圈");
                                intent.putExtra(BaseH5Activity.BUNDLE_URL, "https://doctor.appvendor.example/doctor_help?accessToken=" + GlobalConstant.ACCESS_TOKEN);
                                break;
                            case ZiXun:
                                map.put("type", "咨询");
                                intent = new Intent(context, CousultNewActivity.class);
                                PreferenceUtilsUserInfo.putString(context, "zx_home_red", "");
                                break;
                            case QunFa:
                                map.put("type", "群发通知");
                                intent = new Intent(context, QunFaActivity.class);
                                break;
                            case ShouShu:
                                map.put("type", "转诊/手术");
                                intent = new Intent(context, ReferralListAcitivity.class);
                                // The extra is added only when a bean was supplied and its
                                // zzRed_Count is positive. A count of 2 adds it, while 0 or a null
                                // bean leaves it out.
                                if (homeMsgBean != null && homeMsgBean.zzRed_Count > 0) {
                                    intent.putExtra("zhuangz_red", true);

                                }
                                break;
                            case MineSuiFang:
                                map.put("type", "我的随访");
                                intent = new Intent(context, SuiFangNewAcitivity.class);
                                PreferenceUtilsUserInfo.putString(context, "sf_home_red", "");
                                break;
                            default:
                                break;
                        }
                        // Logged under "work_buttons" once the gates have passed, before the
                        // activity starts, with the map holding the tile label.
                        MobclickAgent.onEvent(context, "work_buttons", map);
                        // Only the default branch leaves intent null. In that case the event is
                        // still logged, with an empty map, but nothing opens.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else if (isVaild == 0) {
                        context.startActivity(new Intent(context,
                                AuthActivity.class));
                    } else if (isVaild == 2) {
                        context.startActivity(new Intent(context,
                                CheckingActivity.class));
                    }
                }
            }
        });
        // Width is a quarter of the width that BaseUtil.getWidth reports, using integer division,
        // so 1080 gives 270 and 1081 also gives 270. Height is 100dp converted to pixels by
        // BaseUtil.dip2px.
        int leftwith = BaseUtil.getWidth((Activity) context)
                / 4;
        addView(view, new RelativeLayout.LayoutParams(leftwith, BaseUtil
                .dip2px(context, 100)));
    }

}
