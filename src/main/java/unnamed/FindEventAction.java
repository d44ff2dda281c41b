package unnamed;

import main.GameCanvas;

final class FindEventAction implements Action
{
    private ScreenManager owner;
    private final Troop target;
    
    FindEventAction(final ScreenManager owner, final Troop target) {
        this.owner = owner;
        this.target = target;
    }
    
    @Override
    public final void perform() {
        boolean found = false;
        for (int i = 0; i < ScreenManager.records.size(); ++i) {
            final ItemRecord itemRecord;
            final ItemInfo3 itemInfo = ScreenManager.getItemInfo((itemRecord = (ItemRecord)ScreenManager.records.elementAt(i)).itemId);
            if (itemRecord.itemId == 120) {
                ScreenManager.applyItemEffect(this.owner, itemInfo, itemRecord.itemId, this.target);
                found = true;
                break;
            }
        }
        if (!found) {
            GameCanvas.showMessage(Strings.noCommandError);
            ScreenManager.getInstance().switchTo(8, -1);
        }
    }
}
