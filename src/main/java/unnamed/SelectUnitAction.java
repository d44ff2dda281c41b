package unnamed;

final class SelectUnitAction implements Action
{
    private final Sprite unit;
    
    SelectUnitAction(final Sprite unit) {
        this.unit = unit;
    }
    
    @Override
    public final void execute() {
        WorldManager.selectType(this.unit.frameType);
    }
}
