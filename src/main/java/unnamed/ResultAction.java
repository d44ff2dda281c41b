package unnamed;

import main.GameCanvas;

final class ResultAction implements Action {

	private final int choice;
	private final byte mode;

	ResultAction(int choice, byte mode) {
		this.choice = choice;
		this.mode = mode;
	}

	public final void perform() {
		ChatSender.getInstance().sendAnswer(this.choice, this.mode, GameCanvas.menu.textPanel.getText());
		GameCanvas.closeDialogs();
	}
}
