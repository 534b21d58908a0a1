package ads;

/**
 * Ad state of this launch.
 */
public final class AdState {
    /** Set when the app was opened from a push notification. */
    public static boolean openedFromPush;

    /**
     * Only static state; no instance is made.
     */
    private AdState() {
    }
}
