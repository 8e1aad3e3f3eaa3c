/*
 * A plain holder for one queued voice message: its URL and its list row position.
 */
package cn.velrenex.doctor.util.audio;

/**
 * 待播放的一条语音
 */
public class AudioBean {
    public String audio_url;
    /** 在列表中的位置 */
    public int position;
}
