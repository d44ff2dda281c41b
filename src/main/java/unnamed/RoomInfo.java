package unnamed;

/**
 * The room the player sits in, as shown under the table of the room screen.
 */
public class RoomInfo {
    public static String roomName = "";
}
