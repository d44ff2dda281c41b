package unnamed;

import main.GameCanvas;

final class ExitAction implements Action {
	public final void perform() {
		GameCanvas.closeDialogs();
		NetworkClient.getInstance().sendMode(
				RoomScreen.pieces);
	}
}
