/*
 * A singleton settings panel that is drawn over whichever screen was current when it opened.
 * onShow stores that screen as the background, and loadAvatar lays out the rows through reset and
 * then reads a stored record: one type byte followed by one byte per slot. saveAvatar writes the
 * same layout back. Keys and taps move the selection among enabled rows and change values. Slot 2
 * steps avatarType by tens from 0 to 100, and that number divided by 10 becomes the SoundPlayer
 * volume. Confirm saves the values and shows the background screen again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class AvatarEditor extends BaseScreen2 {
   private int frame = 0;
   private int selectedIndex = 0;
   /**
    * Fixed at 5 slots. It is declared before slotEnabled because field initializers run in order,
    * and it sizes slotEnabled, slotValues and the stored record.
    */
   private int slotCount = 5;
   /**
    * Holds 0 or 1 per slot and is used as the column index into Strings.settingLabels[i].
    * loadAvatar turns any stored value above 1 into 0.
    */
   public int[] slotValues;
   /**
    * Kept to multiples of 10 between 0 and 100 by changeValue, drawn on slot 2's row, and divided
    * by 10 for the volume.
    */
   public int avatarType = 0;
   /**
    * Taken from GameCanvas.shakeAmount on each reset and shrunk toward 0 by onUpdate, so the panel
    * slides into place vertically.
    */
   private int shakeOffset;
   private int slotHeight;
   private BaseScreen2 background;
   public static boolean dirty = false;
   /**
    * Follows slot 3's value, but only while premiumUnlocked.
    */
   public static boolean showName = false;
   /**
    * Rows whose flag is false are neither drawn nor counted in the panel height. reset enables
    * slots 0 to 2, and slot 3 only when premiumUnlocked.
    */
   private boolean[] slotEnabled = new boolean[this.slotCount];
   public static AvatarEditor instance;

   public static AvatarEditor getInstance() {
      if(instance == null) {
         instance = new AvatarEditor();
      }

      return instance;
   }

   public final void onShow() {
      this.reset();
      // Whatever GameCanvas.currentScreen holds at this point becomes the screen that is painted
      // and updated underneath, and that is reshown on confirm.
      background = GameCanvas.currentScreen;
      super.onShow();
      this.loadAvatar();
   }

   public final void reset() {
      super.firstButton = new MenuItem(Strings.confirm, 0);
      this.slotHeight = BaseScreen2.rowHeight;
      this.shakeOffset = GameCanvas.shakeAmount;
      int height = 0;
      // The panel height is the list header plus padding on both sides, plus one slotHeight per
      // enabled row. For example, three enabled rows at slotHeight 20 add 60.
      height += ScrollableList.selectKey + (BaseScreen2.padding << 1);
      if(this.slotEnabled != null) {
         for(int i = 0; i < this.slotEnabled.length; i++) {
            if(this.slotEnabled[i]) {
               height += this.slotHeight;
            }
         }

         // The width is capped at 176 or the screen width, whichever is smaller, and is then
         // scaled by uiScale.
         int scrollWidth = 176;
         if(GameCanvas.screenWidth < scrollWidth) {
            scrollWidth = GameCanvas.screenWidth;
         }

         ScrollableList.getInstance().init(Strings.settingsLabel, scrollWidth * BaseScreen2.uiScale, height, 1);
         // Slots are re-enabled and values zeroed only when this screen is not already current, so
         // a reset while it is showing keeps the edited values.
         if(GameCanvas.currentScreen != this) {
            for(int slot = 0; slot < 3; slot++) {
               this.slotEnabled[slot] = true;
            }

            if(GameCanvas.premiumUnlocked) {
               this.slotEnabled[3] = true;
            }

            this.slotValues = new int[this.slotCount];
         }
      }
   }

   public final void onCommand(int buttons, int tab) {
      switch(buttons) {
      // Button 0 is the confirm item set up in reset. Every other button value falls to an empty
      // default.
      case 0:
         AvatarEditor editor = this;
         this.saveAvatar(this.avatarType);
         editor.background.onShow();
      default:
      }
   }

   /**
    * Writes the type byte and then slotCount value bytes under "avatarShowName". A write error
    * only prints a stack trace, and the selection and volume are still applied; for example, type
    * 70 sets volume 7.
    */
   public final void saveAvatar(int type) {
      this.avatarType = type;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(buf);

      try {
         data.writeByte(type);

         for(int i = 0; i < this.slotCount; i++) {
            data.writeByte(this.slotValues[i]);
         }
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      try {
         GameUtils.saveRecord("avatarShowName", buf.toByteArray());
         data.close();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.applySelection();
      SoundPlayer.instance.setVolume(type / 10);
   }

   public final void loadAvatar() {
      this.reset();
      // When no record exists, only the reset defaults remain and neither applySelection nor the
      // volume runs.
      DataInputStream input = Catalog.loadRecord("avatarShowName");
      dirty = false;
      if(input != null) {
         try {
            this.avatarType = input.readByte();
            this.slotValues = new int[this.slotCount];

            for(int i = 0; i < this.slotCount; i++) {
               this.slotValues[i] = input.readByte();
               if(this.slotValues[i] > 1) {
                  this.slotValues[i] = 0;
               }
            }

            input.close();
         } catch (Exception ex) {
            Catalog.removeRecord("avatarShowName");
         }

         this.applySelection();
         SoundPlayer.instance.setVolume(this.avatarType / 10);
      }
   }

   private void applySelection() {
      if(GameCanvas.premiumUnlocked) {
         showName = this.slotValues[3] == 1;
      }

      GameCanvas.refresh();
   }

   public final void handleInput() {
      super.handleInput();
      // The chain is else-if, so at most one key acts per frame: 2 and 8 move the selection, and 4
      // and 6 change the value.
      if(GameCanvas.isKeyDown(2)) {
         this.moveSelection(-1);
      } else if(GameCanvas.isKeyDown(8)) {
         this.moveSelection(1);
      } else if(GameCanvas.isKeyDown(4)) {
         this.changeValue(-1);
      } else if(GameCanvas.isKeyDown(6)) {
         this.changeValue(1);
      }

      if(GameCanvas.pointerPressed && GameCanvas.isPointerIn(ScrollableList.getInstance().x, ScrollableList.getInstance().y, ScrollableList.getInstance().width, ScrollableList.getInstance().height)) {
         GameCanvas.pointerPressed = false;
         if(GameCanvas.isPointerIn(ScrollableList.getInstance().x, ScrollableList.getInstance().y, ScrollableList.getInstance().width, ScrollableList.getInstance().height)) {
            int insertSlot = 0;
            // Converts the pointer position to a row. For example, with list y 40, selectKey 20,
            // padding 5 and slotHeight 20, pointerY 105 gives (105 - 65) / 20 = 2.
            insertSlot = (GameCanvas.pointerY - (ScrollableList.getInstance().y + ScrollableList.selectKey + BaseScreen2.padding)) / this.slotHeight;

            // hidden slots above the tapped row shift the index
            for(int i = insertSlot; i >= 0; --i) {
               if(!this.slotEnabled[i]) {
                  ++insertSlot;
               }
            }

            // Tapping the row that is already selected changes its value, with the direction
            // chosen by its current slot value. For slot 2 that steps avatarType instead of
            // toggling.
            if(insertSlot == this.selectedIndex) {
               if(this.slotValues[this.selectedIndex] == 1) {
                  this.changeValue(-1);
               } else {
                  this.changeValue(1);
               }
            }

            // Taps below the last row select the last slot.
            if(insertSlot >= this.slotCount) {
               insertSlot = this.slotCount - 1;
            }

            this.selectedIndex = insertSlot;
         }
      }

   }

   /**
    * Steps with wrap-around, for example from 0 up to slotCount - 1, and keeps stepping until it
    * reaches an enabled slot. After the first step the direction is reduced to ±1.
    */
   private void moveSelection(int direction) {
      while(true) {
         this.selectedIndex += direction;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.slotCount - 1;
         }

         if(this.selectedIndex >= this.slotCount) {
            this.selectedIndex = 0;
         }

         if(this.slotEnabled[this.selectedIndex]) {
            return;
         }

         direction /= GameUtils.abs(direction);
      }
   }

   /**
    * Slot 2 wraps avatarType, so 0 - 10 becomes 100 and 100 + 10 becomes 0. Any other slot flips
    * between 0 and 1, whatever the sign of delta.
    */
   private void changeValue(int delta) {
      if(this.selectedIndex == 2) {
         this.avatarType += delta * 10;
         if(this.avatarType < 0) {
            this.avatarType = 100;
         }

         if(this.avatarType > 100) {
            this.avatarType = 0;
         }

      } else if(this.slotValues[this.selectedIndex] == 0) {
         this.slotValues[this.selectedIndex] = 1;
      } else {
         this.slotValues[this.selectedIndex] = 0;
      }
   }

   public final void onUpdate() {
      this.background.onUpdate();
      if(this.shakeOffset != 0) {
         // Halves the offset each frame: 8 becomes 4, then 2, then 1, then 0. Any negative result
         // is clamped to 0 at once.
         this.shakeOffset += -this.shakeOffset >> 1;
         if(this.shakeOffset < 0) {
            this.shakeOffset = 0;
         }
      }

   }

   public final void paint(Graphics g) {
      // The screen underneath is painted first, then this panel, then the base-class elements on
      // top.
      this.background.paintBackground(g);
      this.paintBackground(g);
      super.paint(g);
   }

   public final void paintBackground(Graphics g) {
      // Clears any earlier translation so the panel is positioned from the screen origin plus the
      // current shake.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.translate(0, this.shakeOffset);
      ScrollableList.getInstance().paint(g);

      int drawY = ScrollableList.getInstance().y + ScrollableList.selectKey + BaseScreen2.padding;
      g.translate(GameCanvas.centerX - 65, drawY);
      if(this.frame >= 4) {
         this.frame = 0;
      }

      // drawY is reused here as the offset that centers a text line of lineHeight inside a row of
      // slotHeight.
      drawY = -BaseScreen2.lineHeight / 2 + this.slotHeight / 2;
      int totalHeight = 0;
      for(int i = 0; i < this.slotCount; ++i) {
         if(this.slotEnabled[i]) {
            // The left column shows entry 2 of the slot's labels. The value text to the right is
            // entry 0 or 1, chosen by slotValues[i].
            GameCanvas.font.drawString(g, Strings.settingLabels[i][2], -50 * (BaseScreen2.uiScale - 1), totalHeight + drawY, 0);
            GameCanvas.font.drawString(g, Strings.settingLabels[i][this.slotValues[i]], 52 + 50 * BaseScreen2.uiScale, totalHeight + drawY - 1, 2);
            int highlightSelection = 0;
            // The bracket spacing is the width of the value text plus margins, with a minimum of
            // 25 * uiScale. The two bracket tiles sit half that spacing to each side of the
            // value's x, and tile row 1 marks the selected slot.
            int bracketGap = GameCanvas.font.stringWidth(Strings.settingLabels[i][this.slotValues[i]]) + 10 + 15 * (GameCanvas.layoutMode + 1) + ScrollableList.fontSecondary.tileWidth;

            if(bracketGap < 25 * BaseScreen2.uiScale) {
               bracketGap = 25 * BaseScreen2.uiScale;
            }

            if(i == this.selectedIndex) {
               highlightSelection = 1;
            }

            int bracketY = totalHeight + drawY + BaseScreen2.lineHeight / 2 - ScrollableList.fontSecondary.tileHeight / 2;
            ScrollableList.fontSecondary.drawRow(highlightSelection, 52 + 50 * BaseScreen2.uiScale - bracketGap / 2, bracketY, 0, g);
            ScrollableList.fontSecondary.drawRow(highlightSelection, 52 + 50 * BaseScreen2.uiScale + bracketGap / 2 - ScrollableList.fontSecondary.tileWidth, bracketY, 2, g);
            totalHeight += this.slotHeight;
         }
      }

      // avatarType is drawn at the height of the third row, where slot 2 sits while slots 0 and 1
      // are shown above it.
      GameCanvas.font.drawString(g, (new StringBuffer(String.valueOf(this.avatarType))).toString(), 52 + 50 * BaseScreen2.uiScale, 2 * this.slotHeight + drawY, 2);
      ++this.frame;
   }
}
