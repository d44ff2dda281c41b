/*
 * Runs one shared picker that opens as a vertical list or a horizontal strip of MenuItems and owns
 * GameCanvas.popup while open. Each show call lays out the panel and clears the static listener
 * and itemIcons, so callers set those afterwards. handleInput turns keys and pointer drags into
 * selectedIndex, targetScroll and a fling speed. onUpdate moves scrollPos toward targetScroll and
 * slides the panel in, and paint draws from scrollPos. The picker closes either through
 * activateSelected, which hands the chosen item to its handler, its action or the current screen,
 * or through the back command or an outside tap, which run listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * One shared picker that shows MenuItems either as a vertical list (showList) or as a horizontal
 * strip (showPopup, popupMode). It is GameCanvas.popup while shown.
 */
public final class ScrollPicker extends BaseScreen2 {
   /**
    * Created lazily by getInstance; each show call reconfigures this one object rather than
    * building a new picker.
    */
   private static ScrollPicker instance;
   /**
    * MenuItem entries from the last show call; activateSelected and paint cast each element to
    * MenuItem.
    */
   private Vector items;
   /**
    * Index into items; key moves wrap around both ends, while pointer picks go through
    * clampSelectedIndex.
    */
   private int selectedIndex;
   public int panelX;
   public int panelY;
   public int panelWidth;
   public int panelHeight;
   /**
    * Top edge of the rows, used by the pointer hit box and the list layout; onUpdate sets it to
    * panelY.
    */
   private int itemsTop;
   /**
    * Row height in the list, and the spacing of items along the strip, so in popup mode it is a
    * horizontal pitch.
    */
   public int itemHeight;
   public static TileSheet sharedHelper;
   private boolean popupMode = false;
   /**
    * Scroll position that input asks for; onUpdate springs scrollPos toward it.
    */
   private int targetScroll;
   /**
    * Drawn scroll offset in pixels; it may go below 0 or above maxScroll while dragging or
    * flinging, by up to half of contentSize during a fling.
    */
   private int scrollPos;
   /**
    * Sub-pixel remainder of the spring in sixteenths, kept to 0..15 after each step.
    */
   private int scrollVelocity;
   private int scrollDelta;
   private int maxScroll;
   /**
    * Slide-in offset; each show sets it to the screen height and onUpdate shrinks it to 0.
    */
   private int offsetY;
   private int itemCount = 0;
   /**
    * Run when the picker closes without a choice (command 1, or a tap released outside it); both
    * show methods clear it.
    */
   public static Action listener;
   /**
    * Icon ids matched to items by index in list mode; an entry of -1 or a missing image draws no
    * icon.
    */
   public static short[] itemIcons;
   /**
    * Fling speed in tenths of a pixel per update, set on a fast release and decayed in onUpdate.
    */
   private int flingVelocity;
   /**
    * Length along the scroll axis, used to centre the selection and to cap overscroll: the panel
    * width for the strip, the panel height for the list.
    */
   private int contentSize;
   private int dragStartScroll = 0;
   /**
    * pointerY sampled every third frame while held; the fling distance is measured from it.
    */
   private int dragStartY;
   private boolean dragging = false;
   /**
    * Press time in hundredths of a second (milliseconds / 10), used to tell quick taps from holds.
    */
   private long dragStartTime;
   /**
    * Counts handleInput calls; the fling check compares it with lastTouchTime.
    */
   private long tickCount;
   private long lastTouchTime;

   public static ScrollPicker getInstance() {
      return instance == null ? (instance = new ScrollPicker()) : instance;
   }

   public ScrollPicker() {
      super();
      this.initSprites();
   }

   /**
    * Command 0 matches the select button built in initSprites and activates the highlighted item;
    * command 1 matches the back button and closes without a choice, running listener. Other values
    * do nothing.
    */
   public final void onCommand(int command, int param) {
      switch(command) {
      case 0:
         this.activateSelected();
         break;
      case 1:
         this.popupMode = false;
         GameCanvas.popup = null;
         if (listener != null) {
            listener.perform();
         }
      }

   }

   /**
    * The select button is built only when layoutMode is 0; the back button is always built.
    */
   public final void initSprites() {
      if (GameCanvas.layoutMode == 0) {
         super.firstButton = new MenuItem(Strings.selectLabel, 0);
      }

      super.thirdButton = new MenuItem(Strings.backLabel, 1);
   }

   /**
    * Shows the items as a horizontal strip centred on centerX; an empty list is ignored and the
    * picker stays closed. The previous selectedIndex is kept and only clamped into the new range.
    */
   public final void showPopup(Vector list, int centerX, int itemWidth, int itemSize) {
      if (list.size() != 0) {
         if (GameCanvas.layoutMode > 0) {
            super.selected = true;
         }

         this.itemCount = list.size();
         this.offsetY = GameCanvas.height;
         this.popupMode = true;
         // Fits every item plus padding on both sides and a 4 pixel border, e.g. itemWidth 30, 5
         // items and padding 4 give 150 + 8 + 4 = 162, then capped at the screen width.
         this.panelWidth = itemWidth * this.itemCount + (BaseScreen2.padding << 1) + 4;
         if (this.panelWidth > GameCanvas.screenWidth) {
            this.panelWidth = GameCanvas.screenWidth;
         }

         this.panelX = centerX - this.panelWidth / 2;
         this.panelHeight = itemSize + (BaseScreen2.padding << 1) + 4;
         if (this.panelX < 0) {
            this.panelX = 0;
         }

         // The strip sits above the bottom bar with a gap of two paddings.
         this.panelY = GameCanvas.height - GameCanvas.bottomBarHeight - this.panelHeight - (BaseScreen2.padding << 1);
         this.itemsTop = this.panelY;
         this.itemHeight = itemSize;
         this.items = list;
         this.clampSelectedIndex();
         // Items are laid out itemSize apart, so the range is the strip's length minus the inner
         // width, e.g. 10 items of 24 in a 200 wide panel with padding 4 give 240 - 188 = 52.
         this.maxScroll = this.itemCount * this.itemHeight - (this.panelWidth - (BaseScreen2.padding << 1) - 4);
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }

         this.contentSize = this.panelWidth;
         listener = null;
         itemIcons = null;
         GameCanvas.popup = this;
      }

   }

   /**
    * An index past the end is clamped to the last item, one below 0 to the first.
    */
   private void clampSelectedIndex() {
      if (this.selectedIndex < 0) {
         this.selectedIndex = 0;
      }

      if (this.selectedIndex >= this.itemCount) {
         this.selectedIndex = this.itemCount - 1;
      }

   }

   /**
    * Shows the items as a vertical list aligned left (align 0), right (1) or centred (any other
    * value); an empty list is ignored. Selection and scroll restart at the top.
    */
   public final void showList(Vector list, int align) {
      if (list.size() != 0) {
         if (GameCanvas.layoutMode > 0) {
            super.selected = true;
         }

         this.itemHeight = BaseScreen2.rowHeight;
         itemIcons = null;
         this.offsetY = GameCanvas.height;
         this.items = list;
         this.itemCount = this.items.size();
         this.panelHeight = 0;
         this.panelWidth = 0;

         for(int index = 0; index < this.itemCount; ++index) {
            MenuItem item = (MenuItem)this.items.elementAt(index);
            int textWidth;
            // The widest caption plus 20 pixels of margin sets the width, which is then kept
            // between a third of the screen and the screen minus 4.
            if ((textWidth = GameCanvas.font.stringWidth(item.text) + 20) > this.panelWidth) {
               this.panelWidth = textWidth;
            }

            this.panelHeight += this.itemHeight;
         }

         if (this.panelWidth < GameCanvas.screenWidth / 3) {
            this.panelWidth = GameCanvas.screenWidth / 3;
         }

         if (this.panelWidth > GameCanvas.screenWidth - 4) {
            this.panelWidth = GameCanvas.screenWidth - 4;
         }

         // Example: 8 rows of 20 sum to 160, plus 4 gives 164, which the five-row cap below turns
         // into 104.
         this.panelHeight += 4;
         if (align == 0) {
            this.panelX = 2 * (GameCanvas.layoutMode != 0 ? 2 : 1);
         } else if (align == 1) {
            this.panelX = GameCanvas.screenWidth - this.panelWidth - 2;
         } else {
            this.panelX = (GameCanvas.screenWidth >> 1) - (this.panelWidth >> 1);
         }

         // at most five rows are visible, the rest scrolls
         if (this.itemCount > 5) {
            this.panelHeight = BaseScreen2.rowHeight * 5 + 4;
         }

         this.panelY = GameCanvas.height - this.panelHeight - BaseScreen2.padding - GameCanvas.bottomBarHeight;
         // Level select uses a 5 pixel gap in place of the padding.
         if (LevelSelectScreen.visible) {
            this.panelY = GameCanvas.height - GameCanvas.bottomBarHeight - this.panelHeight - 5;
         }

         // Screens under 200 pixels high move the panel down 10 pixels.
         if (GameCanvas.height < 200) {
            this.panelY += 10;
         }

         this.itemsTop = GameCanvas.height - this.itemHeight;
         // In layouts other than 0 the panel ignores the bottom bar and the select button is
         // removed.
         if (GameCanvas.layoutMode > 0) {
            this.panelY = GameCanvas.height - this.panelHeight - BaseScreen2.padding - 3;
            if (GameCanvas.layoutMode == 1) {
               this.panelY -= 7;
            }

            super.firstButton = null;
         }

         this.popupMode = false;
         this.selectedIndex = 0;
         // Rows past the fifth scroll into view, e.g. 8 rows of 20 give 60.
         this.maxScroll = (this.itemCount - 5) * this.itemHeight;
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }

         this.targetScroll = 0;
         this.scrollPos = 0;
         // Another open popup is closed before popup is set to this list.
         if ((GameCanvas.popup != null)) {
            GameCanvas.closeDialogs();
         }

         listener = null;
         this.contentSize = this.panelHeight;
         GameCanvas.popup = this;
      }

   }

   /**
    * Closes the picker before dispatching, so a handler that opens another popup is not closed
    * again here. The item's handler gets its kind, else its action runs, else the current screen
    * receives kind and value. selectedIndex must be a valid index into items.
    */
   private void activateSelected() {
      this.popupMode = false;
      GameCanvas.popup = null;
      MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
      if (item.handler != null) {
         item.handler.onKeyReleased(item.kind);
      } else if (item.action != null) {
         item.action.perform();
      } else {
         GameCanvas.currentScreen.onMenuSelect(item.kind, item.value);
      }

   }

   /**
    * Per frame: keys step the selection, a press inside the panel starts a drag, a release there
    * activates the touched item, starts a fling or ends the drag, and a release that began outside
    * closes the picker.
    */
   public final void handleInput() {
      super.handleInput();
      ++this.tickCount;
      int keyMoved = 0;
      // Keys 2 or 4 step back and keys 8 or 6 step forward, wrapping at both ends and showing the
      // highlight again; the back keys win when both are held.
      if (!GameCanvas.isKeyDown(2) && !GameCanvas.isKeyDown(4)) {
         if (GameCanvas.isKeyDown(8) || GameCanvas.isKeyDown(6)) {
            keyMoved = 1;
            ++this.selectedIndex;
            if (this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = 0;
            }

            super.selected = false;
         }
      } else {
         keyMoved = 1;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.itemCount - 1;
         }

         super.selected = false;
      }

      // The hit box is the list's frame rectangle, a few pixels larger than the panel; the press
      // is consumed so it is not handled again.
      if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.panelX - 2, this.itemsTop - 7, this.panelWidth + 4, this.panelHeight + 15)) {
         GameCanvas.pointerPressed = false;
         this.dragStartScroll = this.scrollPos;
         this.dragStartTime = System.currentTimeMillis() / 10L;
         this.dragging = true;
      }

      if (this.dragging) {
         // The strip drags along x, the list along y.
         int dragDelta = GameCanvas.getDragY();
         if (this.popupMode) {
            dragDelta = GameCanvas.getDragX();
         }

         long elapsed = System.currentTimeMillis() / 10L - this.dragStartTime;
         if (GameCanvas.pointerDown) {
            if (GameCanvas.frameCount % 3 == 0) {
               this.dragStartY = GameCanvas.pointerY;
               this.lastTouchTime = this.tickCount;
            }

            this.flingVelocity = 0;
            // A drag under 20 * uiScale pixels counts as a tap and moves the highlight to the item
            // under the pointer, e.g. targetScroll 40, pointerY 150, itemsTop 110 and itemHeight
            // 20 give (40 + 40) / 20 = 4.
            if (Math.abs(dragDelta) < 20 * BaseScreen2.uiScale) {
               int touchedIndex = (this.targetScroll + GameCanvas.pointerY - this.itemsTop) / this.itemHeight;
               if (this.popupMode) {
                  touchedIndex = (this.targetScroll + GameCanvas.pointerX - this.panelX) / this.itemHeight;
               }

               this.selectedIndex = touchedIndex;
               this.clampSelectedIndex();
            }

            // selected here hides the highlight and marks a scroll gesture: a longer drag sets it,
            // and holding for more than 10 and less than 20 hundredths of a second clears it.
            if (GameUtils.abs(dragDelta) >= 20 * BaseScreen2.uiScale) {
               super.selected = true;
            } else if (elapsed > 10L && elapsed < 20L) {
               super.selected = false;
            }

            // dragging past either end moves at a third of the speed
            this.targetScroll = this.dragStartScroll + dragDelta;
            if (this.targetScroll < 0 || this.targetScroll > this.maxScroll) {
               this.targetScroll = this.dragStartScroll + dragDelta / 3;
            }

            // While held, scrollPos follows the pointer directly, bypassing the spring.
            this.scrollPos = this.targetScroll;
         }

         if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(this.panelX - 2, this.itemsTop - 7, this.panelWidth + 4, this.panelHeight + 15)) {
            int ticksSinceSample = (int)(this.tickCount - this.lastTouchTime);
            int distance;
            // A fling needs more than 40 pixels since the last sample, a sample under 10 ticks old
            // and a position inside the scroll range, e.g. 60 pixels over 3 ticks give 60 / 3 * 10
            // = 200.
            if (GameUtils.abs(distance = this.dragStartY - GameCanvas.pointerY) > 40 && ticksSinceSample < 10 && this.targetScroll > 0 && this.targetScroll < this.maxScroll) {
               this.flingVelocity = distance / ticksSinceSample * 10;
            }

            this.lastTouchTime = -1L;
            // A tap of at most 10 hundredths of a second always activates; a longer one activates
            // only if selected is still false.
            if (Math.abs(dragDelta) < 20 * BaseScreen2.uiScale) {
               if (elapsed <= 10L) {
                  super.selected = false;
               }

               if (!super.selected) {
                  int touchedIndex = (this.targetScroll + GameCanvas.pointerY - this.itemsTop) / this.itemHeight;
                  if (this.popupMode) {
                     touchedIndex = (this.targetScroll + GameCanvas.pointerX - this.panelX) / this.itemHeight;
                  }

                  this.selectedIndex = touchedIndex;
                  this.clampSelectedIndex();
                  this.activateSelected();
               }
            }

            this.dragging = false;
            GameCanvas.pointerReleased = false;
         }
      }

      // A release not consumed above: if no drag began inside the panel the tap was outside and
      // closes the picker like the back command; a drag released outside just ends.
      if (GameCanvas.pointerReleased) {
         if (!this.dragging) {
            this.popupMode = false;
            GameCanvas.popup = null;
            if (listener != null) {
               listener.perform();
            }
         }

         this.dragging = false;
         GameCanvas.pointerReleased = false;
      }

      if (keyMoved != 0) {
         // This centers the selected item in the shown length (the strip's width, the list's
         // height). For example, index 6, itemHeight 20 and a length of 100 give 120 - 50 + 10 = 80,
         // which is then clamped to 0..maxScroll.
         this.targetScroll = this.selectedIndex * this.itemHeight - this.contentSize / 2 + this.itemHeight / 2;
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         } else if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }
      }

   }

   /**
    * Popup mode draws the strip shifted by offsetY; list mode first removes all translation, so
    * offsetY does not move the list.
    */
   public final void paint(Graphics graphics) {
      graphics.translate(0, this.offsetY);
      if (this.popupMode) {
         GameCanvas.resetGraphics(graphics);
         GameCanvas.painter.drawFrame(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
         // The origin moves to the frame's inner corner and the clip is one item high, so only the
         // item row shows.
         graphics.translate(BaseScreen2.padding + this.panelX + 2, this.panelY + BaseScreen2.padding + 2);
         graphics.setClip(0, 0, this.panelWidth - (BaseScreen2.padding << 1) - 4, this.itemHeight);
         graphics.translate(-this.scrollPos, 0);
         // Only items in view are drawn, e.g. scrollPos 50, itemHeight 24 and panelWidth 200 give
         // indices 2 up to 2 + 8 + 2 = 12, capped at itemCount; overscroll to the left gives a
         // negative start, reset to 0.
         int firstVisible = this.scrollPos / this.itemHeight;
         if (firstVisible < 0) {
            firstVisible = 0;
         }

         int lastVisible = firstVisible + this.panelWidth / this.itemHeight + 2;
         if (lastVisible > this.itemCount) {
            lastVisible = this.itemCount;
         }

         // A set selected flag hides the highlight.
         if (!super.selected) {
            ScrollableList.drawHighlight(graphics, this.selectedIndex * this.itemHeight, 0, this.itemHeight, this.itemHeight);
         }

         for(int index = firstVisible; index < lastVisible; ++index) {
            MenuItem item = (MenuItem)this.items.elementAt(index);
            item.draw(graphics, index * this.itemHeight + this.itemHeight / 2, this.itemHeight / 2);
         }

         if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            MenuItem selectedItem = (MenuItem)this.items.elementAt(this.selectedIndex);
            // The clip is widened so the caption, drawn above the strip at a negative y, is not
            // cut off.
            graphics.setClip(this.scrollPos - 50, -100, this.scrollPos + GameCanvas.screenWidth + 100, this.panelHeight + 200);
            int labelX = this.selectedIndex * this.itemHeight + this.itemHeight / 2;
            // keep the caption of the selected item on screen when the row is wider than the screen
            if (this.itemCount * this.itemHeight + (BaseScreen2.padding << 1) + 10 > GameCanvas.screenWidth) {
               int halfWidth = GameCanvas.font.stringWidth(selectedItem.text) / 2;
               if (labelX - halfWidth < this.scrollPos) {
                  labelX = this.scrollPos + halfWidth;
               } else if (labelX + halfWidth > GameCanvas.screenWidth + this.scrollPos - 15) {
                  labelX = GameCanvas.screenWidth + this.scrollPos - halfWidth - 15;
               }
            }

            GameCanvas.font.drawString(graphics, selectedItem.text, labelX, -BaseScreen2.screenHeight - BaseScreen2.padding - 6 - (BaseScreen2.uiScale == 2 ? 15 : 0), 2);
         }

         GameCanvas.resetGraphics(graphics);
      } else if (this.itemCount != 0) {
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         GameCanvas.resetGraphics(graphics);
         if (LevelSelectScreen.visible) {
            GameCanvas.painter.drawFlatPanel(graphics, this.panelX - 2, this.itemsTop - 7, this.panelWidth + 4, this.panelHeight + 15);
         } else {
            GameCanvas.painter.drawFrame(graphics, this.panelX - 2, this.itemsTop - 7, this.panelWidth + 4, this.panelHeight + 15, 0);
         }

         // Rows are clipped to the panel and shifted up by scrollPos.
         graphics.setClip(this.panelX, this.itemsTop, this.panelWidth, this.panelHeight);
         graphics.translate(this.panelX + 3, this.itemsTop + 1);
         graphics.translate(0, -this.scrollPos);
         // Centres the text line in a row, e.g. a row of 20 and a line of 12 give 4.
         int textOffset = (this.itemHeight - BaseScreen2.lineHeight) / 2;

         for(int index = 0; index < this.itemCount; ++index) {
            graphics.setColor(0);
            if (!super.selected && index == this.selectedIndex) {
               if (LevelSelectScreen.visible) {
                  graphics.setColor(35217);
                  graphics.fillRect(0, index * this.itemHeight, this.panelWidth - 6, this.itemHeight);
               } else {
                  GameCanvas.painter.drawSelection(graphics, 0, index * this.itemHeight, this.panelWidth - 6, this.itemHeight);
               }
            }

            short iconWidth = 0;
            // An icon is drawn only for an in-range entry that is not -1 and whose image exists;
            // the caption then starts after the icon's width.
            if (itemIcons != null && index < itemIcons.length && itemIcons[index] != -1 && Catalog.getImage(itemIcons[index]) != null) {
               iconWidth = Catalog.getImage(itemIcons[index]).width;
               Catalog.drawIcon(graphics, itemIcons[index], 3, index * this.itemHeight + textOffset + 1, 0);
            }

            if (LevelSelectScreen.visible) {
               GameCanvas.font.drawString(graphics, ((MenuItem)this.items.elementAt(index)).text, iconWidth + 5, index * this.itemHeight + textOffset, 0);
            } else {
               GameCanvas.font.drawString(graphics, ((MenuItem)this.items.elementAt(index)).text, iconWidth + 5, index * this.itemHeight + textOffset, 0);
            }
         }
      }

      // Base-class drawing runs last, on top of the picker.
      super.paint(graphics);
   }

   /**
    * Called each update: eases the slide-in, advances a fling or pulls an overscroll back, then
    * springs scrollPos toward targetScroll.
    */
   public final void onUpdate() {
      // slide-in offset halves every frame
      if (this.offsetY != 0) {
         this.offsetY += -this.offsetY >> 1;
      }

      // The shift rounds toward negative infinity, so -1 would never reach 0 and is set there
      // directly.
      if (this.offsetY == -1) {
         this.offsetY = 0;
      }

      // While flinging, targetScroll is made equal to scrollPos so the spring stays idle; speed
      // drops by a tenth each update and stops below 10, e.g. 200 moves 20, then 180 moves 18.
      if (this.flingVelocity != 0) {
         // extra friction while past either end
         if (this.scrollPos < 0 || this.scrollPos > this.maxScroll) {
            this.flingVelocity -= this.flingVelocity / 4;
            this.scrollPos += this.flingVelocity / 20;
            if (GameUtils.abs(this.flingVelocity / 10) <= 1) {
               this.flingVelocity = 0;
            }
         }

         if (this.scrollPos < 0) {
            // Overscroll is capped at half of contentSize; hitting the cap stops the fling and
            // aims back at the nearest end.
            if (this.scrollPos < -this.contentSize / 2) {
               this.scrollPos = -this.contentSize / 2;
               this.targetScroll = 0;
               this.flingVelocity = 0;
            }
         } else if (this.scrollPos > this.maxScroll) {
            if (this.scrollPos > this.maxScroll + this.contentSize / 2) {
               this.scrollPos = this.maxScroll + this.contentSize / 2;
               this.targetScroll = this.maxScroll;
               this.flingVelocity = 0;
            }
         } else {
            this.scrollPos += this.flingVelocity / 10;
         }

         this.targetScroll = this.scrollPos;
         this.flingVelocity -= this.flingVelocity / 10;
         if (this.flingVelocity / 10 == 0) {
            this.flingVelocity = 0;
         }
      } else if (this.scrollPos < 0) {
         this.targetScroll = 0;
      } else if (this.scrollPos > this.maxScroll) {
         this.targetScroll = this.maxScroll;
      }

      // spring towards the target in 1/16 fixed-point steps
      if (this.scrollPos != this.targetScroll) {
         // Each step adds four times the gap to the sixteenths accumulator and moves by its whole
         // part, about a quarter of the gap, e.g. target 80 from 0 moves to 20, then 35; masking
         // with 15 keeps only the leftover fraction.
         this.scrollDelta = this.targetScroll - this.scrollPos << 2;
         this.scrollVelocity += this.scrollDelta;
         this.scrollPos += this.scrollVelocity >> 4;
         this.scrollVelocity &= 15;
      }

      if (this.itemsTop > this.panelY) {
         int step;
         if ((step = this.itemsTop - this.panelY >> 2) <= 0) {
            step = 1;
         }

         this.itemsTop -= step;
      }

      // itemsTop ends every update equal to panelY, which the hit box and list drawing read.
      this.itemsTop = this.panelY;
   }

}
