/*
 * Dispatches incoming board-game packets by their type code into updates on the shared BoardModel
 * singleton. Every packet starts with two bytes that RoomScreen.matches checks, and packets that
 * fail the check are dropped before the type is looked at. Each case then reads its own payload
 * fields in a fixed order from packet.getIn(), so that order must match the sender's layout. An
 * exception while reading or applying is caught and printed, and any changes already made to
 * BoardModel stay in place.
 */
package unnamed;

public final class BoardPacketHandler implements MessageListener {
   public static BoardPacketHandler instance;

   public final void handleMessage(Packet packet) {
      try {
         // Both header bytes are consumed here, even for types the switch then ignores.
         if(!RoomScreen.matches(packet.getIn().readByte(), packet.getIn().readByte())) {
            return;
         }

         byte value;
         switch(packet.type) {
         case 20:
            value = packet.getIn().readByte();
            BoardModel.instance.turn = value;
            BoardModel.instance.setTurn(value);
            return;
         case 21:
            // A player index of -1 resets the board and marks the game stopped. Any other index is
            // followed by six card bytes for that player's hand.
            if((value = packet.getIn().readByte()) == -1) {
               BoardModel.instance.reset();
               BoardModel.instance.started = false;
               return;
            }

            if(value != -1) {
               for(int slot = 0; slot < 6; ++slot) {
                  BoardModel.instance.cards[value][slot] = packet.getIn().readByte();
               }

               BoardModel.instance.refreshHand(value);
               return;
            }
            break;
         case 100:
            value = packet.getIn().readByte();
            BoardModel.instance.removePlayer(value);
            return;
         case 62:
            // The first byte is the turn. The value variable is then reused as a player index,
            // reading six card bytes per player in RoomScreen.players order. With 3 players that
            // is 1 + 18 bytes before finishDeal runs.
            value = packet.getIn().readByte();
            BoardModel.instance.turn = value;
            value = 0;

            while(true) {
               if(value >= RoomScreen.players.size()) {
                  BoardModel.instance.finishDeal();
                  return;
               }

               for(int slot = 0; slot < 6; ++slot) {
                  BoardModel.instance.cards[value][slot] = packet.getIn().readByte();
               }

               ++value;
            }
         case 37:
            // Always exactly three score bytes. After they are applied, the room's commands are
            // cleared.
            byte[] scores = new byte[3];

            for(int i = 0; i < 3; ++i) {
               scores[i] = packet.getIn().readByte();
            }

            BoardModel.instance.setScores(scores);
            RoomScreen.clearCommands();
            return;
         case 60:
            byte player = packet.getIn().readByte();
            byte kind = packet.getIn().readByte();
            int amount = packet.getIn().readInt();
            BoardModel.instance.applyMove(player, kind, amount);
            return;
         case 51:
            // The number of ints read depends on the local player list, so it must agree with the
            // sender's count.
            int[] counts = new int[RoomScreen.players.size()];

            for(int i = 0; i < counts.length; ++i) {
               counts[i] = packet.getIn().readInt();
            }

            BoardModel.instance.setCounts(counts);
            return;
         case 49:
            return;
         case 65:
            byte owner = packet.getIn().readByte();
            byte fromSlot = packet.getIn().readByte();
            byte toSlot = packet.getIn().readByte();
            byte count = packet.getIn().readByte();
            // The card moves only when the two slots differ and count is positive. The destination
            // slot is set to count before moveCard is called.
            if(fromSlot != toSlot && count > 0) {
               BoardModel.instance.cards[owner][toSlot] = count;
               BoardModel.instance.moveCard(owner, fromSlot, toSlot);
               return;
            }
            break;
         default:
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
