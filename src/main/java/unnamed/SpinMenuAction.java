package unnamed;

import java.util.Vector;

final class SpinMenuAction implements Action {
  public SpinMenuAction(short shorts) {
    this.zoneId = shorts;
  }

  private final short zoneId;

  public final void perform() {
    Vector vector = new Vector();
    vector.addElement(
        new MenuItem("Quay nhập góc", new SpinMenu(zoneId, 1)));
    vector.addElement(
        new MenuItem("Quay tùy chọn", new SpinMenu(zoneId, 2)));
    vector.addElement(
        new MenuItem("Quay một góc", new SpinMenu(zoneId, 3)));
    vector.addElement(
        new MenuItem("Quay ngẫu nhiên", new SpinMenu(zoneId, 4)));
    vector.addElement(
        new MenuItem("Quay thông thường", new SpinMenu(zoneId, 10)));

    ScrollPicker.getInstance().showList(vector, 2);
  }
}
