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
    SpriteImage si = Catalog.getImage(GameCanvas.screenWidth > 200	? (short)870 : (short)871);
    if (si.currentFrame == -1)
			return;
		g.drawRegion(si.image, 0, frame * BoardModel.cellHeight, BoardModel.cellWidth, BoardModel.cellHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    BitmapFont f = GameCanvas.smallFont;
    // Screens 200 wide or less use the normal font; a running flash timer switches to the title
    // font instead.
    if (GameCanvas.screenWidth <= 200)
			f = GameCanvas.font;
		if (GameCanvas.flashTimer > 0)
			f = GameCanvas.titleFont;
		f.drawString(g, "" + count, x, y - BaseScreen2.lineHeight / 2, 2);
	}
}
