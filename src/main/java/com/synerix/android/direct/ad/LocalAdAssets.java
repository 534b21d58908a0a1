package com.synerix.android.direct.ad;

import android.widget.ImageView;
import android.widget.TextView;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

/**
 * The built-in media, icon and texts of the maker's apps that house ads promote, by app id.
 * An unknown id leaves the view as it is.
 */
public final class LocalAdAssets {
    private LocalAdAssets() {
    }

    public static final class Loader {
        private Loader() {
        }

        /** The drawables and strings of an app: media, icon, title, description; null when unknown. */
        private static int[] assets(String appId) {
            // A switch on a null String throws, so null is turned away first.
            if (appId == null) {
                return null;
            }
            // The order is fixed as media, icon, title, description; the setters read indexes 0 to
            // 3.
            switch (appId) {
                case "fbd-003":
                    return new int[]{R.drawable.ad_media_fbd, R.drawable.ad_icon_fbd, R.string.ad_title_fbd, R.string.ad_desc_fbd};
                case "ttd-004":
                    return new int[]{R.drawable.ad_media_ttd, R.drawable.ad_icon_ttd, R.string.ad_title_ttd, R.string.ad_desc_ttd};
                // Both ids share the same assets.
                case "ins-001":
                case "ins-002":
                    return new int[]{R.drawable.ad_media_ins, R.drawable.ad_icon_ins, R.string.ad_title_ins, R.string.ad_desc_ins};
                default:
                    return null;
            }
        }

        public static void setMedia(String appId, ImageView view) {
            int[] assets = assets(appId);
            // An unknown id leaves the current image in place; none of the setters ever clears a
            // view.
            if (assets != null) {
                view.setImageResource(assets[0]);
            }
        }

        public static void setIcon(String appId, ImageView view) {
            int[] assets = assets(appId);
            if (assets != null) {
                view.setImageResource(assets[1]);
            }
        }

        public static void setTitle(TextView view, String appId) {
            int[] assets = assets(appId);
            if (assets != null) {
                view.setText(assets[2]);
            }
        }

        public static void setDesc(TextView view, String appId) {
            int[] assets = assets(appId);
            if (assets != null) {
                view.setText(assets[3]);
            }
        }
    }
}
