package d9;

/**
 * Listener of one ad: loaded, failed to load, shown and closed.
 */
public interface AdListener {
    void onAdClosed();

    void onAdFailedToLoad();

    void onAdShown();

    /**
     * The ad arrives as a plain Object, whatever its kind.
     */
    void onAdLoaded(Object ad);
}
