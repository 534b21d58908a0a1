package g7;

/**
 * Holds the house-ad fallback of the network ads.
 */
public final class DirectAdCenter {
    public static h7.c_2 c;

    private DirectAdCenter() {
    }
}
