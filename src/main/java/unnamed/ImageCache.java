package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images of the JAR's /farm folder by file name, each loaded once; null for a missing one.
 */
public final class ImageCache {
    private static final Hashtable images = new Hashtable();

    public static Image getImage(String name) {
        Image image = (Image) images.get(name);
        if (image == null) {
            try {
                image = Image.createImage("/farm/" + name);
                images.put(name, image);
            } catch (IOException e) {
            }
        }
        return image;
    }
}
