package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Draws one cell of a badge strip centred on (x, y), with the count as text over it.
 */
public final class BadgeIcon {

  private int x, y;
  int        count;
  private int   frame;

	public BadgeIcon(int X, int Y, int C, int frm) {
		x		= X;
		y		= Y;
    count = C;
    frame = frm;
	}

  public final void draw(Graphics g) {
    // Frame selects the row: the source rectangle starts at frame * cellHeight.
    SpriteImage si = Catalog.getImage(GameCanvas.width > 200	? (short)870 : (short)871);
    if (si.currentFrame == -1)
			return;
		g.drawRegion(si.image, 0, frame * BoardModel.cellHeight, BoardModel.cellWidth, BoardModel.cellHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    TextFont f = GameCanvas.smallFont;
    // Screens 200 wide or less use the medium font; any active overlay time switches to the big
    // font instead.
    if (GameCanvas.width <= 200)
			f = GameCanvas.mediumFont;
		if (GameCanvas.overlayTime > 0)
			f = GameCanvas.bigFont;
		f.drawText(g, "" + count, x, y - BaseScreen2.lineHeight / 2, 2);
	}
}
