package unnamed;

import main.GameCanvas;

final class FindEventAction implements Action
{
    private ScreenManager owner;
    private final Entity target;
    
    FindEventAction(final ScreenManager owner, final Entity target) {
        this.owner = owner;
        this.target = target;
    }
    
    @Override
    public final void perform() {
        boolean found = false;
        for (int i = 0; i < ScreenManager.itemList.size(); ++i) {
            final ItemRecord itemRecord;
            final ItemInfo3 itemInfo = ScreenManager.findItemInfo((itemRecord = (ItemRecord)ScreenManager.itemList.elementAt(i)).itemId);
            if (itemRecord.itemId == 120) {
                ScreenManager.applyItemEffect(this.owner, itemInfo, itemRecord.itemId, this.target);
                found = true;
                break;
            }
        }
        if (!found) {
            GameCanvas.showMessage(Strings.itemMissingMessage);
            ScreenManager.getInstance().switchTo(8, -1);
        }
    }
}
