/*
 * Holds, for subclasses, the ad unit id, the placement, a showing flag and a listener, and builds
 * event parameters from the first two. Subclasses supply availability, readiness, orientation and
 * showing.
 */
package g7;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of a full-screen ad for one ad unit.
 */
public abstract class FullScreenAd {
    public final String adUnitId;
    public String placement = "";
    public boolean showing;
    public d9.AdListener adListener;

    public FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The parameters every event of this ad carries. */
    public Bundle eventBundle() {
        // A new Bundle on each call, so callers can add keys without affecting other events.
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", adUnitId);
        bundle.putString("placement", placement);
        return bundle;
    }

    public abstract boolean isAdAvailable(Activity activity);

    public abstract boolean isAdShowing();

    public abstract void setOrientation(AdOrientation orientation);

    public abstract boolean isReady();

    public abstract boolean show();

    public abstract boolean showInActivity(Activity activity);
}
