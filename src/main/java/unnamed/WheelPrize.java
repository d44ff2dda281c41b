package unnamed;

/**
 * One prize of a lucky-wheel spin (MessageHandler reads them, LuckyWheel shows and pays them):
 * kind 1 an item (id, label), 2 coins, 3 experience, 4 gems, price being the amount; x
 * and y are the screen point the wheel shows it at.
 */
public final class WheelPrize {
    public byte kind;
    public short id;
    public String label;
    public int price;
    public int x;
    public int y;
}
