package g7;

/**
 * Screen orientation an ad is loaded for.
 */
public enum c_2 {
    Portrait,
    Landscape
}
