package unnamed;

final class SendActionAction implements Action
{
    private FriendList unit;
    private final int actionId;
    private final byte param;
    
    SendActionAction(final FriendList unit, final int actionId, final byte param) {
        this.unit = unit;
        this.actionId = actionId;
        this.param = param;
    }
    
    @Override
    public final void perform() {
        ChatSender.getInstance().send(this.actionId, this.param, this.unit.selectedIndex, (byte)(-1));
    }
}
