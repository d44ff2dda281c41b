package unnamed;

final class RefreshAction2 implements Action
{
    @Override
    public final void perform() {
        ScreenManager.getInstance().refresh();
    }
}
