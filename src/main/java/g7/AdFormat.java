package g7;

/**
 * Ad formats.
 */
public enum AdFormat {
    /**
     * Its name appears in AdLoadTracker's log lines.
     */
    APP_OPEN
}
