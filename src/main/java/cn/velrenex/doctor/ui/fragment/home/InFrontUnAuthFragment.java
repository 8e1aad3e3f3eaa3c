/*
 * Shows a placeholder for a doctor who is not yet verified, with a button that routes by a stored
 * status. A status of 0 opens AuthActivity, 2 opens CheckingActivity, and any other value,
 * including the default -1 when nothing is stored, does nothing. The status is read again on every
 * click, so a change saved elsewhere takes effect without recreating the view.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import totem.app.BaseFragment;

/**
 * Action:认证医生后台
 */

public class InFrontUnAuthFragment extends BaseFragment {
    private int isVaild;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied; the container sets its size.
        View view = inflater.inflate(R.layout.item_no_followup, null);
        view.findViewById(R.id.ib_add_followup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVaild = PreferenceUtilsUserInfo.getInt(getActivity(), "isVaild", -1);
                if(isVaild == 0){
                    startActivity(new Intent(getActivity() , AuthActivity.class));
                } else if (isVaild == 2) {
                    startActivity(new Intent(getActivity() , CheckingActivity.class));
                }
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        // The page names used in onResume and onPause match, so the analytics start and end events
        // pair up.
        super.onResume();
        // 友盟统计页面
        MobclickAgent.onPageStart("InFrontUnAuthFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计页面
        MobclickAgent.onPageEnd("InFrontUnAuthFragment");
    }
}
