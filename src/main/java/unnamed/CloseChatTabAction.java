package unnamed;

final class CloseChatTabAction implements Action
{
    private final Avatar target;
    
    CloseChatTabAction(final Avatar target) {
        this.target = target;
    }
    
    public final void perform() {
        final ScrollableTextPanel tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().selectedTabIndex);
        Dispatcher.getInstance().dispatch(this.target.id, false);
        ChatScreen.getInstance().removeTab(tab);
    }
}
