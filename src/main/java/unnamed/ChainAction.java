package unnamed;

final class ChainAction implements Action
{
    private final Action next;
    
    ChainAction(final Action next) {
        this.next = next;
    }
    
    @Override
    public final void perform() {
        this.next.perform();
    }
}
