package unnamed;

final class ResetSoundStateAction implements Action {
    private SoundPlayer owner;

    ResetSoundStateAction(SoundPlayer owner) {
        this.owner = owner;
    }

    /**
     * Sets the owner's state back to 0 when run.
     */
    public final void perform() {
        this.owner.state = 0;
    }
}
