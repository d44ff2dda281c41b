/*
 * Plain holder of one item's fields, with no behaviour of its own.
 */
package unnamed;

public final class ItemInfo
{

    public ItemInfo()
    {
    }
    public byte type;
    public byte quality;
    public byte level;
    public int count;
    public boolean locked;
    public boolean equipped;
    public String itemName;
}
