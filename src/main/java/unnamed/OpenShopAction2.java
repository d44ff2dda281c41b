package unnamed;

final class OpenShopAction2 implements Action {
    @Override
    public final void run() {
        GameCore.getInstance().sendCommand(21, 0);
    }
}
