/*
 * Ties int start and end offsets inside a SpannableString to the link type and url used on a
 * click.
 */
package cn.velrenex.doctor.model;

import android.text.SpannableString;

/**
 * 点击后需要跳转的bean实体类
 */

public class SpannableBean  {
    /**
     * program 为跳转到应用内的页面程序
     * http    为跳转到网页内
     */
    public String type;
    public String url;
    public int start;
    public int end;
    public SpannableString spannableString;
}
