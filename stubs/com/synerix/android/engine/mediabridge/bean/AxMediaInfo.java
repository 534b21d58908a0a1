// Stand-in for the media engine's probe result (its native libraries are absent). Called members only.
package com.synerix.android.engine.mediabridge.bean;

public final class AxMediaInfo {
    public final boolean hasVideo;
    public final boolean hasAudio;
    private final long mediaDurationUs;
    private final AxMediaTrackInfo videoTrackInfo;

    public AxMediaInfo(boolean hasVideo, boolean hasAudio, long mediaDurationUs, AxMediaTrackInfo videoTrackInfo) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.mediaDurationUs = mediaDurationUs;
        this.videoTrackInfo = videoTrackInfo;
    }

    public long getMediaDurationUs() {
        return mediaDurationUs;
    }

    public AxMediaTrackInfo getVideoTrackInfo() {
        return videoTrackInfo;
    }
}
