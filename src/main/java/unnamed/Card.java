package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One playing card of the card games. value is 0..51 (rank value / 4, suit value % 4) or -1 for
 * an empty card. posX/posY is the centre of the card; move() slides it towards targetX/targetY.
 */
public class Card {
    // The labels of the ranks 0..12; the 13-card game puts its own (3 up to 2) in place.
    public static String[] ranks = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    private static final String[] SUITS = {"S", "C", "D", "H"};

    public byte value;
    public byte meldGroup;
    public int posX;
    public int posY;
    public int targetX;
    public int targetY;
    public boolean faceDown;
    // picked in the hand to be played (drawn raised)
    public boolean selected;
    // how far the card is from its target when it was last laid out
    public int distance;

    /** A face-up card. */
    public Card(byte value) {
        this(value, true);
    }

    public Card(byte value, boolean faceUp) {
        this.value = value;
        this.faceDown = !faceUp;
    }

    /**
     * Moves half of the remaining distance. Returns 1 while moving, -1 on the step that lands the
     * card on its target and 0 when it was already there.
     */
    public int move() {
        int dx = (targetX - posX) / 2;
        int dy = (targetY - posY) / 2;
        if (dx == 0 && dy == 0) {
            if (posX == targetX && posY == targetY) {
                return 0;
            }
            posX = targetX;
            posY = targetY;
            return -1;
        }
        posX += dx;
        posY += dy;
        return 1;
    }

    /** Paints the full-size body with its top left at left, top; true when the face shows. */
    private boolean paintFull(Graphics g, int left, int top) {
        paintBody(g, left, top, RoomScreen.iconWidth, RoomScreen.iconHeight);
        return showsFace();
    }

    /**
     * The whole card at full size, with its label in the corner and in the middle.
     */
    public void drawFull(Graphics g) {
        int left = posX - RoomScreen.iconWidth / 2;
        int top = posY - RoomScreen.iconHeight / 2;
        if (paintFull(g, left, top)) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString(label(), posX, posY - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            paintCorner(g, left, top);
        }
    }

    /**
     * A full-size card that the next card covers except for its left edge: only the corner label.
     */
    public void drawStacked(Graphics g) {
        int left = posX - RoomScreen.iconWidth / 2;
        int top = posY - RoomScreen.iconHeight / 2;
        if (paintFull(g, left, top)) {
            paintCorner(g, left, top);
        }
    }

    /**
     * A full-size card under a narrow overlap: rank and suit stacked in the visible left strip.
     */
    public void draw(Graphics g) {
        int left = posX - RoomScreen.iconWidth / 2;
        int top = posY - RoomScreen.iconHeight / 2;
        if (paintFull(g, left, top)) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(ranks[value / 4], left + 2, top + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(SUITS[value % 4], left + 2, top + 1 + g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The small card of narrow screens; sideways lays it on its long edge (the left and right
     * seats).
     */
    public void drawAt(Graphics g, boolean sideways) {
        int w = RoomScreen.iconWidth * 2 / 3;
        int h = RoomScreen.iconHeight * 2 / 3;
        if (sideways) {
            int t = w;
            w = h;
            h = t;
        }
        paintBody(g, posX - w / 2, posY - h / 2, w, h);
        if (showsFace()) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(ranks[value / 4], posX, posY - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private boolean showsFace() {
        return !faceDown && value >= 0;
    }

    private String label() {
        return ranks[value / 4] + SUITS[value % 4];
    }

    private void paintBody(Graphics g, int left, int top, int w, int h) {
        // A face-down card shows its blue back; an empty card (value -1) is a blank face.
        g.setColor(faceDown ? 0x2040A0 : 0xFFFFFF);
        g.fillRoundRect(left, top, w, h, 6, 6);
        g.setColor(0);
        g.drawRoundRect(left, top, w - 1, h - 1, 6, 6);
        if (showsFace()) {
            // Diamonds and hearts are red.
            g.setColor(value % 4 >= 2 ? 0xD00000 : 0);
        }
    }

    private void paintCorner(Graphics g, int left, int top) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(label(), left + 2, top + 1, Graphics.TOP | Graphics.LEFT);
    }
}
