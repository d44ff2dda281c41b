package unnamed;

final class SendRequestAction implements Action {
    private RequestAction target;

    SendRequestAction(RequestAction target) {
        this.target = target;
    }

    /**
     * Sends the target's type and id through ActionSender.
     */
    public final void perform() {
        ActionSender.getInstance().send(this.target.type, this.target.id);
    }
}
