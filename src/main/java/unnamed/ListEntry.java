package unnamed;

/**
 * A row of a server list: its two ids and its kind (for the world's messages, type 0 is listed in
 * the main menu and type 1 in the menu of a selected actor).
 */
public class ListEntry {
    public int primary;
    public int secondary;
    public byte type;
}
