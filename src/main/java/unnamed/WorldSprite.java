/*
 * Short-lived animated sprite kept in one of four ActorRegistry lists chosen by ownerType. update
 * advances one frame per call and removes the sprite when its animation is missing or has run out.
 * draw follows the owning actor plus an offset when ownerType is 0, and removes the sprite if that
 * actor is gone.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class WorldSprite extends MovingActor {
	public short spriteId;
	public short offsetX;
	public short offsetY = 0;
	public int ownerId;
	public byte ownerType;
	private byte frameIndex;

	public WorldSprite() {
		this.offsetX = 0;
		this.layer = 6;
		this.frameIndex = 0;
	}

	public final void update() {
		SpriteAnimation anim = Catalog.getAnimation(this.spriteId);
		if (anim != null) {
			frameIndex++;
			// A 4-frame animation shows frames 0 to 3, and the sprite is removed on the fourth
			// update.
			if (frameIndex < anim.frameIndices.length) {
				return;
			}
		}
		dequeueAnim();
	}

	public final void draw(Graphics g) {
		// Nothing is drawn while a transition runs on the carousel screen.
		if (GameCanvas.transitionTimer > 0 && GameCanvas.currentScreen == CarouselScreen.getInstance())
			return;
		SpriteAnimation anim = Catalog.getAnimation(this.spriteId);
		if (anim != null) {
			if (this.ownerType == 0) {
				// With ownerType 0 the sprite follows its owner each frame and is removed as soon
				// as the owner is no longer registered.
				Sprite2 owner = ActorRegistry.findActor(this.ownerId);
				if (owner == null) {
					dequeueAnim();
					return;
				}
				this.posX = owner.posX + this.offsetX;
				this.posY = owner.posY + this.offsetY;
			}
			anim.drawFrame(g, this.posX, this.posY, this.frameIndex);
		}
	}

	private void dequeueAnim() {
		switch (this.ownerType) {
			// Removal uses the list that matches ownerType; any other type leaves the sprite in no
			// list.
			case 0: ActorRegistry.worldSprites.removeElement(this); break;
			case 1: ActorRegistry.effectSprites.removeElement(this); break;
			case 2: ActorRegistry.overlaySprites.removeElement(this); break;
			case 3: ActorRegistry.labelSprites.removeElement(this); break;
			default:
		}
	}
}
