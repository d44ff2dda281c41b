package unnamed;

import java.util.Vector;

final class ChoiceAction implements Action {
    final FriendList owner;
    private final String title;
    private final String[] options;
    private final int optionCount;
    private final byte mode;
    private final byte[] codes;

    ChoiceAction(FriendList owner, String title, String[] options, int optionCount, byte mode, byte[] codes) {
        this.owner = owner;
        this.title = title;
        this.options = options;
        this.optionCount = optionCount;
        this.mode = mode;
        this.codes = codes;
    }

    /**
     * Builds one entry per option, each sending its own index. codes must be at least
     * options.length long. Back comes first only when no reload is pending and the title is
     * backLabel.
     */
    public final void perform() {
        Vector items = new Vector();
        if (!FriendList.isReloadPending(this.owner) && this.title.equals(Strings.backLabel)) {
            items.addElement(new MenuItem(Strings.backLabel, 50));
        }
        for (int i = 0; i < this.options.length; i++) {
            items.addElement(new MenuItem(this.options[i], new OptionSelectAction(this, this.optionCount, this.mode, this.codes, i)));
        }
        ScrollPicker.getInstance().showList(items, 0);
    }
}
