/*
 * Decodes rummy-table packets from the session and forwards them to the RummyScreen singleton.
 * init sets up a four-seat room and registers the shared instance as the session listener, so
 * later packets reach handleMessage. Each packet starts with two bytes that RoomScreen.matches
 * must accept. After that, packet.type selects a fixed byte layout that is read in order and
 * passed to one RummyScreen callback. Most cases close open dialogs first. Case 51 also updates
 * each seat's money and shows floating values.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;
import main.GameMidlet;

public final class RummyPacketHandler extends BaseScreen2 implements MessageListener {
  private static RummyPacketHandler instance = new RummyPacketHandler();

  public static void init() {
    RoomScreen.maxPlayers = 4;
    ScreenManager2.current = ScreenManager2.gameScreen;
    RoomSelectScreen.selectRoom(1, RummyScreen.getInstance());
    Session.getInstance().listener = instance;
  }

  @Override
  public final void handleMessage(Packet packet) {
    try {
      // A mismatch on the two leading bytes drops the packet before the type is examined.
      if (!RoomScreen.matches(packet.getIn().readByte(), packet.getIn().readByte())) {
        return;
      }

      switch (packet.type) {
        // Layout: one byte, nine card bytes, then two ints.
        case 20: {
          byte firstByte = packet.getIn().readByte();
          Vector cards = new Vector();
          for (int i = 0; i < 9; ++i) {
            byte cardId = packet.getIn().readByte();
            cards.addElement(new Card(cardId));
          }

          int firstInt = packet.getIn().readInt();
          int secondInt = packet.getIn().readInt();
          GameCanvas.closeDialogs();
          RoomScreen.clearReady();
          RummyScreen.getInstance().startGame(firstByte, cards, firstInt, secondInt);
          break;
        }
        case 21: {
          int firstInt = packet.getIn().readInt();
          int secondInt = packet.getIn().readInt();
          byte firstByte = packet.getIn().readByte();
          byte secondByte = 0;
          // A first byte of -1 means no second byte follows, and secondByte stays 0.
          if (firstByte != -1) {
            secondByte = packet.getIn().readByte();
          }

          GameCanvas.closeDialogs();
          RummyScreen.getInstance().onPlayerMove(firstInt, secondInt, firstByte, secondByte);
          break;
        }
        case 49: {
          int firstInt = packet.getIn().readInt();
          int secondInt = packet.getIn().readInt();
          RummyScreen.getInstance().onSeatTurn(firstInt, secondInt);
          break;
        }
        // Layout: four money changes, four scores, then card bytes grouped into rows ended by -1.
        case 51: {
          int[] firstValues = new int[4];

          for (int i = 0; i < 4; ++i) {
            firstValues[i] = packet.getIn().readInt();
          }

          // each seat's money won or lost: its label and a floating value rising over the seat's
          // avatar, clear of the opened hands; the player's own avatar is not drawn at the table
          // and its hand covers its seat, so its value rises at the left edge of its row
          for (int i = 0; i < 4; ++i) {
            Avatar player = (Avatar) RoomScreen.players.elementAt(i);
            player.setCount(player.getCount() + firstValues[i]);
            int x = player.id == GameMidlet.player.id ? RoomScreen.seats[1].x : player.posX;
            GameCanvas.showFloatingImage(firstValues[i], x, player.posY, null, 30);
          }

          // The scores follow the four money changes in the same packet.
          int[] scores = new int[4];

          for (int i = 0; i < 4; ++i) {
            scores[i] = packet.getIn().readInt();
          }

          // Slots left unfilled stay -1, so a row shorter than 11 is padded with -1.
          int[][] rows = new int[4][11];

          for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 11; ++j) {
              rows[i][j] = -1;
            }
          }

          int row = 0;
          int column = 0;

          // -1 ends the current row
          while (packet.getIn().available() > 0) {
            byte value;
            if ((value = packet.getIn().readByte()) == -1) {
              // Row stops at 3 and column at 10, so a fifth row merges into the last one. In a row
              // of 12 values, the 11th and 12th both land in slot 10 and the last one wins.
              if (row < 3) {
                ++row;
              }

              column = 0;
            } else {
              rows[row][column] = value;
              if (column < 10) {
                ++column;
              }
            }
          }

          GameCanvas.closeDialogs();
          RummyScreen.getInstance().showResults(scores, rows);
          break;
        }
        // Layout: one byte, three ints, four groups of up to three bytes, then rows of up to four
        // bytes split by -1.
        case 62: {
          byte firstByte = packet.getIn().readByte();
          int firstInt = packet.getIn().readInt();
          int secondInt = packet.getIn().readInt();
          int thirdInt = packet.getIn().readInt();
          int[][] rows = new int[4][4];
          int[][] groups = new int[4][3];

          for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
              rows[i][j] = -1;
              if (j < 3) {
                groups[i][j] = -1;
              }
            }
          }

          int row = 0;
          int column = 0;

          // each group holds up to 3 values and ends early on -2 or -1
          for (int i = 0; i < 4; ++i) {
            byte value;
            // A -2 or -1 ends a group and is consumed. A full group of three reads no terminator,
            // so the next group starts at the next byte. For example, bytes 5 6 -1 give the group
            // {5, 6, -1}, and 5 6 7 give {5, 6, 7}.
            for (int j = 0; j < 3 && ((value = packet.getIn().readByte()) != -2 && value != -1); ++j) {
              groups[i][j] = value;
            }
          }

          while (packet.getIn().available() > 0) {
            byte value = packet.getIn().readByte();
            // -1 only starts a new row while row is below 3; in the last row a -1 is stored as a
            // value. Column stops at 3, so extra values overwrite slot 3.
            if (row < 3 && value == -1) {
              ++row;
              column = 0;
            } else {
              rows[row][column] = value;
              if (column < 3) {
                ++column;
              }
            }
          }

          RummyScreen.getInstance().startMatch(firstByte, firstInt, secondInt, rows, groups, thirdInt);
          break;
        }
        case 63: {
          byte value = packet.getIn().readByte();
          GameCanvas.closeDialogs();
          RummyScreen.getInstance().onPickTile(value);
          break;
        }
        // The boolean says whether an optional byte comes before the final byte.
        case 64: {
          int firstInt = packet.getIn().readInt();
          boolean flag = packet.getIn().readBoolean();
          byte optionalByte = 0;
          if (flag) {
            optionalByte = packet.getIn().readByte();
          }

          byte lastByte = packet.getIn().readByte();
          GameCanvas.closeDialogs();
          RummyScreen.getInstance().onDiscard(flag, optionalByte, firstInt, lastByte);
          break;
        }
        case 65: {
          int firstInt = packet.getIn().readInt();
          boolean flag = packet.getIn().readBoolean();
          boolean secondFlag = packet.getIn().readBoolean();
          int[] values = new int[4];
          // When flag is false, nothing more is read and tiles stays all 0. Otherwise it is preset
          // to -1 and filled from every remaining byte.
          int[] tiles = new int[12];
          if (flag) {
            for (int i = 0; i < 4; ++i) {
              values[i] = packet.getIn().readInt();
            }

            for (int i = 0; i < 12; ++i) {
              tiles[i] = -1;
            }

            int i = 0;

            while (packet.getIn().available() > 0) {
              tiles[i] = packet.getIn().readByte();
              ++i;
            }
          }

          GameCanvas.closeDialogs();
          RummyScreen.getInstance().onMeldFormed(flag, tiles, secondFlag, firstInt);
          break;
        }
        // Without the flag, value stays -1.
        case 67: {
          boolean flag = packet.getIn().readBoolean();
          byte value = -1;
          if (flag) {
            value = packet.getIn().readByte();
          }

          GameCanvas.closeDialogs();
          RummyScreen.getInstance().onTileClaimed(flag, value);
          break;
        }
        case 68: {
          byte value = packet.getIn().readByte();
          GameCanvas.closeDialogs();
          RummyScreen.getInstance().onDragRelease(value);
          break;
        }
        case 69: {
          int firstInt = packet.getIn().readInt();
          int[] values = new int[4];
          for (int i = 0; i < 4; ++i) {
            values[i] = packet.getIn().readInt();
          }

          RummyScreen.getInstance().onWin(firstInt);
          break;
        }
        // One int is read and discarded before onReady.
        case 70:
          packet.getIn().readInt();
          RummyScreen.getInstance().onReady();
          break;
        default:
          break;
      }

    } catch (Exception e) {
      // Any exception while reading, such as running past a short packet, is printed and the rest
      // of that message is dropped.
      e.printStackTrace();
    }
  }
}
