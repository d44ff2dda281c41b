/*
 * A chat tab that keeps at most 100 wrapped lines. Its scroll offset, target, velocity and
 * maxScroll are static, so every panel shares them and reset returns them to the top. On each
 * frame, update turns key presses, drags and flings into scrollTarget and then eases scrollOffset
 * toward it. render uses that offset to draw only the lines in view. addLine wraps text to the
 * screen width and recomputes the scroll range only when this panel is ChatScreen's selected tab.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class ScrollableTextPanel {
   public boolean dirty;
   public String title;
   public MenuItem primaryButton;
   public MenuItem secondaryButton;
   public Vector lines = new Vector();
   public String prefix = "";
   public int type;
   public boolean hasExtra;
   public int viewHeight;
   /**
    * Read once when the class loads, so it assumes GameCanvas.font already exists by then.
    */
   private static int lineHeight = GameCanvas.font.getHeight();
   public static int scrollTarget;
   private static int scrollOffset;
   private static int scrollVelocity;
   private static int velocityDelta;
   public static int maxScroll;
   private int dragStart = 0;
   private int flingSpeed;
   private int lastTouchY;
   private boolean dragging = false;
   private long dragTime;
   private long tickCount;

   public ScrollableTextPanel(String title, int type, MenuItem primaryButton, MenuItem secondaryButton, boolean hasExtra) {
      this.title = title;
      this.type = type;
      this.primaryButton = primaryButton;
      this.hasExtra = hasExtra;
      // A null second button falls back to the chat screen's back command, but only when a chat
      // screen instance exists.
      if(secondaryButton == null && ChatScreen.instance != null) {
         this.secondaryButton = ChatScreen.instance.backCommand;
      } else {
         this.secondaryButton = secondaryButton;
      }

      this.updateHeight();
      this.reset();
      this.dirty = true;
   }

   private void updateHeight() {
      // The visible text height is the list height minus the header, the padding on both sides, 7
      // pixels, and the input field's height when hasExtra is set.
      this.viewHeight = ScrollableList.getInstance().height - ScrollableList.selectKey - (BaseScreen2.padding << 1) - 7 - (this.hasExtra?ChatScreen.inputField.height:0);
   }

   public final void addEntry(String name, String message) {
      this.dirty = true;
      String line = (new StringBuffer(String.valueOf(name))).append(": ").append(message).toString();
      this.addLine(line);
      MessageCounter.onMessage(name, message);
   }

   public final void addLine(String text) {
      String[] wrappedLines = GameCanvas.font.wrap(text, GameCanvas.screenWidth - ((ChatScreen.marginX << 1) + 30 + 10 * (BaseScreen2.uiScale - 1)));
      int lineCount = wrappedLines.length;

      for(int i = 0; i < lineCount; ++i) {
         this.lines.addElement(wrappedLines[i]);
         // Whenever a line pushes the count past 100, the oldest line is dropped, so the buffer
         // never grows beyond 100.
         if(this.lines.size() > 100) {
            this.lines.removeElementAt(0);
         }
      }

      if(ChatScreen.getInstance().getTab(ChatScreen.getInstance().selectedTabIndex) == this) {
         this.updateScroll();
      }

   }

   public final void updateScroll() {
      int lineCount = this.lines.size();
      ScrollIndicator.getInstance().setRange(lineCount * lineHeight, this.viewHeight);
      // maxScroll is the content height minus the view height, floored at 0. For example, 30 lines
      // of 12 pixels in a 200-pixel view give 160.
      if((maxScroll = lineCount * lineHeight - this.viewHeight) < 0) {
         maxScroll = 0;
      }

      // When the target is within one line of the bottom, it snaps to the new bottom, so the panel
      // keeps following incoming lines.
      if(GameUtils.abs(scrollTarget - maxScroll) <= lineHeight) {
         scrollTarget = maxScroll;
      }

   }

   public final void render(Graphics gr) {
      ScrollIndicator.getInstance().paint(gr, GameCanvas.screenWidth - 50);
      gr.setClip(0, 0, GameCanvas.screenWidth - (ChatScreen.marginX << 1), this.viewHeight + 4);
      gr.translate(0, -scrollOffset);
      int row;
      // The first drawn row is offset / lineHeight, clamped to 0 during overscroll above the top.
      // The last is one past the rows that fit, capped at the line count; for example, offset 30
      // with lineHeight 12 starts at row 2.
      if((row = scrollOffset / lineHeight) < 0) {
         row = 0;
      }

      int lastRow;
      if((lastRow = row + this.viewHeight / lineHeight + 1) > this.lines.size()) {
         lastRow = this.lines.size();
      }

      while(row < lastRow) {
         String line = (String)this.lines.elementAt(row);
         GameCanvas.font.drawString(gr, line, 10 * BaseScreen2.uiScale, row * lineHeight + 5, 0);
         ++row;
      }

   }

   public final void update() {
      ++this.tickCount;
      boolean keyScrolled = false;

      // Up and down keys move the target by one line. Only this key-driven movement is clamped to
      // the range further below.
      if(GameCanvas.keys[2]) {
         keyScrolled = true;
         scrollTarget -= lineHeight;
      } else if(GameCanvas.keys[8]) {
         scrollTarget += lineHeight;
         keyScrolled = true;
      }

      // A press starts a drag from the current offset, stops any fling, and consumes the press.
      if(GameCanvas.pointerPressed) {
         GameCanvas.pointerPressed = false;
         this.dragStart = scrollOffset;
         this.dragging = true;
         this.flingSpeed = 0;
      }

      if(this.dragging) {
         if(GameCanvas.pointerDown) {
            // The touch position is sampled every third frame so the speed at release is measured
            // over a short recent span.
            if(GameCanvas.frameCount % 3 == 0) {
               this.lastTouchY = GameCanvas.pointerY;
               this.dragTime = this.tickCount;
            }

            this.flingSpeed = 0;
            // Past either end, the drag moves at half speed, which gives a stretchy overscroll.
            if((scrollTarget = this.dragStart + GameCanvas.getDragY()) < 0 || scrollTarget > maxScroll) {
               scrollTarget = this.dragStart + GameCanvas.getDragY() / 2;
            }

            scrollOffset = scrollTarget;
         }

         if(GameCanvas.pointerReleased) {
            int elapsed = (int)(this.tickCount - this.dragTime);
            int deltaY;
            // A fling starts only if the finger moved more than 40 pixels since the last sample,
            // within fewer than 10 ticks, with the target strictly inside the range. For example,
            // 60 pixels over 3 ticks gives a speed of 200.
            if(GameUtils.abs(deltaY = this.lastTouchY - GameCanvas.pointerY) > 40 && elapsed < 10 && scrollTarget > 0 && scrollTarget < maxScroll) {
               this.flingSpeed = deltaY / elapsed * 10;
            }

            this.dragTime = -1L;
         }
      }

      if(keyScrolled) {
         if(scrollTarget < 0) {
            scrollTarget = 0;
         }

         if(scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
         }
      }

      if(this.flingSpeed != 0) {
         byte divisor = 10;
         // During overscroll the fling loses a quarter of its speed each frame and moves the
         // offset by only speed / 20.
         if(scrollOffset < 0 || scrollOffset > maxScroll) {
            this.flingSpeed -= this.flingSpeed / 4;
            scrollOffset += this.flingSpeed / 20;
            if(GameUtils.abs(this.flingSpeed / divisor) <= 1) {
               this.flingSpeed = 0;
            }
         }

         if(scrollOffset < 0) {
            // Overscroll is limited to half the view height. Beyond that the fling stops and the
            // target returns to the nearest end.
            if(scrollOffset < -this.viewHeight / 2) {
               scrollOffset = -this.viewHeight / 2;
               scrollTarget = 0;
               this.flingSpeed = 0;
            }
         } else if(scrollOffset > maxScroll) {
            if(scrollOffset > maxScroll + this.viewHeight / 2) {
               scrollOffset = maxScroll + this.viewHeight / 2;
               scrollTarget = maxScroll;
               this.flingSpeed = 0;
            }
         } else {
            scrollOffset += this.flingSpeed / divisor;
         }

         // While flinging, the target tracks the offset, and the speed decays by a tenth each
         // frame until speed / 10 reaches 0.
         scrollTarget = scrollOffset;
         this.flingSpeed -= this.flingSpeed / divisor;
         if(this.flingSpeed / divisor == 0) {
            this.flingSpeed = 0;
         }
      } else if(scrollOffset < 0) {
         scrollTarget = 0;
      } else if(scrollOffset > maxScroll) {
         scrollTarget = maxScroll;
      }

      // ease the offset toward the target, keeping 4 fractional bits in scrollVelocity
      if(scrollOffset != scrollTarget) {
         byte spring = 2;

         // The remaining distance times 4 is added to the velocity, and the offset then moves by
         // velocity >> 4, which is about a quarter of the gap. For example, a gap of 40 moves the
         // offset by 10.
         velocityDelta = scrollTarget - scrollOffset << spring;
         scrollVelocity += velocityDelta;
         scrollOffset += scrollVelocity >> 4;
         scrollVelocity &= 15;
      }

      ScrollIndicator.getInstance().setDragPosition(scrollOffset, scrollTarget);
   }

   public final void reset() {
      this.updateHeight();
      scrollTarget = scrollOffset = 0;
      this.updateScroll();
      // updateScroll may have snapped the target to the bottom, so the target is set back to the
      // offset and the panel starts at the top.
      scrollTarget = scrollOffset;
   }
}
