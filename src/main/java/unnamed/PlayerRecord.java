/*
 * Holds one player's fields; the constructor allocates 2 stats, 3 equip ids and a 3x12 skill
 * table, and sets targetId and slot to -1.
 */
package unnamed;

public final class PlayerRecord {

    public PlayerRecord()
    {
        stats = new int[2];
        targetId = -1;
        slot = -1;
        equipIds = new short[3];
        skillLevels = new byte[3][12];
    }

    public byte type;
    public byte level;
    public byte state;
    public int score;
    public int stats[];
    public short hp;
    public short mp;
    public short targetId;
    public short slot;
    public short equipIds[];
    public byte skillLevels[][];
    public String title;
    public String description;
}
