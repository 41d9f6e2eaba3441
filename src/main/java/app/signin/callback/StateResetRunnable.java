/*
 * Runnable holding a StateOwner; each run passes that owner and 0 to StateOwner.setState.
 */
package app.signin.callback;

final class StateResetRunnable implements Runnable {
    private final StateOwner owner;

    StateResetRunnable(StateOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StateOwner.setState(this.owner, 0);
    }
}
