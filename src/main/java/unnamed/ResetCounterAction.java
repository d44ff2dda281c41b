package unnamed;

final class ResetCounterAction implements Action {
    private SoundPlayer owner;

    ResetCounterAction(SoundPlayer owner) {
        this.owner = owner;
    }

    /**
     * Sets the owner's state back to 0 when run.
     */
    public final void perform() {
        this.owner.state = 0;
    }
}
