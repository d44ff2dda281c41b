package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Named image packs in the JAR. A pack is the folder /pack/<name>; its images are the PNG files
 * <key>.png in it. One pack is open at a time, between load and releaseInstance.
 */
public final class ResourcePack {
    private static String folder;

    public static void load(String name) {
        folder = "/pack/" + name + "/";
    }

    /** The pack's image for key, or null if the pack is not open or has no such image. */
    public static Image getImage(String key) {
        if (folder == null) {
            return null;
        }
        try {
            return Image.createImage(folder + key + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    public static void releaseInstance() {
        folder = null;
    }
}
