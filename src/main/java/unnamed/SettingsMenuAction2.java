package unnamed;

import java.util.Vector;

final class SettingsMenuAction2 implements Action {
  public final void perform() {
    Vector vector = new Vector();
    if ( !Broadcaster.running) {
      vector.addElement(new MenuItem(Labels.names[5],
                                        new Broadcaster(true)));
    } else {
      vector.addElement(new MenuItem(Labels.names[6],
                                        new Broadcaster(false)));
    }

    vector.addElement(
        new MenuItem(Labels.menus[0][2],
                        new NameInputAction((byte) 1)));
    vector.addElement(
        new MenuItem(Labels.menus[0][3],
                        new PromptAction(
        Labels.menus[0][0],
        Labels.menus[0][4])));
    ScrollPicker.getInstance().showList(vector, 2);
  }
}
