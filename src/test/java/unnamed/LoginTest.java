package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Test;

import standin.GameServer;

/** Job A3: login to the stand-in server from the server list, refused and accepted. */
public class LoginTest {
    /**
     * Starts the program, points its server list at the stand-in's port (a free one, so that no
     * other server on the .jad's port answers) and opens that server (Select, Select). The .jad's
     * account is player / player.
     */
    static void openServer(GameServer server) throws Exception {
        reachList();
        GameMidlet.encoded[AvatarEditor.getInstance().slotValues[4]] =
                new String[] {"*Local\nLocal server:127.0.0.1:" + server.port() + ";\n"};
        Emulator.key(-5); // Update
        Emulator.key(-5); // closes its message
        Emulator.key(-6);
        Emulator.key(-6);
    }

    /** Starts the program and waits for the server list with no popup over it. */
    static LevelMenu reachList() throws Exception {
        Emulator.start();
        Emulator.waitForLevelMenu();
        Emulator.key(-7); // Back: the list collapsed, whatever an earlier test opened
        return LevelMenu.getInstance();
    }

    /** Waits up to ten seconds for the world screen. */
    static void waitForWorld() throws Exception {
        Emulator.until(() -> GameCanvas.currentScreen == WorldManager.getInstance());
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
    }

    static String popupText() throws Exception {
        java.lang.reflect.Field header = TextPopup.class.getDeclaredField("header");
        header.setAccessible(true);
        return GameCanvas.popup == GameCanvas.textPopup ? (String) header.get(GameCanvas.textPopup) : null;
    }

    @Test
    public void refusedThenAccepted() throws Exception {
        GameServer server = GameServer.start(0, "player", "another password");
        openServer(server);
        Emulator.until(() -> "Wrong account name or password.".equals(popupText()));
        assertEquals("Wrong account name or password.", popupText());
        assertFalse(Session.getInstance().isLoggedIn());
        assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);
        assertTrue(server.loggedIn().isEmpty());
        server.stop();

        server = GameServer.start(server.port(), "player", "player");
        Emulator.until(() -> Strings.connectionLost.equals(popupText()));
        Emulator.key(-5);
        Emulator.key(-6);
        waitForWorld();
        assertTrue(Session.getInstance().isLoggedIn());
        assertEquals("player", GameMidlet.player.label);
        assertTrue(ActorRegistry.actors.contains(GameMidlet.player));
        assertEquals(1, ActorRegistry.state);
        assertEquals(1, server.loggedIn().size());
        assertNull(GameCanvas.popup);
        server.stop();
    }
}
