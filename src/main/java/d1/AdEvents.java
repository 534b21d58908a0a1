package d1;

import android.app.Application;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The ad library's event sink: {@link #reporter} receives every ad event (App routes it to analytics);
 * {@link #reportShowResult} reports the result of an attempt to show an ad.
 */
public final class AdEvents {
    public static Function2<String, Bundle, Unit> reporter;

    private AdEvents() {
    }

    public static void reportShowResult(Application application, String adUnitId, boolean success, i7.ShowResult reason) {
        // Read once into a local, so the reporter checked is the same one that gets invoked.
        Function2<String, Bundle, Unit> reporter = AdEvents.reporter;
        // Nothing is reported while no reporter is set or no application is given.
        if (application == null || reporter == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", adUnitId);
        bundle.putBoolean("success", success);
        // reason must not be null. Only its enum name is sent.
        bundle.putString("reason", reason.name());
        reporter.invoke("ad_show_result", bundle);
    }
}
