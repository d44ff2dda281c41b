package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A piece of furniture placed in a house: its catalog item, its pixel position (a multiple of
 * the 24 px tile) and its orientation (2: turned round, drawn mirrored). It is drawn among the actors.
 */
public class PlacedObject extends Sprite2 {
    public short typeId;
    public byte orientation;
    /** The price a purchase pays (1 the first, 2 the second), which the buy message (-74) carries. */
    public byte currency;

    public PlacedObject() {
        layer = 4;
    }

    /**
     * A bought object at a cursor cell (CardHand and BuyObjectAction, the purchase dialog's two
     * options): currency is what it is paid with, 1 the first price, 2 the second; the server
     * tells the piece's own orientation when it places it (-74).
     */
    public PlacedObject(int currency, int posX, int posY, int orientation, short typeId) {
        this();
        this.posX = posX;
        this.posY = posY;
        this.orientation = (byte) orientation;
        this.currency = (byte) currency;
        this.typeId = typeId;
    }

    // Its item's icon, offset inside its cell as the placing preview is (MapEditScene.paintScene).
    public void draw(Graphics g) {
        ShopItemData item = Catalog.findItem(typeId);
        SpriteImage img = item == null ? null : Catalog.getImage(item.iconId);
        if (img == null || img.currentFrame == -1) {
            return;
        }
        g.drawRegion(img.image, 0, 0, img.image.getWidth(), img.image.getHeight(),
                orientation == 2 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                (posX + item.price) * Sprite2.scale, (posY / 24 * 24 + item.count) * Sprite2.scale, 0);
    }
}
