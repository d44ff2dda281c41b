/*
 * Moves a selection over a grid of cells with arrow keys or touch and scrolls the view so the
 * selection stays visible. setup must run first: it fixes the grid, resets the selection and the
 * static camera values, and sets the scroll limits. update runs once per tick: keys step the
 * selection and recentre it through updateScroll. Then, unless a popup or dialog is open, a press
 * starts a drag that pans the camera and picks the cell under the finger early on. On release the
 * drag yields flick velocities and a tap-or-drag verdict, passed to the current screen through
 * setSelection and setReadOnly.
 */
package unnamed;

import main.GameCanvas;

public final class SelectionCursor {
    public int targetX;
    public int targetY;

    // maximum X scroll value
    public int maxX;

    // board and view sizes
    private int boardWidth;
    private int viewWidth;
    public int viewHeight;

    // grid dimensions
    private int columns;
    private int rows;

    // cell dimensions
    private int cellWidth;
    private int cellHeight;

    // base offsets
    private int offsetX;
    public int offsetY;

    // total item count
    private int count;

    public int mapWidth;
    public int mapHeight;

    // maximum Y scroll value
    public int maxY;

    // camera scroll positions
    public static int cameraX;
    /**
     * These are static, so every instance shares one camera and each setup call resets it; scrollX
     * follows the row axis and scrollY the column axis.
     */
    public static int scrollX;
    public static int cameraY;
    public static int scrollY;

    // currently selected cell index
    private int selected;

    // active flag
    public boolean active = false;

    // touch drag tracking
    private long dragStartTick;
    private long tick = 0;
    private boolean moved;

    // saved scroll position for drag
    private int savedScrollX = 0;
    private int savedScrollY = 0;

    // flick velocity
    public int flickVelX;
    public int flickVelY;

    // touch start coordinates for flick velocity calculation
    private int flickStartX;
    private int flickStartY;

    // pause ticks after tap selection
    private int pauseTicks;

    // currently dragging flag
    public boolean dragging = false;

    // touch timing
    private long touchTick = 0;
    private long lastDirTick = 0;

    // last press position for drag delta
    private int pressY;
    private int pressX;

    /**
     * Note the viewH, viewW order. Example: boardH 600 with viewW 240 gives maxX 360, and a board
     * smaller than the view clamps the limit to 0.
     */
    public final void setup(
            int offsetXIn, int offsetYIn,
            int cellW, int cellH,
            int boardW, int boardH,
            int viewH, int viewW,
            int count) {

        offsetX = offsetXIn;
        offsetY = offsetYIn;
        // Integer division drops any partial row or column, so rows * columns can be smaller than
        // count.
        rows = boardH / cellH;
        columns = boardW / cellW;
        this.count = count;
        cellWidth = cellW;
        cellHeight = cellH;
        boardWidth = boardW;
        viewWidth = viewW;
        viewHeight = viewH;
        selected = 0;
        scrollX = 0;
        cameraX = 0;
        maxX = boardH - viewWidth;
        if (maxX < 0) maxX = 0;
        scrollY = 0;
        cameraY = 0;
        maxY = boardW - viewHeight;
        if (maxY < 0) maxY = 0;
        active = true;
        tick = 0;
    }

    /**
     * The index is not range-checked here; the view is recentred unless the pointer is down.
     */
    public final void selectItem(int index) {
        selected = index;
        updateScroll();
    }

    public final void update() {
        tick++;
        moved = false;

        // keyboard navigation
        if (GameCanvas.keys[8]) {        // next row
            // Row steps wrap to the first or last item rather than to the same column: with count
            // 10 and 3 columns, 9 plus 3 gives 12, so the selection goes to 0.
            selected += columns;
            if (selected >= count) selected = 0;
        } else if (GameCanvas.keys[2]) {  // previous row
            selected -= columns;
            if (selected < 0) selected = count - 1;
        } else if (GameCanvas.keys[6]) {  // next item
            selected++;
            if (selected >= count) selected = 0;
        } else if (GameCanvas.keys[4]) {  // previous item
            selected--;
            if (selected < 0) selected = count - 1;
        }

        // Direction flags are cleared once handled, so each flag moves the selection one step.
        if (GameCanvas.keys[4] || GameCanvas.keys[6] ||
                GameCanvas.keys[8] || GameCanvas.keys[2]) {
            moved = true;
            GameCanvas.currentScreen.setSelection(selected, false);
            GameCanvas.keys[4] = false;
            GameCanvas.keys[6] = false;
            GameCanvas.keys[8] = false;
            GameCanvas.keys[2] = false;
        }

        if (moved) updateScroll();

        // skip if popup or dialog is open
        if (GameCanvas.popup != null || GameCanvas.dialog != null) return;

        // pause handling
        if (pauseTicks > 0) {
            // A short tap starts a five-tick pause during which touch is ignored; the final tick
            // commits the selection, except on GridMenuScreen.
            pauseTicks--;
            if (pauseTicks == 0 && GameCanvas.currentScreen != GridMenuScreen.instance) {
                GameCanvas.currentScreen.setSelection(selected, true);
            }
            return;
        }

        // touch begin
        if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(offsetX, offsetY, boardWidth, viewWidth)) {
            pressX = GameCanvas.pointerX;
            pressY = GameCanvas.pointerY;
            GameCanvas.pointerPressed = false;
            // The camera position at the moment of the press is the base that all drag offsets are
            // added to.
            dragStartTick = tick;
            savedScrollX = cameraX;
            savedScrollY = cameraY;
            dragging = true;
            flickVelX = 0;
            flickVelY = 0;
        }

        // during drag
        if (dragging) {
            long dragDuration = tick - dragStartTick;
            int dx = pressX - GameCanvas.pointerX;
            pressX = GameCanvas.pointerX;
            int dy = pressY - GameCanvas.pointerY;
            pressY = GameCanvas.pointerY;

            if (GameCanvas.pointerDown) {
                // record flick start every other tick
                if (tick % 2 == 0) {
                    // The flick start is resampled on even ticks while the pointer is held, so the
                    // release velocity measures only the most recent movement.
                    flickStartX = GameCanvas.pointerX;
                    flickStartY = GameCanvas.pointerY;
                    touchTick = tick;
                    lastDirTick = tick;
                }
                flickVelX = 0;
                flickVelY = 0;

                // horizontal scrolling
                if (scrollX > 0 && scrollX < maxX) {
                    // Strictly inside the limits, the scroll follows each tick's finger delta and
                    // keeps it as the new base. At or past an edge it moves by only half of
                    // getDragX from the base, which damps pulling beyond 0 or maxX.
                    scrollX = savedScrollX + dx;
                    savedScrollX = scrollX;
                } else {
                    scrollX = savedScrollX + GameCanvas.getDragX() / 2;
                }

                // vertical scrolling
                if (scrollY > 0 && scrollY < maxY) {
                    scrollY = savedScrollY + dy;
                    savedScrollY = scrollY;
                } else {
                    scrollY = savedScrollY + GameCanvas.getDragY() / 2;
                }

                cameraX = scrollX;
                cameraY = scrollY;

                // update selection from touch position during early drag
                if (dragDuration < 20) {
                    // For the first 20 ticks the selection tracks the finger. Example: scrollX 0,
                    // pointerX 130, offsetY 10 and cellHeight 40 give row 3. The result is clamped
                    // to rows * columns - 1, not count - 1.
                    int row = (scrollX + GameCanvas.pointerX - offsetY) / cellHeight;
                    int col = (scrollY + GameCanvas.pointerY - offsetX) / cellWidth;
                    selected = row * columns + col;
                    if (selected < 0) selected = 0;
                    if (selected >= rows * columns) selected = rows * columns - 1;
                    GameCanvas.currentScreen.setSelection(selected, false);
                }

                // read-only flag based on drag magnitude
                int threshold = 10 * BaseScreen2.uiScale;
                boolean smallDrag = (GameUtils.abs(GameCanvas.getDragX()) < threshold &&
                        GameUtils.abs(GameCanvas.getDragY()) < threshold);

                if (smallDrag) {
                    if (dragDuration > 3 && dragDuration < 8) {
                        GameCanvas.currentScreen.setReadOnly(false);
                    }
                } else {
                    GameCanvas.currentScreen.setReadOnly(true);
                }
            }

            // touch released
            if (GameCanvas.pointerReleased) {
                dragging = false;
                int elapsed = (int) (tick - touchTick);

                // horizontal flick
                int flickDX = flickStartX - GameCanvas.pointerX;
                int flickDY = flickStartY - GameCanvas.pointerY;

                // A flick needs more than 40 pixels since the last sample, under 20 ticks, and a
                // scroll strictly inside its range. Example: flickDX 60 over 2 ticks gives 60 / 2
                // * 10 = 300, and dividing first truncates.
                if (GameUtils.abs(flickDX) > 40 && elapsed < 20 &&
                        scrollX > 0 && scrollX < maxX) {
                    flickVelX = flickDX / elapsed * 10;
                }

                // vertical flick
                elapsed = (int) (tick - lastDirTick);
                if (GameUtils.abs(flickDY) > 40 && elapsed < 20 &&
                        scrollY > 0 && scrollY < maxY) {
                    flickVelY = flickDY / elapsed * 10;
                }

                // Both ticks stay at -1 until the next held even tick resamples them.
                touchTick = -1;
                lastDirTick = -1;

                // tap vs drag on release
                boolean smallDrag = (GameUtils.abs(GameCanvas.getDragX()) < 10 * BaseScreen2.uiScale &&
                        GameUtils.abs(GameCanvas.getDragY()) < 10 * BaseScreen2.uiScale);

                // Only a small drag counts as a tap. Up to 4 ticks defers the commit to the pause,
                // while longer ones commit now and set read-only except on GridMenuScreen. A large
                // drag changes no selection on release.
                if (smallDrag) {
                    if (dragDuration <= 4) {
                        pauseTicks = 5;
                        GameCanvas.currentScreen.setReadOnly(false);
                    } else {
                        GameCanvas.currentScreen.setSelection(selected, true);
                        if (GameCanvas.currentScreen != GridMenuScreen.instance) {
                            GameCanvas.currentScreen.setReadOnly(true);
                        }
                    }
                }

                GameCanvas.pointerReleased = false;
            }
        }
    }

    /**
     * Centres the selected cell. Example: selected 7 with 3 columns is row 2; with cellHeight 40
     * and viewWidth 240, 80 - 120 + 20 = -20, which clamps to 0.
     */
    private void updateScroll() {
        // Skipped while GameCanvas.pointerDown is set so key-driven centring does not fight the
        // finger.
        if (GameCanvas.pointerDown) return;

        // scroll X: center selected row in view
        scrollX = (selected / columns) * cellHeight - viewWidth / 2 + cellHeight / 2;
        if (scrollX < 0) scrollX = 0;
        if (scrollX > maxX) scrollX = maxX;
        // The camera moves only when the row is 0 or beyond rows - 1; other rows update scrollX
        // alone.
        if (selected / columns > rows - 1 || selected / columns == 0) {
            cameraX = scrollX;
        }

        // scroll Y: center selected column in view
        scrollY = (selected % columns) * cellWidth - viewHeight / 2 + cellWidth / 2;
        if (scrollY < 0) scrollY = 0;
        if (scrollY > maxY) scrollY = maxY;
        // selected % columns never exceeds columns - 1, so in effect cameraY follows only for
        // column 0.
        if (selected % columns > columns - 1 || selected % columns == 0) {
            cameraY = scrollY;
        }
    }
}
