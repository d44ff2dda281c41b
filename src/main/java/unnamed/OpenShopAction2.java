package unnamed;

final class OpenShopAction2 implements Action {
    @Override
    public final void perform() {
        Dispatcher.getInstance().dispatch(21, 0);
    }
}
