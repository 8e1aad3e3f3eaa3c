/*
 * Opens the clinical tools page through BaseH5Activity, using the stored user id as the doctor_id
 * query value. It then adds a right-hand button that opens the history page for the same user in a
 * plain BaseH5Activity.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.content.Intent;
import android.view.View;

import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

/**
 * Desc        工具
 */
public class ToolsWebActivity extends BaseH5Activity {

    @Override
    protected void initViewsAndEvents() {
        url = "http://www.clinic.example/mark_system/mark_list.html?doctor_id=";
        // When no user_id is stored, the empty default leaves doctor_id blank in the query.
        url += PreferenceUtilsUserInfo.getString(mContext,"user_id","");
        title = "临床工具";

        // url and title are assigned before this call, so they already hold these values when the
        // base setup runs.
        super.initViewsAndEvents();

        setRightBtn2Text("历史表单");
        right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url_temp = "http://www.clinic.example/mark_system/mark_history.html?doctor_id=";
                url_temp += PreferenceUtilsUserInfo.getString(mContext,"user_id","");
                Intent i = new Intent(mContext, BaseH5Activity.class);
                i.putExtra(BUNDLE_URL, url_temp);
                i.putExtra(ADD_TITLE, "历史表单");
                i.putExtra(IS_FIRST,false);
                startActivity(i);
            }
        });
    }

}
