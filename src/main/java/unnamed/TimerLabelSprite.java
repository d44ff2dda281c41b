package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Map item that draws the pack image named after its first constructor argument. When that image
 * is missing it draws the catalog entry instead. Two catalog ids also get a text overlay.
 */
public final class TimerLabelSprite extends MapItem {
	private Image image;
	public TimerLabelSprite(int n, int n2, int n3) {
		super(n, n2, n3, 0);
		// The image lookup has to sit between loading the objects pack and releasing it.
		ResourcePack.load(Strings.objectsPack);
		this.image = ResourcePack.getImage(String.valueOf(n));
		if (this.image != null) {
			this.image.getWidth();
		}
		ResourcePack.releaseInstance();
	}

	public final void update() {
	}

	public final void draw(Graphics graphics) {
		if (this.image == null) {
			// In the catalog fallback, spriteWidth is refreshed from the catalog entry on every
			// draw.
			spriteWidth = Catalog.getImage((short)this.catalogId).width;
			// Positions are in unscaled units and are multiplied by Sprite2.scale. Anchor 33 is
			// HCENTER | BOTTOM.
			Catalog.drawIcon(graphics, this.catalogId, this.posX * Sprite2.scale, this.posY * Sprite2.scale, 33);
		} else {
			graphics.drawImage(this.image, this.posX * Sprite2.scale, this.posY * Sprite2.scale, 33);
		}
		if (this.catalogId == 846) {
			main.GameCanvas.titleFont.drawString(graphics, new StringBuffer(String.valueOf(WorldManager.displayValue)).toString(), this.posX * Sprite2.scale, this.posY * Sprite2.scale - 30 * Sprite2.scale, 2);
		} else if (this.catalogId == 1029 && ScreenManager.timerItemId != 0) {
			ItemInfo3 itemDef = ScreenManager.findItemInfo(ScreenManager.timerItemId);
			// Remaining time as h:m:s, leading parts only when non-zero
			String string = "";
			int n;
			// Parts are not zero-padded. For example, 3725 s gives "1:2:5", 125 s gives "2:5", and
			// 3605 s gives "1:0:5", because minutes always show when hours do.
			if ((n = ScreenManager.timerSeconds / 3600) > 0) {
				string = new StringBuffer(String.valueOf(n)).append(":").toString();
			}
			int n2;
			if ((n2 = (ScreenManager.timerSeconds - n * 3600) / 60) > 0 || n > 0) {
				string = new StringBuffer(String.valueOf(string)).append(n2).append(":").toString();
			}
			int n3 = ScreenManager.timerSeconds - n * 3600 - n2 * 60;
			String s = new StringBuffer(String.valueOf(string)).append(n3).toString();
			// At exactly zero seconds the text is replaced outright.
			if (ScreenManager.timerSeconds == 0) {
				s = "hoan thanh";
			}
			// timerX and timerY are kept in unscaled units, hence the division by scale.
			ScreenManager.timerX = this.posX - main.GameCanvas.font.stringWidth(s) / 2 / Sprite2.scale;
			ScreenManager.timerY = this.posY - Catalog.getImage((short)this.catalogId).height / Sprite2.scale - 10;
			// The icon starts where the centred text would start. The text below is then shifted
			// right by 10 * scale to clear it.
			Catalog.drawIcon(graphics, itemDef.imageId, this.posX * Sprite2.scale - main.GameCanvas.font.stringWidth(s) / 2, this.posY * Sprite2.scale - Catalog.getImage((short)this.catalogId).height - 10 * Sprite2.scale, 3);
			main.GameCanvas.font.drawString(graphics, s, this.posX * Sprite2.scale - main.GameCanvas.font.stringWidth(s) / 2 + 10 * Sprite2.scale, this.posY * Sprite2.scale - Catalog.getImage((short)this.catalogId).height - 10 * Sprite2.scale - BaseScreen2.rowGap / 2 + 2, 0);
		}
	}
}
