package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** A7: the server's info/news panel (ContentPanel) shown in the popup slot. */
public class ContentPanelTest {
    /** Starts the program up to the server list. */
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.waitForLevelMenu();
    }

    /** Lays the panel out in the frame thread and shows it in the popup slot, as the server's panel opens. */
    private static ContentPanel open(final Hashtable images, final String text, final int type)
            throws InterruptedException {
        final ContentPanel p = ContentPanel.getInstance();
        GameCanvas.popup = new BaseScreen2() {
            public void onUpdate() {
                p.setContent(images, "News", text, (byte) type);
                GameCanvas.popup = p;
            }
        };
        Emulator.frames(3);
        return p;
    }

    private static String lines(int n) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            sb.append("Line ").append(i).append('\n');
        }
        return sb.toString();
    }

    private static Message line(Vector lines, String text) {
        for (int i = 0; i < lines.size(); i++) {
            if (((Message) lines.elementAt(i)).text.equals(text)) {
                return (Message) lines.elementAt(i);
            }
        }
        throw new AssertionError("no line " + text);
    }

    private static Object get(Object o, String name) throws Exception {
        Field f = ContentPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int offset() throws Exception {
        return ((Integer) get(null, "scrollOffset")).intValue();
    }

    /** Pointer events as the device delivers them. */
    private static void pointer(String event, int x, int y) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod(event, new Class[] {int.class, int.class});
        m.setAccessible(true);
        m.invoke(GameCanvas.instance, new Object[] {new Integer(x), new Integer(y)});
    }

    @Test
    public void panelSendsItsTypeOnFireAndClosesOnLeftSoftKey() throws Exception {
        ContentPanel p = open(new Hashtable(), "Server news\nSecond line", 3);
        assertSame(p, GameCanvas.popup);
        ActionSender.getInstance().message = null;
        Emulator.key(-5);
        // no connection: the request is built and dropped, the panel stays
        Packet sent = ActionSender.getInstance().message;
        assertEquals(111, sent.type);
        assertArrayEquals(new byte[] {0, 0, 0, 3}, sent.getBytes());
        assertSame(p, GameCanvas.popup);
        Flags.panelShown = true;
        Emulator.key(-6);
        assertNull(GameCanvas.popup);
        assertNull(ContentPanel.instance);
        assertFalse(Flags.panelShown);
        assertNotSame(p, ContentPanel.getInstance());
        Emulator.frames(3);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void layoutPlacesImagesTagsAndButtons() throws Exception {
        Hashtable images = new Hashtable();
        images.put("7", Image.createImage(30, 40));
        // text, image 7 centred (anchor 17) on its own row, a red bar, then plain, rich-font,
        // centred and button lines
        String text = "Intro\n\u00b57,17,0\u00b5FF0000\u00b6After\n\u0118Rich title\n\u01192Centred\n0Button\n";
        ContentPanel p = open(images, text, -1);
        PanelImage img = (PanelImage) ((Vector) get(p, "imageItems")).elementAt(0);
        Vector lines = (Vector) get(p, "lines");
        Message intro = line(lines, "Intro");
        Message bar = line(lines, "\u00b6FF0000");
        Message after = line(lines, "After");
        assertEquals(1, img.column);
        assertEquals(17, img.anchor);
        assertTrue(img.y > intro.y);
        assertTrue(bar.y >= img.y + 40);
        assertTrue(after.y > bar.y);
        assertTrue(line(lines, "\u0118Rich title").y > after.y);
        assertEquals(2, line(lines, "Centred").align);
        assertEquals(0, line(lines, "0Button").align);
        // a panel of short lines narrows to them
        assertTrue(((Integer) get(p, "panelWidth")).intValue() < GameCanvas.screenWidth - 20);

        // type -1: no back button, fire sends nothing
        ActionSender.getInstance().message = null;
        Emulator.key(-5);
        assertNull(ActionSender.getInstance().message);
        assertSame(p, GameCanvas.popup);
        Emulator.frames(5);
        assertEquals("", Emulator.traces());
        Emulator.key(-6);
        assertNull(GameCanvas.popup);

        // text before a bar marker that is no colour stays a plain line, and paints
        p = open(new Hashtable(), "Note\u00b6After\n\u00b5", 3);
        Emulator.frames(5);
        line((Vector) get(p, "lines"), "Note");
        assertEquals("", Emulator.traces());
        Emulator.key(-6);
    }

    @Test
    public void keysScrollWithinTheContent() throws Exception {
        open(new Hashtable(), "Short", 3);
        Emulator.key('8');
        Emulator.frames(10);
        assertEquals(0, offset());
        Emulator.key(-6);

        open(new Hashtable(), lines(40), 3);
        int max = ((Integer) get(null, "maxScroll")).intValue();
        assertTrue(max > 28);
        Emulator.key('8');
        Emulator.key(-2);
        Emulator.frames(20);
        assertEquals(28, offset());
        for (int i = 0; i < 4; i++) {
            Emulator.key('2');
        }
        Emulator.frames(20);
        assertEquals(0, offset());
        for (int i = 0; i < 40; i++) {
            Emulator.key(-2);
        }
        Emulator.frames(30);
        assertEquals(max, offset());
        Emulator.key(-6);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void dragOverTheEndSpringsBackAndAFlingCarriesOn() throws Exception {
        open(new Hashtable(), "Short", 3);
        pointer("pointerPressed", 120, 150);
        Emulator.frames(3);
        pointer("pointerDragged", 120, 90);
        Emulator.frames(3);
        // past the end the content follows the finger at half speed at most
        assertTrue("offset " + offset(), offset() > 0 && offset() <= 30);
        pointer("pointerReleased", 120, 90);
        Emulator.frames(40);
        assertEquals(0, offset());
        Emulator.key(-6);

        open(new Hashtable(), lines(80), 3);
        Emulator.key('8');
        Emulator.frames(20);
        assertEquals(14, offset());
        pointer("pointerPressed", 120, 200);
        Emulator.frames(5);
        // a quick 100 px flick up: the content scrolls on past the finger
        pointer("pointerReleased", 120, 100);
        Emulator.frames(60);
        assertTrue("offset " + offset(), offset() > 14 + 100);
        assertTrue(offset() <= ((Integer) get(null, "maxScroll")).intValue());
        Emulator.key(-6);
        assertEquals("", Emulator.traces());
    }
}
