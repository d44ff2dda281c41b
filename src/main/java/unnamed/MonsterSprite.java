package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class MonsterSprite extends MapObject {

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

	public final void tick() {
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
			SpriteImage img = LevelData.getImage(this.spriteId);
			if (img.width <= 0 || this.frameWidth != 0) {
				return;
			}
			this.frameWidth = (img.width / 3) << 1;
			this.frameHeight = img.height / 2;
			if (this.alive > 0) {
				int flyCount = StringUtil.randomInt(3) + 3;
				this.offsetsX = new byte[flyCount];
				this.offsetsY = new byte[flyCount];
				for (int i = 0; i < flyCount; i++) {
					this.offsetsX[i] = (byte) (StringUtil.randomInt(this.frameWidth - 10) - ((this.frameWidth - 10) / 2));
					this.offsetsY[i] = (byte) (StringUtil.randomInt(this.frameHeight - 10) - ((this.frameHeight - 10) / 2));
				}

			}
		}
	}

	public final void paint(Graphics g) {
		if ((super.kind < 0) && ((((x * Sprite2.scale) + (this.frameWidth / 2)) < MapScroller.getInstance().scrollX) || ((x * Sprite2.scale) - (this.frameWidth / 2)) > (MapScroller.getInstance().scrollX + GameCanvas.screenWidth))) {
			return;
		}
		int i;
		LevelData.drawImage(g, this.spriteId, x * Sprite2.scale, this.y * Sprite2.scale, 33);
		if ((this.alive > 0) && (this.offsetsX != null)) {
			for (i = 0; i < this.offsetsX.length; ++i) {
				LevelData.drawImage(g, this.iconId, (x * Sprite2.scale) + this.offsetsX[i], ((this.y * Sprite2.scale) - ((LevelData.getImage(this.spriteId).height / 2) + 5)) + this.offsetsY[i], 3);
			}
		}
		int height = LevelData.getImage(this.spriteId).height + BaseScreen2.screenHeight;
		if (this.lifetime > 0) {
			height += BaseScreen2.rowGap;
		}
		LevelData.drawImage(g, this.iconId, (x - 8) * Sprite2.scale, (this.y * Sprite2.scale) - height, 3);
		GameCanvas.labelFont.drawString(g, new StringBuffer("Lv").append(this.level).toString(), (x) * Sprite2.scale, ((this.y * Sprite2.scale) - height) - (BaseScreen2.screenHeight / 2), 0);
		if (this.lifetime > 0) {
			i = this.lifetime / 3600;
			int k = (this.lifetime - (i * 3600)) / 60;
			int j = (this.lifetime - (i * 3600)) - (k * 60);
			GameCanvas.timerFont.drawString(g, new StringBuffer(String.valueOf(i)).append(":").append(k).append(":").append(j).toString(), ((x) + 3) * Sprite2.scale, ((this.y * Sprite2.scale) - height) + (GameCanvas.labelFont.getHeight() / 2) + (2 * Sprite2.scale), 2);
		}
	}
}
