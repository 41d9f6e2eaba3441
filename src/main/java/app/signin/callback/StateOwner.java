package app.signin.callback;

/**
 * Holds the sign-in state that StateResetRunnable resets.
 */
final class StateOwner {
    private int state;

    static void setState(StateOwner owner, int state) {
        owner.state = state;
    }
}
