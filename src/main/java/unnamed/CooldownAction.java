package unnamed;

final class CooldownAction implements Action {
    private final Action next;

    CooldownAction(Action next) {
        this.next = next;
    }

    /**
     * Sets cooldown 50 before running the wrapped action.
     */
    public final void perform() {
        Settings.getInstance().setCooldown(50);
        this.next.perform();
    }
}
