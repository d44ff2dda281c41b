package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class MonsterSprite extends MovingActor {

	public short level;
	public short spriteId;
	public short iconId;
	public short alive;
	public int lifetime;
	private int frameWidth = 0;
	private int frameHeight = 0;
	public long lastTick;
	public byte[] offsetsX;
	public byte[] offsetsY;

	public final void update() {
		if (System.currentTimeMillis() - this.lastTick >= 1000) {
			if (this.lifetime > 0) {
				--this.lifetime;
				if (this.lifetime == 0) {
					MessageSender ma = Dispatcher.getInstance();
					ma.beginMessage((byte) 83);
					ma.sendMessage();
				}
			}
			this.lastTick = System.currentTimeMillis();
			SpriteImage img = Catalog.getImage(this.spriteId);
			if (img.width <= 0 || this.frameWidth != 0) {
				return;
			}
			this.frameWidth = (img.width / 3) << 1;
			this.frameHeight = img.height / 2;
			if (this.alive > 0) {
				int flyCount = GameUtils.randomInt(3) + 3;
				this.offsetsX = new byte[flyCount];
				this.offsetsY = new byte[flyCount];
				for (int i = 0; i < flyCount; i++) {
					this.offsetsX[i] = (byte) (GameUtils.randomInt(this.frameWidth - 10) - ((this.frameWidth - 10) / 2));
					this.offsetsY[i] = (byte) (GameUtils.randomInt(this.frameHeight - 10) - ((this.frameHeight - 10) / 2));
				}

			}
		}
	}

	public final void draw(Graphics g) {
		if ((super.kind < 0) && ((((posX * Sprite2.scale) + (this.frameWidth / 2)) < MapScroller.getInstance().scrollX) || ((posX * Sprite2.scale) - (this.frameWidth / 2)) > (MapScroller.getInstance().scrollX + GameCanvas.screenWidth))) {
			return;
		}
		int i;
		Catalog.drawIcon(g, this.spriteId, posX * Sprite2.scale, this.posY * Sprite2.scale, 33);
		if ((this.alive > 0) && (this.offsetsX != null)) {
			for (i = 0; i < this.offsetsX.length; ++i) {
				Catalog.drawIcon(g, this.iconId, (posX * Sprite2.scale) + this.offsetsX[i], ((this.posY * Sprite2.scale) - ((Catalog.getImage(this.spriteId).height / 2) + 5)) + this.offsetsY[i], 3);
			}
		}
		int height = Catalog.getImage(this.spriteId).height + BaseScreen2.screenHeight;
		if (this.lifetime > 0) {
			height += BaseScreen2.rowGap;
		}
		Catalog.drawIcon(g, this.iconId, (posX - 8) * Sprite2.scale, (this.posY * Sprite2.scale) - height, 3);
		GameCanvas.smallFont.drawString(g, new StringBuffer("Lv").append(this.level).toString(), (posX) * Sprite2.scale, ((this.posY * Sprite2.scale) - height) - (BaseScreen2.screenHeight / 2), 0);
		if (this.lifetime > 0) {
			i = this.lifetime / 3600;
			int k = (this.lifetime - (i * 3600)) / 60;
			int j = (this.lifetime - (i * 3600)) - (k * 60);
			GameCanvas.smallFont.drawString(g, new StringBuffer(String.valueOf(i)).append(":").append(k).append(":").append(j).toString(), ((posX) + 3) * Sprite2.scale, ((this.posY * Sprite2.scale) - height) + (GameCanvas.smallFont.getHeight() / 2) + (2 * Sprite2.scale), 2);
		}
	}
}
