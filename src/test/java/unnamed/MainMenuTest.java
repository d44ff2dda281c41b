package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Test;

/** Job I17: the new avatar (MainMenu): a random outfit of the chosen style, sent to the server. */
public class MainMenuTest {

    /** A worn item of the catalogue: its id, layer (drawOffsetX) and style (anchorY, 0 both). */
    static void item(int id, int layer, int style) {
        SpriteFrame s = new SpriteFrame();
        s.name = "item " + id;
        s.drawOffsetX = (byte) layer;
        s.anchorY = (byte) style;
        s.frameType = -1;
        s.imageIds = new short[0];
        Catalog.putSprite(id, s);
    }

    /** The n-th catalogue item of the layer for the style (or for both), in catalogue order. */
    static int nth(int layer, int style, int n) {
        for (int i = 0; i < Catalog.sprites.length; i++) {
            Sprite s = Catalog.sprites[i];
            if (s instanceof SpriteFrame && s.drawOffsetX == layer
                    && (((SpriteFrame) s).anchorY == style || ((SpriteFrame) s).anchorY == 0) && n-- == 0) {
                return i;
            }
        }
        return -1;
    }

    static int layers() {
        int sum = 0;
        for (int i = 0; i < GameMidlet.player.items.size(); i++) {
            sum += Catalog.getSprite(((ItemEntry) GameMidlet.player.items.elementAt(i)).id).drawOffsetX;
        }
        return sum;
    }

    @Test
    public void outfitOfTheStyleIsMadeAndSent() throws Exception {
        CarouselTest.enterWorld();
        item(0, 0, 0);
        item(4, 40, 0);
        item(606, 0, 0); // what Avatar.draw plays over a worn 4 now and then
        item(300, 10, 1);
        item(301, 20, 1);
        item(302, 50, 1);
        item(310, 10, 2);
        item(311, 20, 2);
        item(312, 50, 2);
        item(320, 10, 0); // both styles (as are the stand-in's bodies, layer 10)
        MainMenu menu = MainMenu.getInstance();
        menu.onShow();
        Emulator.frames(2);
        assertSame(menu, GameCanvas.currentScreen);
        // a 10-, a 20-, the fixed 4, a 50-item and the fixed 0, of style 1 (or of both)
        assertEquals(5, GameMidlet.player.items.size());
        assertEquals(10 + 20 + 40 + 50, layers());
        assertEquals(1, GameMidlet.player.styleId);
        // right on the style row: style 2, its own items
        Emulator.key(-4);
        assertEquals(2, GameMidlet.player.styleId);
        assertEquals(nth(20, 2, 0), ((ItemEntry) GameMidlet.player.items.elementAt(1)).id);
        // down, right on the outfit row: the next 10-item of style 2 or of both
        Emulator.key(-2);
        Emulator.key(-4);
        assertEquals(2, GameMidlet.player.styleId);
        int second = nth(10, 2, 1);
        assertEquals(second, ((ItemEntry) GameMidlet.player.items.elementAt(0)).id);
        // Continue, then either option sends the outfit; the stand-in answers with it worn
        Emulator.key(-5);
        assertSame(GameCanvas.textPopup, GameCanvas.popup);
        java.util.Vector made = GameMidlet.player.items;
        Emulator.key(-5);
        assertTrue(GameCanvas.quitting);
        Emulator.until(() -> !(GameMidlet.player.items == made || GameMidlet.player.items.size() != 5));
        assertEquals(5, GameMidlet.player.items.size());
        assertEquals(second, ((ItemEntry) GameMidlet.player.items.elementAt(0)).id);
        assertEquals("", Emulator.traces());
    }
}
