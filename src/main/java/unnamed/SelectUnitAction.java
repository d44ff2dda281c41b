package unnamed;

final class SelectUnitAction implements Action
{
    private final Sprite unit;
    
    SelectUnitAction(final Sprite unit) {
        this.unit = unit;
    }
    
    @Override
    public final void perform() {
        WorldManager.selectType(this.unit.frameType);
    }
}
