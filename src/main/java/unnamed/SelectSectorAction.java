package unnamed;

import main.GameMidlet;

final class SelectSectorAction implements Action
{
    private final int sector;
    
    SelectSectorAction(final int sector) {
        this.sector = sector;
    }
    
    @Override
    public final void perform() {
        PacketSender.getInstance().sendNamedValue(GameMidlet.player.label, this.sector, 1);
        WorldManager.getInstance().onShow();
    }
}
