/*
 * Each update call advances the animation counters and, while posX is below (baseTicks + 1) *
 * tickScale, either consumes one tick of the stageTimes and stageGrowth schedule or idles.
 * Consuming a tick moves posX by the current growth value and counts that stage's remaining time
 * down. When a stage ends, the next one's growth value can start the fertilizer or pest icon
 * timer, or restart the stage icon sequence. Once the schedule is used up, the pet takes the next
 * finishing place from PetRaceScreen. draw reads these fields to pick the sprite sheet row and the
 * overlays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

/**
 * A racing pet that advances along a schedule of per-stage durations and per-tick movement, with
 * timed status icons.
 */
public final class RacingPet extends MovingActor {
   public byte state;
   public byte frame;
   /**
    * The value 10 means no finishing place has been taken yet.
    */
   public byte place = 10;
   /**
    * -1 means off. It is set to 20 when a stage with growth 2 begins and counts down to -1, and
    * the fertilizer icon shows while it is 0 or more.
    */
   private byte fertilizedTimer = -1;
   /**
    * Works like fertilizedTimer, but it is started by a stage with growth 5 and shows the pest
    * icon and frames.
    */
   private byte pestTimer = -1;
   private byte animFrame;
   /**
    * Counts up to 9 and then stops. Below 9, draw shows stageIcons[stage / 3], so 0 to 8 map to
    * icons 0, 1 and 2.
    */
   private byte stage = 6;
   public short itemId;
   public short sizeScale;
   /**
    * Ticks per stage. They are decremented in place, so the schedule is used up as the pet runs.
    */
   public short[] stageTimes;
   public short[] stageGrowth;
   public int amount;
   /**
    * Cycles 0 to 5 and lifts the selection icon by swayTimer / 2 pixels.
    */
   private int swayTimer = 0;
   // The sheet row is PetRaceScreen.frameTable[animState][animRow].
   private int animState;
   private int animRow;

   public final void update() {
      ++this.animFrame;
      if(this.animFrame >= 10) {
         this.animFrame = 0;
      }

      if(this.stage < 9) {
         ++this.stage;
      }

      ++this.swayTimer;
      if(this.swayTimer >= 6) {
         this.swayTimer = 0;
      }

      // Cycles 0 to 11 as the column into PetRaceScreen.frameTable.
      ++this.animRow;
      if(this.animRow == 12) {
         this.animRow = 0;
      }

      // Movement, the schedule and the icon timers are all frozen once posX reaches the limit; for
      // example, baseTicks 9 and tickScale 10 give 100.
      if(this.posX < (ActorRegistry.baseTicks + 1) * ActorRegistry.tickScale) {
         // With no schedule, a finished schedule, or pending PetRaceScreen work, the sprite idles;
         // without pending work it keeps moving by the last growth value.
         if(this.stageTimes == null || this.frame >= this.stageTimes.length || PetRaceScreen.getInstance().pending > 0) {
            this.animState = 0;
            if(this.stageGrowth != null && PetRaceScreen.getInstance().pending <= 0) {
               this.posX += this.stageGrowth[this.stageGrowth.length - 1];
            }

            // 10 marks no place yet; the first time the schedule finishes, the next PetRaceScreen
            // place is taken, truncated to a byte.
            if(this.place == 10 && this.stageTimes != null && this.frame >= this.stageTimes.length) {
               this.place = (byte)PetRaceScreen.getInstance().nextPlace++;
            }
         }else{
            this.animState = 1;
            this.posX += this.stageGrowth[this.frame];
            if(this.stageGrowth[this.frame] == 0) {
               // A stage with zero growth uses animation state 2 instead of the moving state 1.
               this.animState = 2;
            }

            --this.stageTimes[this.frame];
            // When the current stage's time runs out, the next stage's growth is checked once, in
            // this order of priority, so at most one trigger fires per stage change.
            if(this.stageTimes[this.frame] <= 0) {
               ++this.frame;
               if(this.frame < this.stageGrowth.length) {
                  if(this.stage == 9 && this.stageGrowth[this.frame] == 0) {
                     this.stage = 0;
                  }else if(this.fertilizedTimer == -1 && this.stageGrowth[this.frame] == 2) {
                     this.fertilizedTimer = 20;
                  }else if(this.pestTimer == -1 && this.stageGrowth[this.frame] == 5) {
                     this.pestTimer = 20;
                  }
               }
            }
         }

         if(this.fertilizedTimer >= 0) {
            --this.fertilizedTimer;
         }

         if(this.pestTimer >= 0) {
            --this.pestTimer;
         }
      }
   }

   public final void draw(Graphics gr) {
      SpriteImage spr;
      // Nothing is drawn while the item's image reports currentFrame -1.
      if((spr = Catalog.getImage(this.itemId)).currentFrame != -1) {
         int animHeight;
         // The sheet is split into five equal rows, with the row chosen from frameTable. Anchor 33
         // is HCENTER | BOTTOM, so posX and posY mark the pet's bottom center.
         gr.drawRegion(spr.image, 0, (animHeight = spr.height / 5) * PetRaceScreen.frameTable[this.animState][this.animRow], spr.width, animHeight, 0, this.posX * Sprite2.scale, this.posY * Sprite2.scale, 33);
         if(PetRaceScreen.getInstance().showAmounts && this.amount > 0) {
            GameCanvas.smallFont.drawString(gr, "" + this.amount, this.posX * Sprite2.scale - spr.width / 2 - 8 * Sprite2.scale, this.posY * Sprite2.scale - BaseScreen2.screenWidth / 2 - 3 * Sprite2.scale, 1);
         }

         if(this.fertilizedTimer >= 0) {
            gr.drawImage(PetRaceScreen.fertilizerIcon, this.posX * Sprite2.scale + spr.width / 2, this.posY * Sprite2.scale - animHeight, 33);
         }

         if(this.stage < 9) {
            gr.drawImage(PetRaceScreen.stageIcons[this.stage / 3], this.posX * Sprite2.scale, this.posY * Sprite2.scale, 3);
         }

         if(this.pestTimer >= 0) {
            gr.drawImage(PetRaceScreen.pestIcon, this.posX * Sprite2.scale + spr.width / 2, this.posY * Sprite2.scale - animHeight, 33);
            // animFrame runs 0 to 9, so animFrame / 2 selects pest frames 0 to 4.
            gr.drawImage(PetRaceScreen.pestFrames[this.animFrame / 2], this.posX * Sprite2.scale - spr.width / 2, this.posY * Sprite2.scale, 3);
         }

         // The selection marker floats above the pet whose tileX matches the map scroller's
         // target.
         if(this.tileX == MapScroller.getInstance().target.tileX) {
            gr.drawImage(WorldManager.selectionIcon, this.posX * Sprite2.scale, this.posY * Sprite2.scale - animHeight - this.swayTimer / 2 - 10 * Sprite2.scale, 3);
         }
      }

   }
}
