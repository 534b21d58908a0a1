package i7;

/**
 * The result of an attempt to show an ad.
 */
public enum ShowResult {
    /**
     * Matched by name in the shown code, not by position.
     */
    SUCCESS,
    LOAD_NOT_COMPLETED,
    LOAD_FAILED,
    SCENE_ABSENT,
    CACHE_EXPIRED
}
