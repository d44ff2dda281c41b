package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class ItemSlotPanel extends MenuItem {

    public final void draw(Graphics g, int x, int y) {
        int startY = (15) * BaseScreen2.uiScale;
        GameCanvas.titleFont.drawString(g, title, (GameCanvas.screenWidth / 2) - 7, startY, 2);

        int rowY = startY + (icon.height + GameCanvas.titleFont.getHeight() + ((15) * BaseScreen2.uiScale));
        icon.drawAt(g, (GameCanvas.screenWidth / 4) - 7, rowY, true);
        button.drawAt(g, ((GameCanvas.screenWidth / 4) * 3) - 7, rowY, true);

        SpriteImage itemIcon = Catalog.getImage(itemId);
        if (itemIcon.currentFrame != -1) {
            g.drawImage(itemIcon.image, (GameCanvas.screenWidth / 2) - 7, rowY - icon.height / 2, 3);

            if (level > 0) {
                GameCanvas.font.drawString(g, new StringBuffer("lv").append(level).append("+").append(successRate).append("%").toString(), (GameCanvas.screenWidth / 2) - 7, rowY, 2);
                rowY += GameCanvas.font.getHeight();
                WorldManager.drawBar(g, "", (GameCanvas.screenWidth / 2) - 8, rowY, successRate);
            }
        }

        rowY += GameCanvas.font.getHeight() << 1;
        GameCanvas.titleFont.drawString(g, footer, (GameCanvas.screenWidth / 2) - 7, rowY - 5, 2);
    }

    private final String title;
    private final Avatar icon;
    private final Avatar button;
    private final short itemId;
    private final byte level;
    private final byte successRate;
    private final String footer;

    public final void onTrigger() {
        button.update();
    }

    ItemSlotPanel(String s, String title, Avatar icon, Avatar button, short itemId, byte level, byte successRate, String footer) {
        super(s, null);
        this.title = title;
        this.icon = icon;
        this.button = button;
        this.itemId = itemId;
        this.level = level;
        this.successRate = successRate;
        this.footer = footer;
    }
}
