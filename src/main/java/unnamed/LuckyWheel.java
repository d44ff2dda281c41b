/*
 * Runs a spin-to-win wheel that is drawn as a half wheel on the right screen edge. The player
 * charges a needle by holding fire or touching, and letting go sends the charge through
 * ChatSender; startSpin later brings back the result together with its prizes. onUpdate turns the
 * wheel with a slowing speed until it stops on a 30-degree sector, then places the prizes at 150,
 * 180 and 210 degrees. It reveals them one after another about every half second with spark
 * particles. Charging needs a command 0 and no pending spin, and command 2 closes the screen and
 * credits the prizes to the local avatar.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Lucky wheel screen with normal/bonus/jackpot tabs; rewards are shown at wheel sectors with particle effects.
 * {@link #getInstance()}. Host passes {@code returnPage} via {@link #enter(BaseScreen2, short)};
 * {@link #startSpin} handles local and other-player results.
 */
public final class LuckyWheel extends BaseScreen2 {

    private static LuckyWheel instance;
    private Image previewImage;
    private Image spinnerImage;
    private Image citizenBannerImage;
    private Image pointerImage;
    private TileSheet sparkSheet;
    /**
     * 80 pixels on screens narrower than 200, otherwise 90; used both for sector positions and for
     * the needle length.
     */
    private int wheelRadius;
    /**
     * Kept in twentieths of a degree, so 7200 is a full turn and dividing by 20 gives whole
     * degrees.
     */
    private int wheelAngle;
    private int sectorAngle;
    /**
     * Current spin speed in twentieths of a degree per frame; zero means the wheel is at rest.
     */
    private int wheelState;
    /**
     * Needle charge in degrees, moved in steps of 3 between its resting 90 and at most 270.
     */
    private int pointerAngle;
    private int sectorCount;
    /**
     * Needle angle captured at the moment of sending; startSpin derives the spin speed from it.
     */
    private int resultAngle;
    private Point wheelCenter;

    /**
     * True from a local startSpin until the stopped wheel has placed the prizes; while set,
     * charging and sending are blocked.
     */
    private boolean pendingWheel;
    private boolean showingRewards;

    /**
     * Set by command 0 and cleared once prizes are shown, so each authorization allows one
     * charge-and-send cycle.
     */
    private boolean authorized = false;
    private BaseScreen2 previousScene;
    private short backTarget;

    private MenuItem normalMenu;
    private MenuItem bonusMenu;
    private MenuItem jackpotMenu;
    private Vector rewards = new Vector();
    private long currentTime = 0;
    /**
     * One flag per reward slot, set once that reward has been revealed; rewards must not hold more
     * entries than its three flags.
     */
    private boolean[] bannerFrameId;
    /**
     * Live spark particles, moved in onUpdate and drawn in paintParticles.
     */
    private Vector banner1Props;

    /**
     * Builds the screen on the first call, which loads all wheel images in the constructor; later
     * calls return that same screen.
     */
    public static LuckyWheel getInstance() {
        if (instance == null) {
            instance = new LuckyWheel();
            return instance;
        }
        return instance;
    }

    /**
     * Clearing the held fire key stops a press carried over from the previous screen from charging
     * the needle at once.
     */
    public final void enter(BaseScreen2 previous, short returnPage) {
        previousScene = previous;
        backTarget = returnPage;
        GameCanvas.keyHeld[5] = false;
        super.onShow();
    }

    public final void onCommand(int command, int sub) {
        switch (command) {
            case 0:
                authorized = true;
                return;
            case 1:
                return;

            case 2:
                // Control returns to the screen that opened the wheel, and the wheel state is
                // cleared for the next visit.
                previousScene.onShow();
                // reset the wheel and apply the shown rewards to the local player
                showingRewards = false;
                secondButton = normalMenu;
                for (int i = 0; i < 3; i++) {
                    bannerFrameId[i] = false;
                }
                banner1Props.removeAllElements();
                showRewards(rewards, GameMidlet.player, 0);
                break;
        }

    }

    public LuckyWheel() {
        // All images are read from the wheel pack while it is loaded, and the pack is released
        // right after the last read.
        ResourcePack.load(Strings.wheelPack);
        previewImage = ResourcePack.getImage("c");
        citizenBannerImage = ResourcePack.getImage("sq");
        pointerImage = ResourcePack.getImage("q");
        sparkSheet = TileSheet.fromResource("st", 11 * BaseScreen2.uiScale, 11 * BaseScreen2.uiScale);
        spinnerImage = ResourcePack.getImage("cb");
        ResourcePack.releaseInstance();
        if (GameCanvas.screenWidth < 200) {
            wheelRadius = 80;
        } else {
            wheelRadius = 90;
        }
        // The center sits on the right screen edge, so only sectors on the left half are drawn.
        wheelCenter = new Point(GameCanvas.screenWidth, GameCanvas.screenHeight / 2);
        sectorAngle = 30;
        // 360 / 30 gives 12 sectors.
        sectorCount = 360 / sectorAngle;

        normalMenu = new MenuItem(Strings.normalLabel, 0);
        bonusMenu = new MenuItem(Strings.bonusLabel, 1);
        jackpotMenu = new MenuItem(Strings.jackpotLabel, 2);
        secondButton = normalMenu;
        pointerAngle = 90;
        bannerFrameId = new boolean[3];
        banner1Props = new Vector();
    }

    /**
     * Each text reward adds 20 to y, so floating texts for several rewards stack instead of
     * overlapping; an item reward shows its icon at the current y without moving it. Coin,
     * experience and gem rewards also change the given avatar's values.
     */
    private static void showRewards(Vector props, Avatar avatar, int y) {
        for (int i = 0; i < props.size(); i++) {
            WheelPrize prop = (WheelPrize) props.elementAt(i);
            String s = "";
            switch (prop.kind) {
                case 1: {
                    Sprite act = Catalog.getSprite(prop.id);
                    // The frame rectangle is in unscaled units, so each part is multiplied by
                    // uiScale before cropping.
                    ImageRegion fr = Catalog.frames[act.imageId];

                    final int X = avatar.posX;
                    final int Y = avatar.posY - 50;
                    GameCanvas.showFloatingImage(0,
                            X, Y,
                            GameUtils.cropImage(
                                    fr.srcX * BaseScreen2.uiScale,
                                    fr.srcY * BaseScreen2.uiScale,
                                    fr.regionWidth * BaseScreen2.uiScale,
                                    fr.regionHeight * BaseScreen2.uiScale,
                                    Catalog.getImage(fr.imageIndex).image),
                            y);
                    break;
                }
                case 2:
                    s = "+" + prop.price + Strings.coinLabel;
                    avatar.setCount(avatar.counters[0] + prop.price);
                    y += 20;
                    break;
                case 3:
                    s = "+" + prop.price + " xp";
                    avatar.setTestHundred(avatar.experience + prop.price);
                    y += 20;
                    break;
                case 4:
                    s = "+" + prop.price + Strings.gemLabel;
                    avatar.counters[2] += prop.price;
                    y += 20;
                    break;
            }
            if (!s.equals("")) {
                final int tx = avatar.posX;
                final int ty = avatar.posY - 50;

                GameCanvas.showFloatingText(
                        s,
                        tx, ty,
                        1,
                        y);
            }
        }
    }

    public final void onUpdate() {
        // The host scene keeps updating underneath the wheel.
        previousScene.onUpdate();
        if (wheelState > 0) {
            wheelAngle -= wheelState;
            if (wheelAngle < 0) {
                // Adding 7200 keeps the angle within one turn as it counts down.
                wheelAngle += 7200;
            }
            if (wheelState < 10) {
                // Below speed 10 the speed no longer drops and the wheel coasts until its
                // whole-degree angle is a multiple of 30. A step of at most 9 units is under one
                // degree, so no multiple can be skipped.
                if ((wheelAngle / 20) % 30 == 0) {
                    wheelState = 0;
                }
            } else {
                wheelState--;
            }
            // Every eighth frame a burst of sparks appears at a randomly chosen sector on the rim.
            if (GameCanvas.frameCount % 8 == 4) {
                // sparks at a random sector while spinning
                int srcLimitPW;
                int diff = GameUtils.randomInt(sectorCount);
                srcLimitPW = (wheelAngle) / 20;

                if ((srcLimitPW += diff * sectorAngle) > 360) {
                    srcLimitPW -= 360;
                }

                srcLimitPW = GameUtils.normalizeAngle(srcLimitPW);
                int particleY = GameUtils.sin(srcLimitPW);
                int particleX = GameUtils.cos(srcLimitPW);
                // Shifting by 10 treats the sine and cosine results as fixed point with 1024 as
                // one; y is negated because screen y grows downward.
                int particleRadius = (wheelRadius * (particleX)) >> 10;
                particleX = particleRadius;
                particleRadius = (wheelRadius * (-particleY)) >> 10;
                particleY = particleRadius;
                spawnParticles(wheelCenter.x + particleX, wheelCenter.y + particleY);
            }
        } else {
            //endSpin
            if (pendingWheel) {
                pendingWheel = false;
                showingRewards = true;
                authorized = false;
                currentTime = System.currentTimeMillis() / 100;
                for (int i = 0; i < rewards.size(); i++) {
                    WheelPrize prop = (WheelPrize) rewards.elementAt(i);
                    int destX, destY;
                    int srcLimitPW, srcLimitPX;
                    {
                        // The first three prizes land at 150, 180 and 210 degrees; any later one
                        // shares the 210 position.
                        if (i == 0) {
                            srcLimitPW = 150;
                        } else if (i == 1) {
                            srcLimitPW = 180;
                        } else {
                            srcLimitPW = 210;
                        }
                        //putItems
                        srcLimitPW = GameUtils.normalizeAngle(srcLimitPW);
                        srcLimitPX = GameUtils.sin(srcLimitPW);
                        destX = GameUtils.cos(srcLimitPW);
                        destX = (wheelRadius * (destX)) >> 10;
                        destY = (wheelRadius * (-srcLimitPX)) >> 10;
                    }
                    prop.x = wheelCenter.x + destX;
                    prop.y = wheelCenter.y + destY;

                }
            }
        }

        // When every one of the three reveal flags is set during a bonus round, the button moves
        // on to the jackpot menu.
        if (secondButton == bonusMenu) {
            int total = 0;
            for (int i = 0; i < bannerFrameId.length; i++) {
                if (bannerFrameId[i]) {
                    total++;
                }
            }
            if (total == 3) {
                secondButton = jackpotMenu;
            }
        }
        for (int i = 0; i < banner1Props.size(); i++) {
            Particle particle = (Particle) banner1Props.elementAt(i);
            particle.x += particle.velocityX;

            // Horizontal speed shrinks by 1 each frame toward plus or minus 1, and it never
            // reaches zero once it is larger than that.
            if (particle.velocityX > 1 || particle.velocityX < -1) {
                particle.velocityX -= particle.velocityX / GameUtils.abs(particle.velocityX);
            }  //slow
            particle.y += particle.velocityY;
            particle.velocityY += 1;   //fall down due gravity
            particle.age++;
            // A particle lives 21 updates; stepping i back keeps the element that slides into the
            // removed slot from being skipped.
            if (particle.age > 20) {
                banner1Props.removeElement(particle);
                i--;
            }

        }
        if (showingRewards) {
            for (int i = 0; i < rewards.size(); i++) {
                if (bannerFrameId[i]) {
                    continue;
                }
                // Reward i is revealed once more than (i + 1) * 5 tenths have passed: after 0.5,
                // 1.0 and 1.5 seconds for the three slots.
                if ((System.currentTimeMillis() / 100) - (currentTime) > (i + 1) * 5) {
                    bannerFrameId[i] = true;
                    WheelPrize prop = (WheelPrize) rewards.elementAt(i);
                    spawnParticles(prop.x,
                            prop.y);

                }
            }
        }

    }

    private void spawnParticles(int x, int y) {
        // Even-numbered particles fly left and odd-numbered ones fly right, so a burst of ten
        // spreads to both sides; all of them start moving upward.
        for (int m = 0; m < 10; m++) {
            int s = 1;
            if (m % 2 == 0) {
                s = -1;
            }
            Particle particle = new Particle(x, y);
            particle.age = 0;
            particle.velocityX = s * ((GameUtils.randomInt(80)) / 10);
            particle.velocityY = -((GameUtils.randomInt(70)) / 10);
            banner1Props.addElement(particle);
        }


    }

    public final void handleInput() {
        if (!showingRewards) {

            // On a touch screen the finger is mapped onto key 5 (held, let go), so both inputs
            // charge the same way.
            if (GameCanvas.touchMode) {
                if (GameCanvas.pointerDown) {
                    GameCanvas.keyHeld[5] = true;
                }
                if (GameCanvas.pointerReleased) {
                    GameCanvas.keyPressed[5] = true;
                }

            }
            // Starting from 90 in steps of 3, the needle stops at exactly 270 after 60 frames of
            // holding; once released it falls back toward 90 by the same step.
            if (GameCanvas.keyHeld[5] && !pendingWheel && authorized) {
                if (
                        pointerAngle < 270
                ) {
                    pointerAngle += 3;
                }

            } else {
                if (pointerAngle > 90) {
                    pointerAngle -= 3;

                }
            }
            // Reaching RotationTask.angle sends the result as if fire had been released.
            if (GameCanvas.keyPressed[5] || pointerAngle >= RotationTask.angle) {
                // A needle still at rest sends nothing, so the value sent is between 3 and 180.
                // The pressed flag is cleared either way, so one release acts at most once.
                if (pointerAngle > 90 && !pendingWheel && authorized) {
                    selectItem();
                }
                GameCanvas.keyPressed[5] = false;
            }

        }
        super.handleInput();
    }

    private void selectItem() {
        resultAngle = pointerAngle;
        // The value sent is the charge above the resting 90, and backTarget is passed along with
        // it; the loading indicator stays up until startSpin answers.
        ChatSender.getInstance().send(backTarget, resultAngle - 90);
        // an angle the spins set holds this spin only: the next one, by hand, gets its full charge
        RotationTask.angle = 270;
        GameCanvas.showLoading();
    }

    public final void startSpin(int playerId, int totalStartAngle, Vector rewards) {
        // A result for another player only shows floating rewards over that avatar and changes its
        // values; the local wheel does not turn.
        if (playerId != GameMidlet.player.id) {
            Avatar p = ActorRegistry.findActor(playerId);
            if (p != null) {
                // The given angle plus 120 becomes the starting height offset for those floating
                // rewards.
                showRewards(rewards, p, totalStartAngle + 100 + 20);
            }
            return;
        }
        secondButton = bonusMenu;
        this.rewards = rewards;
        // Example: a needle sent at 180 gives speed 190. It drops by 1 per frame down to 10,
        // covering 18100 units or 905 degrees, then coasts at 9 to the next sector.
        wheelState = 100 + (resultAngle - 90);
        pendingWheel = true;
        GameCanvas.hideLoading();
    }


    public final void paint(Graphics g) {
        previousScene.paintBackground(g);
        WorldManager.paintFloatTexts(g);
        // Whole-degree angle of the wheel, added to each sector's offset below.
        int levelAngle = wheelAngle / 20;  //angle normalized to degree

        for (int i = 0; i < sectorCount; i++) {
            int srcLimitPW = levelAngle + (i * sectorAngle);
            if (srcLimitPW > 360) {
                srcLimitPW -= 360;
            }

            // Only sectors on the left half, between 82 and 278 degrees, are drawn, because the
            // center lies on the right edge.
            if (srcLimitPW < 82 || srcLimitPW > 278) {
                continue;
            }
            int k = GameUtils.normalizeAngle(srcLimitPW);
            int particleX = (wheelRadius * (GameUtils.cos(k))) >> 10;
            int particleY = (wheelRadius * (-GameUtils.sin(k))) >> 10;
            g.drawImage(spinnerImage, wheelCenter.x + particleX, wheelCenter.y + particleY, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (showingRewards)
            for (int i = 0; i < rewards.size(); i++) {
                // The same timing as the reveal in onUpdate, so a prize appears in the same frame
                // its sparks start.
                if (System.currentTimeMillis() / 100 - (currentTime) > (i + 1) * 5) {
                    WheelPrize prop = (WheelPrize) rewards.elementAt(i);
                    switch (prop.kind) {
                        case 1: {
                            Sprite act = Catalog.getSprite(prop.id);
                            act.drawFrame(g, prop.x, prop.y, Graphics.VCENTER | Graphics.HCENTER);
                            GameCanvas.font.drawString(g,
                                    prop.label,
                                    prop.x - (17),
                                    prop.y - (7),
                                    1);
                            break;
                        }
                        case 2:
                            GameCanvas.font.drawString(g,
                                    Strings.coinLabel,
                                    prop.x,
                                    prop.y - BaseScreen2.lineHeight / 2,
                                    2);
                            GameCanvas.font.drawString(g,
                                    prop.price + "",
                                    prop.x - (17),
                                    prop.y - (8),
                                    1);
                            break;
                        case 3:
                            GameCanvas.font.drawString(g,
                                    "xp",
                                    prop.x,
                                    prop.y - BaseScreen2.lineHeight / 2,
                                    2);
                            GameCanvas.font.drawString(g,
                                    prop.price + "",
                                    prop.x - (17),
                                    prop.y - (8),
                                    1);
                            break;
                        case 4:
                            GameCanvas.font.drawString(g,
                                    Strings.gemLabel,
                                    prop.x,
                                    prop.y - BaseScreen2.lineHeight / 2,
                                    2);
                            GameCanvas.font.drawString(g,
                                    prop.price + "",
                                    prop.x - (17),
                                    prop.y - (8),
                                    1);
                            break;
                    }
                }
            }
        int rewardIndex = 0;
        for (int i = 0; i < sectorCount; i++) {
            int srcLimitPW = levelAngle + (i * sectorAngle);
            if (srcLimitPW > 360) {
                srcLimitPW -= 360;
            }

            if (srcLimitPW < 82 || srcLimitPW > 278) {
                continue;
            }
            int k = GameUtils.normalizeAngle(srcLimitPW);
            int particleX = (wheelRadius * (GameUtils.cos(k))) >> 10;
            int particleY = (wheelRadius * (-GameUtils.sin(k))) >> 10;
            long ab = (System.currentTimeMillis() / 100) - (currentTime);
            // sectors holding a reward leave out the pointer image while it is revealed
            if (showingRewards && srcLimitPW >= 150 && srcLimitPW <= 210
                    && (ab > (rewardIndex + 1) * 5 || ab <= (rewardIndex + 1) * 5 - 5)) {
                rewardIndex++;
            } else {
                g.drawImage(pointerImage, wheelCenter.x + particleX, wheelCenter.y + particleY, Graphics.VCENTER | Graphics.HCENTER);
            }

            g.drawImage(previewImage, wheelCenter.x + particleX, wheelCenter.y + particleY, Graphics.VCENTER | Graphics.HCENTER);
        }
        // The same 64 by 62 region is drawn as is above the center and flipped vertically below
        // it, which forms the hub.
        g.drawRegion(citizenBannerImage,
                0, 0,
                64, 62,
                0, wheelCenter.x,
                wheelCenter.y, Graphics.BOTTOM | Graphics.RIGHT);

        g.drawRegion(citizenBannerImage,
                0,
                0, 64, 62,
                1, wheelCenter.x,
                wheelCenter.y, Graphics.TOP | Graphics.RIGHT);
        int cc = GameUtils.normalizeAngle(pointerAngle);  //normalizing angle with start angle
        // The needle tip lies a third of the radius plus 2 from the center, which is 32 pixels
        // when the radius is 90.
        int particleX1A = (((wheelRadius / 3) + 2) * (GameUtils.cos(cc))) >> 10;
        int particleY0A = ((((wheelRadius / 3) + 2) * (-(GameUtils.sin(cc)))) >> 10);
        // The two base corners sit 6 pixels to either side at right angles to the needle, which
        // makes a thin triangle.
        int ccc = pointerAngle + 90;
        if (ccc > 360) ccc -= 360;
        ccc = GameUtils.normalizeAngle(ccc);  //normalizing angle with start angle
        int particleX2A = (6 * (GameUtils.cos(ccc))) >> 10;
        int particleY2A = ((6 * (-(GameUtils.sin(ccc)))) >> 10);
        ccc = pointerAngle - 90;
        if (ccc < 0) ccc += 360;
        ccc = GameUtils.normalizeAngle(ccc);  //normalizing angle with start angle
        int particleX3A = (6 * (GameUtils.cos(ccc))) >> 10;
        int particleY3A = ((6 * (-(GameUtils.sin(ccc)))) >> 10);
        g.setColor(0xdd0000);
        g.fillTriangle(wheelCenter.x + particleX1A,
                wheelCenter.y + particleY0A,
                wheelCenter.x + particleX2A,
                wheelCenter.y + particleY2A,
                wheelCenter.x + particleX3A,
                wheelCenter.y + particleY3A);

        // Arcs as large as the 12-pixel box round it into a circle that covers the needle's base.
        g.fillRoundRect(wheelCenter.x - 6,
                wheelCenter.y - 6,
                12, 12, 12, 12);

        // Sparks are drawn only while the wheel spins or prizes are shown.
        if (showingRewards || wheelState > 0)
            paintParticles(g);
        super.paint(g);

    }

    private void paintParticles(Graphics g) {
        for (int i = 0; i < banner1Props.size(); i++) {
            Particle particle = (Particle) banner1Props.elementAt(i);
            // Age divided by 5 picks the sheet row, so a particle steps through rows 0 to 4 over
            // its life.
            sparkSheet.drawRowClipped(particle.age / 5, particle.x, particle.y,
                    0, Graphics.VCENTER | Graphics.HCENTER, g);
        }
    }

}
