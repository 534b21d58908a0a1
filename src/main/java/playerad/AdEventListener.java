package playerad;

/**
 * Events of the player's ads.
 */
public interface AdEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed();

    void onAdLoaded();

    void onAdShown();
}
