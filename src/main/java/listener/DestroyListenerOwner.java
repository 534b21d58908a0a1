package listener;

/**
 * A screen that tells its listeners when it is destroyed.
 */
public interface DestroyListenerOwner {
    /**
     * Add and remove with the same instance.
     */
    void addDestroyListener(DestroyListener destroyListener);

    void removeDestroyListener(DestroyListener destroyListener);
}
