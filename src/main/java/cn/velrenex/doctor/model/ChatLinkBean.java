/*
 * Describes one link piece of chat text, holding a SpannableString, link target fields, and start
 * and end offsets that both default to 0.
 */
package cn.velrenex.doctor.model;

import android.text.SpannableString;

public class ChatLinkBean{

    public SpannableString spannableString;
    public String show_content;
    public String link;
    public String url;
    public String id;
    public String gotype;
    public String type;
    public String title;
    public int start= 0;
    public int end;
    public boolean justText = false;
}
