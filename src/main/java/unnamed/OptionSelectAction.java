package unnamed;

final class OptionSelectAction implements Action {
    private ChoiceAction owner;
    private final int level;
    private final byte mode;
    private final byte[] codes;
    private final int index;

    OptionSelectAction(ChoiceAction owner, int level, byte mode, byte[] codes, int index) {
        this.owner = owner;
        this.level = level;
        this.mode = mode;
        this.codes = codes;
        this.index = index;
    }

    /**
     * selectedIndex is read when the option runs, not when it was built, so later selection
     * changes are sent.
     */
    public final void perform() {
        ChatSender.getInstance().send(this.level, this.mode, this.owner.owner.selectedIndex, this.codes[this.index]);
    }
}
