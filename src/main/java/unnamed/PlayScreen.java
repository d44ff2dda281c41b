/*
 * Shows a grid picker of item ids over another screen, which keeps painting underneath and keeps
 * receiving updates. open records that screen, and setItems hands the grid geometry and the item
 * count to the canvas cursor. Command 1 returns to the screen underneath and dispatches the chosen
 * index, while command 0 returns without dispatching. A tap on the cell that is already selected
 * runs the second soft key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class PlayScreen extends BaseScreen2 {

    private BaseScreen2 subScreen;
    private int columns = 5;
    private int cellSize;
    private int rows = 7;
    private int[] itemIds;

    public static PlayScreen instance;

    public static PlayScreen getInstance() {
        if (instance == null)
            instance = new PlayScreen();
        return instance;
    }

    public PlayScreen() {
        thirdButton = new MenuItem(Strings.labelFirst, 0);
        secondButton = new MenuItem(Strings.labelSecond, 1);

        // The cell size is 20, or layoutMode times 30 in larger layouts, or 15 on screens narrower
        // than 176. Rows are cut to fit above the bottom bar; for example, height 200, bar 40 and
        // cell 30 give 160/30 = 5 rows.
        cellSize = 20;
        if (GameCanvas.layoutMode > 0)
            cellSize = GameCanvas.layoutMode * 30;
        if (GameCanvas.screenWidth < 176)
            cellSize = 15;
        if (rows * cellSize > GameCanvas.height - GameCanvas.bottomBarHeight)
            rows = (GameCanvas.height - GameCanvas.bottomBarHeight) / cellSize;
    }

    public final void open(BaseScreen2 sub) {
        super.onShow();
        subScreen = sub;
        // Every open starts the cursor on the first cell.
        currentIndex = 0;
    }

    public final void setSelection(int index, boolean tap) {
        // A second tap on the same cell confirms the choice, like pressing the second soft key.
        if (tap && currentIndex == index && secondButton != null)
            secondButton.execute();
        super.setSelection(index, tap);
    }

    public final void setItems(int[] ids) {
        itemIds = ids;
        // The content height counts only whole rows: ids.length / columns, so 12 ids in 5 columns
        // give 2 rows.
        GameCanvas.cursor.setup(
                GameCanvas.centerX - (cellSize * columns + 10) / 2 + 4,
                GameCanvas.centerY - cellSize * rows / 2,
                cellSize, cellSize,
                columns * cellSize,
                (itemIds.length / columns) * cellSize,
                cellSize * columns,
                cellSize * rows - (GameCanvas.layoutMode == 0 ? 30 : 0),
                ids.length);
    }

    public final void handleInput() {
        super.handleInput();
    }

    public final void onUpdate() {
        subScreen.onUpdate();
    }

    public final void paint(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        // The screen underneath is painted first as a backdrop, so open must have been called
        // before paint.
        subScreen.paintBackground(g);
        GameCanvas.painter.drawFrame(g,
                GameCanvas.centerX - (cellSize * columns + 10) / 2,
                GameCanvas.centerY - cellSize * rows / 2,
                cellSize * columns + 10,
                cellSize * rows, 0);
        GameCanvas.painter.drawGrid(g, cellSize, columns, rows, ((BaseScreen2) this).selected, currentIndex, itemIds);
        super.paint(g);
    }

    public final void onCommand(int command, int value) {
        switch (command) {
            case 0:
                GameCanvas.cursor.dragging = false;
                subScreen.onShow();
                break;
            case 1:
                GameCanvas.cursor.dragging = false;
                subScreen.onShow();
                // Command 1 dispatches the chosen cell index with ActorRegistry.state.
                Dispatcher.getInstance().dispatch(ActorRegistry.state, currentIndex);
                break;
        }
    }
}
