package log;

import a4.AdLog;

/**
 * The debug echo of a logged analytics event.
 */
public final class EventLog {
    private EventLog() {
    }

    public static void log(String message) {
        // Written under the tag "EventAgent"; AdLog decides whether it appears.
        AdLog.debug("EventAgent", message);
    }
}
