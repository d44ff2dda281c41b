/*
 * Splash screen that loads the logo when shown, starts the backdrop on its first update and hands
 * over to the level select screen after frame 21; paint draws the backdrop and, from frame 2, the
 * centred logo.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class LogoScreen extends BaseScreen2 {
    public static LogoScreen instance = null;
    public int frame = 0;
    public static Image logoImage;

    public static LogoScreen getInstance() {
        if (instance == null) {
            instance = new LogoScreen();
            return instance;
        }
        return instance;
    }

    public final void onShow() {
        GameCanvas.popupItems.removeAllElements();
        ResourcePack.releaseInstance();
        LevelSelectScreen.visible = true;
        try {
            logoImage = Image.createImage(
                    new StringBuffer().append(Strings.getBasePath())
                            .append("/on/logo.on")
                            .toString());
        } catch (IOException e) {
            // A failed load leaves logoImage at its previous value, which is null on first use.
            e.printStackTrace();
        }
        super.onShow();
    }

    public final void onUpdate() {
        // frame is never reset here, so LevelSelectScreen.onShow runs on every update from frame
        // 22 onward.
        if (frame > 21) {
            // logo shown long enough — proceed to level screen
            ActorRegistry.screenWidth = GameCanvas.screenWidth;
            ActorRegistry.screenHeight = GameCanvas.height;
            LevelSelectScreen.getInstance().onShow();
        } else if (frame == 0) {
            GameCanvas.backdrop.start();
        }
        frame++;
    }

    public final void paint(Graphics g) {
        GameCanvas.backdrop.paint(g);
        if (frame > 1) {
            int x = GameCanvas.screenWidth / 2;
            int y = GameCanvas.height / 2;
            // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, which centres the logo on the
            // screen midpoint.
            g.drawImage(logoImage, x, y, 3);
        }
    }
}
