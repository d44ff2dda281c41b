package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Entries offered to the player while the game runs: each has a label, a question text and the
 * action its label runs. The entries since the last init stay in one menu.
 */
public final class MenuEntries {
    private static final Vector items = new Vector();

    /**
     * Drops the entries of an earlier session.
     */
    public static void init() {
        items.removeAllElements();
    }

    /**
     * Adds an entry labelled label that runs action and shows the menu of entries under text.
     */
    public static void addItem(String label, String text, Action action) {
        items.addElement(new MenuItem(label, action));
        GameCanvas.showMenu(text, items);
    }
}
