/*
 * A message popup anchored above the bottom bar, holding wrapped text, an optional button row that
 * can cycle through MenuItem options, and an optional animated progress icon. open fills it and
 * installs it as GameCanvas.popup. layout and setProgress size and place the box, and paint draws
 * it. handleInput animates the icon, steps or activates options by key or touch, then defers to
 * BaseScreen2.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class TextPopup extends BaseScreen2 {
   private String header = "";
   private String[] lines;
   private Vector options = new Vector();
   private int optionIndex = 0;
   private int popupWidth;
   private int popupHeight;
   private int popupX;
   private int popupY;
   public boolean showProgress = false;
   private int animFrame = 0;
   private int optionCount = 0;
   /**
    * Line step used for sizing, copied once from BaseScreen2.screenWidth; paint steps lines with
    * the live BaseScreen2.screenWidth instead.
    */
   private int lineHeight;
   /**
    * Height taken by the button row and the progress icon; paint centres the text in popupHeight
    * minus this value.
    */
   private int contentHeight;
   /**
    * Set to 5 when a step is taken and counted down each frame. paint passes the value divided by
    * 3 to drawArrows, so 5 down to 3 give 1 and lower values give 0.
    */
   private int upHold = 0;
   private int downHold = 0;
   private int rowHeight;
   public static TileSheet iconFont;
   /**
    * A time in tenths of a second after which key 5 is forced down; -1 turns this off, and open
    * resets it.
    */
   private long closeTime = -1L;
   private long startTime;
   private long openTime;
   private int maxOptionWidth = 0;

   public TextPopup() {
      this.lineHeight = BaseScreen2.screenWidth;
   }

   /**
    * MessageFilter.handleChatMessage gets the text first, and the popup opens only when it returns
    * false. A non-null optionList needs at least one element, because element 0 becomes
    * secondButton at once. In the large layout, the widest option's width adds a third of
    * popupWidth from the previous layout, since layout runs later; that width is 0 on the first
    * open.
    */
   public final void open(String text, MenuItem item, Vector optionList) {
      if(!MessageFilter.handleChatMessage(text)) {
         if(TextInputScreen.inputActive) {
            TextInputScreen.getInstance().reset();
         }

         this.rowHeight = BaseScreen2.buttonHeight;
         this.showProgress = false;
         this.header = text;
         this.secondButton = item;
         this.optionIndex = 0;
         this.options = optionList;
         if(optionList != null) {
            MenuItem first = (MenuItem)optionList.elementAt(this.optionIndex);
            this.secondButton = first;
            if(first != null) {
               this.secondButton.action = first.action;
               this.secondButton.kind = first.kind;
               this.secondButton.handler = first.handler;
            }

            this.maxOptionWidth = 0;

            for(int i = 0; i < optionList.size(); ++i) {
               MenuItem option = (MenuItem)optionList.elementAt(i);
               if(GameCanvas.titleFont.stringWidth(option.text) > this.maxOptionWidth) {
                  this.maxOptionWidth = GameCanvas.titleFont.stringWidth(option.text) + (GameCanvas.largeLayout?this.popupWidth / 3:0);
               }
            }
         } else {
            this.openTime = System.currentTimeMillis() / 100L;
         }

         this.optionCount = 0;
         if(this.options != null) {
            this.optionCount = this.options.size();
         }

         this.animFrame = 0;
         this.closeTime = -1L;
         this.layout();
         // The popup takes the place of an open text dialog, so the message or menu that a
         // dialog's callback opens is the one shown.
         GameCanvas.dialog = null;
         GameCanvas.popup = GameCanvas.textPopup;
      }
   }

   /**
    * The margin is 80 pixels, 40 below 200 pixels of screen width, and 10 at 128 or less, so a
    * 176-pixel screen gives 136. Height is lines times lineHeight plus 20, plus a button row when
    * there is a button, and is never less than three rows. The box is centred, 10 pixels above the
    * bottom bar.
    */
   public final void layout() {
      this.popupWidth = GameCanvas.screenWidth - 80;
      if(GameCanvas.screenWidth < 200) {
         this.popupWidth = GameCanvas.screenWidth - 40;
         if(GameCanvas.screenWidth <= 128) {
            this.popupWidth = GameCanvas.screenWidth - 10;
         }
      }

      if(this.header.equals(Strings.fullWidthText)) {
         this.popupWidth = GameCanvas.centerX;
      }

      this.lines = GameCanvas.font.wrap(this.header, this.popupWidth - 16);
      this.popupHeight = this.lines.length * this.lineHeight + 20;
      this.contentHeight = 0;
      if(this.secondButton != null) {
         this.popupHeight += this.rowHeight + 15 * BaseScreen2.uiScale;
         this.contentHeight += this.rowHeight + 15 * BaseScreen2.uiScale;
      }

      int minHeight = this.rowHeight * 3 + (BaseScreen2.uiScale - 1) * 15;
      if(this.popupHeight < minHeight) {
         this.popupHeight = minHeight;
      }

      this.popupX = GameCanvas.centerX - this.popupWidth / 2;
      this.popupY = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - this.popupHeight - 10;
   }

   /**
    * Needs lines, so layout must have run first. popupHeight is rebuilt from the text lines only,
    * plus 25 per uiScale plus 4 when progress is on. The call also restarts the 30-unit timeout
    * that handleInput checks.
    */
   public final void setProgress(boolean progress) {
      this.showProgress = progress;
      this.popupHeight = this.lines.length * this.lineHeight + 20;
      if(this.showProgress) {
         this.popupHeight += 25 * BaseScreen2.uiScale + 4;
         this.contentHeight += 25 * BaseScreen2.uiScale + 4;
      }

      int minHeight = this.rowHeight * 3 + (BaseScreen2.uiScale - 1) * 15;
      if(this.popupHeight < minHeight) {
         this.popupHeight = minHeight;
      }

      this.popupY = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - this.popupHeight - 10;
      this.startTime = GameCanvas.currentTime();
   }

   public final void paint(Graphics graphics) {
      GameCanvas.resetGraphics(graphics);
      // hold off drawing until 500 ms after openTime
      if(System.currentTimeMillis() / 100L - this.openTime < 5L) {
         return;
      }

      GameCanvas.painter.drawBox(graphics, this.popupX, this.popupY, this.popupWidth, this.popupHeight, ScrollableList.colors[0], ScrollableList.colors[1], 0);
      // The button row's top, popupY + popupHeight - (rowHeight + 15 * uiScale - 4), matches
      // handleInput's hit test, so both places must change together.
      if(this.secondButton != null) {
         ScrollableList.fillBox(this.popupX + 1, this.popupY + this.popupHeight - (this.rowHeight + 15 * BaseScreen2.uiScale - 4), this.popupWidth - 2, this.rowHeight, 15530985, graphics);
      }

      if(this.showProgress) {
         // The icon sits midway between the bottom of the text block and the bottom of the box.
         iconFont.drawRowClipped(this.animFrame, this.popupX + this.popupWidth / 2, this.popupY + 4 + (this.popupHeight - this.contentHeight) / 2 + BaseScreen2.screenWidth * this.lines.length / 2 + (this.popupHeight - (4 + (this.popupHeight - this.contentHeight) / 2 + BaseScreen2.screenWidth * this.lines.length / 2)) / 2, 0, 3, graphics);
      }

      int offset;
      MenuItem option;
      if(this.optionCount > 0) {
         option = (MenuItem)this.options.elementAt(this.optionIndex);
         GameCanvas.titleFont.drawString(graphics, option.text, GameCanvas.centerX, this.popupY + this.popupHeight - (this.rowHeight + 15 * BaseScreen2.uiScale - 4) + this.rowHeight / 2 - BaseScreen2.lineHeight / 2, 2);
         if(this.optionCount > 1) {
            offset = GameCanvas.centerX - this.maxOptionWidth / 2 - 11;
            int arrowY = (GameCanvas.layoutMode != 2?BaseScreen2.lineHeight / 2:0) + this.popupY + this.popupHeight - (this.rowHeight + 15 * BaseScreen2.uiScale - 4) + BaseScreen2.buttonHeight / 2 + 1 + (GameCanvas.layoutMode == 1?-7:0) + (GameCanvas.layoutMode == 0?-3:0);
            GameCanvas.painter.drawArrows(graphics, offset, arrowY, 17 + this.maxOptionWidth, this.upHold / 3, this.downHold / 3);
         }
      } else if(this.secondButton != null) {
         GameCanvas.titleFont.drawString(graphics, this.secondButton.text, GameCanvas.centerX, this.popupY + this.popupHeight - (this.rowHeight + 15 * BaseScreen2.uiScale - 4) + this.rowHeight / 2 - BaseScreen2.lineHeight / 2, 2);
      }

      // Text is centred on offset. With popupHeight 80 and contentHeight 30, offset is 29, so
      // three lines of step 12 start 11 pixels below popupY.
      offset = 4 + (this.popupHeight - this.contentHeight) / 2;
      int halfTextHeight = BaseScreen2.screenWidth * this.lines.length / 2;

      for(int i = 0; i < this.lines.length; ++i) {
         String line = this.lines[i];
         GameCanvas.font.drawString(graphics, line, GameCanvas.centerX, this.popupY + offset - halfTextHeight + i * BaseScreen2.screenWidth, 2);
      }

   }

   /**
    * -2 cancels the current WorldManager action, -1 hides the popup and its icon, and any other
    * key goes to GameCanvas.currentScreen.
    */
   public final void onCommand(int key, int value) {
      switch(key) {
      case -2:
         WorldManager.getInstance().cancelAction();
         return;
      case -1:
         this.showProgress = false;
         GameCanvas.popup = null;
         return;
      default:
         GameCanvas.currentScreen.onCommand(key, value);
      }
   }

   /**
    * Wraps at both ends, so with 4 options a step back from 0 gives 3, and makes that option
    * secondButton.
    */
   private void moveSelection(int step) {
      if(this.optionCount > 0) {
         this.optionIndex += step;
         if(this.optionIndex < 0) {
            this.optionIndex = this.optionCount - 1;
         }

         if(this.optionIndex >= this.optionCount) {
            this.optionIndex = 0;
         }

         this.secondButton = (MenuItem)this.options.elementAt(this.optionIndex);
      }

   }

   /**
    * While progress shows, the icon cycles through frames 0 to 7. After more than 30 units of
    * GameCanvas.currentTime() since setProgress, the joined text is shown as a dialog with code
    * -2.
    */
   public final void handleInput() {
      if(this.showProgress) {
         ++this.animFrame;
         if(this.animFrame >= 8) {
            this.animFrame = 0;
         }

         if(GameCanvas.currentTime() - this.startTime > 30L) {
            String text = "";

            for(int i = 0; i < this.lines.length; ++i) {
               text = new StringBuffer(String.valueOf(text)).append(this.lines[i]).append(" ").toString();
            }

            GameCanvas.showDialog(text, -2, null);
         }
      }

      if(this.closeTime != -1L && System.currentTimeMillis() / 100L - this.closeTime > 0L) {
         GameCanvas.keys[5] = true;
      }

      if(this.upHold > 0) {
         --this.upHold;
      }

      if(this.downHold > 0) {
         --this.downHold;
      }

      int buttonWidth;
      if(GameCanvas.isKeyDown(4)) {
         this.moveSelection(-1);
         this.upHold = 5;
      } else if(GameCanvas.isKeyDown(6)) {
         this.moveSelection(1);
         this.downHold = 5;
      }

      // The hit width is the current button text's width plus 20, scaled by uiScale. A release
      // inside that centred width activates the button. Elsewhere in the row, a release more than
      // half that width from centre steps the option: with width 60 and centerX 120, a release at
      // x 80 is 40 left and steps back. Both branches clear pointerReleased before
      // super.handleInput runs.
      if(GameCanvas.pointerReleased) {
         buttonWidth = 0;
         MenuItem option;
         if(this.options != null && this.options.size() > 0) {
            option = (MenuItem)this.options.elementAt(this.optionIndex);
            buttonWidth = GameCanvas.titleFont.stringWidth(option.text) + 20;
         } else if(this.secondButton != null) {
            buttonWidth = GameCanvas.titleFont.stringWidth(this.secondButton.text) + 20;
         }

         buttonWidth *= BaseScreen2.uiScale;
         int dragOffset;
         if(this.secondButton != null && GameCanvas.isPointerIn(GameCanvas.centerX - buttonWidth / 2, this.popupY + this.popupHeight - (this.rowHeight + 15 * BaseScreen2.uiScale - 4), buttonWidth, this.rowHeight)) {
            GameCanvas.clearInput();
            this.activateButton(this.secondButton);
            GameCanvas.pointerReleased = false;
         } else if(GameCanvas.isPointerIn(this.popupX + 1, this.popupY + this.popupHeight - (this.rowHeight + 15 * BaseScreen2.uiScale - 4), this.popupWidth - 2, this.rowHeight)) {
            dragOffset = GameCanvas.centerX - GameCanvas.pointerX;
            if(dragOffset > buttonWidth / 2) {
               this.moveSelection(-1);
               this.upHold = 5;
            } else if(dragOffset < -buttonWidth / 2) {
               this.moveSelection(1);
               this.downHold = 5;
            }

            GameCanvas.pointerReleased = false;
         }
      }

      super.handleInput();
   }
}
