/*
 * Opens the shared menu's input dialog titled Strings.actionTitle, passing 1 as the third
 * argument, with a RepeatActionThread built from the three stored ints as the callback.
 */
package unnamed;

import main.GameCanvas;

final class OpenGridAction implements Action {
    private final int first;
    private final int second;
    private final int third;

    public OpenGridAction(int first, int second, int third) {
        this.first  = first;
        this.second = second;
        this.third  = third;
    }

    public final void perform() {
        GameCanvas.menu.showWithCallback(Strings.actionTitle, new RepeatActionThread(this.first, this.second, this.third), 1);
    }
}
