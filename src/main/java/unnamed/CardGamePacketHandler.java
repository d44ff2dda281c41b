/*
 * Receives card-game packets from the session and turns each one into calls on the CardGameScreen
 * singleton. init sets up a four-player room, returns the screen manager to the home screen and
 * selects room 0 with the card game screen. It then registers the shared instance as the session
 * listener, so handleMessage receives messages only after init. handleMessage drops packets whose
 * two leading bytes fail RoomScreen.matches, then reads each known type's fields in a fixed order
 * and forwards them. Unknown types fall out of the switch, and any exception is printed and
 * swallowed.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class CardGamePacketHandler extends BaseScreen2 implements MessageListener {
    /**
     * Created eagerly so init always registers the same object as the session listener.
     */
    private static CardGamePacketHandler instance = new CardGamePacketHandler();

    public static void init() {
        RoomScreen.maxPlayers = 4;
        ScreenManager2.current = ScreenManager2.homeScreen;
        RoomSelectScreen.selectRoom(0, CardGameScreen.getInstance());
        Session.getInstance().listener = instance;
    }

    public final void handleMessage(Packet packet) {
        try {
            // Both bytes are consumed for every packet, so each case below starts reading right
            // after them; a mismatch ends handling before the type is examined.
            boolean ok = RoomScreen.matches(packet.getIn().readByte(), packet.getIn().readByte());
            if (!ok)
                return;

            switch (packet.type) {
                case 20: {
                    byte round = packet.getIn().readByte();
                    Vector cards = new Vector();
                    // Type 20 carries exactly thirteen card bytes, each wrapped in a Card,
                    // followed by the owner id.
                    for (int i = 0; i < 13; i++)
                        cards.addElement(new Card(packet.getIn().readByte()));
                    int ownerId = packet.getIn().readInt();
                    GameCanvas.refresh();
                    RoomScreen.clearReady();
                    CardGameScreen.getInstance().startRound(ownerId, round, cards);
                    return;
                }

                case 21: {
                    int seatId = packet.getIn().readInt();
                    byte count = packet.getIn().readByte();
                    byte[] cards = new byte[count];
                    for (int i = 0; i < count; i++)
                        cards[i] = packet.getIn().readByte();
                    int bet = packet.getIn().readInt();
                    RoomScreen.exiting = true;
                    CardGameScreen.getInstance().playCards(seatId, cards, bet);
                    CardGameScreen.getInstance().refresh();
                    return;
                }

                case 49: {
                    int time = packet.getIn().readInt();
                    int deadline = packet.getIn().readInt();
                    boolean silent = packet.getIn().readBoolean();
                    CardGameScreen.getInstance().announceTurn(time, deadline, silent);
                    return;
                }

                case 50: {
                    CardGameScreen.getInstance().autoPlayEnabled = false;
                    CardGameScreen.getInstance();
                    CardGameScreen.confirmBack();
                    // The seat and card block is optional: it is read only when bytes remain,
                    // otherwise only the back confirmation runs.
                    if (packet.getIn().available() > 0) {
                        int seatId = packet.getIn().readInt();
                        byte count = packet.getIn().readByte();
                        byte[] cards = new byte[count];
                        for (int i = 0; i < count; i++)
                            cards[i] = packet.getIn().readByte();
                        CardGameScreen.getInstance().setDealtCards(seatId, cards);
                    }
                    return;
                }

                case 51: {
                    int time = packet.getIn().readInt();
                    byte pos = packet.getIn().readByte();
                    int score = packet.getIn().readInt();
                    int total = packet.getIn().readInt();
                    CardGameScreen.getInstance();
                    CardGameScreen.addScore(time, pos, score, total);
                    return;
                }

                case 53: {
                    int time = packet.getIn().readInt();
                    byte[] cards = new byte[13];
                    // If fewer than thirteen card bytes arrive, the array is dropped and dealing
                    // is skipped, while the refresh, back confirmation and bubble still run.
                    try {
                        for (int i = 0; i < 13; i++)
                            cards[i] = packet.getIn().readByte();
                    } catch (Exception ex) {
                        cards = null;
                    }
                    GameCanvas.refresh();
                    CardGameScreen.getInstance();
                    CardGameScreen.confirmBack();
                    if (cards != null)
                        CardGameScreen.getInstance().setDealtCards(time, cards);
                    RoomScreen.showBubble(time, Strings.defaultMessage);
                    return;
                }

                case 54: {
                    String msg = packet.getIn().readUTF();
                    CardGameScreen.getInstance().showSelfMessage(msg);
                    return;
                }
            }

        } catch (Exception ex) {
            // Read failures and errors thrown by the screen calls both land here, so the calls a
            // case made before the failure keep their effect.
            ex.printStackTrace();
        }
    }
}
