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
     * Ignored while a slide is running or when the player state is -1. Mode 1 also locks input
     * until the stop point.
     */
    public final void start(byte fadeMode) {
        if (active || GameMidlet.player.state == -1) {
            return;
        }
        ResourcePack.load(Strings.fadePack);
        // The pack is released right after the image is taken, so only the image reference is
        // kept.
        fadeImage = ResourcePack.getImage("839");
        ResourcePack.releaseInstance();
        SceneFader.fadeMode = fadeMode;
        if (fadeMode == 1) {
            MapScroller.getInstance().scrollX = MapScroller.getInstance().scrollY = (spawnPoint.x * Sprite2.scale) - GameCanvas.centerX - 300;
        }
        // Places the image below the map bottom, lowered further by the panel height while a
        // transition runs.
        fadeY = (ActorRegistry.mapHeight * ActorRegistry.tileSize) + (GameCanvas.transitionTimer != 0 ? GameCanvas.bottomBarHeight : 0) / Sprite2.scale + (20 * Sprite2.scale);
        fadeX = spawnPoint.x + 300;
        fadeTimer = 15;
        fadeStep = 15;
        tickCounter = 0;
        fadeDirection = 1;
        active = true;
        GameMidlet.player.setMode((byte) -1);
        MapScroller.scrollBlocked = true;
        finished = false;
        if (SceneFader.fadeMode == 1) {
            GameMidlet.inputLocked = true;
        }
    }

    public final void update() {
        if ((fadeDirection == 1 && fadeMode == 1) || (fadeDirection == -1 && fadeMode == -1)) {
            // In mode -1 the signal is sent once per run, after the stop point; finished guards
            // against repeats.
            if (fadeMode == -1 && !finished) {
                ActionSender.getInstance().sendSignal(8);
                GameMidlet.inputLocked = true;
                finished = true;
            }
        }
        fadeX -= fadeStep;
        // At the start, |15 - 15/2| = 8 per frame, so the step changes every third frame.
        tickCounter += GameUtils.abs(fadeTimer - (fadeStep / 2));
        if (tickCounter >= 20) {
            tickCounter = 0;
            fadeStep -= fadeDirection;
            // At step zero the motion reverses, control returns, and the player is placed at the
            // image's x.
            if (fadeStep == 0) {
                fadeDirection = -1;
                fadeTimer = 8;
                GameMidlet.player.setPosition(fadeX, spawnPoint.y);
                GameMidlet.player.setMode((byte) 0);
                MapScroller.scrollBlocked = false;
                GameMidlet.inputLocked = false;
                if (GameCanvas.hasSaveData && !GameCanvas.tutorialActive) {
                    if (ActorRegistry.state == 9) {
                        GameCanvas.tutorial = new TutorialScreen();
                        GameCanvas.tutorial.showFirstHints();
                    } else if (fadeMode == 1 && ActorRegistry.state == 25) {
                        GameCanvas.tutorial = new TutorialScreen();
                        GameCanvas.tutorial.showSceneHints(WorldManager.getInstance());
                    } else if (ActorRegistry.state == 13 && TutorialScreen.fourthIndex < 8) {
                        GameCanvas.tutorial = new TutorialScreen();
                        GameCanvas.tutorial.showFourthHints();
                    } else if (fadeMode == 1 && ActorRegistry.state == 23) {
                        GameCanvas.tutorial = new TutorialScreen();
                        GameCanvas.tutorial.showSecondHints();
                    }
                }
            }
        }
        // Ends once the image's right edge, 58 px past fadeX, passes the camera's left edge.
        if ((fadeX + 58) * Sprite2.scale < MapScroller.getInstance().scrollX) {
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
            offset = GameCanvas.frameCount % 6 < 3 ? 1 : 0;
        }
        // Anchor 17 is TOP|HCENTER. Subtracting the height puts the image's bottom at fadeY.
        graphics.drawImage(fadeImage, fadeX * Sprite2.scale, ((fadeY + offset) * Sprite2.scale) - fadeImage.getHeight(), 17);
    }
}
