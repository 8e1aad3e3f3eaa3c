/*
 * Opens the full-screen viewer on NormalFragment's report images, always at the first image. It
 * reads normal at click time, so it uses the latest loaded data.
 */
package cn.velrenex.doctor.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;

/** 点检查报告图：全屏看图 */
class ReportImageClickListener implements View.OnClickListener {

    private final NormalFragment fragment;

    ReportImageClickListener(NormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ShowWebImageActivity.class);
        intent.putExtra("image_urls", fragment.normal.getJing_report());
        intent.putExtra("position", 0);
        fragment.startActivity(intent);
    }
}
