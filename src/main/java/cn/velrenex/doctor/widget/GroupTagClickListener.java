/*
 * Reads the cell's groupTypeBean and context at tap time, so a bean set after the listener is
 * attached is the one opened.
 */
package cn.velrenex.doctor.widget;

import android.content.Intent;
import android.view.View;

import cn.velrenex.doctor.ui.activity.group.GroupContentTabAcitivity;

/**
 * Tapping a GroupTagCell opens that circle's content page with its GroupTypeBean.
 */
class GroupTagClickListener implements View.OnClickListener {

    private final GroupTagCell cell;

    GroupTagClickListener(GroupTagCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        // A cell without a bean ignores taps.
        if (cell.groupTypeBean == null) {
            return;
        }
        Intent intent = new Intent(cell.context, GroupContentTabAcitivity.class);
        intent.putExtra(GroupContentTabAcitivity.GROUP_TYPE_BEAN, cell.groupTypeBean);
        cell.context.startActivity(intent);
    }
}
