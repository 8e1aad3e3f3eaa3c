/*
 * Turns a numeric forum state into display values: label text, a background drawable id, and text
 * colours for the participant label and count. Only the static init builds a populated instance.
 * It resolves colours from the given Resources at call time, while the background stays a resource
 * id for the caller to apply.
 */
package cn.velrenex.doctor.model;

import android.content.res.Resources;

import cn.velrenex.doctor.R;

/**
 * 论坛状态的显示信息
 */

public class ForumStateBean {
    /**
     * 论坛状态
     */
    private String forumState;

    /**
     * 论坛状态背景
     */
    private int forumState_bg;

    /**
     * 参与人数颜色
     */
    private int numberColor;

    /**
     * 参与人
     */
    private String peopleState;

    /**
     * 参与人颜色
     */
    private int peopleStateColor;

    /**
     * 根据状态值生成对应的文字和颜色
     */
    public  static ForumStateBean init(int state, Resources resources){
        ForumStateBean forum = new ForumStateBean();
        // Only 1, 2 and 3 are handled. Any other state, such as 0, returns a bean with null texts
        // and zero for the drawable and both colours, so callers must tolerate those values.
        switch (state){
            case 1://进行中
                forum.setForumState("进行中");
                forum.setForumState_bg(R.drawable.corners_pink_solid_360);
                forum.setPeopleState("在线");
                // Colour ints are looked up here, so resources must be non-null whenever state is
                // 1, 2 or 3; for other states it is never touched.
                forum.setPeopleStateColor(resources.getColor(R.color.color_green));
                forum.setNumberColor(resources.getColor(R.color.color_green));
                break;
            case 2://预热中
                forum.setForumState("预热中");
                forum.setForumState_bg(R.drawable.corners_yellow_solid_360);
                forum.setPeopleState("在线");
                forum.setPeopleStateColor(resources.getColor(R.color.forum_bg_yellow));
                forum.setNumberColor(resources.getColor(R.color.forum_bg_yellow));
                break;
            case 3://已结束
                forum.setForumState("已结束");
                forum.setForumState_bg(R.drawable.corners_gray_solid_360);
                // The ended case swaps the label 在线 for 参与 and uses the same grey colour for both
                // label and count.
                forum.setPeopleState("参与");
                forum.setPeopleStateColor(resources.getColor(R.color.light_notes_color));
                forum.setNumberColor(resources.getColor(R.color.light_notes_color));
                break;
        }
        return forum;
    }

    public String getForumState() {
        return forumState;
    }

    public void setForumState(String forumState) {
        this.forumState = forumState;
    }

    public int getForumState_bg() {
        return forumState_bg;
    }

    public void setForumState_bg(int forumState_bg) {
        this.forumState_bg = forumState_bg;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public void setNumberColor(int numberColor) {
        this.numberColor = numberColor;
    }

    public String getPeopleState() {
        return peopleState;
    }

    public void setPeopleState(String peopleState) {
        this.peopleState = peopleState;
    }

    public int getPeopleStateColor() {
        return peopleStateColor;
    }

    public void setPeopleStateColor(int peopleStateColor) {
        this.peopleStateColor = peopleStateColor;
    }
}
