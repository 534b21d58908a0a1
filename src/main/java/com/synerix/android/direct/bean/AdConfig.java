/*
 * Holds one house ad's media, texts, click targets and tracking urls as an immutable value that
 * can be passed in a Parcel. The factory of fills only the click and tracking fields from a served
 * target, plus its data's source, and leaves every media and text field empty. Parceling writes
 * the aspect ratio first and then the twelve strings in constructor order. The creator reads them
 * back in that same order.
 */
package com.synerix.android.direct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.synerix.android.direct.net.AdData;
import com.synerix.android.direct.net.AdTarget;

/**
 * One house ad as its screen shows it: media, texts and where a click leads. Texts and images
 * left empty come from the built-in assets of the promoted app (appId).
 */
public final class AdConfig implements Parcelable {
    private final float aspectRatio;
    private final String videoUrl;
    private final String imgUrl;
    private final String iconUrl;
    private final String rate;
    private final String title;
    private final String desc;
    private final String appId;
    private final String source;
    private final String deepLink;
    private final String clickUrl;
    private final String impressionTrackUrl;
    private final String clickTrackUrl;

    public AdConfig(float aspectRatio, String videoUrl, String imgUrl, String iconUrl, String rate, String title,
                    String desc, String appId, String source, String deepLink, String clickUrl,
                    String impressionTrackUrl, String clickTrackUrl) {
        this.aspectRatio = aspectRatio;
        this.videoUrl = videoUrl;
        this.imgUrl = imgUrl;
        this.iconUrl = iconUrl;
        this.rate = rate;
        this.title = title;
        this.desc = desc;
        this.appId = appId;
        this.source = source;
        this.deepLink = deepLink;
        this.clickUrl = clickUrl;
        this.impressionTrackUrl = impressionTrackUrl;
        this.clickTrackUrl = clickTrackUrl;
    }

    /** The ad of a campaign of the served config: its app's built-in media and texts. */
    public static AdConfig of(AdData data, AdTarget target) {
        // The campaign id goes into the appId slot. The aspect ratio stays at 0, and the six media
        // and text fields (video, image, icon, rate, title, desc) stay null.
        return new AdConfig(0f, null, null, null, null, null, null, target.getCampaign_id(), data.getSource(),
                target.getDeepLink(), target.getClick_url(), target.getImpression_track_url(), target.getClick_track_url());
    }

    public float getAspectRatio() { return aspectRatio; }
    public String getVideoUrl() { return videoUrl; }
    public String getImgUrl() { return imgUrl; }
    public String getIconUrl() { return iconUrl; }
    public String getRate() { return rate; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getAppId() { return appId; }
    public String getSource() { return source; }
    public String getDeepLink() { return deepLink; }
    public String getClickUrl() { return clickUrl; }
    public String getImpressionTrackUrl() { return impressionTrackUrl; }
    public String getClickTrackUrl() { return clickTrackUrl; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(aspectRatio);
        // The order of this array is the parcel format. createFromParcel passes each readString
        // result to the next constructor parameter, so adding, removing or reordering a field here
        // must be matched there. Otherwise every later field shifts by one.
        for (String s : new String[]{videoUrl, imgUrl, iconUrl, rate, title, desc, appId, source, deepLink, clickUrl, impressionTrackUrl, clickTrackUrl}) {
            out.writeString(s);
        }
    }

    public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
        @Override
        public AdConfig createFromParcel(Parcel in) {
            // The float is read first because writeToParcel writes it before the strings. The
            // twelve reads then follow the array order, from videoUrl to clickTrackUrl.
            return new AdConfig(in.readFloat(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public AdConfig[] newArray(int size) {
            return new AdConfig[size];
        }
    };
}
