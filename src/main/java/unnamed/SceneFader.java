package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Slides an image right to left across the scene. Its step slows to zero, where the player is
 * placed, then speeds up until the image leaves the view.
 */
public final class SceneFader {
    private int fadeX;
    private int fadeY;
    private int fadeStep;
    private int fadeTimer;
    private int tickCounter;
    private static byte fadeDirection;
    private static byte fadeMode;
    public static Point spawnPoint;
    public static boolean active = false;
    private static boolean finished = false;
    private Image fadeImage;

    /**
     * Ignored while a slide is running or when the midlet state is -1. Mode 1 also locks input
     * until the stop point.
     */
    public final void start(byte fadeMode) {
        if (active || GameMidlet.instance.state == -1) {
            return;
        }
        Assets.load(Strings.fadePack);
        // The pack is released right after the image is taken, so only the image reference is
        // kept.
        fadeImage = Assets.getImage("839");
        Assets.releaseInstance();
        SceneFader.fadeMode = fadeMode;
        if (fadeMode == 1) {
            Camera.getInstance().scrollX = Camera.getInstance().scrollY = (spawnPoint.x * Scale.factor) - GameCanvas.halfWidth - 300;
        }
        // Places the image below the map bottom, lowered further by the panel height while a
        // transition runs.
        fadeY = (AppState.mapHeight * AppState.tileSize) + (GameCanvas.transitionTimer != 0 ? GameCanvas.panelHeight : 0) / Scale.factor + (20 * Scale.factor);
        fadeX = spawnPoint.x + 300;
        fadeTimer = 15;
        fadeStep = 15;
        tickCounter = 0;
        fadeDirection = 1;
        active = true;
        GameMidlet.instance.setMode((byte) -1);
        Camera.scrollLocked = true;
        finished = false;
        if (SceneFader.fadeMode == 1) {
            GameMidlet.instance.inputLocked = true;
        }
    }

    public final void update() {
        if ((fadeDirection == 1 && fadeMode == 1) || (fadeDirection == -1 && fadeMode == -1)) {
            // In mode -1 the signal is sent once per run, after the stop point; finished guards
            // against repeats.
            if (fadeMode == -1 && !finished) {
                ActionSender.getInstance().sendSignal(8);
                GameMidlet.instance.inputLocked = true;
                finished = true;
            }
        }
        fadeX -= fadeStep;
        // At the start, |15 - 15/2| = 8 per frame, so the step changes every third frame.
        tickCounter += MathUtil.abs(fadeTimer - (fadeStep / 2));
        if (tickCounter >= 20) {
            tickCounter = 0;
            fadeStep -= fadeDirection;
            // At step zero the motion reverses, control returns, and the player is placed at the
            // image's x.
            if (fadeStep == 0) {
                fadeDirection = -1;
                fadeTimer = 8;
                GameMidlet.instance.setPosition(fadeX, spawnPoint.y);
                GameMidlet.instance.setMode((byte) 0);
                Camera.scrollLocked = false;
                GameMidlet.instance.inputLocked = false;
                if (GameCanvas.hasSaveData && ProgressTracker.getInstance().isTutorialDone()) {
                    if (AppState.sceneId == 9) {
                        GameCanvas.tutorialScreen = new TutorialScreen();
                        GameCanvas.tutorialScreen.showFirstHints();
                    } else if (fadeMode == 1 && AppState.sceneId == 25) {
                        GameCanvas.tutorialScreen = new TutorialScreen();
                        GameCanvas.tutorialScreen.showHintsFor(WorldManager.currentLevel);
                    } else if (AppState.sceneId == 13 && TutorialScreen.hintCount < 8) {
                        GameCanvas.tutorialScreen = new TutorialScreen();
                        GameCanvas.tutorialScreen.showFourthHints();
                    } else if (fadeMode == 1 && AppState.sceneId == 23) {
                        GameCanvas.tutorialScreen = new TutorialScreen();
                        GameCanvas.tutorialScreen.showSecondHints();
                    }
                }
            }
        }
        // Ends once the image's right edge, 58 px past fadeX, passes the camera's left edge.
        if ((fadeX + 58) * Scale.factor < Camera.getInstance().scrollX) {
            active = false;
            if (fadeMode == -1) {
                GameCanvas.onFadeComplete();
            }
        }
    }

    public final void paint(Graphics graphics) {
        int offset = 0;
        if (fadeStep > 1) {
            // Bobs 1 px every 3 frames while the step is above 1.
            offset = GameCanvas.frameCounter % 6 < 3 ? 1 : 0;
        }
        // Anchor 17 is TOP|HCENTER. Subtracting the height puts the image's bottom at fadeY.
        graphics.drawImage(fadeImage, fadeX * Scale.factor, ((fadeY + offset) * Scale.factor) - fadeImage.getHeight(), 17);
    }
}
