package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class OptionsAction implements Action {
    OptionsAction() {
    }

    public final void perform() {
        // Offers stop or start for the keep-alive task depending on whether it runs, followed by
        // the shared extra item.
        Vector items = new Vector();
        if (!KeepAliveTask.running) {
            items.addElement(new MenuItem(Labels.menuTexts[5], new KeepAliveTask(true)));
        } else {
            items.addElement(new MenuItem(Labels.menuTexts[6], new KeepAliveTask(false)));
        }
        items.addElement(GameCanvas.backItem);
        GameCanvas.showMenu(Labels.menuTable[1][0], items);
    }
}
