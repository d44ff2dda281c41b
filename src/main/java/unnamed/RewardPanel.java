package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class RewardPanel extends MenuItem
{
    private final Avatar unit;
    private final byte percent;
    private final byte bonus;
    private final int amount;
    private final short iconId;
    
    RewardPanel(final Avatar unit, final byte percent, final byte bonus, final int amount, final short iconId) {
        super(null, 0);
        this.unit = unit;
        this.percent = percent;
        this.bonus = bonus;
        this.amount = amount;
        this.iconId = iconId;
    }
    
    @Override
    public final void draw(final Graphics graphics, final int x, final int y) {
        GameCanvas.resetGraphics(graphics);
        final int top = ScrollableList.selectKey + (BaseScreen2.padding << 1) + 10 * BaseScreen2.uiScale + 30 * (BaseScreen2.uiScale - 1) + GridMenuScreen.gridY;
        final byte lineHeight = BaseScreen2.lineHeight;
        this.unit.drawAt(graphics, GameCanvas.screenWidth / 2, top, false);
        GameCanvas.font.drawString(graphics, String.valueOf(Strings.nameLabel) + ((MovingActor)this.unit).label, GameCanvas.screenWidth / 2, top + lineHeight, 2);
        GameCanvas.font.drawString(graphics, String.valueOf(Strings.statsLabels[3]) + this.percent + " (" + this.bonus + "%)", GameCanvas.screenWidth / 2, top + (lineHeight << 1), 2);
        GameCanvas.font.drawString(graphics, String.valueOf(Strings.countLabel) + this.amount, GameCanvas.screenWidth / 2, top + lineHeight * 3, 2);
        GameCanvas.font.drawString(graphics, String.valueOf(Strings.effectLabel) + ": ", GameCanvas.screenWidth / 2, top + (lineHeight << 2), 2);
        if (this.iconId != -1) {
            Catalog.getSprite(this.iconId).render(graphics, GameCanvas.screenWidth / 2, top + lineHeight * 6, 3);
        }
    }
}
