package unnamed;

import main.GameCanvas;

final class RequestAction implements Action {
  short id;
  private String url;
  byte type;

  public RequestAction(byte type, short id, String url) {
    this.type = type;
    this.id = id;
    this.url = url;
  }

  public final void perform() {
    GameCanvas.showDialog(url, new SendRequestAction(this));
  }
}
