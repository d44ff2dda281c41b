package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class ItemSlotWidget extends MenuItem
{
    private int slotIndex;
    private String title;
    private String subtitle;
    private short primaryIconId;
    private short secondaryIconId;
    private int timeLimit;
    
    public ItemSlotWidget(final String s, final Action action, final int slotIndex, final String title, final short primaryIconId, final String subtitle, final int timeLimit, final short secondaryIconId) {
        super(s, action);
        this.slotIndex = 0;
        this.slotIndex = slotIndex;
        this.title = title;
        this.primaryIconId = primaryIconId;
        this.subtitle = subtitle;
        this.timeLimit = timeLimit;
        this.secondaryIconId = secondaryIconId;
    }
    
    @Override
    public final void onTrigger() {
        if (GridMenuScreen.needsRefresh && this.slotIndex == GridMenuScreen.selectedIndex) {
            GridMenuScreen.reset();
            Sprite sprite;
            if (Settings.getInstance().mode == 1) {
                sprite = Catalog.lookup(this.primaryIconId);
            }
            else {
                sprite = Catalog.lookup(this.secondaryIconId);
            }
            if (sprite.frameType != -1) {
                if (Settings.getInstance().mode == 1) {
                    WorldManager.getInstance();
                    WorldManager.select(sprite);
                }
                else {
                    WorldManager.getInstance();
                    WorldManager.select(sprite);
                }
            }
            GridMenuScreen.addMessage(this.title);
            if (this.subtitle != null) {
                GridMenuScreen.addMessage(this.subtitle);
            }
            if (this.timeLimit >= 0) {
                GridMenuScreen.addMessage(String.valueOf(Strings.timeLabel) + GameCanvas.formatTime(this.timeLimit) + " Tim");
            }
        }
    }
    
    @Override
    public final void draw(final Graphics graphics, final int x, final int y) {
        Sprite sprite;
        if (Settings.getInstance().mode == 1) {
            sprite = Catalog.lookup(this.primaryIconId);
        }
        else {
            sprite = Catalog.lookup(this.secondaryIconId);
        }
        sprite.render(graphics, x + GridMenuScreen.cellSize / 2, y + GridMenuScreen.cellSize / 2, 3);
    }
}
