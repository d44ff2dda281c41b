/*
 * Draws the currently selected screen item with a countdown. It looks up the item record at
 * ScreenManager's selected index and that record's item info. The icon is centred 30 pixels above
 * mid-screen, the time text sits just below the icon, and the label sits below the time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class TimerItem extends MenuItem
{
    TimerItem(final String s, final BaseScreen2 baseScreen2) {
        super(s, 2, baseScreen2);
    }
    
    public final void draw(final Graphics graphics, final int n, final int n2) {
        final ItemRecord item;
        final ItemInfo3 itemInfo = ScreenManager.findItemInfo((item = (ItemRecord) ScreenManager.itemList.elementAt(ScreenManager.selectedIndex)).itemId);
        Catalog.drawIcon(graphics, itemInfo.imageId, GameCanvas.screenWidth / 2, GameCanvas.height / 2 - 30, 3);
        GameCanvas.font.drawString(graphics, item.label, GameCanvas.screenWidth / 2, GameCanvas.height / 2 - 30 + 5 + Catalog.getImage(itemInfo.imageId).height / 2 + BaseScreen2.rowGap + 2, 2);
        // Formats elapsed seconds without zero padding. 3725 gives 1:2:5, and 65 gives 1:5. 3605
        // gives 1:0:5, because the hours force the minutes field.
        final int n3 = ScreenManager.elapsed / 3600;
        String s = "";
        BitmapFont textFont = GameCanvas.largeFont;
        if (n3 > 0) {
            s = n3 + ":";
        }
        final int n4;
        if ((n4 = (ScreenManager.elapsed - n3 * 3600) / 60) > 0 || n3 > 0) {
            s = s + n4 + ":";
        }
        String s2 = s + (ScreenManager.elapsed - n3 * 3600 - n4 * 60);
        // Zero seconds shows the time-up text in the regular font instead of the large one.
        if (ScreenManager.elapsed == 0) {
            s2 = Strings.timeUpText;
            textFont = GameCanvas.font;
        }
        textFont.drawString(graphics, s2, GameCanvas.screenWidth / 2, GameCanvas.height / 2 - 30 + 5 + Catalog.getImage(itemInfo.imageId).height / 2, 2);
    }
}
