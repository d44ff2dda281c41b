package standin;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the stand-in game server (see GameServer): one area of the game (chat, the home, the
 * shop, ...) that answers the requests of its own message types. GameServer's constructor adds
 * one of each to its areas list, and hands each request that it does not answer itself to them.
 */
interface Area {
    /** Answers one request of a logged-in client; false if the type is not this area's. */
    boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException;
}
