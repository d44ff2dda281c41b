package unnamed;

final class SetStateAction implements Action
{
    private final int sectorId;
    private final int variant;
    
    SetStateAction(final int sectorId, final int variant) {
        this.sectorId = sectorId;
        this.variant = variant;
    }
    
    @Override
    public final void perform() {
        ServerLink.getInstance().sendSetState((short)this.sectorId, (byte)this.variant, 2);
        GridMenuScreen.closing = false;
    }
}
