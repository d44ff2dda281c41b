package unnamed;

final class RefreshAction2 implements Action
{
    @Override
    public final void execute() {
        ScreenManager.getInstance().refresh();
    }
}
