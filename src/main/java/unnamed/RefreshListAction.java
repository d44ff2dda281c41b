package unnamed;

final class RefreshListAction implements Action
{
    public final void execute() {
        PopupManager.getInstance().refresh();
    }
}
