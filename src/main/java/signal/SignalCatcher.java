package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Handler that ignores any signal it is registered for.
 */
public final class SignalCatcher implements  SignalHandler {

    @Override
    public void handle(Signal signal) {
    }
}
