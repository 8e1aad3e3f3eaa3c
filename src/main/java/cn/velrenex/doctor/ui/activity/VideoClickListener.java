/*
 * Opens the tapped file's video in VideoWebActivity and passes the chosen address as the
 * videoUrlExtra extra.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.velrenex.doctor.model.SuifangFileBean;

/** 点视频封面：在视频网页中播放 */
class VideoClickListener implements View.OnClickListener {

    private final ShowPicVideoActivity activity;
    private final SuifangFileBean fileBean;

    VideoClickListener(ShowPicVideoActivity activity, SuifangFileBean fileBean) {
        this.activity = activity;
        this.fileBean = fileBean;
    }

    @Override
    public void onClick(View v) {
        // Prefers video_url and falls back to url when video_url is null or empty. For example, an
        // empty video_url with url "a" opens "a".
        String url = TextUtils.isEmpty(fileBean.getVideo_url()) ? fileBean.getUrl() : fileBean.getVideo_url();
        activity.startActivity(new Intent(activity, VideoWebActivity.class).putExtra(VideoWebActivity.videoUrlExtra, url));
    }
}
