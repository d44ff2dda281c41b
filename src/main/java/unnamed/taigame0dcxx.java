package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The images of taigame0dcx's menu items, loaded once by resource path and kept.
 */
public final class taigame0dcxx {
    private static Hashtable images = new Hashtable();

    public static Image load(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (java.io.IOException e) {
                return null;
            }
        }
        return image;
    }
}
