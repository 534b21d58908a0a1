package app.ads.sdk.base.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.sdk.base.api.AdConsentManager;
import app.ads.sdk.base.api.AdFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The ad platforms registered at start-up, each under its platform name.
 */
public final class AdRegistry {
    /**
     * Concurrent maps let platforms register while other threads read; null keys and values are
     * rejected.
     */
    public static final Map<String, AdFactory> factories = new ConcurrentHashMap<>();
    public static final Map<String, AdConsentManager> consentManagers = new ConcurrentHashMap<>();
    /** Applies the test-device list of a platform. */
    public static final Map<String, Function1<List<String>, Unit>> platformInitializers = new ConcurrentHashMap<>();

    private AdRegistry() {
    }
}
