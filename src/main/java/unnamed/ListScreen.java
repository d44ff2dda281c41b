/*
 * Shows a centred panel with a title and one labelled input field per row. The up/down key codes
 * move the focus among the fields, and labels are painted beside each field. setup must run before
 * handleInput or paint, since both use the fields and rows it stores. setup lays out the panel
 * from the number of fields and puts the focused field's menu item on the third soft key. Command
 * 0 clears the canvas popup, and any other command is forwarded to the canvas's current screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ListScreen extends BaseScreen2 {

    private int startX;
    private int startY;
    /**
     * The width grows by 88 for each layout mode step; for example, mode 1 gives 288.
     */
    private int panelWidth = 200 + GameCanvas.layoutMode * 88;
    private int panelHeight;
    private String[][] rows;
    private String title;
    private int titleWidth;
    private int selectedIndex;
    private InputField[] fields;

    public static ListScreen instance;

    public static ListScreen getInstance() {
        if (instance == null) {
            instance = new ListScreen();
            return instance;
        }
        return instance;
    }

    public ListScreen() {
        // Horizontal centring is computed once, at construction, from the panel width; setup does
        // not redo it.
        startX = (GameCanvas.screenWidth - panelWidth) / 2;
    }

    public final void setup(InputField[] fields, String title,
            String[][] rows, MenuItem secondButton) {
        super.firstButton = new MenuItem(Strings.labelFirst, 0);
        this.secondButton = secondButton;
        this.title = title;
        this.fields = fields;
        this.rows = rows;
        // Height is header, padding and one text line, plus two field heights per field, plus 12
        // per layout mode step. For example, 3 fields of height 20 add 120.
        panelHeight = BaseScreen2.headerHeight + BaseScreen2.padding
                + BaseScreen2.lineHeight
                + (fields[0].height << 1) * fields.length
                + GameCanvas.layoutMode * 12;
        // Centred vertically in the space above the bottom bar.
        startY = (GameCanvas.height - GameCanvas.bottomBarHeight - panelHeight) / 2;
        for (int i = 0; i < fields.length; i++) {
            // Every field gets the same width, narrowed by the width of the first row's label
            // only.
            fields[i].width = panelWidth - 40 * (GameCanvas.layoutMode + 1)
                    - GameCanvas.font.stringWidth(rows[0][0]);
            // Fields are right-aligned inside the panel with a margin of 10 pixels per layout step
            // (10 at mode 0, 20 at mode 1).
            fields[i].x = startX + panelWidth
                    - fields[i].width - 10 * (GameCanvas.layoutMode + 1);
            // Fields stack two field heights apart, starting below the header line.
            fields[i].y = startY + ScrollableList.selectKey + BaseScreen2.padding
                    + BaseScreen2.lineHeight
                    + (fields[0].height * i << 1);
        }
        // The title box is the text width plus 20 per scale step, but never narrower than 50 plus
        // that amount.
        titleWidth = GameCanvas.font.stringWidth(title) + 20 * BaseScreen2.uiScale;
        if (titleWidth < 50 + 20 * BaseScreen2.uiScale)
            titleWidth = 50 + 20 * BaseScreen2.uiScale;
        // setup needs at least one field, since fields[0] and fields[selectedIndex] are read.
        updateSelection();
    }

    @Override
    public final void handleInput() {
        boolean changed = false;
        // Every field is updated each frame, before the keys are read.
        for (int i = 0; i < fields.length; i++)
            fields[i].update();
        // Key code 2 steps the index back, wrapping from 0 to the last field. Key code 8 steps it
        // forward, wrapping from the last field to 0.
        if (GameCanvas.isKeyDown(2)) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = fields.length - 1;
            }
            changed = true;
        } else if (GameCanvas.isKeyDown(8)) {
            selectedIndex++;
            if (selectedIndex > fields.length - 1) {
                selectedIndex = 0;
            }
            changed = true;
        }
        if (changed)
            updateSelection();
        // The base handling then runs the soft keys, including the third button that
        // updateSelection just set.
        super.handleInput();
    }

    private void updateSelection() {
        // Every field is turned off before one is turned on, so exactly one field is active, and
        // the third soft key becomes that field's item.
        for (int i = 0; i < fields.length; i++)
            fields[i].setActive(false);
        fields[selectedIndex].setActive(true);
        thirdButton = fields[selectedIndex].getInitialText();
    }

    @Override
    public final void onKeyPressed(int direction) {
        // Only focused fields receive the key through setMode.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isFocused()) {
                fields[i].setMode(direction);
            }
        }
        super.onKeyPressed(direction);
    }

    @Override
    public final void paint(Graphics g) {
        GameCanvas.resetGraphics(g);
        GameCanvas.painter.drawList(g, startX, startY,
                panelHeight, panelWidth, 0, 0,
                ScrollableList.getInstance().itemHeight, titleWidth,
                ScrollableList.selectKey, 1, 1,
                ScrollableList.getInstance().flags,
                ScrollableList.getInstance().values, title);

        for (int i = 0; i < fields.length; i++) {
            g.setClip(startX + 4 * BaseScreen2.uiScale, startY,
                    panelWidth - 8 * BaseScreen2.uiScale, panelHeight);
            // Labels start at the panel's inner edge plus 5, unless a label is long enough that
            // ending 5 pixels before its field puts it further left.
            int labelX = fields[i].x
                    - GameCanvas.font.stringWidth(rows[i][0]) - 5;
            if (labelX > startX + 4 * BaseScreen2.uiScale + 5) {
                labelX = startX + 4 * BaseScreen2.uiScale + 5;
            }
            // An empty second string draws one line. Otherwise two lines are drawn, centred
            // together on the field's middle.
            int lines = 2;
            if (rows[i][1].equals(""))
                lines = 1;
            for (int j = 0; j < lines; j++) {
                // Example: field y 100, height 20, lineHeight 10 and two lines put the lines at y
                // 100 and 110.
                GameCanvas.font.drawString(g, rows[i][j],
                        labelX, fields[i].y + fields[i].height / 2
                        - BaseScreen2.lineHeight * lines / 2
                        + BaseScreen2.lineHeight * j, 0);
            }
            fields[i].draw(g);
        }
        super.paint(g);
    }

    @Override
    public final void onCommand(int action, int param) {
        switch (action) {
            case 0:
                // Action 0, the first soft key, closes the panel by clearing the popup.
                GameCanvas.popup = null;
                break;
            default:
                GameCanvas.currentScreen.onCommand(action, param);
                break;
        }
    }
}
