package consentlisteners;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the setCallbacks log message only when it is logged.
 */
public final class CallbacksLogMessage extends Lambda implements Function0 {
    private final Object onSuccess;

    public CallbacksLogMessage(Object onSuccess) {
        super(0);
        this.onSuccess = onSuccess;
    }

    @Override
    public Object invoke() {
        // The string is built only when invoke runs. A log that skips the message never pays for
        // it.
        return "setCallbacks: onSuccess: " + onSuccess;
    }
}
