package unnamed;

final class CooldownAction100 implements Action {
    private final Action next;

    CooldownAction100(Action next) {
        this.next = next;
    }

    /**
     * Sets cooldown 100 before running the wrapped action.
     */
    public final void perform() {
        Settings.getInstance().setCooldown(100);
        this.next.perform();
    }
}
