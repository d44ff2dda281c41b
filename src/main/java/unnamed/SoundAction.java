package unnamed;

final class SoundAction implements Action {
    private RequestAction target;

    SoundAction(RequestAction target) {
        this.target = target;
    }

    /**
     * Sends the target's type and id through ActionSender.
     */
    public final void perform() {
        ActionSender.getInstance().send(this.target.type, this.target.id);
    }
}
