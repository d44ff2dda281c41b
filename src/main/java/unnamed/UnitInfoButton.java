package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class UnitInfoButton extends MenuItem
{
    private final Sprite unit;
    private final byte slot;
    
    UnitInfoButton(final String s, final Action action, final Sprite unit, final byte slot) {
        super(s, action);
        this.unit = unit;
        this.slot = slot;
    }
    
    @Override
    public final void draw(final Graphics graphics, final int x, final int y) {
        this.unit.render(graphics, x + GridMenuScreen.cellSize / 2, y + GridMenuScreen.cellSize / 2, 3);
    }
    
    @Override
    public final void onTrigger() {
        if (this.slot == GridMenuScreen.selectedIndex) {
            GridMenuScreen.reset();
            WorldManager.select(this.unit);
            String s = "";
            if (this.unit.drawOffsetX == 20) {
                s = Strings.kind20Label;
            }
            else if (this.unit.drawOffsetX == 10) {
                s = Strings.kind10Label;
            }
            else if (this.unit.drawOffsetX == 40) {
                s = Strings.kind40Label;
            }
            else if (this.unit.drawOffsetX == 50) {
                s = Strings.kind50Label;
            }
            GridMenuScreen.addMessage(String.valueOf(s) + Catalog.nameOf(this.unit));
            GridMenuScreen.addMessage(GameCanvas.formatPrice(this.unit.frameSize[0], this.unit.frameSize[1], true));
            GridMenuScreen.addMessage(String.valueOf(Strings.descPrefix) + Catalog.describe(this.unit));
            GridMenuScreen.addMessage(String.valueOf(Strings.statLabels[0]) + GameMidlet.player.hundred);
        }
    }
}
