package unnamed;

/**
 * A game server entry of the server list: its address and its id (the entry's number, the
 * port). WorldManager.currentWorld is the entry chosen last.
 */
public final class World {
    public String address;
    public int worldId;

    public World(String address, int worldId) {
        this.address = address;
        this.worldId = worldId;
    }
}
