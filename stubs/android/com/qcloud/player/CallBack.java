// Stand-in for the Tencent Cloud (QCloud) video player SDK (not served here): player events.
package com.qcloud.player;

public interface CallBack {
    int EVENT_PLAY_START = 1;
    int EVENT_PLAY_PAUSE = 2;
    int EVENT_PLAY_RESUME = 3;
    int EVENT_PLAY_STOP = 4;
    int EVENT_PLAY_COMPLETE = 5;
    int EVENT_PLAY_ERROR = 6;
    int EVENT_LOAD_TIME_OUT = 7;
    int EVENT_PLAY_POSITION_OUT_OF_BOUND = 8;

    void onEvent(int eventType, String message, VideoInfo info);
}
