package d1;

import android.app.Application;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The ad library's event sink: {@link #n} receives every ad event (App routes it to analytics);
 * {@link #f} reports the result of an attempt to show an ad.
 */
public final class c_2 {
    public static Function2<String, Bundle, Unit> n;

    private c_2() {
    }

    public static void f(Application application, String adUnitId, boolean success, i7.a_2 reason) {
        Function2<String, Bundle, Unit> reporter = n;
        if (application == null || reporter == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", adUnitId);
        bundle.putBoolean("success", success);
        bundle.putString("reason", reason.name());
        reporter.invoke("ad_show_result", bundle);
    }
}
