package unnamed;

import java.util.Vector;

final class OpenMenuAction implements Action
{
    private final MenuItem menuItem;
    
    OpenMenuAction(final MenuItem menuItem) {
        this.menuItem = menuItem;
    }
    
    public final void perform() {
        final Vector<MenuItem> vector = new Vector<MenuItem>();
        vector.addElement(this.menuItem);
        vector.addElement(new MenuItem(Strings.backLabel, new OpenShopAction()));
        ScrollPicker.getInstance().showList(vector, 0);
    }
}
