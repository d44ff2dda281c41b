package unnamed;

import java.util.Vector;

final class OpenMenuAction2 implements Action {
   public final void perform() {
      Vector items = new Vector();
      // Offers start or stop depending on whether the updater is running, followed by the host
      // list.
      if(!Updater.running) {
         items.addElement(new MenuItem(Labels.commandLabels[5], new Updater(true)));
      } else {
         items.addElement(new MenuItem(Labels.commandLabels[6], new Updater(false)));
      }

      items.addElement(new MenuItem(Labels.commandLabels[7], new HostListScreen()));
      ScrollPicker.getInstance().showList(items, 2);
   }
}
