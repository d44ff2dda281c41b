/*
 * Shows a two-level list of sections taken from GameMidlet.entries for the slot chosen by
 * AvatarEditor slotValues[4], where picking a section expands its sub-entries and picking a
 * sub-entry opens DetailScreen. Another command reloads that data by decoding the encoded sources
 * and parsing them. handleInput turns keys and pointer gestures into selection changes and scroll
 * targets. onUpdate applies fling momentum and eases scrollPos toward scrollTarget, and paint
 * draws the rows shifted by scrollPos. layoutList must run after any change to expansion or data,
 * because it recomputes viewHeight and maxScroll and resets the scroll to the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class LevelMenu
extends BaseScreen2 {
    /**
     * Shared instance created lazily by getInstance; the constructor stays public, so a second
     * instance is possible.
     */
    public static LevelMenu obj;
    public int selectedItem;
    /** Row inside the expanded section; 0 is the section title. */
    int subItem;
    /**
     * Marker drawn beside each sub-entry of the expanded section; it is read from the menu pack
     * while the constructor holds that pack loaded.
     */
    private Image tileImage;
    /**
     * True while the rows of the selected section are inserted below its title; this changes row
     * mapping, maxScroll and the highlight position.
     */
    private boolean expanded = false;
    /**
     * Scroll values are static, so every instance shares one scroll state; scrollTarget is where
     * easing heads and scrollPos is the drawn offset in pixels.
     */
    private static int scrollTarget;
    private static int scrollPos;
    /**
     * Sub-pixel remainder of the easing, in sixteenths of a pixel, kept between frames so small
     * distances still finish moving.
     */
    private static int scrollAccum;
    private static int scrollStep;
    /**
     * Largest in-range scroll offset, never negative after layoutList; fling and drag may pass it
     * briefly and are pulled back.
     */
    private static int maxScroll;
    /**
     * Visible content height inside the list frame, excluding its header and padding; used for
     * centering, clamping and pointer hit tests.
     */
    private static int viewHeight;
    private static int listX;
    private static int listY;
    /**
     * Index of the next encoded source to try; after a successful load it stays on that source,
     * and onShow resets it to 0.
     */
    private int loadIndex = 0;
    /**
     * Press time in 10 ms units, so a comparison with 10 means 100 ms.
     */
    private long touchStartTime;
    /**
     * Fling velocity scaled by ten; onUpdate moves scrollPos by a tenth of it per frame and decays
     * it.
     */
    private int flingSpeed;
    private boolean dragging;
    private int dragStartScroll;
    /**
     * Counts handleInput calls; fling timing compares it with sampleFrame.
     */
    private long frameCount;
    /**
     * Frame and pointer Y of the last velocity sample, refreshed every third canvas frame while
     * the pointer is held.
     */
    private long sampleFrame;
    private int samplePointerY;

    public static LevelMenu getInstance() {
        if (obj == null) {
            obj = new LevelMenu();
        }
        return obj;
    }

    /**
     * Layout runs before scrollToSelection because centering needs the new viewHeight and
     * maxScroll.
     */
    public final void onShow() {
        super.onShow();
        layoutList();
        this.loadIndex = 0;
        // The constructor calls createCommands before GameUtils.loadStrings, so if the labels were
        // still missing then, the buttons are built here on a later show.
        if (firstButton == null) {
            createCommands();
        }
        scrollToSelection();
    }

    public LevelMenu() {
        // The tile image is taken between load and releaseInstance, while the pack is loaded.
        ResourcePack.load(Strings.menuPack);
        this.tileImage = ResourcePack.getImage("tp");
        ResourcePack.releaseInstance();
        createCommands();
        GameUtils.loadStrings();
    }

    /**
     * Command 0 selects, 1 reloads data and 2 goes back; param is not read.
     */
    public final void onCommand(int command, int param) {
        switch (command) {
            case 0: {
                // With a sub-entry highlighted, select opens the detail screen and stamps when it
                // was opened.
                if (this.expanded && this.subItem > 0) {
                    GameCanvas.showMessage(Strings.openingStatus);
                    DetailScreen.getInstance().openedAt = System.currentTimeMillis();
                    DetailScreen.getInstance().open();
                    break;
                }
                if (!this.expanded) {
                    this.expanded = true;
                    layoutList();
                    // Expanding highlights a random sub-entry, offset by one so the title row at
                    // index 0 is skipped; the relayout has just reset the scroll, so the view is
                    // re-centred on it.
                    this.subItem = 1 + GameUtils.randomInt(GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][this.selectedItem].length - 1);
                    scrollToSelection();
                    break;
                }
                this.expanded = false;
                break;
            }
            case 1: {
                String data;
                // try the encoded sources in turn until one decodes
                while (true) {
                    GameCanvas.showMessage(Strings.loadingStatus);
                    // Once every source has failed, the failure message replaces the loading one
                    // and the next attempt starts again at the first source.
                    if (this.loadIndex >= GameMidlet.encoded[AvatarEditor.getInstance().slotValues[4]].length) {
                        GameCanvas.showMessage(Strings.loadFailedMessage);
                        this.loadIndex = 0;
                        return;
                    }
                    if ((data = GameMidlet.decode(GameMidlet.encoded[AvatarEditor.getInstance().slotValues[4]][this.loadIndex])) != null) {
                        break;
                    }
                    ++this.loadIndex;
                }
                // sections split by '*': a title line, then "name:key:value" lines
                String[] sections = StringUtil.split(data, "*");
                // Text before the first '*' is not a section, so every array has one slot fewer
                // than the split result.
                GameMidlet.values[AvatarEditor.getInstance().slotValues[4]] = new int[sections.length - 1][];
                GameMidlet.keys[AvatarEditor.getInstance().slotValues[4]] = new String[sections.length - 1][];
                GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]] = new String[sections.length - 1][];
                int section = 1;
                while (section < sections.length) {
                    String[] lines = StringUtil.split(sections[section], "\n");
                    // Entries hold the title plus one name per record, while keys and values hold
                    // only the records; the last line of each section is never parsed.
                    GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][section - 1] = new String[lines.length - 1];
                    GameMidlet.keys[AvatarEditor.getInstance().slotValues[4]][section - 1] = new String[lines.length - 2];
                    GameMidlet.values[AvatarEditor.getInstance().slotValues[4]][section - 1] = new int[lines.length - 2];
                    GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][section - 1][0] = lines[0];
                    int line = 1;
                    while (line < lines.length - 1) {
                        String[] fields = StringUtil.split(lines[line], ":");
                        GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][section - 1][line] = fields[0];
                        GameMidlet.keys[AvatarEditor.getInstance().slotValues[4]][section - 1][line - 1] = fields[1];
                        // The final character of the value field is dropped before parsing, so
                        // "name:key:12;" stores 12; any other non-numeric text makes
                        // Integer.parseInt throw.
                        fields[2] = fields[2].substring(0, fields[2].length() - 1);
                        GameMidlet.values[AvatarEditor.getInstance().slotValues[4]][section - 1][line - 1] = Integer.parseInt(fields[2]);
                        ++line;
                    }
                    ++section;
                }
                // Dependents are rebuilt and the list relaid out because section counts and
                // lengths may have changed.
                Catalog.rebuild();
                GameCanvas.refresh();
                this.layoutList();
                break;
            }
            case 2: {
                // Back returns to the collapsed first section and clears the detail screen's
                // state.
                this.expanded = false;
                this.selectedItem = 0;
                this.subItem = 0;
                DetailScreen.getInstance().reset();
                break;
            }
        }
    }

    public final void createCommands() {
        // Labels are not loaded yet; no buttons are built, which lets onShow try again.
        if (Strings.selectLabel == null) {
            return;
        }
        // Select gets a button only in layout mode 0 and update only in mode 0 of the midlet; back
        // is always present.
        if (GameCanvas.layoutMode == 0) {
            this.firstButton = new MenuItem(Strings.selectLabel, 0);
        }
        if (GameMidlet.mode == 0) {
            super.secondButton = new MenuItem(Strings.updateLabel, 1);
        }
        this.thirdButton = new MenuItem(Strings.backLabel, 2);
    }

    public final void layoutList() {
        if (GameCanvas.layoutMode > 0) {
            // In layout modes above 0 the highlight starts hidden, since paint draws it only while
            // selected is false.
            this.selected = true;
        }
        // The frame is at most 176 units wide before uiScale, narrower on small screens.
        int width = 176;
        if (176 > GameCanvas.screenWidth) {
            width = GameCanvas.screenWidth;
        }
        ScrollableList.getInstance().init(Strings.listTitle, width * BaseScreen2.uiScale, BaseScreen2.itemHeight * 6, 1);
        listX = ScrollableList.getInstance().x + 4;
        listY = ScrollableList.getInstance().y + ScrollableList.selectKey + BaseScreen2.padding;
        viewHeight = ScrollableList.getInstance().height - (ScrollableList.selectKey + (BaseScreen2.padding << 1));
        // Content height is the section rows plus, when expanded, the selected section's entry
        // count, minus the view; for example 10 sections at itemHeight 20 with viewHeight 100 give
        // 200 - 100 = 100.
        LevelMenu.maxScroll = GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length * BaseScreen2.itemHeight + (this.expanded ? GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][this.selectedItem].length * BaseScreen2.itemHeight : 0) - viewHeight;
        LevelMenu.scrollTarget = 0;
        LevelMenu.scrollPos = 0;
        if (LevelMenu.maxScroll < 0) {
            LevelMenu.maxScroll = 0;
        }
    }

    /**
     * Runs once per frame; the fling branch moves scrollPos directly and keeps scrollTarget equal
     * to it, while the easing below handles every other movement.
     */
    public final void onUpdate() {
        if (this.flingSpeed != 0) {
            // damp harder while overscrolled
            if (scrollPos < 0 || scrollPos > maxScroll) {
                // Past an edge the fling loses a quarter per frame and moves only half as far, and
                // it stops once a tenth of it is within one pixel.
                this.flingSpeed -= this.flingSpeed / 4;
                scrollPos += this.flingSpeed / 20;
                if (GameUtils.abs(this.flingSpeed / 10) <= 1) {
                    this.flingSpeed = 0;
                }
            }
            if (scrollPos < 0) {
                // Overscroll is capped at half a view beyond either edge and the fling is stopped;
                // the no-fling branch then pulls the target back to the edge on later frames.
                if (scrollPos < -viewHeight / 2) {
                    scrollPos = -viewHeight / 2;
                    scrollTarget = 0;
                    this.flingSpeed = 0;
                }
            } else if (scrollPos > maxScroll) {
                if (scrollPos > maxScroll + viewHeight / 2) {
                    scrollPos = maxScroll + viewHeight / 2;
                    scrollTarget = maxScroll;
                    this.flingSpeed = 0;
                }
            } else {
                scrollPos += this.flingSpeed / 10;
            }
            scrollTarget = scrollPos;
            this.flingSpeed -= this.flingSpeed / 10;
            if (this.flingSpeed / 10 == 0) {
                this.flingSpeed = 0;
            }
        } else if (scrollPos < 0) {
            scrollTarget = 0;
        } else if (scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }
        // ease toward the target in 1/16 fixed-point steps
        if (scrollPos != scrollTarget) {
            // Each frame moves about a quarter of the remaining distance: target 100 from 0 gives
            // step 400, scrollPos += 25, accumulator 0; then 75 left gives step 300, scrollPos +=
            // 18 and 12 sixteenths carried.
            scrollStep = scrollTarget - scrollPos << 2;
            scrollAccum += scrollStep;
            scrollPos += scrollAccum >> 4;
            scrollAccum &= 0xf;
        }
    }

    /**
     * Moving past either end wraps around, so down from the last section returns to the first.
     */
    private void setSelectedItem(int index) {
        this.selectedItem = index;
        if (this.selectedItem >= GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length) {
            this.selectedItem = 0;
        }
        if (this.selectedItem < 0) {
            this.selectedItem = GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length - 1;
        }
    }

    /**
     * Indices outside the sub rows fall back to the title row 0; with closeOnEdge the section also
     * collapses and is relaid out, which is how stepping past either end of a section with keys
     * closes it.
     */
    public final void setSubItem(int n, boolean closeOnEdge) {
        this.subItem = n;
        if (this.subItem >= GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][this.selectedItem].length || this.subItem <= 0) {
            this.subItem = 0;
            if (closeOnEdge) {
                this.expanded = false;
                this.layoutList();
            }
        }
    }

    public final void handleInput() {
        ++this.frameCount;
        boolean changed = false;
        // Key code 8 steps forward and 2 steps back, in sections when collapsed and in sub rows
        // when expanded.
        if (GameCanvas.isKeyDown(8)) {
            changed = true;
            if (!this.expanded) {
                this.setSelectedItem(this.selectedItem + 1);
            } else {
                this.setSubItem(this.subItem + 1, true);
            }
        } else if (GameCanvas.isKeyDown(2)) {
            changed = true;
            if (!this.expanded) {
                this.setSelectedItem(this.selectedItem - 1);
            } else {
                this.setSubItem(this.subItem - 1, true);
            }
        }
        // A press inside the visible rows starts a drag; the press flag is cleared so it is
        // consumed here.
        if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(listX, listY, ScrollableList.getInstance().width, viewHeight)) {
            GameCanvas.pointerPressed = false;
            this.dragStartScroll = LevelMenu.scrollPos;
            this.dragging = true;
            this.touchStartTime = System.currentTimeMillis() / 10L;
        }
        if (this.dragging) {
            long elapsed = System.currentTimeMillis() / 10L - this.touchStartTime;
            int dragDelta = GameCanvas.getDragY();
            if (GameCanvas.pointerDown) {
                // sample position every third tick for the fling velocity
                if (GameCanvas.frameCount % 3 == 0) {
                    this.samplePointerY = GameCanvas.pointerY;
                    this.sampleFrame = this.frameCount;
                }
                this.flingSpeed = 0;
                // Converts pointer Y to a content row. When expanded, sub rows follow the selected
                // item, so row - selectedItem is the sub index; a row outside the section puts
                // the cursor on its title (0).
                int row = (LevelMenu.scrollTarget + GameCanvas.pointerY - listY) / BaseScreen2.itemHeight;
                if (this.expanded) {
                    this.setSubItem(row - this.selectedItem, false);
                } else if (row >= 0 && row < GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length) {
                    this.selectedItem = row;
                }
                // Moving at least 20 units times uiScale marks the gesture as a drag and hides the
                // highlight; a hold of 100 to 200 ms without that shows it again.
                if (GameUtils.abs(dragDelta) >= 20 * BaseScreen2.uiScale) {
                    this.selected = true;
                } else if (elapsed > 10L && elapsed < 20L) {
                    this.selected = false;
                }
                // Within range the content follows the finger one-to-one; beyond an edge it moves
                // only half the drag distance.
                LevelMenu.scrollTarget = this.dragStartScroll + dragDelta;
                if (LevelMenu.scrollTarget < 0 || LevelMenu.scrollTarget > maxScroll) {
                    LevelMenu.scrollTarget = this.dragStartScroll + dragDelta / 2;
                }
                LevelMenu.scrollPos = LevelMenu.scrollTarget;
            }
            if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(listX, listY, ScrollableList.getInstance().width, viewHeight)) {
                // A quick flick inside the range starts a fling: 60 pixels over 3 frames gives 60
                // / 3 * 10 = 200, so onUpdate moves 20 pixels on the first frame and less after.
                int frames = (int)(this.frameCount - this.sampleFrame);
                int distance = this.samplePointerY - GameCanvas.pointerY;
                if (GameUtils.abs(distance) > 40 && frames < 10 && LevelMenu.scrollTarget > 0 && LevelMenu.scrollTarget < maxScroll) {
                    this.flingSpeed = distance / frames * 10;
                }
                this.sampleFrame = -1L;
                // Only a short drag counts as a tap, and a release within 100 ms always counts as
                // one even if the highlight was hidden.
                if (Math.abs(dragDelta) < 20 * BaseScreen2.uiScale) {
                    if (elapsed <= 10L) {
                        this.selected = false;
                    }
                    if (!this.selected) {
                        int row = (LevelMenu.scrollTarget + GameCanvas.pointerY - listY) / BaseScreen2.itemHeight;
                        if (this.expanded) {
                            // Tapping one of the expanded sub rows highlights it and runs select,
                            // which opens the detail screen because subItem is above 0.
                            if (row - this.selectedItem > 0 && row - this.selectedItem < GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][this.selectedItem].length) {
                                this.subItem = row - this.selectedItem;
                                this.onCommand(0, -1);
                            } else {
                                // Rows at or above the expanded title map directly to sections, so
                                // the section collapses and that row is selected.
                                if (row - this.selectedItem <= 0) {
                                    this.expanded = false;
                                    this.subItem = 0;
                                    this.selectedItem = row;
                                    changed = true;
                                }
                                // Rows below the sub-entries shift back by the section's length
                                // minus one: with section 2 holding 4 entries, row 6 selects
                                // section 6 - 4 + 1 = 3.
                                if (row >= GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][this.selectedItem].length + this.selectedItem && row < GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][this.selectedItem].length - 1 + GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length) {
                                    this.expanded = false;
                                    this.subItem = 0;
                                    this.selectedItem = row - GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][this.selectedItem].length + 1;
                                    changed = true;
                                }
                            }
                        } else if (row >= 0 && row < GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length) {
                            this.selectedItem = row;
                            this.onCommand(0, -1);
                        }
                    }
                }
            }
        }
        // The release ends the gesture after the release handling above.
        if (GameCanvas.pointerReleased) {
            this.dragging = false;
        }
        // Key moves and collapsing taps re-centre the view on the new highlight.
        if (changed) {
            this.scrollToSelection();
        }
        super.handleInput();
    }

    private void scrollToSelection() {
        // Centres the highlighted row, clamped to 0..maxScroll: item 5 at itemHeight 20 with
        // viewHeight 100 gives 100 - 50 + 10 = 60.
        LevelMenu.scrollTarget = (this.selectedItem + (this.expanded ? this.subItem : 0)) * BaseScreen2.itemHeight - viewHeight / 2 + BaseScreen2.itemHeight / 2;
        if (LevelMenu.scrollTarget < 0) {
            LevelMenu.scrollTarget = 0;
        }
        if (LevelMenu.scrollTarget > maxScroll) {
            LevelMenu.scrollTarget = maxScroll;
        }
    }

    public final void paint(Graphics graphics) {
        // Layers are drawn back to front: backdrop, list frame, header, then the rows clipped to
        // the viewport.
        GameCanvas.backdrop.paint(graphics);
        GameCanvas.backdrop.paintOverlay(graphics);
        GameCanvas.resetGraphics(graphics);
        ScrollableList.getInstance().paint(graphics);
        GameCanvas.font.drawString(graphics, String.valueOf(Strings.headerPrefix) + ", " + DetailScreen.getInstance().getTitle(), ScrollableList.getInstance().x + ScrollableList.getInstance().width / 2, ScrollableList.getInstance().y - BaseScreen2.screenHeight, 2);
        // The origin moves to the content corner and then up by scrollPos, so rows are placed in
        // content coordinates and the clip keeps them inside the frame.
        graphics.translate(listX, listY);
        graphics.setClip(0, 0, ScrollableList.getInstance().width - 9, ScrollableList.getInstance().height - (ScrollableList.selectKey + (BaseScreen2.padding << 1)));
        graphics.translate(0, - LevelMenu.scrollPos);
        // The highlight spans the full row width at the selected section, or lower by subItem rows
        // when expanded.
        if (!this.selected) {
            GameCanvas.painter.drawSelection(graphics, 2 * BaseScreen2.uiScale, this.selectedItem * BaseScreen2.itemHeight + (this.expanded ? this.subItem * BaseScreen2.itemHeight : 0), ScrollableList.getInstance().width - 8 - 4 * BaseScreen2.uiScale, BaseScreen2.itemHeight);
        }
        // Text is offset so each line sits vertically centred within its row.
        int y = (BaseScreen2.itemHeight - BaseScreen2.lineHeight) / 2;
        int row = 0;
        while (row < GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length) {
            GameCanvas.font.drawString(graphics, GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][row][0], 24 * BaseScreen2.uiScale, y, 0);
            ScrollableList.fontPrimary.drawRowClipped(0, 14 * BaseScreen2.uiScale, y + BaseScreen2.lineHeight / 2, 5, 3, graphics);
            y += BaseScreen2.itemHeight;
            // The expanded section's sub-entries are drawn directly below its title, indented
            // further, which matches the row mapping in handleInput.
            if (this.expanded && this.selectedItem == row) {
                int sub = 1;
                while (sub < GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][row].length) {
                    GameCanvas.font.drawString(graphics, GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]][row][sub], 36 * BaseScreen2.uiScale, y, 0);
                    // Anchor 3 is HCENTER | VCENTER, centring the marker on x 24 * uiScale and the
                    // row's mid line.
                    graphics.drawImage(this.tileImage, 24 * BaseScreen2.uiScale, y + BaseScreen2.lineHeight / 2, 3);
                    y += BaseScreen2.itemHeight;
                    ++sub;
                }
            }
            ++row;
        }
        // The superclass draws after the rows, while the translation and clip set above still
        // apply.
        super.paint(graphics);
    }
}
