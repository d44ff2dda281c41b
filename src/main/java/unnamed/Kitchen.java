package unnamed;

import java.util.Vector;

/**
 * The kitchen: the chosen dish, the cooking state and the player's ingredients and foods, filled
 * from the server's kitchen replies; refresh and setTab ask for them.
 */
public final class Kitchen extends MessageSender {
    private static final byte REFRESH = 122;
    private static final byte TAB = 123;

    private static Kitchen instance;

    /** The chosen recipe number (1-based), 0 when none. */
    public static short selectedDish;
    /** Time left on the dish being cooked; 0 or less when the kitchen is free. */
    public static int state;
    /** Item entries with id < 100. */
    public static Vector ingredients = new Vector();
    /** Item entries with id >= 100. */
    public static Vector foods = new Vector();

    public static Kitchen getInstance() {
        if (instance == null) {
            instance = new Kitchen();
        }
        return instance;
    }

    public final void refresh() {
        beginMessage(REFRESH);
        sendMessage();
    }

    public final void setTab(int tab) {
        beginMessage(TAB);
        appendByte(tab);
        sendMessage();
    }

    public static Item getIngredient(int id) {
        return find(ingredients, id);
    }

    public static Item getFood(int id) {
        return find(foods, id);
    }

    private static Item find(Vector items, int id) {
        for (int i = 0; i < items.size(); ++i) {
            Item item = (Item) items.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}
