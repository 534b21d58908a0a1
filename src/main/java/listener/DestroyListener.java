package listener;

/**
 * Told when the screen it was added to is destroyed.
 */
public interface DestroyListener {
    /**
     * Runs when the owner screen is destroyed; see DestroyListenerOwner.
     */
    void onDestroy();
}
