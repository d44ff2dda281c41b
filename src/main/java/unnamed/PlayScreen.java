package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Grid picker drawn over another scene. That scene keeps updating and painting underneath.
 */
public final class PlayScreen extends BaseScene {

    private BaseScene subScreen;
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

        // Cells are 20 px by default, 30 per scale level, and 15 below 176 px width. Rows then
        // shrink to fit above the bottom bar; for example, height 208, bar 28 and cell 30 give
        // 180/30 = 6 rows.
        cellSize = 20;
        if (GameCanvas.scaleLevel > 0)
            cellSize = GameCanvas.scaleLevel * 30;
        if (GameCanvas.width < 176)
            cellSize = 15;
        if (rows * cellSize > GameCanvas.height - GameCanvas.bottomHeight)
            rows = (GameCanvas.height - GameCanvas.bottomHeight) / cellSize;
    }

    public final void open(BaseScene sub) {
        super.enter();
        subScreen = sub;
        currentIndex = 0;
    }

    public final void onSelectionChanged(int index, boolean tap) {
        // Tapping the already-selected cell acts like the second button.
        if (tap && currentIndex == index && secondButton != null)
            secondButton.execute();
        super.onSelectionChanged(index, tap);
    }

    public final void setItems(int[] ids) {
        itemIds = ids;
        GameCanvas.scroller.setScrollArea(
                GameCanvas.centerX - (cellSize * columns + 10) / 2 + 4,
                GameCanvas.centerY - cellSize * rows / 2,
                cellSize, cellSize,
                columns * cellSize,
                (itemIds.length / columns) * cellSize,
                cellSize * columns,
                cellSize * rows - (GameCanvas.scaleLevel == 0 ? 30 : 0),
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
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        subScreen.paintContent(g);
        GameCanvas.renderer.drawPanel(g,
                GameCanvas.centerX - (cellSize * columns + 10) / 2,
                GameCanvas.centerY - cellSize * rows / 2,
                cellSize * columns + 10,
                cellSize * rows);
        GameCanvas.renderer.drawGrid(g, cellSize, columns, rows, ((BaseScreen2) this).selected, currentIndex, itemIds);
        super.paint(g);
    }

    public final void onCommand(int command, int value) {
        switch (command) {
            // Both commands return to the underlying scene. Command 1 also dispatches the chosen
            // index.
            case 0:
                GameCanvas.scroller.dragging = false;
                subScreen.enter();
                break;
            case 1:
                GameCanvas.scroller.dragging = false;
                subScreen.enter();
                Dispatcher.getInstance().dispatch(WorldManager.activeState, currentIndex);
                break;
        }
    }
}
