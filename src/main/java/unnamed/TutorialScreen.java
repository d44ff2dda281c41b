/*
 * Runs a step-by-step tutorial overlay made of a text box, arrow HintBoxes in
 * ActorRegistry.drawables and a locked MapScroller camera. Each show method loads its texts from
 * Strings on first use, sets the scene the box belongs to, places an arrow, scrolls, and lays the
 * step's texts out as pages on GameCanvas.tutorial before bumping its static counter. Counters,
 * positions and expected keys are static, so they survive the fresh instances made for HUD steps.
 * advanceTutorial pages through the box and, on the last page, picks what follows from
 * ActorRegistry.state. The step equal to a sequence's length calls showFinalHint, which sets
 * finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class TutorialScreen extends BaseScreen2 {

    private static int tutorialStep;
    private static int hudStage;
    public static int sceneIndex;
    public static int firstIndex;
    private static int secondIndex;
    private static int thirdIndex;
    public static int fourthIndex;
    private static int endIndex;
    public static boolean active;
    public static boolean finished;
    private String[][] pages;
    private int pageIndex;
    private int boxX;
    private int boxY;
    private int boxHeight;
    public byte animTick=0;
    /**
     * Arrow and scroll targets, rebuilt by whichever show method last set them and shared by all
     * sequences.
     */
    private static short[] itemX;
    private static short[] itemY;
    /**
     * Keys accepted by isExpectedKey, replaced by the first, second, scene, end and fourth
     * sequences.
     */
    private static byte[] expectedKeys;
    private String[][] tutorialTexts;
    private String[][] hudHints;
    private String[][] sceneHints;
    private String[][] firstHints;
    private String[][] secondHints;
    private String[][] thirdHints;
    private String[][] fourthHints;
    private String[][] endHints;
    /**
     * The box is painted and the input rules apply only while this screen is current, with no
     * dialog or popup open.
     */
    private static BaseScreen2 currentScene;
    private static byte[] selectedOrder;

    /**
     * The active and finished flags are static, so building a screen also resets them for any
     * earlier instance.
     */
    public TutorialScreen() {
        finished = false;
        active = true;
        boxX = 10;
        // final layout handled by computePageBox when pages are set
        pageIndex = 0;
        this.secondButton = new MenuItem("", new ClearCommandAction(this));
        this.firstButton = new MenuItem(Strings.settingsLabel, new OpenSettingsAction());
    }

    /**
     * Each line takes BaseScreen2.screenWidth units, plus padding above and below, with a two-line
     * minimum. For example, 3 lines with screenWidth 12 and padding 4 give 44, and one line gives
     * 20, raised to 32.
     */
    private void computePageBox() {
        boxHeight = this.pages[this.pageIndex].length * BaseScreen2.screenWidth + (BaseScreen2.padding * 2);
        if (boxHeight < (BaseScreen2.screenWidth * 2) + (BaseScreen2.padding * 2)) {
            boxHeight = (BaseScreen2.screenWidth * 2) + (BaseScreen2.padding * 2);
        }
        boxY = 5;
    }

    public final void onUpdate() { }

    public final void handleInput() {
        if (active) {
            super.handleInput();
        }
        if (active && currentScene == GameCanvas.currentScreen
                && GameCanvas.dialog == null && GameCanvas.popup == null) {
            if (this.pages != null) {
                // All three locals alias GameCanvas.keys, so entries 2, 4, 6 and 8 of the
                // shared array are cleared every frame while pages are loaded.
                boolean[] states = GameCanvas.keys;
                boolean[] states2 = GameCanvas.keys;
                boolean[] states3 = GameCanvas.keys;
                GameCanvas.keys[8] = false;
                states3[6] = false;
                states2[4] = false;
                states[2] = false;
            }
            // While further pages remain and the scene differs from the world screen, the
            // camera, menu and input locks are released.
            if (this.pages != null && this.pageIndex < this.pages.length - 1
                    && GameCanvas.currentScreen != WorldManager.getInstance()) {
                MapScroller.scrollBlocked = false;
                GameCanvas.menuLocked = false;
                main.GameMidlet.inputLocked = false;
            }
        }
    }

    public final void paint(Graphics g) {
        if (currentScene == GameCanvas.currentScreen
                && GameCanvas.dialog == null && GameCanvas.popup == null) {
            GameCanvas.resetGraphics(g);
            g.translate(0, GameCanvas.topOffset);
            // While inactive, the box blinks: it is skipped when frameCount % 20 is 0, 1 or 2.
            if (active || GameCanvas.frameCount % 20 > 2) {
                SpeechBubble.drawBubble(g, boxX, boxY,
                        GameCanvas.screenWidth - (boxX << 1), boxHeight,
                        0xFFFFFF, 1, (byte) 0);
                if (this.pages != null && this.pages[this.pageIndex] != null) {
                    int baseline = 0;
                    // The lines are centred on the box middle, and a single line is lifted 2
                    // units. For example, 3 lines of 12 in a box at y 5 with height 44 start at 27
                    // - 18 = 9.
                    if (this.pages[this.pageIndex].length == 1) {
                        baseline = 2;
                    }
                    for (int i = 0; i < this.pages[this.pageIndex].length; i++) {
                        GameCanvas.bubbleFont.drawString(g, this.pages[this.pageIndex][i],
                                boxX + (GameCanvas.screenWidth - (boxX << 1)) / 2,
                                boxY + boxHeight / 2 - this.pages[this.pageIndex].length * BaseScreen2.screenWidth / 2 + i * BaseScreen2.screenWidth - baseline,
                                2);
                    }
                    this.animTick++;
                    if (this.animTick >= 8) this.animTick = 0;
                    // Moves g into the farm or map camera space; the translation stays in effect
                    // for super.paint and the OK label.
                    if (GameCanvas.currentScreen == FarmScreen.instance) {
                        g.translate(-FarmScreen.cameraX + FarmScreen.getInstance().offsetX,
                                -FarmScreen.cameraY + FarmScreen.getInstance().offsetY);
                    } else {
                        g.translate(-MapScroller.getInstance().scrollX, -MapScroller.getInstance().scrollY);
                    }
                }
            }
            if (active) {
                super.paint(g);
                // The OK label shows when frameCount % 10 is 6 to 9, or on every frame while
                // flashTimer is positive, and then in titleFont.
                if (GameCanvas.frameCount % 10 > 5 || GameCanvas.flashTimer > 0) {
                    BitmapFont ic = GameCanvas.font;
                    if (GameCanvas.flashTimer > 0) ic = GameCanvas.titleFont;
                    ic.drawString(g, Strings.okText,
                            GameCanvas.hudSlots[1].x + GameCanvas.hudWidth / 2,
                            GameCanvas.hudSlots[1].y + GameCanvas.bottomBarHeight / 2 - BaseScreen2.screenHeight / 2,
                            2);
                }
            }
        }
    }

    /**
     * Ends the tutorial once tutorialStep reaches selectedOrder.length + 1, which is 6. Steps 0-4
     * also set the farm selection, so step 0 selects 3, and step 5 shows text only. The pages go
     * to GameCanvas.tutorial, which must be set.
     */
    public final void nextStep() {
        if (tutorialStep == selectedOrder.length + 1) {
            GameCanvas.tutorial = null;
            GameCanvas.tutorialActive = false;
            return;
        }
        if (this.tutorialTexts == null) {
            this.tutorialTexts = Strings.getTutorialTexts();
        }
        currentScene = FarmScreen.instance;
        active = true;
        if (tutorialStep < selectedOrder.length) {
            FarmScreen.getInstance().selected = selectedOrder[tutorialStep];
        }
        GameCanvas.tutorial.layoutPages(this.tutorialTexts[tutorialStep]);
        tutorialStep++;
    }

    /**
     * Each text becomes one page, wrapped to the box width less 35 per uiScale: screenWidth 240,
     * boxX 10 and uiScale 1 give 185. pageIndex is left unchanged, and computePageBox needs it to
     * name a page of the new list.
     */
    private void layoutPages(String[] texts) {
        this.pages = new String[texts.length][];
        for (int i = 0; i < this.pages.length; i++) {
            this.pages[i] = GameCanvas.font.wrap(
                    texts[i], GameCanvas.screenWidth - (this.boxX << 1) - 35 * BaseScreen2.uiScale);
        }
        computePageBox();
        active = true;
    }

    /**
     * Step 0 places the arrow without scrolling; advanceTutorial scrolls on its last page. Steps 1
     * and 2 also scroll and lock the camera, and step 3 shows the final hint. Arrows accumulate
     * until showFinalHint clears them.
     */
    public final void showFirstHints() {
        if (this.firstHints == null) {
            this.firstHints = Strings.getFirstHints();
        }
        currentScene = WorldManager.getInstance();
        itemX = new short[3];
        itemX[0] = 180;
        itemX[1] = 312;
        itemX[2] = 720;
        expectedKeys = new byte[] { 10, 100, 107 };
        if (firstIndex != 0) {
            if (firstIndex == itemX.length) {
                showFinalHint(288, 150);
                return;
            }
            MapScroller.getInstance().scrollTo(
                    itemX[firstIndex] * BaseScreen2.uiScale, 20 * BaseScreen2.uiScale);
            MapScroller.scrollBlocked = true;
        }
        HintBox arrow = new HintBox(-9, itemX[firstIndex], 50, 20);
        ActorRegistry.drawables.addElement(arrow);
        ActorRegistry.sortByDepth(ActorRegistry.drawables);
        GameCanvas.tutorial.layoutPages(this.firstHints[firstIndex]);
        firstIndex++;
    }

    /**
     * Step 0 shows text only, and advanceTutorial adds its arrow and scroll when that step's last
     * page is reached. Steps 1 and 2 scroll, lock and add an arrow, and step 3 shows the final
     * hint.
     */
    public final void showSecondHints() {
        if (this.secondHints == null) {
            this.secondHints = Strings.getSecondHints();
        }
        currentScene = WorldManager.getInstance();
        itemX = new short[3];
        itemX[0] = 865;
        itemX[1] = 445;
        itemX[2] = 95;
        expectedKeys = new byte[] { 57, 104, 58, 100, 107 };
        if (secondIndex != 0) {
            if (secondIndex == itemX.length) {
                showFinalHint(640, 150);
                return;
            }
            MapScroller.getInstance().scrollTo(
                    itemX[secondIndex] * BaseScreen2.uiScale, 20 * BaseScreen2.uiScale);
            MapScroller.scrollBlocked = true;
            HintBox arrow = new HintBox(-9, itemX[secondIndex], 50, 20);
            ActorRegistry.drawables.addElement(arrow);
            ActorRegistry.sortByDepth(ActorRegistry.drawables);
        }
        GameCanvas.tutorial.layoutPages(this.secondHints[secondIndex]);
        secondIndex++;
    }

    /**
     * Once finished, every key is accepted. Otherwise the key must match the entry for the hint
     * step shown last, which is the counter minus one, for the set picked by ActorRegistry.state.
     */
    public static boolean isExpectedKey(int key) {
        if (finished) return true;
        // States without a case accept no key until finished.
        switch (ActorRegistry.state) {
            case 9:
                if (firstIndex - 1 < expectedKeys.length && key == expectedKeys[firstIndex - 1]) return true;
                break;
            case 23:
                if (secondIndex - 1 < expectedKeys.length && key == expectedKeys[secondIndex - 1]) return true;
                break;
            case 25:
                // The scene and end sets bound the counter by length instead of length + 1; in the
                // scene set, entries 1 and 2 are -1.
                if (sceneIndex <= expectedKeys.length && key == expectedKeys[sceneIndex - 1]) return true;
                break;
            case 57:
                if (endIndex <= expectedKeys.length && key == expectedKeys[endIndex - 1]) return true;
                break;
        }
        return false;
    }

    /**
     * Step 0 builds the four targets, and step 1 first removes the existing arrows. Entries 1 and
     * 2 are -1, so those steps put the arrow at (-1, -1) and scroll to x -uiScale. The scroll
     * always uses y 20 per uiScale, while the arrow uses itemY.
     */
    public final void showSceneHints(BaseScreen2 scene) {
        if (this.sceneHints == null) {
            this.sceneHints = Strings.getSceneHints();
        }
        currentScene = scene;
        if (sceneIndex == 0) {
            itemX = new short[] { 372, -1, -1, 220 };
            itemY = new short[] { 25, -1, -1, 25 };
            expectedKeys = new byte[] { 52, -1, -1, 24 };
        } else if (sceneIndex == this.sceneHints.length) {
            showFinalHint(170, 150);
            return;
        }
        if (sceneIndex == 1) {
            clearHintBoxes();
        }
        HintBox arrow = new HintBox(-9, itemX[sceneIndex], itemY[sceneIndex], 20);
        ActorRegistry.drawables.addElement(arrow);
        ActorRegistry.sortByDepth(ActorRegistry.drawables);
        MapScroller.getInstance().scrollTo(
                itemX[sceneIndex] * BaseScreen2.uiScale, 20 * BaseScreen2.uiScale);
        MapScroller.scrollBlocked = true;
        GameCanvas.tutorial.layoutPages(this.sceneHints[sceneIndex]);
        sceneIndex++;
    }

    /**
     * Text only: currentScene, the arrows and the camera stay as the previous step left them.
     */
    public final void showThirdHints() {
        if (this.thirdHints == null) {
            this.thirdHints = Strings.getThirdHints();
        }
        GameCanvas.tutorial.layoutPages(this.thirdHints[thirdIndex]);
        thirdIndex++;
    }

    /**
     * Stage 0 reads five targets from HUD, bar and timer positions. Stages 0-2 share entry 0, and
     * stages 3-6 use entries 1-4. Stages 3 and 6 get no arrow but still scroll, at y 36 per
     * uiScale. Every stage clears the HUD's firstButton.
     */
    private void showHudHints() {
        if (this.hudHints == null) {
            this.hudHints = Strings.getHudHints();
        }
        currentScene = ScreenManager.currentScene;
        if (hudStage == 0) {
            itemX = new short[] {
                    (short) ((ScreenManager.getHud()).slots[0].x * Sprite2.scale + 12),
                    (short) (ScreenManager.statusBar.x + 12),
                    (short) ScreenManager.barOffsetY,
                    (short) ScreenManager.progressBar.x,
                    (short) (ScreenManager.timerBar.x + 12)
            };
            itemY = new short[] {
                    36, 36,
                    (short) (ScreenManager.badgeY + 15),
                    36, 36 };
        }
        // map the stage to its entry in itemX/itemY
        int stripIndex = hudStage;
        if (hudStage < 3) {
            stripIndex = 0;
        } else if (hudStage == 3) {
            stripIndex = 1;
        } else if (hudStage == 4) {
            stripIndex = 2;
        } else if (hudStage == 5) {
            stripIndex = 3;
        } else if (hudStage == 6) {
            stripIndex = 4;
        }
        if (hudStage >= 3 && hudStage != 4 && hudStage != 5) {
            // skip arrow (no entity added)
        } else {
            HintBox arrow = new HintBox(-9, itemX[stripIndex], itemY[stripIndex], 20);
            ActorRegistry.drawables.addElement(arrow);
            ActorRegistry.sortByDepth(ActorRegistry.drawables);
        }
        MapScroller.getInstance().scrollTo(
                itemX[stripIndex] * BaseScreen2.uiScale, 36 * BaseScreen2.uiScale);
        MapScroller.scrollBlocked = true;
        GameCanvas.tutorial.layoutPages(this.hudHints[hudStage]);
        hudStage++;
        ((BaseScreen2) ScreenManager.getHud()).firstButton = null;
    }

    /**
     * Step 0 puts the arrow 12 units right of the only target, at (204, 135), and scrolls near it
     * without locking. Later steps only lock the camera, and the step equal to endHints.length
     * shows the final hint.
     */
    public final void showEndHints(BaseScreen2 scene) {
        if (this.endHints == null) {
            this.endHints = Strings.getEndHints();
        }
        currentScene = scene;
        if (endIndex == 0) {
            itemX = new short[] { 192 };
            expectedKeys = new byte[] { 56 };
            HintBox arrow = new HintBox(-9, itemX[endIndex] + 12,
                    135, 20);
            ActorRegistry.drawables.addElement(arrow);
            ActorRegistry.sortByDepth(ActorRegistry.drawables);
            MapScroller.getInstance().scrollTo(
                    (itemX[endIndex] + 12) * BaseScreen2.uiScale, 130 * BaseScreen2.uiScale);
        } else if (endIndex == this.endHints.length) {
            showFinalHint(180, 240);
            return;
        } else {
            MapScroller.scrollBlocked = true;
        }
        GameCanvas.tutorial.layoutPages(this.endHints[endIndex]);
        endIndex++;
    }

    /**
     * Step 0 only sets expectedKeys, and the final-hint check comes before the others. Steps 1-3
     * use entry counter - 1, so step 2 points to (480, 110). Later steps unlock the camera.
     */
    public final void showFourthHints() {
        if (this.fourthHints == null) {
            this.fourthHints = Strings.getFourthHints();
        }
        currentScene = WorldManager.getInstance();
        if (fourthIndex == 0) {
            expectedKeys = new byte[] { 56 };
        } else if (fourthIndex == this.fourthHints.length) {
            showFinalHint(170, 170);
            return;
        } else if (fourthIndex < 4) {
            itemX = new short[] { 12, 480, 230 };
            itemY = new short[] { 110, 110, 12 };
            MapScroller.getInstance().scrollTo(itemX[fourthIndex - 1] * BaseScreen2.uiScale,
                    itemY[fourthIndex - 1] * BaseScreen2.uiScale);
            MapScroller.scrollBlocked = true;
            HintBox arrow = new HintBox(-9, itemX[fourthIndex - 1],
                    itemY[fourthIndex - 1], 20);
            ActorRegistry.drawables.addElement(arrow);
            ActorRegistry.sortByDepth(ActorRegistry.drawables);
        } else {
            MapScroller.scrollBlocked = false;
        }
        GameCanvas.tutorial.layoutPages(this.fourthHints[fourthIndex]);
        fourthIndex++;
    }

    /**
     * Removes layer-1 entries tagged -9 and casts each layer-1 drawable to HintBox. i steps back
     * after a removal because the Vector shifts later entries down.
     */
    private static void clearHintBoxes() {
        for (int i = 0; i < ActorRegistry.drawables.size(); i++) {
            Sprite2 spr = (Sprite2) ActorRegistry.drawables.elementAt(i);
            if (spr.layer == 1 && ((HintBox) spr).tag == -9) {
                ActorRegistry.drawables.removeElement(spr);
                i--;
            }
        }
    }

    /**
     * finished makes isExpectedKey accept any key, and it stops advanceTutorial's HUD stage 7 and
     * fourth-hint paths from starting more steps. pageIndex is reset so the box is sized for the
     * first final page.
     */
    private void showFinalHint(int x, int y) {
        this.pageIndex = 0;
        finished = true;
        clearHintBoxes();
        HintBox arrow = new HintBox(-9, x, y, 20);
        ActorRegistry.drawables.addElement(arrow);
        ActorRegistry.sortByDepth(ActorRegistry.drawables);
        MapScroller.getInstance().scrollTo(x * BaseScreen2.uiScale, y * BaseScreen2.uiScale);
        MapScroller.scrollBlocked = true;
        String[] finalText = Strings.getFinalTexts();
        GameCanvas.tutorial.layoutPages(finalText);
    }

    /**
     * Uses the same stage-to-entry mapping as showHudHints and starts a screen only while that
     * entry exists. itemX must already be set; stage 7 maps to 7, past the five HUD entries.
     */
    public static void startTutorial() {
        int idx = hudStage;
        if (hudStage < 3) {
            idx = 0;
        } else if (hudStage == 3) {
            idx = 1;
        } else if (hudStage == 4) {
            idx = 2;
        } else if (hudStage == 5) {
            idx = 3;
        } else if (hudStage == 6) {
            idx = 4;
        }
        if (idx < itemX.length) {
            (GameCanvas.tutorial = new TutorialScreen()).showHudHints();
        }
    }

    /**
     * Rewinds the counters for a new run; secondIndex and thirdIndex keep their values.
     */
    public static void resetTutorial() {
        GameCanvas.tutorialActive = true;
        tutorialStep = 0;
        hudStage = 0;
        firstIndex = 0;
        sceneIndex = 0;
        fourthIndex = 0;
        endIndex = 0;
        finished = false;
        active = false;
    }

    /**
     * Before the last page, it moves to the next page and resizes the box. On the last page it
     * releases the camera, picks what follows from ActorRegistry.state, and hides the box when no
     * branch returns.
     */
    static void advanceTutorial(TutorialScreen tut) {
        if (tut.pageIndex < tut.pages.length - 1) {
            tut.pageIndex++;
            active = true;
            tut.computePageBox();
            // Adds the deferred arrow and scroll for second-sequence step 0.
            if (ActorRegistry.state == 23) {
                if (secondIndex == 1 && tut.pageIndex == tut.pages.length - 1) {
                    MapScroller.getInstance().scrollTo(itemX[0] * BaseScreen2.uiScale, 20 * BaseScreen2.uiScale);
                    MapScroller.scrollBlocked = true;
                    HintBox arrow = new HintBox(-9, itemX[secondIndex - 1], 50, 20);
                    ActorRegistry.drawables.addElement(arrow);
                    ActorRegistry.sortByDepth(ActorRegistry.drawables);
                }
            } else if (ActorRegistry.state == 9) {
                if (firstIndex == 1 && tut.pageIndex == tut.pages.length - 1) {
                    MapScroller.getInstance().scrollTo(itemX[0] * BaseScreen2.uiScale, 20 * BaseScreen2.uiScale);
                    MapScroller.scrollBlocked = true;
                }
            }
        } else if (tut.pageIndex == tut.pages.length - 1) {
            MapScroller.scrollBlocked = false;
            if (100 == ActorRegistry.state) {
                GameCanvas.tutorial = null;
                return;
            }
            // On the farm, once all tutorial texts are used, nextStep takes over.
            if (GameCanvas.currentScreen == FarmScreen.instance
                    && tut.tutorialTexts != null
                    && tutorialStep == tut.tutorialTexts.length) {
                tut.nextStep();
                return;
            }
            if (ActorRegistry.state == 24) {
                // HUD stages 3-6 each get a fresh screen, and stage 7 leads to the final hint
                // once.
                if (hudStage == 3 || hudStage == 4 || hudStage == 5 || hudStage == 6) {
                    clearHintBoxes();
                    (GameCanvas.tutorial = new TutorialScreen()).showHudHints();
                    active = true;
                    return;
                } else if (hudStage == 7 && active && !finished) {
                    tut.showFinalHint(470, 168);
                    return;
                }
            } else if (ActorRegistry.state == 25) {
                if (sceneIndex == tut.sceneHints.length - 1) {
                    GameCanvas.tutorial = null;
                }
            } else if (ActorRegistry.state == 13) {
                // State 13 restarts at page 0 and shows the next fourth hint until the run is
                // finished.
                tut.pageIndex = 0;
                if (!finished) {
                    tut.showFourthHints();
                    return;
                }
            }
            tut.boxY = 5;
            active = false;
        }
    }

    static {
        tutorialStep = 0;
        hudStage = 0;
        sceneIndex = 0;
        firstIndex = 0;
        secondIndex = 0;
        thirdIndex = 0;
        fourthIndex = 0;
        endIndex = 0;
        active = false;
        finished = false;
        selectedOrder = new byte[] { 3, 7, 4, 1, 5 };
    }
}
