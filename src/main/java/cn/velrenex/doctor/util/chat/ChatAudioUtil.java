/*
 * Keeps a read flag per voice message in the AudioIsRead table, keyed by voice URL through the
 * Autdio_tag column. searchAudioDB finds the record, and updateAudioDB either updates it or
 * inserts a new one with is_read set to 1. Empty URLs and database errors are ignored, so neither
 * method throws.
 */
package cn.velrenex.doctor.util.chat;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.App;

import java.util.List;

import renmetia.AudioIsRead;
import renmetia.AudioIsReadDao;

/**
 * 语音消息已读状态（按语音地址记录）
 */
public class ChatAudioUtil {

    public static AudioIsRead searchAudioDB(Context context, String voiceUrl) {
        if (TextUtils.isEmpty(voiceUrl)) return null;
        try {
            List<AudioIsRead> list = App.getChatSession(context).getAudioIsReadDao().queryBuilder()
                    .where(AudioIsReadDao.Properties.Autdio_tag.eq(voiceUrl)).build().list();
            // If several rows share one URL, only the first one returned is used.
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 标记为已读；没有记录时新建一条已读记录 */
    public static void updateAudioDB(Context context, String voiceUrl) {
        if (TextUtils.isEmpty(voiceUrl)) return;
        try {
            // Marking an already-read message again just rewrites is_read as 1.
            AudioIsRead audio = searchAudioDB(context, voiceUrl);
            if (audio == null) {
                audio = new AudioIsRead();
                audio.setAutdio_tag(voiceUrl);
                audio.setIs_read(1);
                App.getChatSession(context).getAudioIsReadDao().insert(audio);
            } else {
                audio.setIs_read(1);
                App.getChatSession(context).getAudioIsReadDao().update(audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
