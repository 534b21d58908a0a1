package bc;

/**
 * Where a touch on the trim bar seeks with the center line: only between the thumbs, or anywhere.
 */
public enum CenterLineTouchMode {
    /**
     * Seeks only when the touch falls between the two thumbs.
     */
    selectedRange,
    allRange
}
