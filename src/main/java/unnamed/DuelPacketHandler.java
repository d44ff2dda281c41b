/*
 * Receives the server's packets for a two-player board match and turns each one into a call on the
 * board screen or into updates of the two players' avatars. init sets a two-player room, selects
 * that room with the board screen, and then registers the single instance as the session's
 * listener. Every packet opens with two bytes checked by RoomScreen.matches, and a packet that
 * fails the check is dropped before its type is read. The rest of each body is read field by field
 * in a fixed order, so every read here must match the sender's layout exactly.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class DuelPacketHandler extends BaseScreen2 implements MessageListener {

    /**
     * Created eagerly; init hands this same object to the session as its message listener.
     */
    private static DuelPacketHandler instance = new DuelPacketHandler();

    public static void init() {
        RoomScreen.maxPlayers = 2;
        ScreenManager2.current = 0;
        RoomSelectScreen.selectRoom(2, BoardScreen.getInstance());
        // The listener is registered last, after the room size, screen index and room have been
        // set.
        Session.getInstance().listener=instance;
    }

    public final void handleMessage(Packet packet) {
        try {
            // Both leading bytes are read for every packet, whatever its type. A type that matches
            // none of the cases below is consumed and does nothing.
            if (!RoomScreen.matches(packet.getIn().readByte(), packet.getIn().readByte()))
                return;
            switch (packet.type) {
                case 20:
                    // Type 20 layout: first-player id byte, session int, 64 board bytes read row
                    // by row (i outer, j inner), then two player records.
                    byte firstId = packet.getIn().readByte();
                    int sessionId = packet.getIn().readInt();
                    byte[][] boardSlots = new byte[8][8];
                    for (int i = 0; i < 8; i++)
                        for (int j = 0; j < 8; j++)
                            boardSlots[i][j] = packet.getIn().readByte();

                    // Exactly two player records follow. findPlayer must return an avatar for each
                    // id, because a null result throws here and the catch below drops the rest of
                    // the packet.
                    for (int i = 0; i < 2; i++) {
                        Avatar avatar = RoomScreen.findPlayer(packet.getIn().readInt());
                        avatar.gridStep = packet.getIn().readShort();
                        avatar.hatchTime = 0;
                        avatar.zOrder = 0;
                        // The same short goes into both maxRange and clipWidth. maxRange and
                        // timeout are kept as bases that type 64 subtracts from its own values.
                        avatar.maxRange = avatar.clipWidth = packet.getIn().readShort();
                        avatar.timeout = packet.getIn().readShort();
                        avatar.clipHeight = packet.getIn().readShort();
                        // Doubles the avatar's speed for the match; type 51 halves it back.
                        avatar.speed <<= 1;
                        avatar.setSprite(4);
                    }
                    BoardScreen.getInstance().startLevel(sessionId, firstId, boardSlots);
                    break;

                case 21:
                    // Type 21: a player id and a cell, passed on unchanged to the board screen.
                    int playerId = packet.getIn().readInt();
                    byte cellX = packet.getIn().readByte();
                    byte cellY = packet.getIn().readByte();
                    BoardScreen.getInstance().onCellSelected(playerId, cellX, cellY);
                    break;

                case 24:
                    // Type 24: the player who starts, then a fresh 8x8 grid in the same row-by-row
                    // order as type 20.
                    int startPlayerId = packet.getIn().readInt();
                    byte[][] grid = new byte[8][8];
                    for (int i = 0; i < 8; i++)
                        for (int j = 0; j < 8; j++)
                            grid[i][j] = packet.getIn().readByte();
                    BoardScreen.getInstance().reloadBoard(startPlayerId, grid);
                    break;

                case 49:
                    int matchId = packet.getIn().readInt();
                    BoardScreen.getInstance().startSession(matchId);
                    break;

                case 51:
                    // Each player with a nonzero change adds a blank line and a text line, so the
                    // box gets 0, 2 or 4 entries. For example, +5 gives "name: " + gainLabel + "
                    // +5" + suffix, and -5 gives lossLabel + "  -5", with the minus sign coming
                    // from the number itself.
                    Vector scoreLines = new Vector();
                    for (int i = 0; i < 2; i++) {
                        int pid = packet.getIn().readInt();
                        int scoreChange = packet.getIn().readInt();
                        Avatar avatar = RoomScreen.findPlayer(pid);
                        avatar.speed /= 2;
                        avatar.pathStep = 0;
                        avatar.setCount(avatar.getCount() + scoreChange);
                        if (scoreChange != 0) {
                            GameCanvas.showFloatingImage(scoreChange, avatar.posX, avatar.posY, null, 30);
                            String line = avatar.name + ": ";
                            if (scoreChange > 0) {
                                // When both players gain, the one read second ends up as the
                                // active player.
                                BoardScreen.getInstance().activePlayer = avatar.id;
                                line = line + Strings.gainLabel + "   +" + scoreChange + Strings.pointsSuffix;
                            } else
                                line = line + Strings.lossLabel + "  " + scoreChange + Strings.pointsSuffix;
                            scoreLines.addElement("  ");
                            scoreLines.addElement(line);
                        }
                    }
                    BoardScreen.getInstance().showMessageBox(scoreLines);
                    break;

                case 64:
                    byte swapCount = packet.getIn().readByte();
                    // A count of zero gives empty arrays, and only the result code and messages
                    // follow.
                    byte[] swapIndices = new byte[swapCount];
                    Point[] swapCoords = new Point[swapCount];
                    for (int i = 0; i < swapCount; i++) {
                        swapCoords[i] = new Point();
                        swapIndices[i] = packet.getIn().readByte();
                        // Each swap entry is three bytes: an index, then z and flags stored in a
                        // Point.
                        swapCoords[i].z = packet.getIn().readByte();
                        swapCoords[i].flags = packet.getIn().readByte();
                    }
                    byte resultCode = packet.getIn().readByte();
                    byte msgCount = packet.getIn().readByte();
                    Vector msgList = new Vector();
                    for (int i = 0; i < msgCount; i++)
                        msgList.addElement(packet.getIn().readUTF());
                    for (int i = 0; i < 2; i++) {
                        Avatar avatar = RoomScreen.findPlayer(packet.getIn().readInt());
                        avatar.pathStep = packet.getIn().readByte();
                        avatar.gridStep = packet.getIn().readShort();
                        // The sent values are absolute. Subtracting the bases stored by type 20
                        // (maxRange, timeout) leaves zOrder and hatchTime relative to the start of
                        // the level.
                        avatar.zOrder = (short) (packet.getIn().readShort() - avatar.maxRange);
                        avatar.hatchTime = (short) (packet.getIn().readShort() - avatar.timeout);
                        avatar.dirty = packet.getIn().readBoolean();
                        // Any dirty avatar sets bonusPending. Nothing in this handler clears it.
                        if (avatar.dirty)
                            BoardScreen.getInstance().bonusPending = true;
                    }
                    BoardScreen.getInstance().applyMoveResult(swapIndices, swapCoords, resultCode, msgList);
                    break;

                case 71:
                    // Type 71: 64 cell-type bytes loaded as an 8x8 table, row by row.
                    byte[][] cellTypes = new byte[8][];
                    for (int i = 0; i < 8; i++)
                        cellTypes[i] = new byte[8];
                    for (int i = 0; i < 8; i++)
                        for (int j = 0; j < 8; j++)
                            cellTypes[i][j] = packet.getIn().readByte();
                    BoardScreen.getInstance().loadCells(cellTypes);
                    break;
            }
        } catch (Exception e) {
            // A failed read prints the stack trace. Avatar fields already set by this packet stay
            // set.
            e.printStackTrace();
        }
    }
}
