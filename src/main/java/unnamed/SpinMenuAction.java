package unnamed;

import java.util.Vector;

final class SpinMenuAction implements Action {
  public SpinMenuAction(short shorts) {
    this.zoneId = shorts;
  }

  private final short zoneId;

  public final void perform() {
    Vector vector = new Vector();
    // while the automatic spins run, the list offers their stop instead
    if (RotationTask.running) {
      vector.addElement(new MenuItem(Labels.cmds[3], new SpinMenu(zoneId, 11)));
      ScrollPicker.getInstance().showList(vector, 2);
      return;
    }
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
