/*
 * Checks each incoming chat line against the texts in StringKeys and returns true when the line
 * should be hidden. What it does depends on ActorRegistry.state. In state 24 it handles the farm
 * and fight stop texts. In state 23, while AutoRunner.running is set, it hides skip texts and
 * stops the runner on stop texts. In states 14 to 16 during AutoFishing, it drives a
 * start-then-confirm exchange using awaitingConfirm and the counters. Two more static handlers
 * deal with position entry and rope item use.
 */
package unnamed;

import java.util.Enumeration;

import main.GameCanvas;
import main.GameMidlet;

public final class MessageFilter {
   public static int count = 0;
   public static int prefixMessageCount = 0;
   public static int completedCount = 0;
   public static int otherCount = 0;
   /**
    * awaitingConfirm is set when the start text arrives and cleared by the matching confirm text,
    * so a confirm is only counted after a start.
    */
   private static boolean awaitingConfirm = false;

   /**
    * Handle incoming chat messages and detect specific patterns.
    * Returns true if the message was handled and should be suppressed.
    */
   public static boolean handleChatMessage(String message) {
      // In state 24, the confirm text is hidden only when the session is connected or the main
      // tools are initialized. Otherwise that branch hides nothing.
      if(ActorRegistry.state == 24) {
         if(!Session.getInstance().isConnected() && !ShowMainToolsAction.initialized) {
            // read only; it does not gate the check below
            boolean secondToolsInitialized = ShowSecondToolsAction.initialized;
         } else if(message.equals(StringKeys.confirmKey())) {
            return true;
         }

         boolean isFarmStop = message.equals(StringKeys.farmStopKey());
         boolean isFightStop = message.equals(StringKeys.fightStopKey());
         // Each stop text clears only its own flag, and the line is hidden either way.
         if(isFarmStop || isFightStop) {
            if(isFarmStop) {
               GameOptions.farmEnabled = false;
            }

            if(isFightStop) {
               GameOptions.fightEnabled = false;
            }

            return true;
         }
      }

      if(ActorRegistry.state == 23 && AutoRunner.running) {
         if(message.indexOf(StringKeys.autoSkipKey1()) != -1 || message.indexOf(StringKeys.autoSkipKey2()) != -1 || message.indexOf(StringKeys.autoSkipKey3()) != -1) {
            return true;
         }

         // The stop texts end the AutoRunner loop at its next check. Returning false lets the line
         // still be shown.
         if(message.indexOf(StringKeys.autoStopKey1()) != -1 || message.indexOf(StringKeys.autoStopKey2()) != -1 || message.indexOf(StringKeys.autoStopKey3()) != -1 || message.indexOf(StringKeys.autoStopKey4()) != -1) {
            AutoRunner.running = false;
            return false;
         }
      }

      if(AutoFishing.running && (ActorRegistry.state == 14 || ActorRegistry.state == 15 || ActorRegistry.state == 16)) {
         // The start text sends quantity 1 for code 448 and then waits for the confirm text.
         if(message.equals(StringKeys.startKey())) {
            PacketSender.getInstance().sendQuantity(448, 1);
            awaitingConfirm = true;
            return true;
         }

         // A confirm that arrives with no pending start does not match here. It goes on to the
         // prefix check and can end by returning false.
         if(awaitingConfirm && message.equals(StringKeys.confirmKey())) {
            awaitingConfirm = false;
            ++completedCount;
            FishingScreen.getInstance().removeEntry(GameMidlet.player.id);
            FishingScreen.getInstance().onCommand(0, 0);
            return true;
         }

         // The length check guarantees that substring(0, 11) does not throw. A line of 10
         // characters skips this branch entirely.
         if(message.length() > 10 && message.substring(0, 11).equals(StringKeys.chatPrefixKey())) {
            ++prefixMessageCount;
            if(AutoFishing.active && !AutoFishing.sharedResults.isEmpty()) {
               Enumeration keys = AutoFishing.sharedResults.keys();

               // Entries whose key already appears in AutoFishing.results are dropped. If any
               // entries remain, HttpSyncTask is launched to send them.
               while(keys.hasMoreElements()) {
                  Integer key;
                  if(AutoFishing.results.containsKey(key = (Integer)keys.nextElement())) {
                     AutoFishing.sharedResults.remove(key);
                  }
               }

               if(!AutoFishing.sharedResults.isEmpty()) {
                  (new HttpSyncTask()).launch();
               }
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Handles the local player entering a position with a positive value.
    */
   public static void onEnterPosition(int playerId, int value) {
      // This reacts only when the id is the local player's and the value is above zero. It then
      // closes ContentPanel, and either shows an error or picks option 9, depending on whether
      // fishing is running.
      if(playerId == GameMidlet.player.id && value > 0) {
         ContentPanel.getInstance().onCommand(0, 0);
         if(!AutoFishing.running) {
            GameCanvas.showMessage(Labels.errors[2]);
         } else {
            ChatSender.getInstance().selectOption(9, (byte)0, 1);
         }
      }
   }

   /**
    * Launches the queue entry, or removes it from the world entries when its
    * owner type is neither 2 nor 13.
    * Returns true if the item use was handled.
    */
   public static boolean handleItemUse(FishingScreen screen, SwingingRope entry, int targetId, short status) {
      // Both outcomes return true. False means either no entry or a status other than -1. The
      // screen command runs only when the entry belongs to the local player.
      if(entry != null && status == -1) {
         if(entry.owner.type == 2 || entry.owner.type == 13) {
            entry.targetId = targetId;
            entry.detached = true;
            entry.launchFrom(0);
            if(entry.owner.id == GameMidlet.player.id) {
               screen.onCommand(1, 0);
            }

            return true;
         }

         WorldManager.entries.removeElement(entry);
         return true;
      }

      return false;
   }
}
