// Stand-in for the Tencent Cloud (QCloud) video player SDK (not served here): one video with
// its named streams (parallel name/URL arrays) and the playback state kept between screens.
package com.qcloud.player;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    private final String videoId;
    private final String[] streamNames, streamUrls;
    private final int defaultStream;
    private int currentStream, currentPosition;
    private int durationAllow = -1; // ms that may be watched; negative = no limit

    public VideoInfo(String videoId, String[] streamNames, String[] streamUrls, int defaultStream) {
        this.videoId = videoId;
        this.streamNames = streamNames;
        this.streamUrls = streamUrls;
        this.defaultStream = defaultStream;
        this.currentStream = defaultStream;
    }

    public static void validate(VideoInfo info) {
        if (info == null) throw new IllegalArgumentException("video info is null");
        if (info.streamNames == null || info.streamUrls == null || info.streamNames.length == 0)
            throw new IllegalArgumentException("no streams");
        if (info.streamNames.length != info.streamUrls.length)
            throw new IllegalArgumentException("stream names and urls differ in number");
        if (info.defaultStream < 0 || info.defaultStream >= info.streamUrls.length)
            throw new IllegalArgumentException("default stream out of range: " + info.defaultStream);
        for (String url : info.streamUrls) {
            if (url == null || url.length() == 0) throw new IllegalArgumentException("empty stream url");
        }
    }

    public String getVideoId() { return videoId; }
    public String[] getStreamNames() { return streamNames; }
    public String[] getStreamUrls() { return streamUrls; }
    public String getDefaultStreamName() { return streamNames[defaultStream]; }
    public int getCurrentStream() { return currentStream; }
    public void setCurrentStream(int stream) { this.currentStream = stream; }
    public String getCurrentStreamUrl() { return streamUrls[currentStream]; }
    public int getCurrentPosition() { return currentPosition; }
    public void setCurrentPosition(int ms) { this.currentPosition = ms; }
    public int getDurationAllow() { return durationAllow; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeStringArray(streamNames);
        dest.writeStringArray(streamUrls);
        dest.writeInt(defaultStream);
        dest.writeInt(currentStream);
        dest.writeInt(currentPosition);
        dest.writeInt(durationAllow);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            VideoInfo v = new VideoInfo(in.readString(), in.createStringArray(), in.createStringArray(), in.readInt());
            v.currentStream = in.readInt();
            v.currentPosition = in.readInt();
            v.durationAllow = in.readInt();
            return v;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
