package unnamed;

import main.GameCanvas;

final class SelectSectorAction implements Action
{
    private final int sector;
    
    SelectSectorAction(final int sector) {
        this.sector = sector;
    }
    
    @Override
    public final void perform() {
        PacketSender.getInstance().sendNamedValue(GameCanvas.game.player.getId(), this.sector, 1);
        GameCanvas.goToGame();
    }
}
