package unnamed;

/**
 * One tile of the home's tile sheet as the shop sells it (MapEditScene.setSlots): its name and
 * its price in each currency; -1 where it is not sold for that currency.
 */
public final class Slot {
    public String name;
    public int goldPrice;
    public int gemPrice;
}
