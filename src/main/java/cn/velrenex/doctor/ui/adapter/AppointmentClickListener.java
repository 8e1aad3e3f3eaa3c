/*
 * Click handler that ShouShuAdapter builds for each row. It opens BaseH5Activity on the bean's
 * url, uses the doctor's name as the page title, and starts the activity from the adapter's
 * context.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.velrenex.doctor.model.ShouShuBean;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;

/**
 * ShouShuAdapter每行的“预约”按钮：打开该手术的网页（bean.url），无地址时不响应
 */
class AppointmentClickListener implements View.OnClickListener {

    private final ShouShuAdapter adapter;
    private final ShouShuBean bean;

    AppointmentClickListener(ShouShuAdapter adapter, ShouShuBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // A missing bean or an empty url does nothing, so rows without a page do not respond.
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }
        Intent intent = new Intent(adapter.context, BaseH5Activity.class);
        intent.putExtra(BaseH5Activity.BUNDLE_URL, bean.url);
        intent.putExtra(BaseH5Activity.ADD_TITLE, bean.doct_name);
        adapter.context.startActivity(intent);
    }
}
