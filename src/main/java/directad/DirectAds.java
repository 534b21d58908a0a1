package directad;

import admanager.DirectAdManager;

/**
 * The house ads' manager, made by DirectAdModule at start-up.
 */
public final class DirectAds {
    /**
     * Null until it is set at start-up.
     */
    public static DirectAdManager manager;

    private DirectAds() {
    }
}
