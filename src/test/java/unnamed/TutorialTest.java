package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** A8: the arrival slide-in (SceneFader), the tutorial hints (TutorialScreen) and its reset button. */
public class TutorialTest {
    /** Starts the program up to the server list. */
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.waitForLevelMenu();
    }

    @Before
    public void clearDrawables() {
        ActorRegistry.drawables.removeAllElements();
    }

    /** Runs a in the frame thread at the next frame's update step, which input locks do not stop. */
    private static void inFrame(final Action a) throws InterruptedException {
        GameCanvas.popup = new BaseScreen2() {
            public void onUpdate() {
                GameCanvas.popup = null;
                a.perform();
            }
        };
        Emulator.frames(3);
    }

    /**
     * The player arrives on the world screen of scene by the slide-in in the given mode; the
     * fader runs to its end and is painted once on the way.
     */
    private static void arrive(final int scene, final int mode) throws InterruptedException {
        inFrame(new Action() {
            public void perform() {
                GameMidlet.player = new Avatar();
                SceneFader.spawnPoint = new Point(400, 200);
                ActorRegistry.state = scene;
                WorldManager.getInstance().onShow();
                SceneFader fader = new SceneFader();
                fader.start((byte) mode);
                if (SceneFader.active) {
                    fader.paint(Image.createImage(240, 320).getGraphics());
                }
                while (SceneFader.active) {
                    fader.update();
                }
            }
        });
    }

    private static Vector arrows() {
        Vector found = new Vector();
        for (int i = 0; i < ActorRegistry.drawables.size(); i++) {
            if (ActorRegistry.drawables.elementAt(i) instanceof HintBox) {
                found.addElement(ActorRegistry.drawables.elementAt(i));
            }
        }
        return found;
    }

    private static int arrowX(int i) {
        return ((HintBox) arrows().elementAt(i)).posX;
    }

    @Test
    public void arrivalShowsTheFirstHintAndItsButtonsWork() throws Exception {
        TutorialScreen.resetTutorial();
        GameCanvas.tutorialActive = false;
        GameCanvas.hasSaveData = true;
        arrive(9, 1);
        assertEquals(200, GameMidlet.player.posY);
        assertTrue(GameMidlet.player.posX > 400 && GameMidlet.player.posX < 700);
        assertFalse(GameMidlet.inputLocked);
        assertNotNull(GameCanvas.tutorial);
        assertEquals(1, TutorialScreen.firstIndex);
        assertEquals(1, arrows().size());
        assertEquals(180, arrowX(0));
        Emulator.frames(5);

        // the left button (settings) asks to reset; OK resets the world and the farm screens
        WorldManager.target = GameMidlet.player;
        FarmScreen.getInstance().firstButton = null;
        MapScroller.scrollBlocked = true;
        Emulator.key(-6);
        assertSame(GameCanvas.textPopup, GameCanvas.popup);
        Emulator.key(-5);
        assertNull(GameCanvas.popup);
        assertNull(WorldManager.target);
        assertSame(FarmScreen.getInstance().menu, FarmScreen.getInstance().firstButton);
        assertFalse(MapScroller.scrollBlocked);
        assertTrue(TutorialScreen.active);
        // fire turns the (only) page and hides the box
        Emulator.key(-5);
        assertFalse(TutorialScreen.active);
        Emulator.frames(5);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void theSceneDecidesWhichHintsFollowTheArrival() throws Exception {
        TutorialScreen.resetTutorial();
        GameCanvas.tutorialActive = false;
        GameCanvas.hasSaveData = true;
        arrive(25, 1);
        assertEquals(1, TutorialScreen.sceneIndex);
        assertTrue(TutorialScreen.isExpectedKey(52));
        assertFalse(TutorialScreen.isExpectedKey(24));
        arrive(23, 1);
        assertTrue(TutorialScreen.isExpectedKey(57));
        arrive(13, -1);
        assertEquals(1, TutorialScreen.fourthIndex);
        // mode -1 signals the server after the stop and frees the input at the end
        Packet signal = ActionSender.getInstance().message;
        assertEquals(113, signal.type);
        assertArrayEquals(new byte[] {8}, signal.getBytes());
        assertFalse(GameMidlet.inputLocked);
        assertFalse(MapScroller.scrollBlocked);

        // no hints: scene 25 in mode -1, no save data, a tutorial already running
        GameCanvas.tutorial = null;
        arrive(25, -1);
        assertNull(GameCanvas.tutorial);
        GameCanvas.hasSaveData = false;
        arrive(9, 1);
        assertNull(GameCanvas.tutorial);
        GameCanvas.hasSaveData = true;
        GameCanvas.tutorialActive = true;
        arrive(9, 1);
        assertNull(GameCanvas.tutorial);
        assertEquals(1, TutorialScreen.sceneIndex);
        Emulator.frames(5);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void fireStepsThroughTheFarmHintsToTheFinalHint() throws Exception {
        TutorialScreen.resetTutorial();
        GameCanvas.tutorialActive = false;
        GameCanvas.hasSaveData = true;
        arrive(13, 1);
        assertEquals(1, TutorialScreen.fourthIndex);
        for (int i = 0; i < 3; i++) {
            Emulator.key(-5);
        }
        assertEquals(4, TutorialScreen.fourthIndex);
        assertEquals(3, arrows().size());
        assertTrue(MapScroller.scrollBlocked);
        // the hints are used up: the final hint replaces the arrows and accepts any key
        Emulator.key(-5);
        assertTrue(TutorialScreen.finished);
        assertEquals(1, arrows().size());
        assertEquals(170, arrowX(0));
        assertTrue(TutorialScreen.isExpectedKey(1));
        Emulator.key(-5);
        assertFalse(TutorialScreen.active);
        assertFalse(MapScroller.scrollBlocked);

        // a reset starts the tutorial over
        TutorialScreen.resetTutorial();
        assertFalse(TutorialScreen.finished);
        assertEquals(0, TutorialScreen.fourthIndex);
        assertTrue(GameCanvas.tutorialActive);
        Emulator.frames(5);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void farmStepsSelectTheirItemsAndTheLastEndsTheTutorial() throws Exception {
        ActorRegistry.state = -1;
        final int[] selected = new int[6];
        inFrame(new Action() {
            public void perform() {
                TutorialScreen.resetTutorial();
                FarmScreen.getInstance().onShow();
                GameCanvas.tutorial = new TutorialScreen();
                for (int i = 0; i < 6; i++) {
                    GameCanvas.tutorial.nextStep();
                    selected[i] = FarmScreen.getInstance().selected;
                }
            }
        });
        assertArrayEquals(new int[] {3, 7, 4, 1, 5, 5}, selected);
        assertNotNull(GameCanvas.tutorial);
        Emulator.key(-5);
        assertNull(GameCanvas.tutorial);
        assertFalse(GameCanvas.tutorialActive);
        Emulator.frames(3);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void theMainMenuOpensWithItsHintWhileTheTutorialRuns() throws Exception {
        ActorRegistry.state = 25;
        BaseScreen2 before = GameCanvas.currentScreen;
        inFrame(new Action() {
            public void perform() {
                TutorialScreen.resetTutorial();
                new MainMenuBuilder().perform();
            }
        });
        assertSame(GridMenuScreen.instance, GameCanvas.currentScreen);
        assertNotNull(GameCanvas.tutorial);
        assertEquals(1, TutorialScreen.sceneIndex);
        assertEquals(372, arrowX(0));
        assertEquals(372 - GameCanvas.screenWidth / 2, MapScroller.getInstance().targetX);
        Emulator.frames(5);

        // back to the screen it opened over; once the tutorial is finished the menu opens
        // without one
        Emulator.key(-6);
        assertSame(before, GameCanvas.currentScreen);
        GameCanvas.tutorial = null;
        TutorialScreen.finished = true;
        inFrame(new Action() {
            public void perform() {
                new MainMenuBuilder().perform();
            }
        });
        assertNull(GameCanvas.tutorial);
        Emulator.frames(3);
        assertEquals("", Emulator.traces());
    }
}
