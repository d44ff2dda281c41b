package unnamed;

/**
 * One laid-out text line of ContentPanel: its position, its text and its alignment (0 left,
 * 1 right, 2 centre).
 */
public final class Message {
    public int x;
    public int y;
    public String text;
    public int align;

    public Message(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }
}
