package g7;

/**
 * Ad formats.
 */
public enum d_2 {
    APP_OPEN
}
