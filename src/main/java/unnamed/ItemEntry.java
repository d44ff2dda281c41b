/*
 * Holds one item reference as a short id, plus a kind and text.
 */
package unnamed;

public final class ItemEntry
{
    public short id;
    public byte kind;
    public String text;
    public ItemEntry() {}
    
    public ItemEntry(short v) {
        id = v;
    }
}
