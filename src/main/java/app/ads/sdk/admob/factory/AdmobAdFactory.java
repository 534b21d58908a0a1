/*
 * Reports the AdMob platform under the fixed name admob-ad.
 */
package app.ads.sdk.admob.factory;

import app.ads.sdk.base.api.AdFactory;

/**
 * The AdMob platform's ad factory.
 */
public final class AdmobAdFactory implements AdFactory {
    /**
     * This is the platform key other code can match against.
     */
    public static final String PLATFORM = "admob-ad";

    @Override
    public String getAdPlatform() {
        return PLATFORM;
    }
}
