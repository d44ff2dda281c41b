/*
 * A horizontal strip of cells, shared through a lazily created singleton, where the selected cell
 * widens to minWidth to show a title and the others are itemHeight wide. init sizes and centres
 * the strip, setSelected moves the selection and scrolls firstVisible to keep it in view, findMove
 * turns a touch into a step relative to the selection, and paint hands the state to
 * GameCanvas.painter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class ScrollableList {
   public static ScrollableList instance;
   public int x;
   public int y;
   public int width;
   public int height;
   private int count;
   public int selected;
   /**
    * Width of the selected cell, which carries the title; init keeps it at 40 or more, and
    * setSelected only ever widens it.
    */
   public int minWidth;
   public int itemHeight;
   public int[] values;
   public int[] flags;
   private String title;
   private int firstVisible;
   /**
    * Number of itemHeight-wide cells that fit beside the selected one: (width - minWidth) /
    * itemHeight.
    */
   private int visibleCount;
   public static byte selectKey;
   public static TileSheet fontPrimary;
   public static TileSheet fontSecondary;
   public static int[] colors;
   public static String defaultTag;

   static {
      // Panel fill, panel border, highlight fill, highlight border.
      colors = new int[] { 0x3B2A1A, 0xE0C080, 0x6A4A2A, 0xFFE8A0 };
   }

   public static ScrollableList getInstance() {
      if(instance == null) {
         instance = new ScrollableList();
      }

      return instance;
   }

   /**
    * selectKey, the touch height of a cell, is shared by every list and rewritten on each
    * construction. Cells are 17 pixels wide in the large layout and 10 otherwise, then scaled by
    * layoutMode + 1, so the large layout with layoutMode 2 gives 51.
    */
   public ScrollableList() {
      this.itemHeight = 10;
      this.firstVisible = 0;
      selectKey = (byte)(BaseScreen2.lineHeight << 1);
      if(GameCanvas.instance != null && GameCanvas.largeLayout) {
         this.itemHeight = 17;
      } else {
         this.itemHeight = 10;
      }

      if(GameCanvas.layoutMode != 0) {
         this.itemHeight *= GameCanvas.layoutMode + 1;
      }

   }

   /**
    * Must run before the other methods touch values or flags, because it allocates them with
    * itemCount entries. A title that is wider than half the list and longer than 10 characters is
    * cut to 10 characters. With width 200, minWidth 40 and itemHeight 10, visibleCount is 16; a
    * null title keeps the previous minWidth.
    */
   public final void init(String text, int listWidth, int listHeight, int itemCount) {
      this.width = listWidth;
      this.height = listHeight;
      this.count = itemCount;
      String label = text;
      ScrollableList list = this;
      if(label != null) {
         list.title = label;
         if(GameCanvas.titleFont.stringWidth(list.title) > list.width / 2 && list.title.length() > 10) {
            list.title = list.title.substring(0, 10);
         }

         list.minWidth = GameCanvas.titleFont.stringWidth(list.title) + 10 + (GameCanvas.layoutMode != 0?35 * GameCanvas.layoutMode:0);
      }

      if(this.minWidth < 40) {
         this.minWidth = 40;
      }

      this.updatePosition();
      this.selected = 0;
      this.values = new int[this.count];
      this.flags = new int[this.count];
      this.visibleCount = (this.width - this.minWidth) / this.itemHeight;
      this.firstVisible = 0;
   }

   public final void updatePosition() {
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = (GameCanvas.screenHeight - GameCanvas.bottomBarHeight) / 2 - this.height / 2;
   }

   /**
    * The selected cell is skipped, so it keeps its value; any other cell gets the value and a
    * fresh flag from GameUtils.randomInt(20).
    */
   public final void setValue(int value, int index) {
      if(index != this.selected) {
         this.values[index] = value;
         this.flags[index] = GameUtils.randomInt(20);
      }

   }

   /**
    * Clears the new cell's value and widens minWidth when the new title plus 10 is wider. With
    * visibleCount 5 and index 7, firstVisible becomes 3, so cells 3 to 7 stay visible. An index
    * below firstVisible scrolls back to it.
    */
   public final void setSelected(String text, int index) {
      if(this.values != null && index < this.values.length) {
         this.values[index] = 0;
      }

      this.title = text;
      int titleWidth;
      if((titleWidth = GameCanvas.titleFont.stringWidth(this.title) + 10) > this.minWidth) {
         this.minWidth = titleWidth;
         this.visibleCount = (this.width - this.minWidth) / this.itemHeight;
      }

      this.selected = index;
      if(this.selected >= this.visibleCount && this.visibleCount > 0) {
         this.firstVisible = this.selected - (this.visibleCount - 1);
      }

      if(this.selected < this.firstVisible) {
         this.firstVisible = this.selected;
      }

   }

   public final void setItemCount(int itemCount) {
      this.values = new int[itemCount];
      this.flags = new int[itemCount];
      this.count = itemCount;
   }

   // returns the offset from the selected item to the touched one, or 0
   public final int findMove() {
      if(GameCanvas.pointerDown) {
         int column;
         // Cells to the right of the selection sit minWidth - itemHeight further right, because
         // the selected cell is minWidth wide. For example, with selected 4 and firstVisible 2, a
         // hit on cell 3 returns -1.
         for(int index = this.selected - 1; index >= this.firstVisible; --index) {
            column = index - this.firstVisible;
            if(GameCanvas.isPointerIn(this.x + 3 + column * this.itemHeight, this.y + 3, this.itemHeight, selectKey)) {
               return index - this.selected;
            }
         }

         int end;
         if((end = this.count) >= this.visibleCount) {
            end = this.visibleCount + this.firstVisible;
         }

         for(column = this.selected + 1; column < end; ++column) {
            int offset = column - this.firstVisible;
            if(GameCanvas.isPointerIn(this.x + 3 + offset * this.itemHeight + (this.minWidth - this.itemHeight), this.y + 3, this.itemHeight, selectKey)) {
               return column - this.selected;
            }
         }
      }

      return 0;
   }

   public final void paint(Graphics graphics) {
      GameCanvas.painter.drawList(graphics, this.x, this.y, this.height, this.width, this.selected, this.firstVisible, this.itemHeight, this.minWidth, selectKey, this.count, this.visibleCount, this.flags, this.values, this.title);
      GameCanvas.resetGraphics(graphics);
   }

   /**
    * Fills the box in colour 0, then draws three nested outlines: colour 2 at the edge, and two
    * theme colours one and two pixels inside it.
    */
   public static void drawFrame(Graphics graphics, int x, int y, int w, int h) {
      fillBox(x, y, w, h, colors[0], graphics);
      graphics.setColor(colors[2]);
      graphics.drawRect(x, y, w, h);
      graphics.setColor(theme.getColor12());
      graphics.drawRect(x + 1, y + 1, w - 2, h - 2);
      graphics.setColor(theme.getColor11());
      graphics.drawRect(x + 2, y + 2, w - 4, h - 4);
   }

   /**
    * Marks a selected cell: a box in colour 2 with an outline in colour 3.
    */
   public static void drawHighlight(Graphics graphics, int x, int y, int w, int h) {
      fillBox(x, y, w, h, colors[2], graphics);
      graphics.setColor(colors[3]);
      graphics.drawRect(x, y, w - 1, h - 1);
   }

   public static void fillBox(int x, int y, int w, int h, int color, Graphics graphics) {
      graphics.setColor(color);
      graphics.fillRect(x, y, w, h);
   }

   /**
    * The tag is assigned before convertText reads it; the converted result goes to
    * FarmScreen.pendingText.
    */
   public static void loadStrings() {
      GameMidlet.tag = "ig_,";
      defaultTag = "plg";
      FarmScreen.pendingText = GameCanvas.convertText(GameMidlet.tag, 5);
   }
}
