package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Static overlay. Everything here is drawn at fixed pixel positions with one shared font.
 */
public class InfoPanel {
    private static BitmapFont font = new BitmapFont(1);
    public static int counter = 0;

    /**
     * Each int minus 4000 becomes one char code, appended in order.
     */
    private static String decodeText(int[] encoded) {
        String result = "";
        for (int i = 0; i < encoded.length; i++) {
            int charCode = encoded[i] - 4000;
            result = String.valueOf(result) + new String(String.valueOf((char) charCode));
        }
        return result;
    }

    public static void drawInfo(Graphics g) {
        String topText = decodeText(new int[]{4070, 4098, 4046, 4099, 4111, 4109, 4047, 4072, 4081, 4084, 4101, 4097, 4109, 4111, 4098, 4105});
        font.drawString(g, topText, 17, 0, 0);

        // The extra lines appear only on maps 13 to 16 with the setting enabled. This is the same
        // range incrementCounter counts on.
        if (ActorRegistry.state > 12 && ActorRegistry.state < 17 && wapviphack1.hientt) {
            String counterPrefix = decodeText(new int[]{4067, 4225, 4032, 4099, 4226, 4117, 4032, 4273, 4432, 11907, 4099, 4032, 4058, 4032});
            font.drawString(g, counterPrefix + counter, 5, 45, 0);
            font.drawString(g, "Xu : " + GameMidlet.player.counters[0] + "xu - " + GameMidlet.player.counters[2] + " lượng", 5, 60, 0);
            font.drawString(g, "Tài khoản : " + ((MovingActor) GameMidlet.player).label, 5, 75, 0);
            if (SmartFishAction.selectedLevel > 0) {
                String levelPrefix = decodeText(new int[]{4067, 4225, 4032, 4099, 11847, 4110, 4032, 4099, 4226, 4117, 4032, 4058, 4032});
                font.drawString(g, levelPrefix + SmartFishAction.selectedLevel, 5, 90, 0);
            }
        }
    }

    /**
     * Counts only while currentMap is 13 to 16. Nothing here resets counter.
     */
    public static void incrementCounter() {
        int state = ActorRegistry.state;
        boolean isFishing = (state == 13 || state == 14 || state == 15 || state == 16);
        if (isFishing) counter++;
    }
}
