package unnamed;

/**
 * One option of a server question (MessageHandler.showOptions): sends which option of the
 * question was picked.
 */
final class ConfirmedSendAction implements Action {
    private final int option;
    private final int questionId;
    private final byte optionType;

    ConfirmedSendAction(int option, int questionId, byte optionType) {
        this.option = option;
        this.questionId = questionId;
        this.optionType = optionType;
    }

    public final void perform() {
        ChatSender.getInstance().selectOption(questionId, optionType, option);
    }
}
