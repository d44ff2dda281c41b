package unnamed;

import main.GameMidlet;

final class OpenUrlAction2 implements Action {

	private final String url;
	private final String message;

	OpenUrlAction2(String url2, String message2) {
		this.url = url2;
		this.message = message2;
	}

	public final void perform() {
		GameMidlet.openUrl(this.url, new StringBuffer().append(this.message).toString());
	}
}
