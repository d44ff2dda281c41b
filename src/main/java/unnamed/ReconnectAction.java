package unnamed;

/**
 * Back to fishing after a break: with relogin the account first connects and logs in again (the
 * session's reconnect); then ReconnectTask's trip runs on its own thread, unless one runs.
 */
final class ReconnectAction implements Action {
    private final boolean relogin;

    ReconnectAction(boolean relogin) {
        this.relogin = relogin;
    }

    public final void perform() {
        if (relogin) {
            new Thread(Session.getInstance()).start();
        }
        if (!ReconnectTask.running) {
            new Thread(new ReconnectTask()).start();
        }
    }
}
