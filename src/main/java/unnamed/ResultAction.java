package unnamed;

import main.GameCanvas;

final class ResultAction implements Action {

	private final int choice;
	private final byte mode;

	ResultAction(int choice2, byte mode2) {
		this.choice = choice2;
		this.mode = mode2;
	}

	public final void perform() {
		ChatSender.getInstance().sendAnswer(this.choice, this.mode, GameCanvas.menu.textPanel.getText());
		GameCanvas.closeDialogs();
	}
}
