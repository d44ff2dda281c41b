package unnamed;

final class JoinMap21Action implements Action {
    @Override
    public final void perform() {
        Dispatcher.getInstance().dispatch(21, 0);
    }
}
