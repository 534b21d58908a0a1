package h7;

import android.app.Activity;

/**
 * The house ad shown when no network ad is ready: {@link #canShow} whether it can show for an ad unit,
 * {@link #show} shows it, {@link #isShowing} whether it is showing.
 */
public interface FallbackAd {
    boolean show(Activity activity, String adUnitId);

    boolean isShowing();

    /**
     * Both calls take the ad unit, so the answer can differ per unit.
     */
    boolean canShow(Activity activity, String adUnitId);
}
