package log;

import a4.c_2;

/**
 * The debug echo of a logged analytics event.
 */
public final class EventLog {
    private EventLog() {
    }

    public static void log(String message) {
        c_2.f("EventAgent", message);
    }
}
