package unnamed;

final class CooldownAction20 implements Action {
    private final Action next;

    CooldownAction20(Action next) {
        this.next = next;
    }

    /**
     * Sets cooldown 20 before running the wrapped action.
     */
    public final void perform() {
        Settings.getInstance().setCooldown(20);
        this.next.perform();
    }
}
