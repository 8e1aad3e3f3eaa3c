/*
 * Opens ShowWebImageActivity on the comma-separated image list, starting at the image that was
 * tapped.
 */
package cn.velrenex.doctor.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;

/** 点症状图片：全屏看这一组图（逗号分隔的地址） */
class OnImageClickListener implements View.OnClickListener {

    private final DrugFragment.DrugAdapter adapter;
    private final String images;

    OnImageClickListener(DrugFragment.DrugAdapter adapter, String images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ShowWebImageActivity.class);
        intent.putExtra("image_urls", images);
        // The start index is the view's place among its siblings, capped at the last url: a third
        // child (index 2) with two urls starts at 1.
        int index = ((android.view.ViewGroup) v.getParent()).indexOfChild(v);
        intent.putExtra("position", Math.min(index, images.split(",").length - 1));
        v.getContext().startActivity(intent);
    }
}
