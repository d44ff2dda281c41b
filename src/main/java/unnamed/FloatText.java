/*
 * Floating labels that move over a scene: one constructor makes a text label in a chosen font, the
 * other a signed number with an icon. update moves the label each tick and removes it from
 * GameCanvas.floatTexts after 40 ticks. paint draws it at its position times the screen scale.
 * Both update and paint do nothing while the start delay counts down, so a label stays still and
 * unseen until then.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class FloatText
{

    /**
     * Text label: fontKind 0 picks GameCanvas.smallFont in paint and any other value picks
     * largeFont.
     */
    public FloatText(int x, int y, String text, int i1, int fontKind, int delayI)
    {
        this.text = "";
        useAltFont = false;
        this.fontKind = -1;
        fgIconId = -1;
        hzIconId = -1;
        delay = delayI;
        direction = -1;
        this.x = x;
        this.y = y;
        this.text = text;
        age = 0;
        useAltFont = true;
        this.fontKind = (byte)fontKind;
        fgIconId = -1;
        hzIconId = -1;
    }

    /**
     * Number label: 5 becomes "+5", -3 stays "-3" and 0 gives no text; p becomes fgIconId, which
     * paint draws only when image is null.
     */
    public FloatText(int x, int y, int amount, int i2, Image image, int d, int p, int n)
    {
        text = "";
        useAltFont = false;
        fontKind = -1;
        fgIconId = -1;
        hzIconId = -1;
        
        delay = d;
        direction = -1;
        this.x = x;
        this.y = y;
        if (amount > 0)
        {
            text += "+";
        }
        text += amount;
        if (amount == 0)
        {
            text = "";
        }
        icon = image;
        useAltFont = false;
        fontKind = -1;
        fgIconId = (short)p;
        hzIconId = -1;
    }
    public final void update()
    {
        if (delay > 0)
        {
            delay--;
            return;
        }
        age++;
        // From tick 41 the label leaves the shared list, but the rest of this call still moves it.
        if (age > 40)
        {
            icon = null;
            GameCanvas.floatTexts.removeElement(this);
        }
        // Jumps up for the first frames, then drifts
        if (age < 3)
        {
            // With direction -1 this adds 2 to y at ages 1 and 2, and later ticks subtract 1.
            y += -2 * direction;
        }
        else
        {
            y += direction;
        }
    }
    public final void paint(Graphics g)
    {
        if (delay > 0)
        {
            return;
        }
        int scale = BaseScreen2.uiScale;
        // The room screen when finished or exiting, and the world map, draw at raw coordinates
        // instead of the UI scale.
        if (GameCanvas.currentScreen == RoomScreen.instance && (RoomScreen.finished || RoomScreen.exiting) || GameCanvas.currentScreen == WorldManager.getInstance())
        {
            scale = 1;
        }
        BitmapFont font = GameCanvas.font;
        if (useAltFont)
        {
            if (fontKind == 0)
            {
                font = GameCanvas.smallFont;
            }
            else
            {
                font = GameCanvas.largeFont;
            }
        }
        font.drawString(g, text, x * scale, y * scale, 2);
        if (icon == null)
        {
            if (fgIconId != -1)
            {
                // The icon sits 5 units above the text; anchor 33 is HCENTER|BOTTOM.
                Catalog.drawIcon(g, fgIconId, x * scale, (y - 5) * scale, 33);
            }
            else if (hzIconId != -1)
            {
                Catalog.drawIcon(g, hzIconId, x * scale, (y - 5) * scale, 33);
            }
        }
        else if (!useAltFont)
        {
            g.drawImage(icon, x * scale, y * scale, 33);
        }
    }    
    private String text;
    private int x;
    private int y;
    private byte direction;
    private Image icon;
    private int delay;
    private int age;
    private byte fontKind;
    private boolean useAltFont;
    private short fgIconId;
    private short hzIconId;
}
