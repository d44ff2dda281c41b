package unnamed;

final class RefreshListAction implements Action
{
    public final void perform() {
        ContentPanel.getInstance().refresh();
    }
}
