package unnamed;

final class SkillUseAction implements Action {

	private final Sprite item;

	SkillUseAction(Sprite item2) {
		this.item = item2;
	}

	public final void perform() {
		PacketSender.getInstance().sendQuantity(this.item.frameType, 1);
	}
}
