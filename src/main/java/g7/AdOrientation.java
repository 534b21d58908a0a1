package g7;

/**
 * Screen orientation an ad is loaded for.
 */
public enum AdOrientation {
    /**
     * Passed to FullScreenAd.setOrientation.
     */
    Portrait,
    Landscape
}
