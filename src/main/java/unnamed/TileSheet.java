/*
 * Wraps an image cut into tiles of a fixed size and draws one tile per call with
 * Graphics.drawRegion. The row methods take the tile in column 0 of a given row, and the column
 * methods take any column and row. rowCount is the number of whole tile rows that fit the image
 * height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSheet {
	public int tileWidth;
	public int tileHeight;
	public int rowCount;
	public Image image;

	public TileSheet(Image image, int width, int height) {
		this.image = image;
		this.tileWidth = width;
		this.tileHeight = height;
		// A 100-px-high image with 20-px tiles gives 5 rows; a strip left over below the last
		// whole tile is ignored.
		this.rowCount = image.getHeight() / height;
	}

	public static TileSheet fromResource(String resource, int tileWidth, int tileHeight) {
		Image sheet = ResourcePack.getImage(resource);
		return new TileSheet(sheet, tileWidth, tileHeight);
	}

	public final void drawRowClipped(int index, int x, int y, int flip, int anchor, Graphics graphics) {
		// A row outside 0..rowCount-1 draws nothing.
		if (index >= 0 && index < this.rowCount) {
			graphics.drawRegion(this.image, 0, index * this.tileHeight, this.tileWidth, this.tileHeight, flip, x, y, anchor);
		}
	}

	public final void drawRow(int index, int x, int y, int flip, Graphics graphics) {
		// No range check and a fixed anchor of 0; the caller must pass a row that lies inside the
		// image.
		graphics.drawRegion(this.image, 0, index * this.tileHeight, this.tileWidth, this.tileHeight, flip, x, y, 0);
	}

	public final void drawColumn(int index, int row, int x, int y, Graphics graphics) {
		// Draws the tile at column index and the given row; nothing is drawn when index is
		// negative or not below rowCount.
		if (index >= 0 && index < this.rowCount) {
			graphics.drawRegion(this.image, index * this.tileWidth, row * this.tileHeight, this.tileWidth, this.tileHeight, 0, x, y, 0);
		}
	}

	public final void drawColumnClipped(int index, int row, int x, int y, int anchor, Graphics graphics) {
		if (index >= 0 && index < this.rowCount) {
			graphics.drawRegion(this.image, index * this.tileWidth, row * this.tileHeight, this.tileWidth, this.tileHeight, 0, x, y, anchor);
		}
	}
}
