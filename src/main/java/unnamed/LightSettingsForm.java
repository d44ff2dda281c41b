/*
 * Shows a settings form that is opened by perform() and returns to GameCanvas on every command,
 * whether OK or Back. The speed gauge stands for 100 minus GameCanvas.frameDelay, and a confirmed
 * value is written back and saved with GameUtils.saveString under Labels.titles[0]. The light
 * level is kept in a static field, so it lasts across new instances of the form. Each light change
 * is sent straight to the Nokia DeviceControl API, but only after checking at runtime that the
 * class exists.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Edits GameCanvas.frameDelay through a 0–100 speed gauge and the screen light level through two linked
 * gauges.
 */
public final class LightSettingsForm implements Action, CommandListener, ItemStateListener {
   /**
    * The default of 50 starts the coarse gauge at 5 and the fine gauge at 50.
    */
   private static int lightLevel = 50;
   private final Form form = new Form(Labels.titles[1]);
   private final Command okCommand;
   private final Command backCommand;
   private Gauge speedGauge;
   private Gauge level1Gauge;
   private Gauge level2Gauge;
   private int speedValue;

   public LightSettingsForm() {
      LightSettingsForm self = this;
      this.okCommand = new Command(Labels.commands[1], Command.OK, 1);
      this.backCommand = new Command(Labels.commands[4], Command.BACK, 1);
      // The speed is the inverse of the delay, so a frameDelay of 30 gives a gauge value of 70.
      this.speedValue = (int)(100L - GameCanvas.frameDelay);
      self.speedGauge = new Gauge((new StringBuffer()).append(Labels.titles[2]).append(" (").append(this.speedValue).append("%)").toString(), true, 100, this.speedValue);
      self.level1Gauge = new Gauge((new StringBuffer()).append(Labels.titles[3]).append(" level 1").toString(), true, 10, lightLevel / 10);
      self.level2Gauge = new Gauge((new StringBuffer()).append(Labels.titles[3]).append(" level 2").toString(), true, 100, lightLevel);
      self.form.append(self.speedGauge);
      self.form.append(self.level1Gauge);
      self.form.append(self.level2Gauge);
      self.form.addCommand(self.okCommand);
      self.form.addCommand(self.backCommand);
      self.form.setCommandListener(self);
      self.form.setItemStateListener(self);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(displayable == this.form && command == this.okCommand) {
         // itemStateChanged updates speedValue on every move of the speed gauge, so the equality
         // below holds whenever the listener saw the last change.
         int value = this.speedGauge.getValue();
         String platform = System.getProperty("microedition.platform");
         // the value is only saved when confirmed unchanged, except on emulators
         if(this.speedValue == value || platform.equals("MicroEmulator") || platform.equals("j2me_SUN")) {
            // A gauge value of 70 stores a frameDelay of 30, saved as the decimal string "30".
            GameCanvas.frameDelay = (long)(100 - value);
            GameUtils.saveString(Labels.titles[0], Long.toString(GameCanvas.frameDelay));
         }
      }

      // This runs for every command, so Back leaves frameDelay unchanged and discards the gauge
      // position.
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
   }

   public final void perform() {
      Display.getDisplay(GameMidlet.instance).setCurrent(this.form);
   }

   public final void itemStateChanged(Item item) {
      if(item == this.speedGauge) {
         this.speedValue = this.speedGauge.getValue();
      } else {
         if(item == this.level1Gauge || item == this.level2Gauge) {
            try {
               // The class is probed by reflection before the static call below, so phones without
               // the Nokia API show an error alert that stays until dismissed, instead of reaching
               // DeviceControl.
               Class.forName("com.nokia.mid.ui.DeviceControl");
            } catch (ClassNotFoundException e) {
               Alert alert = new Alert("L\u1ed7i!", "Ch\u1ee9c n\u0103ng ch\u1ec9nh \u00e1nh s\u00e1ng m\u00e0n h\u00ecnh ch\u1ec9 \u00e1p d\u1ee5ng cho \u0111i\u1ec7n tho\u1ea1i Nokia!", null, AlertType.ERROR);
               alert.setTimeout(Alert.FOREVER);
               Display.getDisplay(GameMidlet.instance).setCurrent(alert);
               return;
            }

            if(item == this.level1Gauge) {
               // The coarse gauge scales by 10: a value of 7 sets lightLevel to 70 and moves the
               // fine gauge to 70.
               lightLevel = this.level1Gauge.getValue() * 10;
               this.level2Gauge.setValue(lightLevel);
            }

            if(item == this.level2Gauge) {
               lightLevel = this.level2Gauge.getValue();
               // Integer division keeps the two gauges in step: a fine value of 73 sets the coarse
               // gauge to 7, while lightLevel stays 73.
               this.level1Gauge.setValue(lightLevel / 10);
            }

            // Sets light number 0 to the current level after either gauge has changed.
            DeviceControl.setLights(0, lightLevel);
         }

      }
   }

   /**
    * Sets the delay directly, without the gauge's 100-minus mapping, and saves it under the same
    * key that commandAction uses.
    */
   public static void setSpeed(long timeoutMs) {
      GameCanvas.frameDelay = timeoutMs;
      GameUtils.saveString(Labels.titles[0], Long.toString(GameCanvas.frameDelay));
   }
}
