package h7;

import android.app.Activity;

/**
 * The house ad shown when no network ad is ready: {@link #i} whether it can show for an ad unit,
 * {@link #f} shows it, {@link #g} whether it is showing.
 */
public interface c_2 {
    boolean f(Activity activity, String adUnitId);

    boolean g();

    boolean i(Activity activity, String adUnitId);
}
