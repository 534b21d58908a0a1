// Stand-in for the media engine's track description (its native libraries are absent): the
// values a track is probed with or encoded to. Called members only.
package com.synerix.android.engine.mediabridge.bean;

public final class AxMediaTrackInfo {
    private final int width;
    private final int height;
    private final long bitrate;
    private final float frameRate;
    private final long durationUs;
    private final int gopSize;

    public AxMediaTrackInfo(int width, int height, long bitrate, float frameRate, long durationUs, int gopSize) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.durationUs = durationUs;
        this.gopSize = gopSize;
    }

    public static AxMediaTrackInfo newVideoTrackInfo(int width, int height, long bitrate, float frameRate, long durationUs, int gopSize) {
        return new AxMediaTrackInfo(width, height, bitrate, frameRate, durationUs, gopSize);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getBitrate() {
        return bitrate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public long getDurationUs() {
        return durationUs;
    }

    /** Frames from one key frame to the next. */
    public int getGopSize() {
        return gopSize;
    }
}
