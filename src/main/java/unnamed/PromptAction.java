package unnamed;

import main.GameCanvas;

/** Shows a text under its title (the auto chat's help). */
final class PromptAction implements Action {
	private final String title;
	private final String text;

	public PromptAction(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public final void perform() {
		GameCanvas.showMessage(this.title + ": " + this.text);
	}
}
