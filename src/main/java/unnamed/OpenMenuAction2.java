package unnamed;

import java.util.Vector;

final class OpenMenuAction2 implements Action {
   public final void perform() {
      Vector items = new Vector();
      // Offers start or stop depending on whether the key macro is running, followed by its
      // form.
      if(!KeyMacro.running) {
         items.addElement(new MenuItem(Labels.commandLabels[5], new KeyMacro(true)));
      } else {
         items.addElement(new MenuItem(Labels.commandLabels[6], new KeyMacro(false)));
      }

      items.addElement(new MenuItem(Labels.commandLabels[7], new KeyMacroForm()));
      ScrollPicker.getInstance().showList(items, 2);
   }
}
