/*
 * Runs the client side of a card table for up to four seats. Each player holds a ten-slot hand and
 * forms groups of three or more cards, either sequences or sets of equal value / 4. Players also
 * claim other players' discards and lay melds down. Server callbacks update per-seat arrays and
 * start short card flights, which onUpdate advances each frame and paintScreen draws. handleInput
 * and onCommand edit the local hand and send moves through NetworkClient. Once a rearrangement is
 * sent, input stays blocked until onDragRelease answers, and the static layout points built in
 * layoutSeats are read by painting and by the flights.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * getInstance hands out a single shared instance. Hand cards use value -1 as the empty marker and
 * meldGroup 0 as ungrouped. Groups 1 to 3 belong to claimed melds (numbered by turnCounter), and
 * groups 4 and up are the ones found by arrangeHand.
 */
public final class RummyScreen extends RoomScreen {
   /**
    * Per-seat count used to centre the top seat's row in paintTiles; onPlayerMove raises it and
    * onDiscard overwrites it from slotIndex.
    */
   private int[] moveCounts = new int[4];
   /**
    * Per seat, up to four cards drawn at seatPoints, with null marking a free place. A tile lands
    * here when its flight in onUpdate ends, and firstNullCard on the local row decides which
    * buttons are offered.
    */
   private Card[][] slotCards = new Card[4][4];
   /**
    * Left end and baseline of the local hand row, set by tryStart; reset and the pick flight read
    * it, so tryStart has to run before them.
    */
   private Point basePoint;
   /**
    * Current position of the tile flying toward its discarder's seatPoints place.
    */
   private Point dragPoint;
   private Point buttonPoint;
   /**
    * Per hand slot: 0 when the card is raised as selected, -1 otherwise; command 30 and the
    * discard in onLeave read the raised cards.
    */
   private int[] slotState = new int[10];
   /**
    * True while a discarded tile is in flight; handleInput ignores all input meanwhile.
    */
   private boolean animating;
   private Card tmpCard;
   /**
    * Ten hand slots, never null after reset; an empty slot holds a card of value -1. Claimed-meld
    * cards are kept after the free cards, which is why arrangeHand, resetGroups and onPickTile
    * stop at the first of them.
    */
   private Card[] handCards = new Card[10];
   /**
    * One entry per claimed meld, filled in order, holding the claimed tile; its meldGroup is that
    * claimed group's number, and isInMeld stops at the first entry with group 0.
    */
   private Card[] meldCards = new Card[3];
   /**
    * Per seat, laid-down melds written one after another with a single -1 gap between them and
    * drawn at deckPoints; onMeldFormed appends to it and onTileClaimed inserts into it.
    */
   private int[][] discardTiles = new int[4][12];
   /**
    * Per seat, up to three tiles claimed from discards, appended by onDiscard and drawn at
    * deckPoints with a group marker.
    */
   private int[][] chowTiles = new int[4][3];
   /**
    * chowCount and discardCount hold how many entries each seat's row has, and are used only to
    * centre those rows when painting.
    */
   private int[] chowCount = new int[4];
   private int[] discardCount = new int[4];
   /**
    * Per-seat rows that only showResults fills, by replacing this array; pongCount holds each
    * row's length for centring.
    */
   private int[][] pongTiles = new int[4][11];
   private byte[] pongCount = new byte[4];
   /**
    * Per seat, the index in slotCards where the next landing tile is stored.
    */
   private byte[] slotIndex = new byte[4];
   /**
    * Number of claims made by the local player; its value after each claim is also the group
    * number given to that claimed meld.
    */
   private int turnCounter;
   /**
    * Highest group number handed out by arrangeHand. It starts at 3, so hand groups get 4 and up
    * and never clash with claimed groups 1 to 3.
    */
   private int meldCounter;
   /**
    * Seat whose discard lastTile is; lastTile holds the value of that tile, and is -1 before any
    * discard.
    */
   private int ownerSeat;
   private int lastTile;
   private int fromSeat;
   /**
    * Card held by the cursor, or a value -1 card when nothing is held. While a card is held,
    * pendingSlot is an empty hole that moves with the cursor.
    */
   private Card draggedCard;
   /**
    * Slot the held card came from, where commitDrag puts it back; -1 when there is none.
    */
   private int dragSlot;
   /**
    * Set at round end. It hides the per-seat slotCards, the cursor and the backdrop mark, and
    * stops the current player's name from blinking.
    */
   private boolean refreshed;
   private int activeSeat;
   private boolean selfDraw;
   /**
    * Set when the local player lays down a meld, so that onUpdate tries the next picked tile as a
    * lay-off.
    */
   private boolean meldPending;
   private int[] seatTiles = new int[4];
   /**
    * Cursor press level, starting at 1. Key 2 raises it up to 2, where the card is raised; key 8
    * lowers it, and reaching 0 with nothing held picks up the card under the cursor.
    */
   private int pressCount;
   /**
    * Blocks handleInput from the moment submitSequence sends a rearrangement until onDragRelease
    * answers.
    */
   private boolean ignoreInput;
   /**
    * pickPending and revealing each mark a card flight that onUpdate advances and paintScreen
    * draws.
    */
   private boolean pickPending;
   private boolean revealing;
   private Point targetPoint;
   private Card pickedCard;
   private Card revealCard;
   private int colorA = 473848;
   private int colorB = 517368;
   private int colorC = 522270;
   private MenuItem submitItem;
   private MenuItem exitItem;
   private MenuItem discardItem;
   private int boardX;
   /**
    * Pointer drag phase: 0 is none, 1 follows a swipe with dragY above 10 on a raised card, and 2
    * holds while a card is carried sideways. cancelDrag acts only in phase 2.
    */
   private int dragState = 0;
   private boolean dragging = false;
   /**
    * What placeDraggedCard sent for onDragRelease to settle. -2 means nothing; -1 means a
    * claimed-meld card was moved away from its group; 0 or more is the carried card's former group
    * when it was attached to a claimed meld.
    */
   private int pendingKind = -2;
   private int blinkTimer;
   private Card drawCard = null;
   /**
    * Values of the raised cards sent with command 30, padded with -1; onDiscard reads them again
    * to group those cards with the claimed tile.
    */
   private int[] selectedTiles = new int[5];
   /**
    * Hand slot that the drawn tile flies to; set by onPickTile.
    */
   private int pickSlot = 0;
   public static RummyScreen instance2;
   /**
    * Layout points per screen slot, built by layoutSeats and shared by every instance.
    */
   public static Point[] cellPoints;
   public static Point[] seatPoints;
   public static Point[] deckPoints;
   /**
    * Hand step and row step in pixels; both are static and are recomputed by layoutHand and
    * startMatch from the screen and icon sizes.
    */
   private static int tileWidth = 12;
   private static int tileSpacing = 12;

   /**
    * Creates the shared screen on first use and returns the same one afterwards.
    */
   public static RummyScreen getInstance() {
      if (instance2 == null) {
         instance2 = new RummyScreen();
      }

      return instance2;
   }

   /**
    * Clears this game's state before the base class resets its own.
    */
   public final void resetState() {
      this.reset();
      super.resetState();
   }

   /**
    * Puts every table array back to empty (-1 values, zero counts, fresh empty cards) and the
    * interaction flags to idle. It reads basePoint to place dragPoint, so basePoint must already
    * exist.
    */
   private void reset() {
      for (int i = 0; i < 10; i++) {
         this.handCards[i] = new Card((byte) -1, true);
         this.slotState[i] = -1;
         if (i < 3) {
            this.meldCards[i] = new Card((byte) -1, true);
         }
      }

      // Fresh rows, so every slotCards entry is null again.
      this.slotCards = new Card[4][4];
      this.pendingSlot = 0;
      this.lastTile = -1;
      this.dragPoint = new Point();
      this.dragPoint.x = this.basePoint.x;
      this.dragPoint.y = this.basePoint.y;
      this.animating = false;

      for (int seat = 0; seat < 4; seat++) {
         for (int k = 0; k < 4; k++) {
            if (k < 3) {
               this.chowTiles[seat][k] = -1;
            }
         }

         for (int k = 0; k < 12; k++) {
            this.discardTiles[seat][k] = -1;
            if (k < 11) {
               this.pongTiles[seat][k] = -1;
            }
         }

         this.seatTiles[seat] = -1;
         this.moveCounts[seat] = 0;
         this.chowCount[seat] = 0;
         this.discardCount[seat] = 0;
         this.pongCount[seat] = 0;
         this.slotIndex[seat] = 0;
      }

      this.turnCounter = 0;
      // Hand groups will be numbered from 4 on.
      this.meldCounter = 3;
      this.draggedCard = new Card((byte) -1, true);
      this.dragSlot = -1;
      // Idle press level: one key-2 press raises the card and one key-8 press picks it up.
      this.pressCount = 1;
      this.refreshed = false;
      this.activeSeat = -1;
      this.selfDraw = false;
      this.meldPending = false;
      this.pendingKind = -2;
      this.ignoreInput = false;
      this.fromSeat = -1;
      this.pickPending = false;
      this.revealing = false;
      // Pick flights start from the screen centre.
      this.targetPoint = new Point(GameCanvas.centerX, GameCanvas.centerY, 3);
      this.pickedCard = new Card((byte) -1, true);
      this.revealCard = new Card((byte) -1, true);
   }

   /**
    * Rebuilds every layout point after the base class positions the seats. tryStart comes first
    * because the bottom rows below are placed from basePoint.
    */
   public final void layoutSeats() {
      super.layoutSeats();
      this.tryStart();
      // Per screen slot (0 top, 1 left, 2 bottom, 3 right): the money under the player, its
      // discards and its taken cards and melds. The two rows overlap by half a card, the later
      // drawn melds leaving the discards' corner labels in sight; the bottom rows sit over the hand.
      int w = iconWidth / 2;
      int h = iconHeight / 2;
      // Money labels sit 5 px under each seat's point and keep its anchor.
      cellPoints = new Point[4];
      for (int i = 0; i < 4; i++) {
         cellPoints[i] = new Point(seats[i].x, seats[i].y + 5, seats[i].z);
      }
      seatPoints = new Point[4];
      deckPoints = new Point[4];
      // Top seat: the seatPoints row hangs half an icon plus 4 px below the seat, and the
      // deckPoints row hangs half an icon lower again. The side seats step inward by half widths
      // with 14 px extra.
      seatPoints[0] = new Point(GameCanvas.centerX, seats[0].y + h + 4, 3);
      deckPoints[0] = new Point(GameCanvas.centerX, seatPoints[0].y + h, 3);
      seatPoints[1] = new Point(seats[1].x + w + 14, seats[1].y, 3);
      deckPoints[1] = new Point(seatPoints[1].x + w, seats[1].y, 3);
      // deckPoints[2] sits iconHeight + 10 above the hand baseline and seatPoints[2] half an icon
      // higher; with iconHeight 40 and baseline 300 they lie at 250 and 230.
      deckPoints[2] = new Point(GameCanvas.centerX, this.basePoint.y - iconHeight - 10, 3);
      seatPoints[2] = new Point(GameCanvas.centerX, deckPoints[2].y - h, 3);
      deckPoints[3] = new Point(seats[3].x - w - 14, seats[3].y, 3);
      seatPoints[3] = new Point(deckPoints[3].x - w, seats[3].y, 3);
      // During play the hand is given new targets for the new size.
      if (finished) {
         this.layoutHand(false);
      }

      this.targetPoint = new Point(GameCanvas.centerX, GameCanvas.centerY, 3);
      // The backdrop image is loaded once and kept; a failed load leaves it null and is only
      // printed.
      if (backdrop == null) {
         try {
            backdrop = Image.createImage(new StringBuffer(String.valueOf(Strings.getBasePath())).append("/on/star.on").toString());
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Places the hand baseline at the top of the bottom bar, 10 px lower on screens narrower than
    * 200, and the left edge 27 px left of centre. buttonPoint sits 24 px further left and half an
    * icon above the baseline.
    */
   private void tryStart() {
      this.basePoint = new Point();
      this.buttonPoint = new Point();
      this.basePoint.x = GameCanvas.centerX - 27;
      this.basePoint.y = GameCanvas.screenHeight - GameCanvas.bottomBarHeight;
      if (GameCanvas.screenWidth < 200) {
         this.basePoint.y += 10;
      }

      this.buttonPoint.x = this.basePoint.x - 24;
      this.buttonPoint.y = this.basePoint.y - iconHeight / 2 - 4;
      GameCanvas.refresh();
   }

   /**
    * Every path, including the early returns, reaches super.onCommand once.
    */
   public final void onCommand(int command, int param) {
      switch (command) {
      // Command 30 claims the last discard with two to five raised hand cards. Any carried card
      // goes back first, the raised values are gathered, and the set plus lastTile must form a
      // sequence or triplet.
      case 30: {
         this.cancelDrag();
         this.commitDrag();
         for (int i = 0; i < this.selectedTiles.length; i++) {
            this.selectedTiles[i] = -1;
         }

         // A sixth raised card aborts with a message; by then selectedTiles holds the first five.
         int count = 0;
         for (int i = 0; i < 10; i++) {
            if (this.slotState[i] == 0) {
               if (count == 5) {
                  GameCanvas.showMessage(Strings.tooManyTiles);
                  super.onCommand(command, param);
                  return;
               }

               this.selectedTiles[count] = this.handCards[i].value;
               count++;
            }
         }

         // Fewer than two raised cards cannot make three together with the claimed tile.
         if (count < 2) {
            GameCanvas.showMessage(Strings.notEnoughTiles);
            break;
         }

         // The five raised slots come first and lastTile goes last. For example, raised 12 and 16
         // with lastTile 20 give value / 4 of 3, 4 and 5 with equal value % 4, which is a
         // sequence.
         int[] tiles = new int[6];
         for (int i = 0; i < 5; i++) {
            if (this.selectedTiles[i] != -1) {
               tiles[i] = this.selectedTiles[i];
            } else {
               tiles[i] = -1;
            }
         }

         tiles[5] = this.lastTile;
         int meldType = -1;
         if (isSequence(tiles)) {
            meldType = 1;
         }

         // No set passes both tests, so meldType ends as 1 for a sequence or 0 for a triplet.
         if (isTriplet(tiles)) {
            meldType = 0;
         }

         if (meldType == -1) {
            GameCanvas.showMessage(Strings.invalidMeld);
            break;
         }

         // Each value found in the hand must be allowed to leave its group. canMeld may ungroup
         // neighbouring cards while it checks.
         for (int i = 0; i < 6; i++) {
            if (tiles[i] != -1) {
               for (int slot = 0; slot < 10; slot++) {
                  if (tiles[i] == this.handCards[slot].value) {
                     if (!this.canMeld(slot)) {
                        GameCanvas.showMessage(Strings.invalidMeld);
                        super.onCommand(command, param);
                        return;
                     }
                     break;
                  }
               }
            }
         }

         // Buttons are hidden and commands cleared before sending; only the raised values travel,
         // with lastTile implied, and onDiscard restores the buttons.
         this.showOptionsMenu();
         clearCommands();
         NetworkClient.getInstance().sendMeld(this.selectedTiles, (byte) meldType);
         break;
      }
      // Command 31 is handled by quit, which sends message 63.
      case 31:
         this.quit();
         break;
      // Command 32 is accepted only on the local player's turn; it returns any carried card and
      // then sends the whole hand.
      case 32: {
         this.cancelDrag();
         if (GameMidlet.player.id != this.selectedIndex) {
            GameCanvas.showMessage(Strings.notYourTurn);
            break;
         }

         this.commitDrag();
         int[] tiles = new int[12];
         byte group = -1;
         for (int i = 0; i < 10; i++) {
            if (this.handCards[i].meldGroup != 0 && (group == -1 || group == this.handCards[i].meldGroup)) {
               group = this.handCards[i].meldGroup;
               tiles[i] = this.handCards[i].value;
            } else {
               tiles[i] = -1;
            }
         }

         this.showOptionsMenu();
         clearCommands();
         NetworkClient.getInstance().sendHand(this.handCards);
         break;
      }
      default:
         break;
      }

      super.onCommand(command, param);
   }

   /**
    * The menu items map their labels to command numbers 30, 31 and 32, which onCommand handles.
    */
   public RummyScreen() {
      this.reset();
      this.submitItem = new MenuItem(Strings.submitLabel, 30);
      this.exitItem = new MenuItem(Strings.drawLabel, 31);
      this.discardItem = new MenuItem(Strings.discardLabel, 32);
      GameCanvas.refresh();
   }

   /**
    * Offers the claim command 30 and command 31; used when the turn reaches the local player.
    */
   private void centerView() {
      this.secondButton = this.submitItem;
      this.thirdButton = this.exitItem;
   }

   /**
    * Leaves only the base chat command, the phase in which a card must be discarded; onUpdate's
    * timeout tests for this button to choose an automatic discard.
    */
   private void confirmBack() {
      this.secondButton = cmdChat;
      this.thirdButton = null;
   }

   /**
    * Hides both buttons while waiting for the server.
    */
   private void showOptionsMenu() {
      this.secondButton = null;
      this.thirdButton = null;
   }

   /**
    * Offers command 32 (send the hand) in place of the chat button.
    */
   private void showPlayerMenu() {
      this.secondButton = this.discardItem;
      this.thirdButton = null;
   }

   /**
    * After the round, offers the base settings command.
    */
   private void showKickMenu() {
      this.secondButton = cmdSettings;
      this.thirdButton = null;
   }

   /**
    * Drops the round-end view and clears all state before the base class lays out again.
    */
   public final void relayout() {
      this.refreshed = false;
      this.resetState();
      super.relayout();
   }

   // puts the dragged card back where it was picked up
   private void commitDrag() {
      // Does nothing unless a card is held and its origin is known. Take a card from slot 2
      // carried to 5: cards 3 to 5 moved to 2 to 4, so removing 5 shifts the tail left, inserting
      // at 2 shifts them back, and the card lands on 2.
      if (this.dragSlot != -1 && this.draggedCard.value != -1) {
         if (GameCanvas.compactLayout) {
            this.removeHandSlot(this.pendingSlot);
            this.insertHandSlot(this.dragSlot);
            this.handCards[this.dragSlot] = this.draggedCard;
            this.draggedCard = new Card((byte) -1, true);
            return;
         }

         this.removeHandSlot(this.pendingSlot);
         this.insertHandSlot(this.dragSlot);
         this.handCards[this.dragSlot] = this.draggedCard;
         this.draggedCard = new Card((byte) -1, true);
      }
   }

   private void clearHandSlot(int slot) {
      this.handCards[slot] = new Card((byte) -1, true);
   }

   /**
    * Ends a sideways pointer drag. The phase is cleared before placeDraggedCard, so the cancelDrag
    * inside submitSequence finds nothing left to do; then the slot is lowered and the pointer
    * released.
    */
   private void cancelDrag() {
      if (this.dragging && this.dragState == 2) {
         this.dragState = 0;
         this.dragging = false;
         if (this.draggedCard.value != -1) {
            this.placeDraggedCard();
         }

         this.slotState[this.pendingSlot] = -1;
         GameCanvas.pointerDown = false;
      }
   }

   /**
    * Key-2 action, also reached when a swipe sets the emulated key. It does nothing on a
    * claimed-meld card. Otherwise the press level rises, a held card is dropped at the cursor, and
    * at level 2 the card is raised.
    */
   private void updateDragHover() {
      for (int i = 0; i < 3; i++) {
         if (this.meldCards[i].value == this.handCards[this.pendingSlot].value && this.meldCards[i].value != -1) {
            return;
         }
      }

      if (this.pressCount < 2) {
         this.pressCount++;
      }

      if (this.pressCount > 0 && this.draggedCard.value != -1) {
         this.placeDraggedCard();
      }

      if (this.pressCount == 2) {
         this.slotState[this.pendingSlot] = 0;
      }
   }

   /**
    * Runs only during play, when not exiting, not waiting for a rearrangement reply, not animating
    * a discard, and while the second button is not cmdNone. Pointer taps and swipes and keys 2, 8,
    * 4 and 6 raise, lower, pick up and move cards; a carried card travels by swapping with its
    * neighbours.
    */
   public final void handleInput() {
      super.handleInput();
      if (!this.ignoreInput && !exiting && finished && this.secondButton != cmdNone && !this.animating) {
         int freeSlot;
         // The hit width counts the occupied slots; a full hand counts all ten.
         if ((freeSlot = this.findFreeSlot()) == -1) {
            freeSlot = 10;
         }

         if (GameCanvas.pointerPressed && this.draggedCard.value != -1) {
            GameCanvas.pointerPressed = false;
            this.dragging = true;
         }

         // The row's hit box starts half an icon left of boardX and 20 px above the card tops, and
         // is freeSlot steps wide.
         if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.boardX - iconWidth / 2, this.basePoint.y - iconHeight / 2 - 20, freeSlot * tileWidth, iconHeight)) {
            GameCanvas.pointerPressed = false;
            if (this.draggedCard.value != -1) {
               this.updateDragHover();
               this.dragging = false;
               return;
            }

            int lastSlot;
            if ((lastSlot = this.findFreeSlot()) == -1) {
               lastSlot = 9;
            } else {
               lastSlot--;
            }

            // Slot under the pointer: boardX 66, iconWidth 24, tileWidth 12 and pointerX 90 give
            // (90 - 54) / 12 = 3. Only an occupied slot becomes the cursor.
            int touched = (GameCanvas.pointerX - (this.boardX - iconWidth / 2)) / tileWidth;
            this.dragging = true;
            if (touched <= lastSlot) {
               this.pendingSlot = touched;
            }
         }

         if (this.dragging) {
            int dragX = GameCanvas.getDragX();
            int dragY = GameCanvas.getDragY();
            if (GameCanvas.pointerDown) {
               int touched = (GameCanvas.pointerX - (this.boardX - iconWidth / 2)) / tileWidth;
               // Swipes beyond 10 px: dragY above 10 sets key 2 and enters phase 1 if the slot is
               // raised, and dragY below -10 in phase 1 sets key 8. A sideways swipe picks the
               // card up, unless it is a claimed tile, and carries it.
               if (this.dragState != 2 && dragY > 10) {
                  GameCanvas.keys[2] = true;
                  if (this.slotState[this.pendingSlot] != -1) {
                     this.dragState = 1;
                  }
               } else if (this.dragState != 2 && dragY < -10) {
                  if (this.dragState == 1) {
                     this.dragging = false;
                     this.dragState = 0;
                     GameCanvas.keys[8] = true;
                  }
               } else if (GameUtils.abs(dragX) > 10) {
                  if (this.dragState != 2) {
                     for (int i = 0; i < 3; i++) {
                        if (this.meldCards[i].value == this.handCards[this.pendingSlot].value) {
                           return;
                        }
                     }

                     this.draggedCard = this.handCards[this.pendingSlot];
                     this.clearHandSlot(this.pendingSlot);
                     this.dragSlot = this.pendingSlot;
                  }

                  this.dragState = 2;
                  // The card under the pointer moves into the hole and the hole moves under the
                  // pointer: leftward without limit, rightward no further than the last occupied
                  // slot.
                  if (this.pendingSlot - touched > 0) {
                     if (this.draggedCard.value != -1 && touched >= 0) {
                        this.handCards[this.pendingSlot] = this.handCards[touched];
                        this.clearHandSlot(touched);
                        this.pendingSlot = touched;
                     }
                  } else {
                     int lastSlot;
                     if ((lastSlot = this.findFreeSlot()) == -1) {
                        lastSlot = 9;
                     } else {
                        lastSlot--;
                     }

                     if (this.draggedCard.value != -1 && touched <= lastSlot) {
                        this.handCards[this.pendingSlot] = this.handCards[touched];
                        this.clearHandSlot(touched);
                        this.pendingSlot = touched;
                     }
                  }
               }

               // Snaps, so the row follows the finger without easing.
               this.layoutHand(true);
            }

            // On release a carried card is dropped through cancelDrag. A tap that moved at most 10
            // px toggles the press level between 1 and 2 and writes the slot's raised state.
            if (GameCanvas.pointerReleased) {
               if (this.draggedCard.value != -1) {
                  this.cancelDrag();
               } else if (GameUtils.abs(dragX) <= 10 && GameUtils.abs(dragY) <= 10) {
                  if (this.pressCount == 1) {
                     this.pressCount = 2;
                     this.slotState[this.pendingSlot] = -1;
                  } else if (this.pressCount == 2) {
                     this.pressCount = 1;
                     this.slotState[this.pendingSlot] = 0;
                  }
               }

               this.layoutHand(false);
            }
         }

         // The key branches run after the pointer handling in the same call, one key per call,
         // tested in the order 2, 8, 4, 6.
         if (GameCanvas.isKeyDown(2)) {
            this.updateDragHover();
         } else {
            // Key 8 lowers the press level. Below 2 the card drops back, and at 0 with nothing
            // held the card under the cursor is picked up, claimed tiles excepted.
            if (GameCanvas.isKeyDown(8)) {
               if (this.pressCount > 0) {
                  this.pressCount--;
               }

               if (this.pressCount < 2) {
                  this.slotState[this.pendingSlot] = -1;
               }

               if (this.pressCount == 0 && this.draggedCard.value == -1) {
                  for (int i = 0; i < 3; i++) {
                     if (this.meldCards[i].value == this.handCards[this.pendingSlot].value) {
                        return;
                     }
                  }

                  this.draggedCard = this.handCards[this.pendingSlot];
                  this.clearHandSlot(this.pendingSlot);
                  this.dragSlot = this.pendingSlot;
               }

               this.layoutHand(false);
               return;
            }

            // Moving left while carrying pulls the left neighbour into the hole. At slot 0 the row
            // shifts left so the hole leaves the front, and the cursor wraps to the last occupied
            // slot.
            if (GameCanvas.isKeyDown(4)) {
               int lastSlot;
               if ((lastSlot = this.findFreeSlot()) == -1) {
                  lastSlot = 9;
               } else {
                  lastSlot--;
               }

               if (this.draggedCard.value != -1) {
                  if (this.pendingSlot > 0) {
                     this.handCards[this.pendingSlot] = this.handCards[this.pendingSlot - 1];
                     this.clearHandSlot(this.pendingSlot - 1);
                  } else {
                     this.removeHandSlot(0);
                  }
               }

               if (this.pendingSlot > 0) {
                  this.pendingSlot--;
               } else {
                  this.pendingSlot = lastSlot;
               }

               this.layoutHand(false);
               return;
            }

            // Key 6 mirrors key 4: the right neighbour fills the hole, and past the last card the
            // row shifts right to open a hole at slot 0, where the cursor wraps.
            if (!GameCanvas.isKeyDown(6)) {
               return;
            }

            // lastSlot is one before the first free slot, or 9 for a full hand; findFreeSlot skips
            // the hole while a card is carried.
            int lastSlot;
            if ((lastSlot = this.findFreeSlot()) == -1) {
               lastSlot = 9;
            } else {
               lastSlot--;
            }

            if (this.draggedCard.value != -1) {
               if (this.pendingSlot < lastSlot) {
                  this.handCards[this.pendingSlot] = this.handCards[this.pendingSlot + 1];
                  this.clearHandSlot(this.pendingSlot + 1);
               } else {
                  this.insertHandSlot(0);
               }
            }

            if (this.pendingSlot < lastSlot) {
               this.pendingSlot++;
            } else {
               this.pendingSlot = 0;
            }
         }

         this.layoutHand(false);
      }
   }

   /**
    * Runs once per frame. Before play it only refreshes the commands. During play it moves hand
    * cards toward their targets, advances up to three flights by half the remaining distance each,
    * and applies the turn timeout.
    */
   public final void onUpdate() {
      super.onUpdate();
      if (!finished && !exiting) {
         this.updateCommands();
         return;
      }

      // Cards whose move() returns -1 are turned face up; startGame deals them face down at the
      // centre.
      if (finished && finished && this.handCards != null) {
         for (int i = this.handCards.length - 1; i >= 0; i--) {
            if (this.handCards[i].move() == -1) {
               this.handCards[i].faceDown = false;
            }
         }
      }

      // tile flying to the discard slot of its owner
      int ownerIndex;
      // Each frame halves the distance: from 64 px away the steps are 32, 16, 8, 4, 2 and 1,
      // ending within 1 px after six frames.
      if (this.animating && (ownerIndex = findPlayerIndex(this.ownerSeat)) != -1) {
         int slot = slotMap[ownerIndex];
         int targetX = seatPoints[slot].x;
         int targetY = seatPoints[slot].y;
         this.dragPoint.x += (targetX - this.dragPoint.x) / 2;
         this.dragPoint.y += (targetY - this.dragPoint.y) / 2;
         if (Math.abs(targetX - this.dragPoint.x) <= 1 && Math.abs(targetY - this.dragPoint.y) <= 1) {
            int index = findPlayerIndex(this.ownerSeat);
            // On landing the tile is stored in the discarder's slotCards row at the index the
            // server gave. If the local player discarded, the tile also leaves the hand, and a
            // cursor left on an empty slot jumps to the last card.
            this.slotCards[index][this.slotIndex[index]] = new Card((byte) this.lastTile, true);
            if (this.ownerSeat == GameMidlet.player.id) {
               for (int i = 0; i < 10; i++) {
                  if (this.handCards[i].value == this.lastTile) {
                     this.removeHandSlot(i);
                     break;
                  }
               }

               if (this.handCards[this.pendingSlot].value == -1) {
                  this.pendingSlot = this.findFreeSlot() - 1;
               }
            }

            this.animating = false;
            this.clearSlotFlags();
         }

         this.layoutHand(false);
      }

      // picked tile flying into the hand
      if (this.pickPending) {
         // The target uses basePoint.x rather than boardX. The stop test compares half the
         // remaining distance, so the flight ends within 3 px.
         int targetX = this.basePoint.x + this.pickSlot * tileWidth;
         int targetY = this.basePoint.y;
         this.targetPoint.x += (targetX - this.targetPoint.x) / 2;
         this.targetPoint.y += (targetY - this.targetPoint.y) / 2;
         if (Math.abs((targetX - this.targetPoint.x) / 2) <= 1 && Math.abs((targetY - this.targetPoint.y) / 2) <= 1) {
            // On arrival the card enters its slot. With three cards in the local slotCards row,
            // the send-hand button is offered on the local turn; otherwise the chat button is.
            this.handCards[this.pickSlot] = this.pickedCard;
            if (firstNullCard(this.slotCards[localSlot]) == 3) {
               if (GameMidlet.player.id == this.selectedIndex) {
                  this.showPlayerMenu();
               }
            } else if (GameMidlet.player.id == this.selectedIndex) {
               this.confirmBack();
            }

            // After a local lay-down, the row of laid melds is cut at each -1 gap, and each piece
            // plus the picked value is tried as a meld; the first that fits is sent as a lay-off.
            if (this.meldPending) {
               byte pickedValue = this.handCards[this.pickSlot].value;
               int[] tiles = new int[6];
               for (int i = 0; i < 5; i++) {
                  tiles[i] = -1;
               }

               int count = 0;
               for (int i = 0; i < 12; i++) {
                  if (this.discardTiles[localSlot][i] == -1) {
                     count = 0;
                     tiles[5] = pickedValue;
                     sortTiles(tiles);
                     if (!isSequence(tiles) && !isTriplet(tiles)) {
                        for (int k = 0; k < 6; k++) {
                           tiles[k] = -1;
                        }
                        continue;
                     }

                     this.cancelDrag();
                     NetworkClient.getInstance().sendLayoff(tiles);
                     break;
                  }

                  tiles[count] = this.discardTiles[localSlot][i];
                  count++;
               }
            } else {
               // Without a pending lay-off, the free part of the hand is regrouped with the new
               // card.
               this.resetGroups();
               this.arrangeHand();
            }

            this.pickSlot = 0;
            this.pickPending = false;
            this.targetPoint = new Point(GameCanvas.centerX, GameCanvas.centerY, 3);
            this.layoutHand(false);
         }
      }

      // The claimed card flies from the discarder's seat to the current player's seat, halving the
      // distance each frame.
      if (this.revealing) {
         int index = findPlayerIndex(this.selectedIndex);
         int dx = (seats[slotMap[index]].x - this.revealCard.posX) / 2;
         int dy = (seats[slotMap[index]].y - this.revealCard.posY) / 2;
         this.revealCard.posX += dx;
         this.revealCard.posY += dy;
         if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
            this.revealing = false;
         }
      }

      // Time since the last turn change, compared with the limit in state; paintScreen shows the
      // difference.
      lastUpdate = (int) (GameCanvas.currentTime() - startTime);
      // time is up: act on behalf of the player
      if (state - lastUpdate < 0L) {
         // The timeout acts by phase. With the claim buttons shown it sends 31 (message 63) and
         // hides the buttons. With the chat button it discards the highest ungrouped card. With
         // the send-hand button it runs that command.
         if (this.secondButton == this.submitItem && this.thirdButton == this.exitItem) {
            this.quit();
            this.showOptionsMenu();
            return;
         }

         if (this.secondButton == cmdChat) {
            this.commitDrag();
            // best starts at slot 0 and moves to any later ungrouped card of higher value; values
            // 3, 10, 25 (grouped) and 7 send 10.
            int best = 0;
            for (int i = 1; i < 10; i++) {
               if (this.handCards[i].meldGroup == 0 && this.handCards[i].value > this.handCards[best].value) {
                  best = i;
               }
            }

            this.commitDrag();
            NetworkClient.getInstance().sendDiscard(this.handCards[best].value);
            return;
         }

         if (this.secondButton == this.discardItem) {
            this.commitDrag();
            this.discardItem.execute();
         }
      }
   }

   /**
    * Sets each hand card's target from boardX and basePoint. Without snap, the sizes are
    * recomputed first and the cards ease there through move(); with snap they jump at once, as
    * needed while a finger drags.
    */
   private void layoutHand(boolean snap) {
      if (!snap) {
         int slots;
         if ((slots = this.findFreeSlot()) == -1) {
            slots = 10;
         }

         // In compact layout the step divides the width among the occupied slots, capped at
         // (iconWidth / 3) * 2, because the shift binds after the division.
         if (GameCanvas.compactLayout && finished && slots != 0 && (tileWidth = (GameCanvas.screenWidth - iconWidth / 2) / slots) > iconWidth / 3 << 1) {
            tileWidth = iconWidth / 3 << 1;
         }

         // The step for the other rows is the hand step, at most a quarter icon, and always 10 on
         // screens narrower than 160.
         if ((tileSpacing = tileWidth) > iconWidth / 4) {
            tileSpacing = iconWidth / 4;
         }

         if (GameCanvas.screenWidth < 160) {
            tileSpacing = 10;
         }

         // Centres the row, whose width is slots steps plus the rest of the last card. Width 240,
         // iconWidth 24, tileWidth 12 and ten slots give (240 - 132) >> 1 = 54, plus 12 makes
         // boardX 66; boardX is never less than half an icon.
         this.boardX = (GameCanvas.screenWidth - (tileWidth * slots + (iconWidth - tileWidth)) >> 1) + iconWidth / 2;
         if (this.boardX < iconWidth / 2) {
            this.boardX = iconWidth / 2;
         }
      }

      for (int i = 0; i < 10; i++) {
         int lift = 0;
         if (this.slotState[i] == 0) {
            // A raised card sits 10 px times (layoutMode + 1) higher.
            lift = 10 * (GameCanvas.layoutMode + 1);
         }

         this.handCards[i].targetX = this.boardX + i * tileWidth;
         this.handCards[i].targetY = this.basePoint.y - lift;
         if (snap) {
            this.handCards[i].posX = this.handCards[i].targetX;
            this.handCards[i].posY = this.handCards[i].targetY;
         }
      }
   }

   /**
    * Drops the held card at the cursor and settles its group. Moves of claimed-meld cards, and
    * joins to a claimed meld, are sent through submitSequence and settled in onDragRelease. Drops
    * among free cards need no reply, and a drop that breaks a rule returns the card with
    * commitDrag.
    */
   private void placeDraggedCard() {
      // meldTile is the claimed tile of the claimed meld the card belongs to, or -1.
      byte meldTile = -1;
      for (int i = 0; i < 3; i++) {
         if (this.draggedCard.meldGroup == this.meldCards[i].meldGroup) {
            meldTile = this.meldCards[i].value;
         }
      }

      this.handCards[this.pendingSlot] = this.draggedCard;
      // The card is placed first so canMeld can test the slot. If the group cannot lose it, the
      // card is lifted back and returned; otherwise the slot is emptied again.
      if (meldTile != -1) {
         if (!this.canMeld(this.pendingSlot)) {
            this.draggedCard = this.handCards[this.pendingSlot];
            this.clearHandSlot(this.pendingSlot);
            this.commitDrag();
            return;
         }

         this.clearHandSlot(this.pendingSlot);
      }

      // dropped next to a card of its own group
      if (this.draggedCard.meldGroup != 0
            && (this.pendingSlot > 0 && this.handCards[this.pendingSlot - 1].meldGroup == this.draggedCard.meldGroup
            || this.pendingSlot < 9 && this.handCards[this.pendingSlot + 1].meldGroup == this.draggedCard.meldGroup)) {
         // Next to its own group the card simply stays, and no message is sent.
         this.handCards[this.pendingSlot] = this.draggedCard;
         this.draggedCard = new Card((byte) -1, true);
         return;
      }

      // A claimed-meld card dropped away from its group is sent with pendingKind -1. A drop on its
      // own slot sends nothing, and the card stays held.
      if (meldTile != -1 && this.draggedCard.meldGroup != 0) {
         if (meldTile != -1) {
            this.pendingKind = -1;
            if (this.dragSlot != this.pendingSlot) {
               this.submitSequence(this.draggedCard, meldTile);
            }
         }
         return;
      }

      // dropped in front of a claimed meld: try to extend it
      if (this.pendingSlot < 9) {
         // The group plus the held value is checked, the value taking the first slot outside the
         // group before sorting; group values 8, 12 and 16 plus 20 pass as a sequence.
         for (int i = 0; i < 3; i++) {
            if (this.meldCards[i].meldGroup != 0 && this.handCards[this.pendingSlot + 1].meldGroup == this.meldCards[i].meldGroup) {
               int[] tiles = new int[10];
               boolean inserted = false;
               for (int k = 0; k < 10; k++) {
                  if (this.handCards[k].meldGroup == this.meldCards[i].meldGroup) {
                     tiles[k] = this.handCards[k].value;
                  } else {
                     tiles[k] = -1;
                     if (!inserted) {
                        inserted = true;
                        tiles[k] = this.draggedCard.value;
                     }
                  }
               }

               int[] sorted;
               if (!isTriplet(sorted = sortTiles(tiles)) && !isSequence(sorted)) {
                  this.commitDrag();
                  return;
               }

               // pendingKind keeps the old group so that onDragRelease can restore it if the
               // server refuses.
               this.pendingKind = this.draggedCard.meldGroup;
               this.draggedCard.meldGroup = this.meldCards[i].meldGroup;
               this.handCards[this.pendingSlot] = this.draggedCard;
               if (this.dragSlot != this.pendingSlot) {
                  this.submitSequence(this.meldCards[i], this.meldCards[i].value);
               }
               return;
            }
         }
      }

      // limit is the first empty slot or the first claimed-meld card; a free card may not be
      // dropped there or beyond it.
      int limit = -1;
      for (int slot = 0; slot < 10; slot++) {
         if (this.handCards[slot].value == -1 || this.isInMeld(this.handCards[slot].meldGroup)) {
            limit = slot;
            break;
         }
      }

      if (this.pendingSlot >= limit && limit != -1) {
         this.commitDrag();
         return;
      }

      this.handCards[this.pendingSlot] = this.draggedCard;
      this.draggedCard = new Card((byte) -1, true);
      // Moving to another slot ungroups the card and regroups the whole free part of the hand.
      if (this.dragSlot != this.pendingSlot) {
         this.handCards[this.pendingSlot].meldGroup = 0;
         this.resetGroups();
         this.arrangeHand();
      }
   }

   /**
    * Sends the members of the card's group with the claimed tile, and blocks input until
    * onDragRelease. A group of six is cut in the middle after sorting: the half holding the tile
    * is sent and moved behind the free cards, the other half loses its group. Sorted a to f with
    * the tile second sends a, b, c.
    */
   private void submitSequence(Card card, int tile) {
      this.cancelDrag();
      this.ignoreInput = true;
      int[] tiles = new int[5];
      for (int i = 0; i < 5; i++) {
         tiles[i] = -1;
      }

      int[] group = new int[6];
      for (int i = 0; i < 6; i++) {
         group[i] = -1;
      }

      int count = 0;
      for (int i = 0; i < 10; i++) {
         if (this.handCards[i].meldGroup == card.meldGroup) {
            group[count] = this.handCards[i].value;
            count++;
         }
      }

      if (group[5] != -1) {
         // a group of six is split in two halves, the half holding the tile is sent
         sortTiles(group);
         int tilePos = 0;
         for (int k = 0; k < 6; k++) {
            if (group[k] == tile) {
               tilePos = k;
            }
         }

         int sent = 0;
         if (tilePos < 3) {
            for (int k = 0; k < 6; k++) {
               if (k > 2) {
                  for (int j = 0; j < 10; j++) {
                     if (group[k] == this.handCards[j].value) {
                        this.handCards[j].meldGroup = 0;
                     }
                  }
               } else {
                  tiles[sent] = group[k];
                  sent++;
                  for (int j = 0; j < 10; j++) {
                     if (group[k] == this.handCards[j].value) {
                        // Each sent card is removed and put into the first empty slot, which moves
                        // it behind the remaining cards.
                        Card moved = this.handCards[j];
                        this.removeHandSlot(j);
                        this.handCards[this.findFreeSlot()] = moved;
                     }
                  }
               }
            }
         } else {
            for (int k = 0; k < 6; k++) {
               if (k < 3) {
                  for (int j = 0; j < 10; j++) {
                     if (group[k] == this.handCards[j].value) {
                        this.handCards[j].meldGroup = 0;
                     }
                  }
               } else {
                  tiles[sent] = group[k];
                  sent++;
                  for (int j = 0; j < 10; j++) {
                     if (group[k] == this.handCards[j].value) {
                        Card moved = this.handCards[j];
                        this.removeHandSlot(j);
                        this.handCards[this.findFreeSlot()] = moved;
                     }
                  }
               }
            }
         }
      } else {
         int sent = 0;
         for (int i = 0; i < 10; i++) {
            if (this.handCards[i].meldGroup == card.meldGroup) {
               tiles[sent] = this.handCards[i].value;
               sent++;
            }
         }
      }

      // The server gets the values sorted ascending with -1 padding at the end.
      sortTiles(tiles);
      NetworkClient.getInstance().sendRearrange(tiles, tile);
   }

   /**
    * Server answer to submitSequence; result 0 accepts. Input is released in every case and
    * pendingKind returns to -2.
    */
   public final void onDragRelease(byte result) {
      this.cancelDrag();
      this.ignoreInput = false;
      if (result == 0) {
         // Accepted move of a claimed-meld card: it stays at the cursor slot with group 0, and the
         // free part is regrouped if it moved.
         if (this.pendingKind == -1) {
            this.handCards[this.pendingSlot] = this.draggedCard;
            this.handCards[this.pendingSlot].meldGroup = 0;
            this.draggedCard = new Card((byte) -1, true);
            if (this.dragSlot != this.pendingSlot) {
               this.resetGroups();
               this.arrangeHand();
            }

            this.dragSlot = -1;
         } else if (this.pendingKind >= 0) {
            // Accepted join: the card already sits in place with the meld's group, so only the
            // hold is dropped.
            this.draggedCard = new Card((byte) -1, true);
            if (this.dragSlot != this.pendingSlot) {
               this.resetGroups();
               this.arrangeHand();
            }
         }
      } else if (this.pendingKind == -1) {
         // Refused: the cursor slot is emptied and commitDrag returns the card to dragSlot; a
         // refused join also gets its old group back.
         this.clearHandSlot(this.pendingSlot);
         this.commitDrag();
      } else if (this.pendingKind >= 0) {
         this.clearHandSlot(this.pendingSlot);
         this.commitDrag();
         this.handCards[this.dragSlot].meldGroup = (byte) this.pendingKind;
      }

      this.pendingKind = -2;
      this.layoutHand(false);
   }

   /**
    * Opens an empty slot by shifting the cards from slot onward one place right; the card in slot
    * 9 is overwritten.
    */
   private void insertHandSlot(int slot) {
      for (int i = 9; i > slot; i--) {
         this.handCards[i] = this.handCards[i - 1];
      }

      this.clearHandSlot(slot);
   }

   /**
    * Closes a slot by shifting later cards left and emptying slot 9; only that slot's raised flag
    * is cleared, and the other flags keep their indices.
    */
   private void removeHandSlot(int slot) {
      for (int i = slot; i < 9; i++) {
         this.handCards[i] = this.handCards[i + 1];
      }

      this.clearHandSlot(9);
      this.slotState[slot] = -1;
   }

   /**
    * Screen content is drawn first, then the base class draws over it.
    */
   public final void paint(Graphics g) {
      this.paintScreen(g);
      super.paint(g);
   }

   /**
    * Avatars are drawn at their positions times the interface scale, unscaled during play, and the
    * local avatar is hidden while the hand is on screen. Badges sit 50 units above, 10 px less per
    * extra scale step.
    */
   public final void paintPlayers(Graphics g) {
      int scale = BaseScreen2.uiScale;
      if (finished || exiting) {
         scale = 1;
      }

      for (int i = 0; i < maxPlayers; i++) {
         Avatar player;
         if ((player = (Avatar) players.elementAt(i)).id != -1) {
            if (player.id != GameMidlet.player.id || !finished) {
               player.drawAt(g, player.posX * scale, player.posY * scale, false);
            }

            player.drawOverlays(g, player.posX * scale, player.posY * scale);
            paintBadge(g, player.posX * scale, (player.posY - 50) * scale - 10 * (scale - 1), player);
         }
      }
   }

   /**
    * Draws in layers: players, time left, names, all card rows, the three flights, the cursor, the
    * mark at fromSeat, then bubbles and the overlay. Later layers cover earlier ones.
    */
   public final void paintScreen(Graphics g) {
      super.paintScreen(g);
      this.paintPlayers(g);
      long remaining;
      // Time left is drawn only while play runs and the value is positive, under the top seat's
      // money label.
      if (finished && !busy && (remaining = state - lastUpdate) > 0L && cellPoints != null && cellPoints[0] != null) {
         GameCanvas.font.drawString(g, new StringBuffer(String.valueOf(remaining)).toString(), GameCanvas.centerX, cellPoints[0].y + BaseScreen2.rowGap + 10, 2);
      }

      if (finished) {
         this.paintNames(g);
         this.paintTiles(g);
         if (this.pickPending) {
            this.pickedCard.posX = this.targetPoint.x;
            this.pickedCard.posY = this.targetPoint.y;
            // Screens wider than 176 use full-size cards and narrower ones the small drawAt form;
            // the same test recurs for every card below.
            if (GameCanvas.screenWidth > 176) {
               this.pickedCard.drawFull(g);
            } else {
               this.pickedCard.drawAt(g, false);
            }
         }

         if (this.revealing) {
            if (GameCanvas.screenWidth > 176) {
               this.revealCard.drawFull(g);
            } else {
               this.revealCard.drawAt(g, false);
            }
         }

         if (this.animating) {
            Card flying = new Card((byte) this.lastTile, true);
            flying.posX = this.dragPoint.x;
            flying.posY = this.dragPoint.y;
            if (GameCanvas.screenWidth > 176) {
               flying.drawFull(g);
            } else {
               flying.drawAt(g, false);
            }
         }

         if (GameCanvas.layoutMode == 0) {
            // bouncing cursor above the selected hand slot
            if (this.pendingSlot != -1 && !exiting && !this.refreshed) {
               // blinkTimer counts to 8, moving buttonPoint 2 px down at 4 and back at 8.
               if (this.blinkTimer == 4) {
                  this.buttonPoint.y += 2;
               }

               if (this.blinkTimer == 8) {
                  this.buttonPoint.y -= 2;
                  this.blinkTimer = 0;
               }

               this.blinkTimer++;
               // The cursor rises over a raised card and sits 10 px lower while a card is held.
               int lift = 0;
               if (this.slotState[this.pendingSlot] == 0) {
                  lift = 10 * (GameCanvas.layoutMode + 1);
               }

               if (this.draggedCard.value != -1) {
                  lift = -10;
               }

               if (this.handCards[this.pendingSlot] != null) {
                  Resources.getInstance().cursorSprite.drawRowClipped(0,
                        this.boardX - iconWidth / 2 + this.pendingSlot * tileWidth + Resources.getInstance().cursorSprite.tileWidth / 2,
                        this.basePoint.y - iconHeight / 2 - 4 - lift, 0, 33, g);
               }
            }
         }

         // The backdrop marks the seat in fromSeat until the round ends.
         if (!this.refreshed) {
            int index = findPlayerIndex(this.fromSeat);
            g.drawImage(backdrop, cellPoints[slotMap[index]].x, cellPoints[slotMap[index]].y - 8, 3);
         }
      }

      paintBubbles(g);
      GameCanvas.paintOverlay(g);
   }

   /**
    * Money label per seat at cellPoints; below 160 px of width only the current player's is shown.
    * The current player's label blinks, shown while frameCount % 20 exceeds 5 (14 of every 20
    * frames), until the round ends.
    */
   private void paintNames(Graphics g) {
      for (int i = 0; i < 4; i++) {
         Avatar player;
         if ((player = (Avatar) players.elementAt(i)).id != -1 && (GameCanvas.screenWidth >= 160 || player.id == this.selectedIndex)) {
            int current = findPlayerIndex(this.selectedIndex);
            if (i != current || GameCanvas.frameCount % 20 > 5 && i == current || this.refreshed) {
               GameCanvas.font.drawString(g,
                     new StringBuffer(String.valueOf(player.getCount())).append(" ").append(Strings.currencyName()).toString(),
                     cellPoints[slotMap[i]].x, cellPoints[slotMap[i]].y, cellPoints[slotMap[i]].z);
            }
         }
      }
   }

   /**
    * Draws in order: each seat's slotCards at seatPoints, the result rows, the claimed tiles and
    * laid melds of the left and top seats, then the right seat's, the bottom seat's laid melds,
    * the hand and the held card. Side seats stack vertically and top and bottom horizontally, each
    * row centred on its point.
    */
   private void paintTiles(Graphics g) {
      this.tmpCard = new Card((byte) -1, true);
      int spacing;
      // Steps of 12 px or less are spread to 20 px on screens wider than 200.
      if ((spacing = tileSpacing) <= 12 && GameCanvas.screenWidth > 200) {
         spacing = 20;
      }

      // Side seats' laid melds use twice the spacing, except in layout mode 0 on a wide screen.
      int discardScale = 2;
      if (GameCanvas.layoutMode == 0 && GameCanvas.screenWidth > 200) {
         discardScale = 1;
      }

      int slotSpacing;
      if ((slotSpacing = tileSpacing) <= 12 && GameCanvas.screenWidth > 200) {
         slotSpacing = 20;
      }

      if (!this.refreshed) {
         for (int seat = 0; seat < 4; seat++) {
            Avatar player;
            if ((player = (Avatar) players.elementAt(seat)) != null && player.id != -1) {
               // used is the index of the first null, or 3 when none of the four places is null.
               int used = 3;
               if (this.slotCards[seat] != null) {
                  for (int k = 0; k < 4; k++) {
                     if (this.slotCards[seat][k] == null) {
                        used = k;
                        break;
                     }
                  }
               }

               if (slotMap[seat] != 0 && slotMap[seat] != 2) {
                  for (int k = 0; k < 4 && this.slotCards[seat][k] != null; k++) {
                     this.slotCards[seat][k].posX = seatPoints[slotMap[seat]].x;
                     // Vertical centring, where k * slotSpacing << 1 is 2k steps: three cards at
                     // step 20 give offsets -60, -20 and 20.
                     this.slotCards[seat][k].posY = seatPoints[slotMap[seat]].y + (k * slotSpacing << 1) - (used * slotSpacing << 1) / 2;
                     if (GameCanvas.screenWidth > 176) {
                        this.slotCards[seat][k].drawFull(g);
                     } else {
                        this.slotCards[seat][k].drawAt(g, true);
                     }
                  }
                  continue;
               }

               for (int k = 0; k < 4 && (this.slotCards[seat] != null && this.slotCards[seat][k] != null); k++) {
                  // Horizontal centring: three cards at step 6 with iconWidth 24 give x + 6k - 18
                  // + 12, that is -6, 0 and 6 around the point.
                  this.slotCards[seat][k].posX = seatPoints[slotMap[seat]].x + k * tileSpacing - (used * tileSpacing + (iconWidth - tileSpacing)) / 2 + iconWidth / 2;
                  this.slotCards[seat][k].posY = seatPoints[slotMap[seat]].y;
                  if (slotMap[seat] == 2) {
                     if (GameCanvas.screenWidth > 176) {
                        if (k < 3 && this.slotCards[seat][k + 1] != null) {
                           if (tileWidth > 13) {
                              this.slotCards[seat][k].drawFull(g);
                           } else {
                              this.slotCards[seat][k].drawFull(g);
                           }
                        } else {
                           this.slotCards[seat][k].drawFull(g);
                        }
                     } else {
                        this.slotCards[seat][k].drawAt(g, false);
                     }
                  } else if (GameCanvas.screenWidth > 176) {
                     this.slotCards[seat][k].posX = seatPoints[slotMap[seat]].x - k * tileSpacing
                           + (this.moveCounts[seat] * tileSpacing + (iconWidth - tileSpacing)) / 2 - iconWidth / 2;
                     this.slotCards[seat][k].drawFull(g);
                  } else {
                     this.slotCards[seat][k].drawAt(g, false);
                  }
               }
            }
         }
      }

      for (int seat = 0; seat < 4; seat++) {
         Avatar player;
         if ((player = (Avatar) players.elementAt(seat)) != null && player.id != -1) {
            if (slotMap[seat] == 1 || slotMap[seat] == 3) {
               // Result rows exist only after showResults, and are drawn even after the round view
               // starts.
               for (int k = 0; k < 11 && this.pongTiles[seat][k] != -1; k++) {
                  this.tmpCard = new Card((byte) this.pongTiles[seat][k], true);
                  this.tmpCard.posX = seatPoints[slotMap[seat]].x;
                  this.tmpCard.posY = seatPoints[slotMap[seat]].y + k * (spacing << 1) - this.pongCount[seat] * (spacing << 1) / 2;
                  if (GameCanvas.screenWidth > 176) {
                     this.tmpCard.drawFull(g);
                  } else {
                     this.tmpCard.drawAt(g, true);
                  }
               }
            }

            if (slotMap[seat] == 0) {
               for (int k = 0; k < 11 && this.pongTiles[seat][k] != -1; k++) {
                  this.tmpCard = new Card((byte) this.pongTiles[seat][k], true);
                  this.tmpCard.posX = seatPoints[slotMap[seat]].x - k * tileSpacing + (this.pongCount[seat] * tileSpacing + (iconWidth - tileSpacing)) / 2 - iconWidth / 2;
                  this.tmpCard.posY = seatPoints[slotMap[seat]].y;
                  if (GameCanvas.screenWidth > 176) {
                     this.tmpCard.drawFull(g);
                  } else {
                     this.tmpCard.posX = seatPoints[slotMap[seat]].x + k * tileSpacing - (this.pongCount[seat] * tileSpacing + (iconWidth - tileSpacing)) / 2 + iconWidth / 2;
                     this.tmpCard.drawAt(g, false);
                  }
               }
            }
         }
      }

      for (int seat = 0; seat < 4; seat++) {
         Avatar player;
         if ((player = (Avatar) players.elementAt(seat)) != null && player.id != -1) {
            if (slotMap[seat] == 1) {
               for (int k = 0; k < 3 && this.chowTiles[seat][k] != -1; k++) {
                  Card card = new Card((byte) this.chowTiles[seat][k], true);
                  card.posX = deckPoints[slotMap[seat]].x;
                  card.posY = deckPoints[slotMap[seat]].y + k * (spacing << 1) - this.chowCount[seat] * (spacing << 1) / 2;
                  // Claimed tiles always carry the marker colour of group 1.
                  card.meldGroup = 1;
                  if (GameCanvas.screenWidth > 176) {
                     card.drawFull(g);
                  } else {
                     card.drawAt(g, true);
                  }

                  this.paintMarker(1, card.posX, card.posY, g);
               }
               continue;
            }

            if (slotMap[seat] == 0) {
               for (int k = 0; k < 3 && this.chowTiles[seat][k] != -1; k++) {
                  Card card = new Card((byte) this.chowTiles[seat][k], true);
                  card.posY = deckPoints[slotMap[seat]].y;
                  card.posX = deckPoints[slotMap[seat]].x + k * tileSpacing - (this.chowCount[seat] * tileSpacing + (iconWidth - tileSpacing)) / 2 + iconWidth / 2;
                  card.meldGroup = 1;
                  if (GameCanvas.screenWidth > 176) {
                     card.drawFull(g);
                  } else {
                     card.drawAt(g, false);
                  }

                  this.paintMarker(1, card.posX, card.posY, g);
               }
            }
         }
      }

      for (int seat = 0; seat < 4; seat++) {
         if (slotMap[seat] == 1) {
            // A seat's laid melds are drawn only when the row's first entry is filled; -1 gaps are
            // skipped but keep their place.
            for (int k = 0; k < 12 && this.discardTiles[seat][0] != -1; k++) {
               if (this.discardTiles[seat][k] != -1) {
                  this.tmpCard = new Card((byte) this.discardTiles[seat][k], true);
                  this.tmpCard.posX = deckPoints[slotMap[seat]].x;
                  if (GameCanvas.screenWidth > 176) {
                     this.tmpCard.posY = deckPoints[slotMap[seat]].y + k * (spacing * discardScale) - this.discardCount[seat] * (spacing * discardScale) / 2;
                     this.tmpCard.drawFull(g);
                  } else {
                     this.tmpCard.posY = deckPoints[slotMap[seat]].y + k * spacing - this.discardCount[seat] * spacing / 2;
                     this.tmpCard.drawAt(g, true);
                  }
               }
            }
         } else if (slotMap[seat] == 0) {
            if (this.discardTiles[seat][0] != -1) {
               for (int k = 0; k < 12; k++) {
                  if (this.discardTiles[seat][k] != -1) {
                     this.tmpCard = new Card((byte) this.discardTiles[seat][k], true);
                     this.tmpCard.posX = deckPoints[slotMap[seat]].x - k * tileSpacing + (this.discardCount[seat] * tileSpacing + (iconWidth - tileSpacing)) / 2 - iconWidth / 2;
                     this.tmpCard.posY = deckPoints[slotMap[seat]].y;
                     if (GameCanvas.screenWidth > 176) {
                        this.tmpCard.drawFull(g);
                     } else {
                        this.tmpCard.drawAt(g, false);
                     }
                  }
               }
               continue;
            }
         }
      }

      for (int seat = 0; seat < 4; seat++) {
         Avatar player;
         if ((player = (Avatar) players.elementAt(seat)) != null && player.id != -1 && slotMap[seat] == 3) {
            for (int k = 0; k < 3 && this.chowTiles[seat][k] != -1; k++) {
               Card card = new Card((byte) this.chowTiles[seat][k], true);
               card.meldGroup = 1;
               card.posX = deckPoints[slotMap[seat]].x;
               card.posY = deckPoints[slotMap[seat]].y + k * (spacing << 1) - this.chowCount[seat] * (spacing << 1) / 2;
               if (GameCanvas.screenWidth > 176) {
                  card.drawFull(g);
               } else {
                  card.drawAt(g, true);
               }

               this.paintMarker(1, card.posX, card.posY, g);
            }
         }
      }

      for (int seat = 0; seat < 4; seat++) {
         Avatar player;
         if ((player = (Avatar) players.elementAt(seat)) != null && player.id != -1 && slotMap[seat] == 3) {
            for (int k = 0; k < 12 && this.discardTiles[seat][0] != -1; k++) {
               if (this.discardTiles[seat][k] != -1) {
                  this.tmpCard = new Card((byte) this.discardTiles[seat][k], true);
                  this.tmpCard.posX = deckPoints[slotMap[seat]].x;
                  if (GameCanvas.screenWidth > 176) {
                     this.tmpCard.posY = deckPoints[slotMap[seat]].y + k * (spacing * discardScale) - this.discardCount[seat] * (spacing * discardScale) / 2;
                     this.tmpCard.drawFull(g);
                  } else {
                     this.tmpCard.posY = deckPoints[slotMap[seat]].y + k * spacing - this.discardCount[seat] * spacing / 2;
                     this.tmpCard.drawAt(g, true);
                  }
               }
            }
         }
      }

      for (int seat = 0; seat < 4; seat++) {
         if (slotMap[seat] == 2) {
            for (int k = 0; k < 12 && this.discardTiles[seat][0] != -1; k++) {
               if (this.discardTiles[seat][k] != -1) {
                  this.tmpCard = new Card((byte) this.discardTiles[seat][k], true);
                  this.tmpCard.posX = deckPoints[slotMap[seat]].x + k * tileSpacing - (this.discardCount[seat] * tileSpacing + (iconWidth - tileSpacing)) / 2 + iconWidth / 2;
                  this.tmpCard.posY = deckPoints[slotMap[seat]].y;
                  if (GameCanvas.screenWidth > 176) {
                     if (k < 11 && this.discardTiles[seat][k + 1] != -1) {
                        if (tileWidth > 13) {
                           this.tmpCard.drawFull(g);
                        } else {
                           this.tmpCard.drawFull(g);
                        }
                     } else {
                        this.tmpCard.drawFull(g);
                     }
                  } else {
                     this.tmpCard.drawAt(g, false);
                  }
               }
            }
         }
      }

      // the local hand
      for (int i = 0; i < 10; i++) {
         // lift only chooses the drawing form. Raised cards, the last card, the cursor card and
         // cards before an empty slot are drawn full; the others are drawn compact so the next
         // card covers them.
         int lift = 0;
         if (this.handCards[i] != null && this.handCards[i].value != -1) {
            if (this.slotState[i] == 0) {
               lift = 5;
            }

            // A face-down card is drawn as an empty card at its position rather than by its own
            // value.
            this.drawCard = new Card((byte) -1, true);
            this.drawCard.posX = this.handCards[i].posX;
            this.drawCard.posY = this.handCards[i].posY;
            if (!this.handCards[i].faceDown) {
               this.drawCard = this.handCards[i];
            }

            if (GameCanvas.screenWidth > 176) {
               if (lift == 0 && i < 9 && this.handCards[i + 1].value != -1 && i != this.pendingSlot) {
                  // The plain draw is used only when steps are 14 px or less and the next card has
                  // reached its target.
                  if (tileWidth <= 14 && this.handCards[i + 1].posX == this.handCards[i + 1].targetX) {
                     this.drawCard.draw(g);
                  } else {
                     this.drawCard.drawStacked(g);
                  }

                  if (this.handCards[i].meldGroup != 0) {
                     this.paintMarker(this.handCards[i].meldGroup, this.handCards[i].posX, this.handCards[i].posY, g);
                  }
               } else {
                  this.drawCard.drawFull(g);
                  if (this.handCards[i].meldGroup != 0) {
                     this.paintMarker(this.handCards[i].meldGroup, this.handCards[i].posX, this.handCards[i].posY, g);
                  }
               }
            } else {
               this.drawCard.drawAt(g, false);
               if (this.handCards[i].meldGroup != 0) {
                  this.paintMarker(this.handCards[i].meldGroup, this.handCards[i].posX, this.handCards[i].posY, g);
               }
            }
         }

         if (i == this.pendingSlot) {
            if (this.draggedCard.value != -1) {
               // The held card is drawn at the cursor slot, 10 px below the row, or 5 px above it
               // while the finger drags.
               this.draggedCard.posX = this.boardX + this.pendingSlot * tileWidth;
               this.draggedCard.posY = this.basePoint.y + (this.dragging ? -5 : 10);
               if (GameCanvas.screenWidth > 176) {
                  if (this.pendingSlot < 9) {
                     if (this.handCards[this.pendingSlot + 1].value != -1 && !GameCanvas.compactLayout) {
                        this.draggedCard.draw(g);
                     } else {
                        this.draggedCard.drawFull(g);
                     }
                  } else {
                     this.draggedCard.drawFull(g);
                  }
               } else {
                  this.draggedCard.drawAt(g, false);
               }

               // Hint rows flash on 3 of every 10 frames, at scale 1 in layout mode 0.
               if (GameCanvas.frameCount % 10 > 6 && BaseScreen2.uiScale == 1 && GameCanvas.layoutMode == 0) {
                  ScrollableList.fontSecondary.drawRow(0, this.draggedCard.posX - 40, this.draggedCard.posY - 30, 0, g);
                  ScrollableList.fontSecondary.drawRow(0, this.draggedCard.posX - 10, this.draggedCard.posY - 30, 3, g);
               }
            }
         }
      }
   }

   // colored bar under a card showing its meld group
   private void paintMarker(int group, int x, int y, Graphics g) {
      // Group numbers 1 to 6 map to three colours, so claimed group n shares its colour with hand
      // group n + 3; other numbers draw with colour 0. The 7 by 2 px bar sits 2 px in from the
      // card's left edge and 22 px below its top.
      int color = 0;
      switch (group) {
      case 1:
      case 4:
         color = this.colorA;
         break;
      case 2:
      case 5:
         color = this.colorB;
         break;
      case 3:
      case 6:
         color = this.colorC;
         break;
      default:
         break;
      }

      g.setColor(color);
      g.fillRect(x - iconWidth / 2 + 2, y - iconHeight / 2 + 22, 7, 2);
   }

   /**
    * Groups the free cards. It first scans windows of three from the left, then attaches each
    * leftover card to the neighbouring group it fits best. When claimed melds plus hand groups
    * reach three, the send-hand button is offered.
    */
   private void arrangeHand() {
      this.meldCounter = 3;
      int i = 0;
      // groups runs of three free cards from the left
      scan:
      while (i < 8 && !this.isInMeld(this.handCards[i].meldGroup)) {
         // The scan stops at slot 8, at the first claimed-meld card, or at the first window
         // holding an already grouped card. Values 0, 4, 8, 13 group slots 0 to 2 as group 4, and
         // the scan carries on at slot 3.
         int[] tiles = new int[6];
         for (int k = 0; k < 6; k++) {
            tiles[k] = -1;
         }

         for (int k = 0; k < 3; k++) {
            if (this.handCards[i + k].meldGroup != 0) {
               break scan;
            }

            tiles[k] = this.handCards[i + k].value;
         }

         if (isSequence(tiles) || isTriplet(tiles)) {
            this.meldCounter++;
            for (int k = 0; k < 3; k++) {
               this.handCards[i + k].meldGroup = (byte) this.meldCounter;
            }

            // Together with the i++ below, this skips the three grouped cards.
            i += 2;
         }

         i++;
      }

      // attaches loose cards to a neighbouring group they fit into
      for (int slot = 0; slot < 10; slot++) {
         if (!this.isInMeld(this.handCards[slot].meldGroup) && this.handCards[slot].meldGroup == 0 && this.handCards[slot].value != -1) {
            if (this.handCards[slot].meldGroup == 0 && this.handCards[slot].value != -1) {
               // Each side scores the sum of value / 4 + 1 over the neighbour's group, or 0 if the
               // group plus this card is no meld; 0, 4, 8 score 1 + 2 + 3 = 6. The card joins the
               // higher side, and the left side on a tie above 0.
               int leftScore = 0;
               int rightScore = 0;
               if (slot > 0 && this.handCards[slot - 1].meldGroup != 0 && this.handCards[slot - 1].value != -1) {
                  int[] tiles = new int[10];
                  for (int k = 0; k < 10; k++) {
                     if (this.handCards[k].meldGroup == this.handCards[slot - 1].meldGroup) {
                        tiles[k] = this.handCards[k].value;
                        leftScore += tiles[k] / 4 + 1;
                     } else {
                        tiles[k] = -1;
                     }
                  }

                  int[] sorted;
                  (sorted = sortTiles(tiles))[9] = this.handCards[slot].value;
                  int[] resorted;
                  if (!isSequence(resorted = sortTiles(sorted)) && !isTriplet(resorted)) {
                     leftScore = 0;
                  }
               }

               // The right side is tried only at slot 0, or when it is a different group from the
               // left side.
               if (slot < 9 && (slot == 0 || slot != 0 && this.handCards[slot + 1].meldGroup != this.handCards[slot - 1].meldGroup)
                     && this.handCards[slot + 1].meldGroup != 0 && this.handCards[slot + 1].value != -1) {
                  int[] tiles = new int[10];
                  for (int k = 0; k < 10; k++) {
                     if (this.handCards[k].meldGroup == this.handCards[slot + 1].meldGroup) {
                        tiles[k] = this.handCards[k].value;
                        rightScore += tiles[k] / 4 + 1;
                     } else {
                        tiles[k] = -1;
                     }
                  }

                  int[] sorted;
                  (sorted = sortTiles(tiles))[9] = this.handCards[slot].value;
                  int[] resorted;
                  if (!isSequence(resorted = sortTiles(sorted)) && !isTriplet(resorted)) {
                     rightScore = 0;
                  }
               }

               if (leftScore < rightScore) {
                  this.handCards[slot].meldGroup = this.handCards[slot + 1].meldGroup;
               } else if (leftScore > 0) {
                  this.handCards[slot].meldGroup = this.handCards[slot - 1].meldGroup;
               }
            }
         }
      }

      // turnCounter counts the claimed melds and meldCounter - 3 the hand groups; a total of three
      // makes the hand ready to send.
      if (this.turnCounter + (this.meldCounter - 3) == 3) {
         this.secondButton = this.discardItem;
      }
   }

   /**
    * Ungroups free cards from the left up to the first claimed-meld card, lowering meldCounter
    * once per group met so that arrangeHand numbers on from the remainder; groups 4, 4, 4, 5, 5, 5
    * lower it by two.
    */
   private void resetGroups() {
      byte group = 0;
      for (int i = 0; i < 10; i++) {
         if (this.isInMeld(this.handCards[i].meldGroup)) {
            return;
         }

         if (this.handCards[i].meldGroup != 0 && group != this.handCards[i].meldGroup) {
            group = this.handCards[i].meldGroup;
            this.meldCounter--;
         }

         this.handCards[i].meldGroup = 0;
      }
   }

   /**
    * True when group is the group of a claimed meld; entries are filled in order, so the first
    * entry with group 0 ends the search.
    */
   private boolean isInMeld(int group) {
      for (int i = 0; i < 3; i++) {
         if (this.meldCards[i].meldGroup == 0) {
            return false;
         }

         if (this.meldCards[i].meldGroup == group) {
            return true;
         }
      }

      return false;
   }

   /**
    * Starts a round. tryStart must precede reset because reset copies basePoint. The cards are
    * dealt face down at the centre, sorted and grouped; layoutHand then gives them targets, so
    * onUpdate moves them into the row and turns them face up.
    */
   public final void startGame(byte timeLimit, Vector tiles, int currentSeat, int fromSeat) {
      super.refreshSeats();
      this.tryStart();
      this.reset();
      // this game's rank labels (ace low; the 13-card game puts its own in place)
      Card.ranks = new String[] {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
      startTime = GameCanvas.currentTime();
      this.selectedIndex = currentSeat;
      this.ownerSeat = this.selectedIndex;
      state = timeLimit;
      this.fromSeat = fromSeat;
      finished = true;
      int size = tiles.size();

      // Each dealt card is a new Card built from the given value.
      for (int i = 0; i < size; i++) {
         Card card = (Card) tiles.elementAt(i);
         this.handCards[i] = new Card(card.value, true);
         this.handCards[i].posX = GameCanvas.centerX;
         this.handCards[i].posY = GameCanvas.centerY;
         this.handCards[i].faceDown = true;
      }

      sortCards(this.handCards);
      this.arrangeHand();
      // Players who are not on turn see no buttons.
      if (this.selectedIndex != GameMidlet.player.id) {
         this.showOptionsMenu();
      }

      this.placePlayers();
      this.layoutHand(false);
   }

   /**
    * Sends the local discard. Exactly one raised card is required, and if it is grouped, its group
    * must be able to lose it. A held card is put back first; a failure shows a message and leaves
    * the buttons as they are.
    */
   public final void onLeave() {
      this.cancelDrag();
      super.onLeave();
      this.commitDrag();
      int selected = 0;
      int lastSelected = -1;

      for (int i = 0; i < 10; i++) {
         if (this.slotState[i] == 0) {
            selected++;
            lastSelected = i;
         }
      }

      if (selected > 1) {
         GameCanvas.showMessage(Strings.tooManyDiscards);
         return;
      }

      if (lastSelected == -1) {
         GameCanvas.showMessage(Strings.noTileSelected);
         return;
      }

      boolean allowed;
      if (this.handCards[lastSelected].meldGroup != 0 && !this.canMeld(lastSelected)) {
         GameCanvas.showMessage(Strings.cannotPlace);
         allowed = false;
      } else {
         allowed = true;
      }

      if (!allowed) {
         return;
      }

      this.showOptionsMenu();
      clearCommands();
      NetworkClient.getInstance().sendDiscard(this.handCards[lastSelected].value);
   }

   /**
    * A discard by discardSeat, after which currentSeat plays. A tile of -1 means the move was
    * refused and the discard phase resumes. Otherwise the flight starts at the discarder's seat,
    * or at the local cursor card when the local player discarded.
    */
   public final void onPlayerMove(int currentSeat, int discardSeat, int tile, byte slot) {
      if (tile == -1) {
         this.confirmBack();
         GameCanvas.showMessage(Strings.invalidTile);
         return;
      }

      if (currentSeat == GameMidlet.player.id) {
         this.cancelDrag();
      }

      this.showOptionsMenu();
      startTime = GameCanvas.currentTime();
      int index;
      if ((index = findPlayerIndex(discardSeat)) == -1) {
         return;
      }

      this.dragPoint.x = seats[slotMap[index]].x;
      if (discardSeat == GameMidlet.player.id) {
         this.dragPoint.x = this.basePoint.x + this.pendingSlot * tileWidth;
      }

      if (currentSeat == GameMidlet.player.id) {
         // firstNullCard is -1 when all four places are filled, so the claim buttons appear only
         // while a place is free.
         if (firstNullCard(this.slotCards[localSlot]) != -1 && firstNullCard(this.slotCards[localSlot]) <= 3) {
            this.centerView();
         }

         this.resetGroups();
         this.arrangeHand();
      }

      this.dragPoint.y = seats[slotMap[index]].y;
      this.lastTile = tile;
      this.selectedIndex = currentSeat;
      this.ownerSeat = discardSeat;
      this.slotIndex[index] = slot;
      this.animating = true;
      // moveCounts grows with each discard of that seat and centres the top seat's row.
      this.moveCounts[index]++;
   }

   /**
    * Ignores unknown seats. The claim buttons appear only when the turn passes to the local player
    * from another seat, and the timer restarts.
    */
   public final void onSeatTurn(int seat, int fromSeat) {
      if (findPlayerIndex(seat) == -1) {
         return;
      }

      this.fromSeat = fromSeat;
      if (seat == GameMidlet.player.id && this.selectedIndex != seat) {
         this.centerView();
         this.layoutHand(false);
      }

      this.selectedIndex = seat;
      startTime = GameCanvas.currentTime();
   }

   private void clearSlotFlags() {
      for (int i = 0; i < this.slotState.length; i++) {
         this.slotState[i] = -1;
      }
   }

   /**
    * Records a meld laid by seat; a failure only shows a message. The tiles are written after the
    * existing melds, the local player's copies leave the hand and the next pick is tried as a
    * lay-off, and a self-draw switches to the round-end view.
    */
   public final void onMeldFormed(boolean success, int[] tiles, boolean selfDraw, int seat) {
      int index = findPlayerIndex(seat);
      if (!success) {
         GameCanvas.showMessage(Strings.cannotClaim);
         return;
      }

      if (seat == GameMidlet.player.id) {
         this.cancelDrag();
      }

      this.clearSlotFlags();
      this.selfDraw = selfDraw;
      // the new meld starts after the first double gap in the discard row
      int start = 1;
      // start is 0 for an empty row. For a row a, b, c, -1, -1, the first gap sets it to 1 and the
      // second gap yields index 4, so one -1 separates the melds.
      for (int i = 0; i < this.discardTiles[index].length; i++) {
         if (this.discardTiles[index][i] == -1) {
            if (start == 1) {
               start = i;
               break;
            }

            start = 1;
         } else {
            start = 0;
         }
      }

      for (int i = start; i < tiles.length; i++) {
         if (tiles[i - start] != -1) {
            this.discardTiles[index][i] = tiles[i - start];
         }
      }

      if (GameMidlet.player.id == seat) {
         this.meldPending = true;
         // Each hand slot whose value appears in tiles is emptied; sorting then packs the hand,
         // and a cursor on an empty slot moves to the last card.
         for (int slot = 0; slot < 10; slot++) {
            for (int k = 0; k < tiles.length; k++) {
               if (this.handCards[slot].value == tiles[k]) {
                  this.clearHandSlot(slot);
                  break;
               }
            }
         }

         this.confirmBack();
         this.handCards = sortCards(this.handCards);
         if (this.handCards[this.pendingSlot].value == -1) {
            this.pendingSlot = this.findFreeSlot() - 1;
         }

         this.layoutHand(false);
      }

      if (this.selfDraw) {
         this.refreshed = true;
         this.showKickMenu();
      }

      // discardCount is recounted from scratch for centring.
      this.discardCount[index] = 0;

      for (int i = 0; i < this.discardTiles[index].length; i++) {
         if (this.discardTiles[index][i] != -1) {
            this.discardCount[index]++;
         }
      }
   }

   /**
    * Round result: the lowest score of 0 or more wins, the earlier seat taking ties. -1 marks an
    * empty seat and -2 a pass. The given per-seat rows replace pongTiles, input is unlocked and
    * the round-end view is set.
    */
   public final void showResults(int[] scores, int[][] pongTiles) {
      this.cancelDrag();
      int best = 1000;

      for (int i = 0; i < 4; i++) {
         if (scores[i] >= 0 && scores[i] < best) {
            best = scores[i];
            this.activeSeat = i;
         }

         this.seatTiles[i] = scores[i];
      }

      this.pongTiles = pongTiles;

      for (int i = 0; i < 4; i++) {
         // firstEmptyIndex gives each row's length, or -1 for a full row.
         this.pongCount[i] = (byte) firstEmptyIndex(pongTiles[i]);
      }

      this.refreshed = true;
      this.showKickMenu();

      for (int i = 0; i < 4; i++) {
         Avatar player;
         if ((player = (Avatar) players.elementAt(i)) != null && player.id != -1 && this.seatTiles[i] != -1) {
            if (this.seatTiles[i] == -2) {
               showBubble(player.id, Strings.bubblePass);
            } else if (i == this.activeSeat) {
               showBubble(player.id, Strings.bubbleTurn);
            } else {
               showBubble(player.id, Strings.bubbleWait);
            }

            player.frozen = false;
         }
      }

      GameMidlet.inputLocked = false;
      this.layoutHand(false);
   }

   /**
    * Shows the turn bubble on the local seat unless exiting, and marks play as running.
    */
   public final void onReady() {
      this.refreshed = true;
      this.showKickMenu();
      if (!exiting) {
         this.activeSeat = localSlot;
         showBubble(((Avatar) players.elementAt(this.activeSeat)).id, Strings.bubbleTurn);
      }

      finished = true;
   }

   /**
    * Switches to the round-end view with winnerSeat active, and shows bubbles for the winner and
    * for the last discarder.
    */
   public final void onWin(int winnerSeat) {
      this.refreshed = true;
      this.showKickMenu();
      this.activeSeat = winnerSeat;
      this.selfDraw = true;
      showBubble(this.activeSeat, Strings.bubbleWin);
      showBubble(this.ownerSeat, Strings.bubbleDone);
   }

   // checks whether the card at the slot may leave its group; may dissolve the group
   private boolean canMeld(int slot) {
      // Returns true for any card outside a claimed meld; if its free group is no meld without it,
      // the whole group is ungrouped. For a claimed meld, the rest (raised cards excluded) must
      // keep a leading run holding the claimed tile, or must still form a meld without a short
      // head.
      int meldIndex = -1;
      for (int i = 0; i < 3; i++) {
         if (this.meldCards[i].meldGroup != 0 && this.meldCards[i].meldGroup == this.handCards[slot].meldGroup) {
            meldIndex = i;
            break;
         }
      }

      if (meldIndex == -1) {
         if (this.handCards[slot].meldGroup != 0) {
            int[] tiles = new int[10];
            for (int i = 0; i < 10; i++) {
               if (this.handCards[i].meldGroup == this.handCards[slot].meldGroup && this.slotState[i] == -1 && i != slot) {
                  tiles[i] = this.handCards[i].value;
               } else {
                  tiles[i] = -1;
               }
            }

            int[] sorted;
            if (!isSequence(sorted = sortTiles(tiles)) && !isTriplet(sorted)) {
               for (int i = 0; i < 10; i++) {
                  if (i != slot && this.handCards[i].meldGroup == this.handCards[slot].meldGroup) {
                     this.handCards[i].meldGroup = 0;
                  }
               }

               this.handCards[slot].meldGroup = 0;
               return true;
            }

            return true;
         }

         return true;
      }

      int[] tiles = new int[10];
      for (int i = 0; i < 10; i++) {
         if (this.handCards[i].meldGroup == this.meldCards[meldIndex].meldGroup && this.slotState[i] == -1 && i != slot) {
            tiles[i] = this.handCards[i].value;
         } else {
            tiles[i] = -1;
         }
      }

      int[] sorted = sortTiles(tiles);
      int claimedPos = -1;
      int runEnd = 0;

      for (int i = 0; i < 10; i++) {
         if (sorted[i] == this.meldCards[meldIndex].value) {
            claimedPos = i;
         }
      }

      // runEnd is the last index of the leading run in which each next value has the same value /
      // 4, or value / 4 one higher with the same value % 4; 8, 12, 16, 40 give runEnd 2.
      for (int i = 0; i < 9 && (sorted[i + 1] != -1 && (sorted[i + 1] / 4 == sorted[i] / 4
            || sorted[i + 1] / 4 - sorted[i] / 4 == 1 && sorted[i] % 4 == sorted[i + 1] % 4)); i++) {
         runEnd = i + 1;
      }

      // The claimed tile may not lie past a run of three or more.
      if (claimedPos > runEnd && runEnd > 1) {
         return false;
      }

      // Cards after such a run leave the group; in the example above, only 40 is ungrouped.
      if (runEnd > 1) {
         for (int i = runEnd + 1; i < 10; i++) {
            for (int k = 0; k < 10; k++) {
               if (sorted[i] == this.handCards[k].value) {
                  this.handCards[k].meldGroup = 0;
               }
            }
         }

         return true;
      }

      // With a run of at most two, the rest must still form a meld without it; if so, the run's
      // cards leave the group.
      int[] head = new int[3];
      for (int i = 0; i < 3; i++) {
         head[i] = -1;
      }

      for (int i = 0; i <= runEnd; i++) {
         head[i] = sorted[i];
         sorted[i] = -1;
      }

      int[] rest;
      if (!isSequence(rest = sortTiles(sorted)) && !isTriplet(rest)) {
         return false;
      }

      for (int i = 0; i < 3; i++) {
         for (int k = 0; k < 10; k++) {
            if (head[i] == this.handCards[k].value) {
               this.handCards[k].meldGroup = 0;
            }
         }
      }

      return true;
   }

   /**
    * Server answer to a claim by the current player. On success the claimed lastTile flies from
    * its discarder, the seats' slotCards places move as the server says, and the tile joins the
    * claimer's claimed row. For the local player, the raised cards and the tile become claimed
    * group turnCounter at the end of the hand.
    */
   public final void onDiscard(boolean success, int count, int fromSeat, byte slot) {
      int index;
      if ((index = findPlayerIndex(this.selectedIndex)) == -1) {
         return;
      }

      if (this.selectedIndex == GameMidlet.player.id) {
         this.cancelDrag();
      }

      if (success) {
         this.revealing = true;
         this.revealCard = new Card((byte) this.lastTile, true);
         int ownerIndex = findPlayerIndex(this.ownerSeat);
         if (ownerIndex != -1) {
            this.revealCard.posX = seats[slotMap[ownerIndex]].x;
            this.revealCard.posY = seats[slotMap[ownerIndex]].y;
         }
         int currentOwner;
         if ((currentOwner = findPlayerIndex(this.ownerSeat)) != -1) {
            int fromIndex = findPlayerIndex(this.fromSeat);
            if (currentOwner != fromIndex) {
               // Unless the seats match, the card in fromSeat's current place moves to the
               // discarder's place; fromSeat's place is then emptied, and fromSeat and its index
               // take the new values.
               this.slotCards[currentOwner][this.slotIndex[currentOwner]] = this.slotCards[fromIndex][this.slotIndex[fromIndex]];
            }

            this.slotCards[fromIndex][this.slotIndex[fromIndex]] = null;
            this.fromSeat = fromSeat;
            this.slotIndex[fromIndex] = slot;
            this.moveCounts[index] = this.slotIndex[index];
            this.moveCounts[fromIndex] = this.slotIndex[fromIndex];
         }

         this.chowCount[index]++;
         if (this.selectedIndex == GameMidlet.player.id) {
            this.turnCounter++;
            if (firstNullCard(this.slotCards[localSlot]) == 3) {
               this.showPlayerMenu();
            } else {
               this.confirmBack();
            }

            // Each raised value gets group turnCounter, is copied to the first empty slot and is
            // removed from its old slot, so claimed cards gather behind the free ones.
            for (int i = count - 1; i >= 0; i--) {
               for (int k = 0; k < 10; k++) {
                  if (this.handCards[k].value == this.selectedTiles[i]) {
                     this.handCards[k].meldGroup = (byte) this.turnCounter;
                     this.handCards[this.findFreeSlot()] = this.handCards[k];
                     this.removeHandSlot(k);
                  }
               }
            }

            // The claimed tile is added after them with the same group and recorded in the first
            // free meldCards entry.
            int free = this.findFreeSlot();
            this.handCards[free] = new Card((byte) this.lastTile, true);
            this.handCards[free].meldGroup = (byte) this.turnCounter;

            for (int i = 0; i < 3; i++) {
               if (this.meldCards[i].value == -1) {
                  this.meldCards[i] = this.handCards[free];
                  break;
               }
            }

            this.resetGroups();
            this.arrangeHand();
         }

         this.chowTiles[index][firstEmptyIndex(this.chowTiles[index])] = this.lastTile;
         this.clearSlotFlags();
      } else if (this.selectedIndex == GameMidlet.player.id) {
         GameCanvas.showMessage(Strings.invalidMeld);
         this.centerView();
      }

      if (GameMidlet.player.id == this.selectedIndex || GameMidlet.player.id == this.ownerSeat) {
         this.layoutHand(false);
      }
   }

   /**
    * Asks for a card from the deck (63); a failed begin is ignored and the message still goes.
    */
   private void quit() {
      // Returns any held card, hides the buttons and sends message 63 with no body.
      this.cancelDrag();
      this.commitDrag();
      this.showOptionsMenu();
      clearCommands();
      NetworkClient client = NetworkClient.getInstance();

      try {
         client.beginMessage((byte) 63);
         client.sendMessage();
      } catch (Exception e) {
      }
   }

   /**
    * Chooses where the drawn tile goes: the first empty slot, or the first claimed-meld card, in
    * which case the cards from there shift right to open a place. That slot keeps a copy of the
    * shifted card until the flight in onUpdate overwrites it.
    */
   public final void onPickTile(int tile) {
      this.cancelDrag();
      int slot = -1;

      for (int i = 0; i < 10; i++) {
         if (this.handCards[i].value == -1) {
            slot = i;
            break;
         }

         if (this.isInMeld(this.handCards[i].meldGroup)) {
            for (int k = 9; k > i; k--) {
               this.handCards[k] = this.handCards[k - 1];
            }

            slot = i;
            break;
         }
      }

      this.pickSlot = slot;
      this.pickPending = true;
      this.pickedCard = new Card((byte) tile, true);
   }

   /**
    * Lay-off by the current player. On success the local player's copy leaves the hand, searched
    * only up to the first empty slot, and the tile is inserted into that seat's laid melds.
    */
   public final void onTileClaimed(boolean success, byte tile) {
      int index;
      if ((index = findPlayerIndex(this.selectedIndex)) == -1) {
         return;
      }

      if (this.selectedIndex == GameMidlet.player.id) {
         this.cancelDrag();
      }

      if (success) {
         if (GameMidlet.player.id == this.selectedIndex) {
            for (int i = 0; i < 10 && this.handCards[i].value != -1; i++) {
               if (tile == this.handCards[i].value) {
                  this.clearHandSlot(i);
                  break;
               }
            }

            this.layoutHand(false);
         }

         int count = 0;
         int[] tiles = new int[6];
         for (int i = 0; i < 6; i++) {
            tiles[i] = -1;
         }

         // insert the tile behind the first laid-down meld it completes
         for (int i = 0; i < this.discardTiles[index].length; i++) {
            if (this.discardTiles[index][i] == -1) {
               count = 0;
               tiles[5] = tile;
               sortTiles(tiles);
               if (isSequence(tiles) || isTriplet(tiles)) {
                  // Shifting from the gap's index opens a place at the end of the piece; the row's
                  // last entry is dropped.
                  for (int k = 11; k > i; k--) {
                     if (k - 1 >= 0) {
                        int[] row = this.discardTiles[index];
                        row[k] = row[k - 1];
                     }
                  }

                  this.discardTiles[index][i] = tile;
               }

               for (int k = 0; k < 6; k++) {
                  tiles[k] = -1;
               }
            } else {
               tiles[count] = this.discardTiles[index][i];
               count++;
            }
         }
      }
   }

   /**
    * First empty slot, where the hole at pendingSlot does not count while a card is held; -1 when
    * all ten slots are filled.
    */
   private int findFreeSlot() {
      for (int i = 0; i < 10; i++) {
         if ((this.draggedCard.value == -1 || i != this.pendingSlot) && this.handCards[i].value == -1) {
            return i;
         }
      }

      return -1;
   }

   /**
    * First null entry, or -1 when every entry is set.
    */
   private static int firstNullCard(Card[] cards) {
      for (int i = 0; i < cards.length; i++) {
         if (cards[i] == null) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Index of the first -1 entry, or -1 when there is none.
    */
   private static int firstEmptyIndex(int[] tiles) {
      for (int i = 0; i < tiles.length; i++) {
         if (tiles[i] == -1) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Unlocks input and clears the countdown after the base class enters the table.
    */
   public final void enter(byte kind, byte level, int roomId, int tableId, Vector playerList) {
      super.enter(kind, level, roomId, tableId, playerList);
      GameMidlet.inputLocked = false;
      countdown = 0;
   }

   // ascending order, empty entries (-1) moved to the end
   private static int[] sortTiles(int[] tiles) {
      // Swaps in place and returns the same array, so callers see their own array reordered; 5,
      // -1, 2 becomes 2, -1, 5 and then 2, 5, -1.
      for (int i = 0; i < tiles.length - 1; i++) {
         for (int k = i + 1; k < tiles.length; k++) {
            int current;
            if (tiles[k] != -1 && ((current = tiles[i]) > tiles[k] || current == -1)) {
               tiles[i] = tiles[k];
               tiles[k] = current;
            }
         }
      }

      return tiles;
   }

   /**
    * Same ordering for cards by value, in place, with empty cards moved to the end.
    */
   private static Card[] sortCards(Card[] cards) {
      for (int i = 0; i < cards.length - 1; i++) {
         for (int k = i + 1; k < cards.length; k++) {
            Card current;
            if (cards[k].value != -1 && ((current = cards[i]).value > cards[k].value || current.value == -1)) {
               cards[i] = cards[k];
               cards[k] = current;
            }
         }
      }

      return cards;
   }

   // three or more consecutive ranks of the same suit
   private static boolean isSequence(int[] tiles) {
      // Sorts the caller's array in place, then counts links between neighbours. Each link needs
      // distinct values, value / 4 one higher and equal value % 4, and two links (three tiles) are
      // required; 9, 13, 17 pass, while 9, 13 alone do not.
      int[] sorted = sortTiles(tiles);
      int links = 0;

      for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
         if (sorted[i] - sorted[i + 1] == 0 || sorted[i + 1] / 4 - sorted[i] / 4 != 1 || sorted[i] % 4 - sorted[i + 1] % 4 != 0) {
            return false;
         }

         links++;
      }

      if (links > 1) {
         return true;
      }

      return false;
   }

   // three or more distinct tiles of the same rank
   private static boolean isTriplet(int[] tiles) {
      // Sorts in place; every neighbour pair must share value / 4 and differ, with at least three
      // tiles. 8, 9, 10 pass and 8, 8, 9 fail.
      int[] sorted = sortTiles(tiles);
      int links = 0;

      for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
         if (sorted[i] / 4 - sorted[i + 1] / 4 != 0 || sorted[i] - sorted[i + 1] == 0) {
            return false;
         }

         links++;
      }

      if (links > 1) {
         return true;
      }

      return false;
   }

   /**
    * Joins a round in progress. It rebuilds each seat's slotCards from the given values (-1 stays
    * null), adopts the given claimed-rows array itself, sets the timer and seats, and clears the
    * local seat's rows before players are placed.
    */
   public final void startMatch(int timeLimit, int currentSeat, int discardSeat, int[][] slotTiles, int[][] chowTiles, int fromSeat) {
      this.reset();
      exiting = true;
      startTime = GameCanvas.currentTime();

      for (int i = 0; i < slotTiles.length; i++) {
         for (int k = 0; k < slotTiles[i].length; k++) {
            if (slotTiles[i][k] != -1) {
               this.slotCards[i][k] = new Card((byte) slotTiles[i][k], true);
            }
         }
      }

      this.chowTiles = chowTiles;
      state = timeLimit;
      this.selectedIndex = currentSeat;
      this.ownerSeat = discardSeat;
      this.fromSeat = fromSeat;
      finished = true;

      for (int i = 0; i < 4; i++) {
         this.slotCards[localSlot][i] = null;
      }

      for (int i = 0; i < 3; i++) {
         this.chowTiles[localSlot][i] = -1;
      }

      for (int i = 0; i < this.discardTiles.length; i++) {
         this.discardTiles[localSlot][i] = -1;
      }

      for (int i = 0; i < this.pongTiles.length; i++) {
         this.pongTiles[localSlot][i] = -1;
      }

      this.placePlayers();
      RoomScreen.stopEffects();
      if (GameCanvas.compactLayout && (tileWidth = (GameCanvas.screenWidth - iconWidth / 2) / 10) > iconWidth / 3 << 1) {
         tileWidth = iconWidth / 3 << 1;
      }
   }
}
