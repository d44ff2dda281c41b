/*
 * Menu item built with text and code 14 whose draw shows Catalog icon 61 at the given point with
 * anchor 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconButton2 extends MenuItem {
	IconButton2(String text) {
		super(text, 14);
	}

	public final void draw(Graphics graphics, int x, int y) {
		Catalog.drawIcon(graphics, 61, x, y, 3);
	}
}
