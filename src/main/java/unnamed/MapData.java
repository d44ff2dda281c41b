package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The home's tile sheet (MapEditScene): the id of the map it belongs to and its image, a column
 * of 24-unit tiles; kept in the record "avatarTileMap".
 */
public final class MapData {
    public short id;
    public Image image;
}
