package unnamed;

final class SelectSlotAction implements Action {
  private int slotIndex;

  public SelectSlotAction(int slotIndex) { this.slotIndex = slotIndex; }

  public final void perform() {
    ItemRecord entry =
        (ItemRecord)ScreenManager.itemList.elementAt(this.slotIndex);
    ScreenManager.getInstance().openItem(entry.itemId, entry.label);
  }
}
