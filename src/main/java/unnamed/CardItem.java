package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class CardItem extends MenuItem {
    private final ShopItemData card;
    private final String title;
    private final String subtitle;

    CardItem(String text, Action action, ShopItemData card, String title, String subtitle) {
        super(text, action);
        this.card = card;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final void draw(Graphics g, int x, int y) {
        Catalog.drawIcon(g, this.card.iconId, x, (y + 45) - GameCanvas.titleFont.getHeight() - BaseScreen2.lineHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
        GameCanvas.titleFont.drawString(g, this.title, x, (y + 45) - GameCanvas.titleFont.getHeight(), 2);
        GameCanvas.smallFont.drawString(g, this.subtitle, x, ((y + 45) - GameCanvas.titleFont.getHeight()) - BaseScreen2.lineHeight, 2);
    }
}
