/*
 * Runs a scrollable grid of labelled icons that the user moves through with keys or touch, then
 * carries out the chosen entry through onCommand. onShow loads the shared static images once,
 * works out cell size, grid origin and the scroll limit, and resets the bottom bar; handleInput
 * moves the selection, tracks drags and flings and arms a tap countdown; onUpdate runs that
 * countdown, the scroll easing and a bounce offset; paint draws the grid shifted by scrollX and
 * then the soft-key frame. Scroll state and the visible, selectionEnabled and pendingAction flags
 * are static, so they outlive the single instance and are read by other screens.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class LevelSelectScreen extends BaseScreen2 {
   public static LevelSelectScreen instance;
   private MenuItem startItem;
   private int selectedIndex = 0;
   private int gridOriginX;
   private int gridOriginY;
   private int cellWidth;
   private int cellHeight;
   private int columns;
   private int iconSize;
   private static TileSheet iconSheet;
   private static int scrollTarget;
   private static int scrollX;
   private static int scrollVelocity;
   private static int scrollDelta;
   private static int maxScroll;
   public static boolean visible = true;
   private static boolean selectionEnabled;
   private static Image selectorImage;
   public static int pendingAction = 0;
   private float dragStartScroll = 0.0F;
   private float scrollSpeed;
   private float lastTouchX;
   private float returnTimer;
   private float frameTime;
   private float touchStartTime;
   private float lastTapTime;
   private boolean touchActive = false;
   private int touchPointer;
   private int bounceStep = 2;
   private int bounceSpeed = 0;
   private int bounceOffset = -40;
   private int bounceDir = 1;

   /**
    * The images are nulled together, including the logo shared with LogoScreen, so the next
    * onShow() takes its loading branch again.
    */
   public static void releaseImages() {
      iconSheet = null;
      selectorImage = null;
      LogoScreen.logoImage = null;
   }

   /**
    * Created on the first call; every later call returns the same object.
    */
   public static LevelSelectScreen getInstance() {
      if(instance == null) {
         instance = new LevelSelectScreen();
      }

      return instance;
   }

   public final void onShow() {
      ActorRegistry.state = 2;
      GameCanvas.dialog = null;
      GameCanvas.closeDialogs();
      // The images are static and loaded once. releaseImages() clears them so the next onShow()
      // reloads them.
      if(iconSheet == null) {
         ResourcePack.load(Strings.resourcePackName);
         // The cursor sprite is read while the resource pack is loaded, so it must come between
         // load and releaseInstance; its tile is 13 by 11 scaled by uiScale.
         Resources.getInstance().cursorSprite = TileSheet.fromResource("up", 13 * BaseScreen2.uiScale, 11 * BaseScreen2.uiScale);
         ResourcePack.releaseInstance();

         try {
            // Icon tiles are 70 * uiScale square, but a fixed 40 in layoutMode 0; with uiScale 2
            // that is 140.
            int size = 70 * BaseScreen2.uiScale;
            if(GameCanvas.layoutMode == 0) {
               size = 40;
            }

            iconSheet = new TileSheet(Image.createImage(Strings.getBasePath() + "/on/iconGame0.on"), size, size);
            selectorImage = Image.createImage(Strings.getBasePath() + "/on/select.on");
            if(LogoScreen.logoImage == null) {
               LogoScreen.logoImage = Image.createImage(Strings.getBasePath() + "/on/logo.on");
            }
         } catch (IOException e) {
            // A failed load is only printed, so the image that failed and any after it stay null.
            e.printStackTrace();
         }
      }

      super.onShow();
      LevelSelectScreen screen = this;
      // Uses screenHeight as it stands before layoutScreen() below recomputes it, putting the
      // first row one line height above the middle.
      gridOriginY = GameCanvas.screenHeight / 2 - BaseScreen2.lineHeight;
      screen.columns = 4;
      screen.iconSize = 70 * BaseScreen2.uiScale;
      if(GameCanvas.layoutMode == 0) {
         screen.iconSize = 40;
      }

      // Screen width split across the columns, capped at 100 * uiScale: a 480 wide screen gives
      // 120, cut to 100 when uiScale is 1.
      screen.cellWidth = GameCanvas.screenWidth / screen.columns;
      if(screen.cellWidth > 100 * BaseScreen2.uiScale) {
         screen.cellWidth = 100 * BaseScreen2.uiScale;
      }

      screen.cellHeight = iconSheet.tileHeight + BaseScreen2.lineHeight + 5 * BaseScreen2.uiScale;
      // Centres the block of columns and points at the middle of the first cell: width 480,
      // cellWidth 100 gives (480 - 400) / 2 + 50 = 90.
      screen.gridOriginX = (GameCanvas.screenWidth - screen.columns * screen.cellWidth) / 2 + screen.cellWidth / 2;
      // maxScroll is how far the row of cells overhangs the screen; with 4 * 100 - 480 = -80 it
      // becomes 0 and no scrolling is possible.
      if((maxScroll = screen.columns * screen.cellWidth - GameCanvas.screenWidth) < 0) {
         maxScroll = 0;
      }

      layoutScreen();
      if(GameCanvas.phase == 0) {
         GameCanvas.phase = 1;
      }

      selectionEnabled = true;
      visible = true;
   }

   /**
    * Sets the bottom bar height (BaseScreen2.screenHeight + 5 in layoutMode 0), shrinks the usable
    * screenHeight to the canvas height minus the bar, and moves the three HUD slots to the top of
    * the bar.
    */
   private static void layoutScreen() {
      GameCanvas.bottomBarHeight = GameCanvas.defaultBarHeight;
      if(GameCanvas.layoutMode == 0) {
         GameCanvas.bottomBarHeight = BaseScreen2.screenHeight + 5;
      }

      GameCanvas.screenHeight = ((Displayable)GameCanvas.instance).getHeight() - GameCanvas.bottomBarHeight;

      for(int i = 0; i < 3; ++i) {
         GameCanvas.hudSlots[i].y = GameCanvas.height - GameCanvas.bottomBarHeight;
      }

   }

   /**
    * The ids match the MenuItems built in the constructor: 0 runs the selected entry, 1 goes back,
    * 2 sends action 1, 3 runs startItem.
    */
   public final void onCommand(int id, int arg) {
      switch(id) {
      case 0:
         switch(this.selectedIndex) {
         case 0:
         case 1:
         case 2:
         case 3:
            int selected = this.selectedIndex;
            GameCanvas.closeDialogs();
            ChatSender.getInstance().send(3);
            // Entries 0 to 3 are stored as the world state byte after message 3 is sent; entry 4
            // forwards command 0 to ContentPanel when one exists, and any other index does
            // nothing.
            WorldManager.state = (byte)selected;
            return;
         case 4:
            if(ContentPanel.instance != null) ContentPanel.instance.onCommand(0, 0);
         default:
            return;
         }
      case 1:
         // Back leaves the hall: the splash screen sees pendingAction, resets the world and reloads.
         pendingAction = 1;
         // Clearing visible makes refreshLayout() do nothing while this screen is away.
         visible = false;
         BaseScreen2 screen;
         screen = SplashScreen.getInstance();
         screen.onShow();
         GameCanvas.closeDialogs();
         return;
      case 2:
         ChatSender.getInstance().sendAction(1);
         GameCanvas.closeDialogs();
         return;
      case 3:
         this.activateSelected();
      default:
         return;
      }
   }

   /**
    * startItem holds id 0 and is only run through activateSelected(); the soft keys get ids 2, 1
    * and, in layoutMode 0 only, 3.
    */
   public LevelSelectScreen() {
      startItem = new MenuItem(Strings.backLabel, 0);
      thirdButton = new MenuItem(Strings.optionsLabel, 1);
      super.firstButton = new MenuItem("Top", 2);
      if(GameCanvas.layoutMode == 0) {
         secondButton = new MenuItem(Strings.backLabel, 3);
      }

   }

   /**
    * Same as the back command, id 1.
    */
   public final void back() {
      this.onCommand(1, -1);
   }

   /**
    * Re-enables the selection flag before running startItem, so the selector is hidden again in
    * touch mode.
    */
   private void activateSelected() {
      selectionEnabled = true;
      this.startItem.execute();
   }

   public final void onUpdate() {
      // a short tap starts a countdown that activates the selected entry
      if(this.returnTimer > 0.0F) {
         --this.returnTimer;
         // The countdown of 5 frames armed by a short tap fires only if GridMenuScreen is not the
         // current screen at that moment.
         if(this.returnTimer == 0.0F && GameCanvas.currentScreen != GridMenuScreen.instance) {
            this.activateSelected();
         }
      }

      // fling scrolling, damped harder while outside the scroll range
      if(this.scrollSpeed != 0.0F) {
         // Outside the range the speed is clamped to 500 either way, loses a fifth per frame, and
         // stops once its magnitude is below 110, since abs((int)(speed / 10)) is then at most 10.
         if(scrollX < 0 || scrollX > maxScroll) {
            if(this.scrollSpeed > 500.0F) {
               this.scrollSpeed = 500.0F;
            } else if(this.scrollSpeed < -500.0F) {
               this.scrollSpeed = -500.0F;
            }

            this.scrollSpeed -= this.scrollSpeed / 5.0F;
            if(GameUtils.abs((int)(this.scrollSpeed / 10.0F)) <= 10) {
               this.scrollSpeed = 0.0F;
            }
         }

         // Each frame moves by a fifteenth of the speed and then keeps 19/20 of it: speed 300
         // moves 20 and leaves 285.
         scrollTarget = scrollX += (int)(this.scrollSpeed / 15.0F);
         this.scrollSpeed -= this.scrollSpeed / 20.0F;
      } else if(scrollX < 0) {
         scrollTarget = 0;
      } else if(scrollX > maxScroll) {
         scrollTarget = maxScroll;
      }

      // ease towards the target in 1/16 fixed-point steps
      if(scrollX != scrollTarget) {
         // The gap times 4 is added to the velocity, a sixteenth of it is applied and the low four
         // bits are kept, so each frame covers about a quarter of the gap: gap 40 gives 160, a
         // step of 10 and remainder 0.
         scrollDelta = scrollTarget - scrollX << 2;
         scrollVelocity += scrollDelta;
         scrollX += scrollVelocity >> 4;
         scrollVelocity &= 15;
      }

      // Runs only while bounceSpeed is not negative: speed grows by bounceStep as the offset
      // climbs from -40, the direction flips when speed reaches 0, and once the offset passes 0
      // the direction flips and speed drops by twice the step.
      if(this.bounceSpeed >= 0) {
         this.bounceOffset += this.bounceDir * this.bounceSpeed;
         this.bounceSpeed += this.bounceDir * this.bounceStep;
         if(this.bounceSpeed <= 0) {
            this.bounceDir = -this.bounceDir;
         }

         if(this.bounceOffset > 0) {
            this.bounceDir = -this.bounceDir;
            this.bounceSpeed -= 2 * this.bounceStep;
         }
      }

   }

   public final void handleInput() {
      // frameTime counts calls and is the clock for every drag and tap timing below.
      ++this.frameTime;
      int i;
      // Key 4 steps back within a row, 6 forward, 2 up a row and 8 down; moves stop at row edges
      // and at iconSheet.rowCount entries.
      if(GameCanvas.isKeyDown(4)) {
         if(this.selectedIndex % this.columns > 0) {
            --this.selectedIndex;
         }
      } else if(GameCanvas.isKeyDown(6)) {
         if(this.selectedIndex < iconSheet.rowCount - 1 && this.selectedIndex % this.columns < this.columns - 1) {
            ++this.selectedIndex;
         }
      } else if(GameCanvas.isKeyDown(2)) {
         if(this.selectedIndex / this.columns > 0) {
            this.selectedIndex -= this.columns;
         }
      } else if(GameCanvas.isKeyDown(8) && this.selectedIndex / this.columns < iconSheet.rowCount / this.columns && this.selectedIndex + this.columns < iconSheet.rowCount) {
         this.selectedIndex += this.columns;
      }

      if(GameCanvas.pointerPressed) {
         // A press starts a drag only when it lands on an icon's box, icon size wide and icon plus
         // label plus 10 tall, and it is consumed by clearing pointerPressed.
         for(i = 0; i < Strings.labels.length; ++i) {
            if(GameCanvas.isPointerIn(this.gridOriginX + i % this.columns * this.cellWidth - this.iconSize / 2, this.gridOriginY + i / this.columns * this.cellHeight - this.iconSize / 2, this.iconSize, this.iconSize + BaseScreen2.lineHeight + 10)) {
               this.touchPointer = GameCanvas.pointerX;
               this.touchStartTime = this.frameTime;
               this.dragStartScroll = (float)scrollX;
               this.scrollSpeed = 0.0F;
               GameCanvas.pointerPressed = false;
               this.touchActive = true;
               break;
            }
         }
      }

      if(this.touchActive) {
         float dragTime = this.frameTime - this.touchStartTime;
         // i is reused as the pointer's leftward move since the previous frame.
         i = this.touchPointer - GameCanvas.pointerX;
         this.touchPointer = GameCanvas.pointerX;
         if(GameCanvas.pointerDown) {
            // sample the pointer every second frame to measure fling speed on release
            if(this.frameTime % 2.0F == 0.0F) {
               this.lastTouchX = (float)GameCanvas.pointerX;
               this.lastTapTime = this.frameTime;
            }

            this.scrollSpeed = 0.0F;
            // Strictly inside the range the scroll follows the pointer one to one by summing
            // per-frame moves; at or past an edge it takes half of getDragX() added to
            // dragStartScroll.
            if(scrollTarget > 0 && scrollTarget < maxScroll) {
               scrollTarget = (int)(this.dragStartScroll + (float)i);
               this.dragStartScroll = (float)scrollTarget;
            } else {
               scrollTarget = (int)(this.dragStartScroll + (float)(GameCanvas.getDragX() / 2));
            }

            scrollX = scrollTarget;
            // For the first 20 frames the selection follows the pointer: column from pointer x
            // plus scroll, row from y, clamped to the labels; origin 90, cell 100, scroll 0 and x
            // 250 give column 2.
            if(dragTime < 20.0F) {
               int cell = (scrollTarget + GameCanvas.pointerX - (this.gridOriginX - this.cellWidth / 2)) / this.cellWidth;
               this.selectedIndex = (GameCanvas.pointerY - (this.gridOriginY - this.cellWidth / 2)) / this.cellHeight * this.columns + cell;
               if(this.selectedIndex < 0) {
                  this.selectedIndex = 0;
               }

               if(this.selectedIndex >= Strings.labels.length) {
                  this.selectedIndex = Strings.labels.length - 1;
               }
            }

            // Holding still within 10 * uiScale for 4 to 7 frames clears selectionEnabled, which
            // shows the selector in touch mode; moving farther sets it again.
            if(GameUtils.abs(GameCanvas.getDragX()) < 10 * BaseScreen2.uiScale && GameUtils.abs(GameCanvas.getDragY()) < 10 * BaseScreen2.uiScale) {
               if(dragTime > 3.0F && dragTime < 8.0F) {
                  selectionEnabled = false;
               }
            } else {
               selectionEnabled = true;
            }
         }

         if(GameCanvas.pointerReleased) {
            // Fling uses the position sampled up to two frames back: a move over 40 pixels in
            // under 20 frames, strictly inside the range, gives speed diff / elapsed * 10, so 60
            // over 2 frames is 300.
            float diff = this.lastTouchX - (float)GameCanvas.pointerX;
            int elapsed = (int)(this.frameTime - this.lastTapTime);
            if(GameUtils.abs((int)diff) > 40 && elapsed < 20 && scrollTarget > 0 && scrollTarget < maxScroll) {
               this.scrollSpeed = diff / (float)elapsed * 10.0F;
            }

            this.lastTapTime = -1.0F;
            // A still release within 4 frames arms the onUpdate countdown; a longer still press
            // runs the entry only if a hold already cleared selectionEnabled.
            if(GameUtils.abs(GameCanvas.getDragX()) < 10 * BaseScreen2.uiScale && GameUtils.abs(GameCanvas.getDragY()) < 10 * BaseScreen2.uiScale) {
               if(dragTime <= 4.0F) {
                  this.returnTimer = 5.0F;
                  selectionEnabled = false;
               } else if(!selectionEnabled) {
                  this.activateSelected();
               }
            }

            this.touchActive = false;
            GameCanvas.pointerReleased = false;
         }
      }

      // Touch layouts set the soft keys every frame; layoutMode 0 leaves key input to the base
      // class.
      if(GameCanvas.layoutMode != 0) {
         GameCanvas.hud.setSoftKeys(super.firstButton, secondButton, this.thirdButton);
      } else {
         super.handleInput();
      }
   }

   public final void paintGrid(Graphics graphics) {
      wapviphack1.st = 2;
      GameCanvas.backdrop.paint(graphics);
      if(GameCanvas.layoutMode != 2) {
         GameCanvas.backdrop.paintAt(graphics, GameCanvas.centerX, (this.gridOriginY - iconSheet.tileHeight / 2) / 2);
      }

      // The origin moves to the first cell's centre minus the scroll, and is not restored here,
      // which is why paint() resets the graphics after this call.
      graphics.translate(this.gridOriginX, this.gridOriginY);
      graphics.translate(-scrollX, 0);

      for(int i = 0; i < Strings.labels.length; ++i) {
         iconSheet.drawRowClipped(i, i % this.columns * this.cellWidth, i / this.columns * this.cellHeight, 0, 3, graphics);
         GameCanvas.font.drawString(graphics, Strings.labels[i], i % this.columns * this.cellWidth, i / this.columns * this.cellHeight + iconSheet.tileHeight / 2 + 5, 2);
         // Outside touch mode the selector is always drawn; in touch mode only while
         // selectionEnabled is false.
         if(this.selectedIndex == i && (!GameCanvas.touchMode || !selectionEnabled)) {
            graphics.drawImage(selectorImage, i % this.columns * this.cellWidth, i / this.columns * this.cellHeight, 3);
         }
      }

   }

   public final void paint(Graphics graphics) {
      GameCanvas.resetGraphics(graphics);
      this.paintGrid(graphics);
      paintFrame(graphics, super.firstButton, secondButton, this.thirdButton);
      GameCanvas.resetGraphics(graphics);
   }

   public static void paintFrame(Graphics graphics, MenuItem item1, MenuItem item2, MenuItem item3) {
      GameCanvas.resetGraphics(graphics);
      GameCanvas.hud.drawTop(graphics);
      // The menu is drawn only when no dialog is pending and no popup other than ContentPanel's is
      // open.
      if(GameCanvas.dialog == null && (GameCanvas.popup == null || GameCanvas.popup == ContentPanel.instance)) {
         GameCanvas.hud.drawSoftKeys(graphics, item1, item2, item3);
      }

   }

   public static void refreshLayout() {
      // Acts only while this screen is visible and the avatar editor is dirty; the flag is cleared
      // first, slot 4 is set to 0, then the canvas refreshes and the bottom bar is laid out again.
      if(visible && AvatarEditor.dirty) {
         AvatarEditor.dirty = false;
         AvatarEditor.getInstance().slotValues[4] = 0;
         GameCanvas.refresh();
         layoutScreen();
      }

   }
}
