package unnamed;

import java.util.Vector;

public final class ItemRecord {
    public short itemId;

    public short count;
    public byte type;
    public int[] params = new int[2];
    public int level;
    public String label = "";

    /**
     * Linear scan that returns the first record with a matching itemId, or null. The vector must
     * hold only ItemRecords.
     */
    public static ItemRecord findById(Vector vector, int id) {
        int size = vector.size();
        ItemRecord item;
        for (int i = 0; i < size; i++) {
            item = (ItemRecord) vector.elementAt(i);
            if (item.itemId == id) {
                return item;
            }
        }
        return null;

    }
}
