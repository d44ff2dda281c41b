/*
 * A singleton start screen that shows a splash image while a tick counter runs, then loads saved
 * state or handles a pending request from LevelSelectScreen. The timer starts at 20, onShow resets
 * it to 0, and onUpdate adds one each tick. At tick 52 the save data and avatar are loaded; on a
 * first run slot 0 is recorded, otherwise the saved state is reset and applied. Keys '2' and '3'
 * pick slot 0 or 1 at once. Once splash is null only the background fill is drawn.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class SplashScreen extends BaseScreen2
{

    public static SplashScreen getInstance()
    {
        if (instance == null)
        {
            instance = new SplashScreen();
        }
        return instance;
    }

    public final void onShow()
    {
        LevelSelectScreen.visible = false;
        timer = 0;
        // A pending request shows the logo image instead of the splash.
        if (LevelSelectScreen.pendingAction != 0)
        {
            splash = LogoScreen.logoImage;
        }
        super.onShow();
        MenuEntries.init();
    }

    public final void onKeyPressed(int keyCode)
    {
        switch (keyCode)
        {
            // keyCode is compared with the digit characters, so '2' is key code 50.
            case '2':
                resetAndSetSlot(0);
                break;

            case '3':
                resetAndSetSlot(1);
                break;

            default:
                break;
        }
    }

    public final void onUpdate()
    {
        if (timer > 51)
        {
            if (LevelSelectScreen.pendingAction != 0)
            {
                // A pending request other than 2 does nothing after tick 51.
                if (LevelSelectScreen.pendingAction == 2)
                {
                    WorldManager.getInstance().reset();
                    splash = null;
                    LevelSelectScreen.pendingAction = 0;
                    GameCanvas.refresh();
                }
            }
            else if (timer == 52)
            {
                SaveData.getInstance().load();
                AvatarEditor.getInstance().loadAvatar();
                // On the first run the avatar flag is set and slot 0 is chosen
                if (!SaveData.firstRun)
                {
                    SaveData.firstRun = true;
                    Catalog.setFlag("avatarSV");
                    Catalog.flush();
                    resetAndSetSlot(0);
                }
                else
                {
                    Catalog.flush();
                    SaveData.getInstance().reset();
                    if (LevelMenu.getInstance() != GameCanvas.currentScreen)
                    {
                        SaveData.getInstance().apply();
                    }
                    splash = null;
                }
            }
        }
        else if (LevelSelectScreen.pendingAction != 0 && timer == 0)
        {
            WorldManager.getInstance().reset();
            splash = null;
            LevelSelectScreen.pendingAction = 0;
            GameCanvas.refresh();
        }
        timer++;
    }

    /**
     * Stores the slot in slotValues[4], saves avatar record 0, then resets and applies the save
     * data and hides the splash.
     */
    private static void resetAndSetSlot(int slot)
    {
        GameCanvas.closeDialogs();
        if (AvatarEditor.getInstance().slotValues == null)
        {
            // A key before the load tick: the saved state and settings are read first, so that
            // saving them keeps them.
            SaveData.getInstance().load();
            AvatarEditor.getInstance().loadAvatar();
        }
        AvatarEditor.getInstance().slotValues[4] = slot;
        AvatarEditor.getInstance().saveAvatar(0);
        SaveData.getInstance().reset();
        SaveData.getInstance().apply();
        splash = null;
    }

    public final void paint(Graphics g)
    {
        ScrollableList.fillBox(0, 0, GameCanvas.screenWidth, GameCanvas.instance.getHeight(), 0, g);
        // The image appears only from tick 2 on; anchor 3 centres it on the screen.
        if (timer > 1 && splash != null)
        {
            g.drawImage(splash, GameCanvas.screenWidth >> 1, GameCanvas.height >> 1, 3);
        }
    }

    /**
     * After onShow this is 0, so a shown screen waits 52 updates before loading.
     */
    private static int timer = 20;
    public static SplashScreen instance;
    private static Image splash;
    static
    {
        // A failed load leaves splash null, so only the background fill is drawn.
        try
        {
            splash = Image.createImage(Strings.getPrefix().concat(StringUtil.decodeChars(new int[] {
                54, 115, 110, 53, 119, 117, 110, 6
            })));
        }
        catch (IOException ioexception) { }
    }
}
