package unnamed;

import main.GameCanvas;

final class ExitAction implements Action {
	public final void perform() {
		GameCanvas.resetView();
		NetworkClient.getInstance().send(
				RoomScreen.pieces);
	}
}
