package app.ads.sdk.base.api;

/**
 * Makes the ads of one ad platform.
 */
public interface AdFactory {
    /**
     * The platform name, under which the registry keeps this factory.
     */
    String getAdPlatform();
}
