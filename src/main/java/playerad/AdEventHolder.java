package playerad;

/**
 * The listener of the player's ads, set by the player screen.
 */
public final class AdEventHolder {
    public static AdEventListener listener;

    private AdEventHolder() {
    }
}
