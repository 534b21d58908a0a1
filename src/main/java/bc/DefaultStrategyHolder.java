package bc;

import kotlin.jvm.functions.Function0;

/**
 * The trim bar's default least distance between its thumbs: none.
 */
public final class DefaultStrategyHolder implements Function0<Integer> {
    public static final DefaultStrategyHolder INSTANCE = new DefaultStrategyHolder();

    private DefaultStrategyHolder() {
    }

    @Override
    public Integer invoke() {
        // Zero lets the thumbs meet; a bar may use another strategy in its place.
        return 0;
    }
}
