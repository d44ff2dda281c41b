package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Action;
import unnamed.Backdrop;
import unnamed.BaseScreen2;
import unnamed.BitmapFont;
import unnamed.MapScroller;
import unnamed.FloatText;
import unnamed.GridMenuScreen;
import unnamed.InfoPanel;
import unnamed.MenuItem;
import unnamed.Point;
import unnamed.ScrollPicker;
import unnamed.ScrollableList;
import unnamed.SelectionCursor;
import unnamed.SoftKeyBar;
import unnamed.Strings;
import unnamed.TextDialog;
import unnamed.TextInputScreen;
import unnamed.TextPopup;
import unnamed.TileRenderer;
import unnamed.TileSheet;
import unnamed.TutorialScreen;
import unnamed.UiPainter;
import unnamed.wapviphack1;

/**
 * The full-screen canvas and the UI hub of the game. Its thread runs the frames: each frame it
 * latches the keys and the pointer, hands input to the open dialog or popup (else to the current
 * screen), updates the screen, counts the frame and repaints.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance;

    // screen geometry
    public static int screenWidth;
    public static int height;
    /** Height above the bottom soft-key bar. */
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int bottomBarHeight;
    /** The bottom bar height layout() computes; screens that change bottomBarHeight restore it. */
    public static int defaultBarHeight;
    public static int topOffset;
    /** The band over the bottom edge that the card tables keep for the player's hand. */
    public static int headerHeight;
    /** Width of one of the three soft-key slots. */
    public static int hudWidth;
    /** Positions of the three soft-key buttons (left, centre, right) on the bottom bar. */
    public static Point[] hudSlots = new Point[]{new Point(), new Point(), new Point()};

    // layout mode: 0 for phone screens, 1 and 2 for larger ones
    public static int layoutMode;
    public static boolean touchMode;
    public static boolean leftHanded;
    public static boolean compactLayout;
    public static boolean largeLayout;
    public static int phase;
    public static boolean premiumUnlocked;
    public static boolean tutorialActive;
    public static boolean moveRequested;
    public static boolean menuLocked;
    public static boolean hasSaveData;
    /** Set when the new avatar is sent (MainMenu), the player leaving the avatar screen. */
    public static boolean quitting;
    public static int shakeAmount;
    public static int loadStage;
    // timers counted down once per frame
    public static int transitionTimer;
    public static int flashTimer;

    // fonts
    public static BitmapFont font;
    public static BitmapFont titleFont;
    public static BitmapFont smallFont;
    public static BitmapFont largeFont;
    /** The plain font in black: the text on the speech bubbles (SpeechBubble, TutorialScreen). */
    public static BitmapFont bubbleFont;

    // shared painters and widgets
    public static UiPainter painter;
    public static SoftKeyBar hud;
    public static Backdrop backdrop;
    // Paints the home's tiles (MapEditScene).
    public static TileRenderer background = new TileRenderer();
    public static SelectionCursor cursor;
    public static TextDialog menu;
    public static TextPopup textPopup;
    public static TutorialScreen tutorial;
    public static Vector floatTexts = new Vector();
    public static Vector popupItems = new Vector();

    // screens and the two modal slots
    public static BaseScreen2 currentScreen;
    /**
     * Held while a frame updates the screens, while they paint and while MessageReader hands a
     * message to the world's handler: the network thread changes what they draw. The mini-games'
     * handlers (the session's queue) run outside it, as they wait while they handle (the duel's
     * move delay).
     */
    public static final Object lock = new Object();

    /** The text-input dialog while it is open. */
    public static BaseScreen2 dialog;
    /** The popup (message, menu, picker, form) while it is open. */
    public static BaseScreen2 popup;

    // keys, indexed by ITU key number: 0-9 digits, 2/4/6/8 directions, 5 fire, 10 '*', 11 '#',
    // 12 left soft key, 13 right soft key
    /** Pressed this frame; readers clear the entries they consume. */
    public static boolean[] keys = new boolean[14];
    public static boolean[] keyHeld = new boolean[14];
    /** Let go this frame (a press completed); readers clear the entries they consume. */
    public static boolean[] keyPressed = new boolean[14];

    // pointer
    public static int pointerX;
    public static int pointerY;
    /** Pointer went down this frame; readers clear it when they consume it. */
    public static boolean pointerPressed;
    /** Pointer went up this frame; readers clear it when they consume it. */
    public static boolean pointerReleased;
    public static boolean pointerDown;

    public static int frameCount;
    /** Milliseconds a frame lasts; LightSettingsForm sets it. */
    public static long frameDelay = 50;
    /** The key macro's pause key (KeyMacroForm) and whether it holds the macro (KeyMacro). */
    public static int pauseKey = 35;
    public static boolean paused;

    public static int pressX;
    public static int pressY;
    private static final boolean[] keysLatched = new boolean[14];
    private static final boolean[] releasesLatched = new boolean[14];
    private static final Vector keyCodes = new Vector();
    private static boolean pressLatched;
    private static boolean releaseLatched;
    private static boolean running;
    private static boolean loading;

    public GameCanvas() {
        instance = this;
        setFullScreenMode(true);
        touchMode = hasPointerEvents();
        font = new BitmapFont(0);
        titleFont = new BitmapFont(1);
        smallFont = new BitmapFont(2);
        largeFont = new BitmapFont(3);
        bubbleFont = new BitmapFont(4);
        painter = new UiPainter();
        hud = new SoftKeyBar();
        backdrop = new Backdrop();
        cursor = new SelectionCursor();
        menu = new TextDialog();
        textPopup = new TextPopup();
        ScrollableList.fontPrimary = new TileSheet(arrowImage(), 8, 8);
        ScrollableList.fontSecondary = ScrollableList.fontPrimary;
        layout(getWidth(), getHeight());
    }

    /**
     * Two 8x8 arrows pointing right, white and then yellow for the selected row: the tiles of the
     * lists' and settings rows' arrow strip.
     */
    private static Image arrowImage() {
        int[] rgb = new int[128];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 8; x++) {
                if (x <= (y % 8 < 4 ? y % 8 : 7 - y % 8) * 2) {
                    rgb[y * 8 + x] = y < 8 ? 0xFFFFFFFF : 0xFFFFD700;
                }
            }
        }
        return Image.createRGBImage(rgb, 8, 16, true);
    }

    /**
     * Sets the screen-size fields and the UI metrics from a canvas of w by h pixels.
     */
    private static void layout(int w, int h) {
        screenWidth = w;
        height = h;
        centerX = w / 2;
        centerY = h / 2;
        BaseScreen2.uiScale = w >= 480 ? 2 : 1;
        layoutMode = BaseScreen2.uiScale - 1;
        compactLayout = w < 176;
        largeLayout = w > 240;
        BaseScreen2.lineHeight = (byte) (font.getHeight() + 2);
        BaseScreen2.screenHeight = (byte) font.getHeight();
        BaseScreen2.screenWidth = (byte) font.getHeight();
        BaseScreen2.padding = 4 * BaseScreen2.uiScale;
        BaseScreen2.margin = 5 * BaseScreen2.uiScale;
        BaseScreen2.rowGap = (byte) (4 * BaseScreen2.uiScale);
        BaseScreen2.itemHeight = 24 * BaseScreen2.uiScale;
        BaseScreen2.rowHeight = 20 * BaseScreen2.uiScale;
        BaseScreen2.buttonHeight = 20 * BaseScreen2.uiScale;
        BaseScreen2.headerHeight = 20 * BaseScreen2.uiScale;
        defaultBarHeight = font.getHeight() + 6;
        bottomBarHeight = defaultBarHeight;
        headerHeight = defaultBarHeight + 40 * BaseScreen2.uiScale;
        screenHeight = h - bottomBarHeight;
        hudWidth = w / 3;
        for (int i = 0; i < 3; i++) {
            hudSlots[i].x = i * hudWidth;
            hudSlots[i].y = screenHeight;
        }
    }

    public void sizeChanged(int w, int h) {
        layout(getWidth(), getHeight());
    }

    /** Starts the frame thread. */
    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            try {
                synchronized (lock) {
                    frame();
                }
                repaint();
                serviceRepaints();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long rest = frameDelay - (System.currentTimeMillis() - begin);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void frame() {
        // latch the input that arrived since the last frame
        Vector codes = new Vector();
        synchronized (keyCodes) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] = keysLatched[i];
                keysLatched[i] = false;
                keyPressed[i] = releasesLatched[i];
                releasesLatched[i] = false;
            }
            pointerPressed = pressLatched;
            pointerReleased = releaseLatched;
            pressLatched = false;
            releaseLatched = false;
            for (int i = 0; i < keyCodes.size(); i++) {
                codes.addElement(keyCodes.elementAt(i));
            }
            keyCodes.removeAllElements();
        }
        // while the bottom input line is open it takes the screen's input
        BaseScreen2 target = dialog != null ? dialog : popup != null ? popup
                : TextInputScreen.inputActive ? TextInputScreen.getInstance() : currentScreen;
        if (target != null && !GameMidlet.inputLocked) {
            for (int i = 0; i < codes.size(); i++) {
                target.onKeyPressed(((Integer) codes.elementAt(i)).intValue());
            }
            // the grid menu moves its selection by the arrow keys itself; the cursor keeps the taps
            boolean grid = target == GridMenuScreen.instance;
            if (grid) {
                target.handleInput();
                keys[2] = keys[4] = keys[6] = keys[8] = false;
            }
            if (target == currentScreen && cursor.active) {
                cursor.update();
            }
            if (!grid) {
                target.handleInput();
            }
            if (tutorial != null && target == currentScreen) {
                tutorial.handleInput();
            }
        }
        if (currentScreen != null) {
            currentScreen.onUpdate();
        }
        // read once: another thread (the automation's, a test's) may close them meanwhile
        BaseScreen2 open = popup;
        if (open != null) {
            open.onUpdate();
        }
        open = dialog;
        if (open != null) {
            open.onUpdate();
        }
        backdrop.update();
        for (int i = floatTexts.size() - 1; i >= 0; i--) {
            ((FloatText) floatTexts.elementAt(i)).update();
        }
        if (transitionTimer > 0) {
            transitionTimer--;
        }
        if (flashTimer > 0) {
            flashTimer--;
        }
        frameCount++;
    }

    protected void paint(Graphics g) {
        synchronized (lock) {
            resetGraphics(g);
            if (currentScreen == null) {
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, height);
                return;
            }
            currentScreen.paint(g);
            // the automation layer's overlays: its debug lines, clock and totals, and its banner
            resetGraphics(g);
            wapviphack1.getInstance().draw(g);
            wapviphack1.chuchay(g);
            InfoPanel.drawInfo(g);
            if (TextInputScreen.inputActive) {
                resetGraphics(g);
                TextInputScreen.getInstance().paint(g);
            }
            if (tutorial != null) {
                resetGraphics(g);
                tutorial.paint(g);
            }
            if (popup != null) {
                resetGraphics(g);
                popup.paint(g);
            }
            if (dialog != null) {
                resetGraphics(g);
                dialog.paint(g);
            }
        }
    }

    /** Maps a MIDP key code to its ITU key index, or -1. */
    private int keyIndex(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        if (keyCode == KEY_STAR) {
            return 10;
        }
        if (keyCode == KEY_POUND) {
            return 11;
        }
        if (keyCode == -6) {
            return 12;
        }
        if (keyCode == -7) {
            return 13;
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        switch (action) {
            case UP:
                return 2;
            case LEFT:
                return 4;
            case RIGHT:
                return 6;
            case DOWN:
                return 8;
            case FIRE:
                return 5;
        }
        return -1;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == pauseKey) {
            paused = !paused;
        }
        int i = keyIndex(keyCode);
        synchronized (keyCodes) {
            if (i >= 0) {
                keysLatched[i] = true;
                keyHeld[i] = true;
            }
            keyCodes.addElement(new Integer(keyCode));
        }
    }

    protected void keyReleased(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0) {
            keyHeld[i] = false;
            releasesLatched[i] = true;
        }
    }

    /** Simulates a press and release of a key, e.g. -7 for the right soft key or -5 for fire. */
    public void pressKey(int keyCode) {
        if (keyCode == -5) {
            keyCode = getKeyCode(FIRE);
        }
        keyPressed(keyCode);
        keyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        synchronized (keyCodes) {
            pointerX = pressX = x;
            pointerY = pressY = y;
            pointerDown = true;
            pressLatched = true;
        }
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y) {
        synchronized (keyCodes) {
            pointerX = x;
            pointerY = y;
            pointerDown = false;
            releaseLatched = true;
            // a long horizontal swipe asks list screens to move to the next tab
            if (Math.abs(pressX - x) > 40 * BaseScreen2.uiScale) {
                moveRequested = true;
            }
        }
    }

    public static boolean isKeyDown(int key) {
        return keys[key];
    }

    /** Drops this frame's key presses and pointer clicks. */
    public static void clearInput() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
        pointerPressed = false;
        pointerReleased = false;
    }

    /** Paints the screen under a popup that paints it itself (RaceSelectPopup), as its backdrop. */
    public static void drawWorld(Graphics g) {
        currentScreen.paintBackground(g);
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** Horizontal distance from the press point to the pointer, positive when moved left. */
    public static int getDragX() {
        return pressX - pointerX;
    }

    /** Vertical distance from the press point to the pointer, positive when moved up. */
    public static int getDragY() {
        return pressY - pointerY;
    }

    /** Clock in seconds. */
    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** Sets the translation back to the screen origin and the clip to the whole screen. */
    public static void resetGraphics(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, height);
    }

    /** Paints the floating texts on top of the screen. */
    public static void paintOverlay(Graphics g) {
        for (int i = 0; i < floatTexts.size(); i++) {
            ((FloatText) floatTexts.elementAt(i)).paint(g);
        }
    }

    public static void refresh() {
        if (instance != null) {
            instance.repaint();
        }
    }

    /** A message box with an OK button that closes it. */
    public static void showMessage(String text) {
        loading = false;
        textPopup.open(text, new MenuItem(Strings.okText, -1), null);
    }

    /** A "please wait" box without buttons, closed by hideLoading. */
    public static void showLoading() {
        textPopup.open(Strings.pleaseWait, null, null);
        loading = true;
    }

    public static void hideLoading() {
        if (loading && popup == textPopup) {
            popup = null;
        }
        loading = false;
    }

    /** Asks text with an OK option that runs action and a close option. */
    public static void showDialog(String text, Action action) {
        showChoice(text, new MenuItem(Strings.okText, action));
    }

    /** Asks text with an OK option that sends kind to handler (or to the current screen). */
    public static void showDialog(String text, int kind, BaseScreen2 handler) {
        showChoice(text, new MenuItem(Strings.okText, kind, handler));
    }

    private static void showChoice(String text, MenuItem ok) {
        Vector options = new Vector();
        options.addElement(ok);
        options.addElement(new MenuItem(Strings.closeLabel, -1));
        loading = false;
        textPopup.open(text, null, options);
    }

    /** The Back entry of a menu: it closes the menu. */
    public static final MenuItem backItem = new MenuItem(Strings.backLabel, -1);

    /** A menu: title above the items, which are stepped through with left and right. */
    public static void showMenu(String title, Vector items) {
        loading = false;
        textPopup.open(title, null, items);
    }

    /**
     * Buying at a price in each currency: a list of the two prices and Cancel; the chosen entry
     * closes the list and runs its action (payFirst, paySecond or cancel).
     */
    public static void showPurchase(int first, short second, Action payFirst, Action paySecond, Action cancel) {
        Vector options = new Vector();
        options.addElement(new MenuItem(formatNumber(first), payFirst));
        options.addElement(new MenuItem(formatNumber(second), paySecond));
        options.addElement(new MenuItem(Strings.cancelLabel, cancel));
        ScrollPicker.getInstance().showList(options, 0);
    }

    /** Closes the open dialog and popup. */
    public static void closeDialogs() {
        dialog = null;
        popup = null;
        loading = false;
    }

    /** Text rising from x, y; kind 0 uses the small font, else the large one. */
    public static void showFloatingText(String text, int x, int y, int kind, int delay) {
        floatTexts.addElement(new FloatText(x, y, text, 0, kind, delay));
    }

    public static void showFloatingImage(int amount, int x, int y, Image image, int delay) {
        floatTexts.addElement(new FloatText(x, y, amount, 0, image, delay, -1, 0));
    }

    public static void spawnIcon(int iconId, int x, int y, int delay) {
        floatTexts.addElement(new FloatText(x, y, 0, 0, null, delay, iconId, 0));
    }

    /** Ends the slide-in: input and the camera are free again. */
    public static void onFadeComplete() {
        GameMidlet.inputLocked = false;
        MapScroller.scrollBlocked = false;
    }

    public static void quit() {
        running = false;
        GameMidlet.instance.destroyApp(true);
        GameMidlet.instance.notifyDestroyed();
    }

    /** Groups digits by three with dots, e.g. 1234567 gives "1.234.567". */
    public static String formatNumber(int value) {
        String digits = String.valueOf(Math.abs(value));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return value < 0 ? "-" + sb.toString() : sb.toString();
    }

    /** A price in the two currencies; the second is left out when it is 0 unless both is set. */
    public static String formatPrice(int first, int second, boolean both) {
        if (!both && second == 0) {
            return formatNumber(first);
        }
        return formatNumber(first) + "/" + formatNumber(second);
    }

    /** A time in seconds as hours and minutes, e.g. 3900 gives "1h05". */
    public static String formatTime(int seconds) {
        int minutes = seconds / 60 % 60;
        return seconds / 3600 + "h" + (minutes < 10 ? "0" : "") + minutes;
    }

    public static String formatCoords(int x, int y, boolean brackets) {
        String s = x + ", " + y;
        return brackets ? "(" + s + ")" : s;
    }

    /**
     * The key-shift helper of the hidden record-store keys. The keys are not decoded here: the
     * characters come back as they are given.
     */
    public static String convertText(String text, int shift) {
        return text;
    }
}
