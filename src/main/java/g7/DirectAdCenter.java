package g7;

import p7.DirectAdRepository;

/**
 * Holds the house ads' config repository and the house-ad fallback of the network ads.
 */
public final class DirectAdCenter {
    /**
     * Both stay null until they are set; check before use.
     */
    public static DirectAdRepository repository;
    public static h7.FallbackAd fallbackAd;

    private DirectAdCenter() {
    }
}
