/*
 * A singleton popup that lists lines of text in a frame, with a back button. activate makes it the
 * current popup only when items holds at least one line. Releasing key 0 closes the dialogs and
 * drops the singleton, so the next getInstance builds a fresh one. paint draws each line one
 * lineHeight below the one before.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class TextScreen extends BaseScreen2
{

    public static TextScreen getInstance()
    {
        if (instance == null)
        {
            instance = new TextScreen();
        }
        return instance;
    }
    public final void onKeyReleased(int i)
    {
        switch (i)
        {
            case 0:
                GameCanvas.closeDialogs();
                instance = null;
                break;

            default:
                break;
        }
    }

    public TextScreen()
    {
        title = "";
        y = 0;
        width = 0;
        height = 0;
        secondButton = new MenuItem(Strings.backLabel, 0, this);
    }

    public final void onOpen()
    {
    }

    public final void activate()
    {
        if (items != null && items.size() > 0)
        {
            // An empty or null list is never shown.
            GameCanvas.popup = this;
        }
    }

    public final void paint(Graphics g)
    {
        GameCanvas.painter.drawFrame(g, x, y, width, height, 0);
        int k = (y + ScrollableList.selectKey + (5 + BaseScreen2.padding) - BaseScreen2.lineHeight / 2);
        int l = 0;
        do
        {
            if (l >= items.size())
            {
                break;
            }
            // Each element must be a non-empty String: the cast fails otherwise, and substring(0,
            // 1) throws on "".
            String s = (String) items.elementAt(l);
            // Lines starting with "0" are centred headings drawn without the marker
            if (s.substring(0, 1).equals("0"))
            {
                GameCanvas.font.drawString(g, s.substring(1), x + width / 2, (k + 3 + BaseScreen2.lineHeight / 2) - BaseScreen2.rowGap / 2, 2);
            }
            else
            {
                // Plain lines start 15 pixels in from the frame's left edge.
                GameCanvas.font.drawString(g, s, x + 15, k + 3, 0);
            }
            k += BaseScreen2.lineHeight;
            l++;
        }
        while (true);
        // The base screen's drawing comes last, on top of the lines.
        super.paint(g);
    }
    public Vector items;
    public int y;
    public int width;
    public int height;
    public int gap;
    public String title;
    public int x;
    private static TextScreen instance;
}
