package unnamed;

import main.GameMidlet;

final class OpenUrlNoticeAction implements Action {

	private final String url;
	private final String message;

	OpenUrlNoticeAction(String url, String message) {
		this.url = url;
		this.message = message;
	}

	public final void perform() {
		GameMidlet.openUrl(this.url, new StringBuffer().append(this.message).toString());
	}
}
