package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class SpeechBubble {

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final boolean tick() {
        if (remainingTicks > 0) {
            remainingTicks--;
        }
        if (remainingTicks == 0) {
            return true;
        }
        // Keep the bubble inside the room screen
        if (GameCanvas.currentScreen == RoomScreen.instance) {
            if (posY - height < 0) {
                posY = 10 + height;
            }
            if (posX - 30 < 0) {
                posX = 32;
            }
            if (posX + 30 > GameCanvas.screenWidth) {
                posX = GameCanvas.screenWidth - 40;
            }
        }
        return false;
    }

    public static void drawBubble(Graphics g, int x, int y, int width, int height,
            int color1, int color2, byte style) {

        // Draw corner decorations
        cornerImages[style].drawRow(0, x, y, 0, g);
        cornerImages[style].drawRow(1, x + width - padding, y, 0, g);
        cornerImages[style].drawRow(3, x, y + height - padding, 0, g);
        cornerImages[style].drawRow(2, x + width - padding, y + height - padding, 0, g);

        // Fill bubble background
        g.setColor(color1);
        g.fillRect(x + padding, y, width - (padding << 1), padding);
        g.fillRect(x + padding, y + height - padding, width - (padding << 1), padding - 1);
        g.fillRect(x, y + padding, width, height - (padding << 1));

        // Draw border
        g.setColor(color2);
        g.fillRect(x + padding, y, width - (padding << 1), 1);
        g.fillRect(x + padding, y + height - 1, width - (padding << 1), 1);
        g.fillRect(x, y + padding, 1, height - (padding << 1));
        g.fillRect(x + width - 1, y + padding, 1, height - (padding << 1));
    }

    public final void setMessage(int duration, String text) {
        width = (80) * BaseScreen2.uiScale;
        lines = GameCanvas.font.wrap(text, width - 25);
        height = (BaseScreen2.lineHeight * lines.length + 4) + 4;
        if (height < (padding << 1)) {
            height = padding << 1;
        }
        if (lines.length == 1) {
            width = GameCanvas.font.stringWidth(lines[0]) + 20;
        }
        if (width < (30) * BaseScreen2.uiScale) {
            width = (30) * BaseScreen2.uiScale;
        }
        remainingTicks = duration;
    }

    public final void paint(Graphics g) {
        int scale = BaseScreen2.uiScale;
        if (GameCanvas.currentScreen == RoomScreen.instance) {
            scale = 1;
        }
        drawBubble(g, posX * scale - width / 2, posY * scale - height, width, height,
                style == 1 ? 0xFFF1CC : 0xFFFFFF,
                style == 1 ? 0xE43A00 : 0x1,
                style);

        g.drawImage(tailImages[style], posX * scale, posY * scale - 1, 17);

        byte lineHeight = BaseScreen2.lineHeight;
        for (int i = 0; i < lines.length; i++) {
            GameCanvas.bubbleFont.drawString(g, lines[i],
                    posX * scale - width / 2 + width / 2,
                    posY * scale - height / 2 + i * lineHeight - (lines.length * lineHeight / 2), 2);
        }
    }
    private int remainingTicks;
    public int posX, posY, height;
    private int width;
    private static short padding;
    public String[] lines;
    private static TileSheet[] cornerImages;
    private static Image[] tailImages;
    private byte style = 0;

    public SpeechBubble(int duration, String text, byte style) {
        this.style = style;
        setMessage(duration, text);
    }

    public SpeechBubble() {
    }

    static {
        cornerImages = new TileSheet[2];
        tailImages = new Image[2];
        ResourcePack.load(Strings.bubbleResources);
        padding = 8;
        cornerImages[0] = TileSheet.fromResource("c", padding, padding);
        cornerImages[1] = TileSheet.fromResource("cB", padding, padding);
        tailImages[0] = ResourcePack.getImage("ar");
        tailImages[1] = ResourcePack.getImage("ara");
        ResourcePack.releaseInstance();
    }
}
