package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job B4: the player's profile panels (status, attributes, reward, item slot). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PanelsTest {

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Vector panels() throws Exception {
        return (Vector) field(GridMenuScreen.getInstance(), "fallbackItems");
    }

    static void waitForGrid() throws Exception {
        Emulator.until(() -> GameCanvas.currentScreen == GridMenuScreen.getInstance());
        assertSame(GridMenuScreen.getInstance(), GameCanvas.currentScreen);
    }

    /** Menu, Player menu, Send to player: the stand-in's profile of the player opens in the grid. */
    @Test
    public void a_profileFromTheServerOpensInTheGrid() throws Exception {
        CarouselTest.enterWorld();
        Emulator.key(-6);
        // past the automation layer's theme entry, Actions and its shop link
        for (int i = 0; i < 3; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-6); // Player menu: go to, inventory, player tab, send to player
        assertEquals(4, CarouselTest.cells().size());
        // the selection (the fourth cell) is kept in the player menu
        Emulator.key(-6);
        waitForGrid();
        assertNull(GridMenuScreen.getInstance().pageItems[0]);
        StatusPanel status = (StatusPanel) panels().elementAt(0);
        assertSame(GameMidlet.player, field(status, "avatar"));
        TextTicker ticker = (TextTicker) field(status, "ticker");
        assertEquals("Map 1 at " + GameMidlet.player.posX / 24 + "," + GameMidlet.player.posY / 24, ticker.text);
        // alone on the map: bonus 1 + 10 %; health 100
        assertEquals(1, GameMidlet.stats.amount);
        assertEquals(10, GameMidlet.stats.percent);
        AttributeSet attributes = (AttributeSet) field(panels().elementAt(1), "attributes");
        assertEquals(100, attributes.health);
        assertEquals(GameMidlet.player.hundred, attributes.level);
        // the arrow keys change the one-panel pages (and do not run the panel, which would close)
        Emulator.key(-4);
        assertEquals(1, GridMenuScreen.pageIndex);
        Emulator.key(-3);
        Emulator.key(-3);
        assertEquals(3, GridMenuScreen.pageIndex);
        Emulator.key(-4);
        assertEquals(0, GridMenuScreen.pageIndex);
        assertSame(GridMenuScreen.getInstance(), GameCanvas.currentScreen);
        // fire closes the profile; the inventory entry lists what the profile brought
        Emulator.key(-5);
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        assertEquals(1, GameMidlet.inventory.size());
        CarouselScreen.getInstance().dispatchAction(15, 0);
        waitForGrid();
        assertEquals(1, GridMenuScreen.getInstance().pageItems[0].size());
        GridMenuScreen.getInstance().goBack();
        assertEquals("", Emulator.traces());
    }

    static Packet profile(int id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF("Ann");
        out.writeUTF("a status text wider than the panel, so that it scrolls along");
        out.writeInt(250); // level 1 costs 100: level 2 with 150 of its 200, 75 %
        out.writeShort(7);
        out.writeByte(30);
        out.writeByte(15);
        out.writeInt(99);
        out.write(new byte[] {90, 80, 70, 60, 50});
        out.writeByte(3);
        out.writeByte(4);
        out.writeInt(5000);
        out.writeShort(-1);
        out.writeUTF("Title");
        out.writeShort(6);
        out.writeByte(2);
        out.writeByte(40);
        out.writeUTF("Footer");
        out.writeByte(1);
        out.writeShort(9);
        out.writeUTF("Nine");
        return new Packet((byte) -30, bytes.toByteArray());
    }

    /** Another player's profile, its pages painted, and the carousel's player tab branch. */
    @Test
    public void b_valuesPagesAndPlayerTab() throws Exception {
        CarouselTest.enterWorld();
        Vector inventory = GameMidlet.inventory;
        int amount = GameMidlet.stats.amount;
        Session.getInstance().handler.handle(profile(4242));
        waitForGrid();
        StatusPanel status = (StatusPanel) panels().elementAt(0);
        Avatar ann = (Avatar) field(status, "avatar");
        assertEquals("Ann", ann.label);
        assertEquals(2, ann.hundred);
        assertEquals(75, ann.test_hundreds);
        assertEquals(15, ann.flags2);
        assertEquals(99, ann.counters[3]);
        AttributeSet a = (AttributeSet) field(panels().elementAt(1), "attributes");
        assertEquals(2, a.level);
        assertEquals(75, a.levelProgress);
        assertEquals(90 + 80 + 70 + 60 + 50, a.health + a.attack + a.defense + a.agility + a.luck);
        assertEquals(5000, field(panels().elementAt(2), "amount"));
        ItemSlotPanel slot = (ItemSlotPanel) panels().elementAt(3);
        assertEquals("Title", field(slot, "title"));
        assertEquals(40, ((Byte) field(slot, "successRate")).intValue());
        // another player's profile leaves the own bonus and inventory as they were
        assertSame(inventory, GameMidlet.inventory);
        assertEquals(amount, GameMidlet.stats.amount);
        // every page paints
        Image img = Image.createImage(240, 320);
        for (int page = 0; page < 4; page++) {
            GridMenuScreen.getInstance().paint(img.getGraphics());
            GridMenuScreen.getInstance().changePage(1);
        }
        GridMenuScreen.getInstance().goBack();
        // the player tab (kind 21) asks the same and opens the grid's player and map tabs instead
        CarouselScreen.getInstance().dispatchAction(21, 0);
        assertTrue(CarouselScreen.getInstance().pendingAction);
        waitForGrid();
        assertFalse(CarouselScreen.getInstance().pendingAction);
        assertEquals(2, GridMenuScreen.getInstance().pageItems.length);
        GridMenuScreen.getInstance().goBack();
        Emulator.frames(3);
        assertEquals("", Emulator.traces());
    }
}
