/*
 * Single-method callback that receives the reply's id, the remote name and its list position.
 */
package cn.velrenex.doctor.myinterface;

/**
 * 回复楼层点击回调
 */
public interface ReplyClickListener {

    void replyClick(String replyId, String remoteName, int position);
}
