package unnamed;

final class SendCommandAction implements Action {
  private final int actionCode;

  public SendCommandAction(int actionCode) {
    this.actionCode = actionCode;
  }

  public final void perform() {
    ChatSender.getInstance().send(
        this.actionCode);
  }
}
