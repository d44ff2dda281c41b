package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class StatusPanel extends MenuItem {

    public final void draw(Graphics g, int x, int y) {
        avatar.drawAt(g, GameCanvas.screenWidth / 2, (37) * BaseScreen2.uiScale, true);
        if (pet != null) {
            pet.paintHealthBar(g, (GameCanvas.screenWidth / 2) + (15 * BaseScreen2.uiScale), (37) * BaseScreen2.uiScale, avatar.healthPercent);
        }
        int y1 = (40) * BaseScreen2.uiScale;

        int y12 = (15) * BaseScreen2.uiScale;
        GameCanvas.font.drawString(g, new StringBuffer(String.valueOf(Strings.nameLabel)).append(avatar.label).toString(), 0, y1, 0);
        BitmapFont font;
        StringBuffer text;
        if (avatar.id == GameMidlet.player.id) {
            if (GameMidlet.stats.amount > 0 || GameMidlet.stats.percent > 0) {
                font = GameCanvas.font;
                text = new StringBuffer(String.valueOf(Strings.bonusLabels[0])).append(GameMidlet.stats.amount).append(" + ").append(GameMidlet.stats.percent);
                y1 += y12;
                font.drawString(g, text.append("%").toString(), 0, y1, 0);
            }
        } else if (avatar.hundred > 0 || avatar.test_hundreds > 0) {
            font = GameCanvas.font;
            text = new StringBuffer(String.valueOf(Strings.bonusLabels[0])).append(avatar.hundred).append(" + ");
            y1 += y12;
            font.drawString(g, text.append(avatar.test_hundreds > 0 ? new StringBuffer(String.valueOf(avatar.test_hundreds)).append("%").toString() : "").toString(), 0, y1, 0);
        }
        if (avatar.mode > 0 || avatar.flags2 > 0) {
            font = GameCanvas.font;
            text = new StringBuffer(String.valueOf(Strings.bonusLabels[1])).append(avatar.mode).append(" + ");
            y1 += y12;
            font.drawString(g, text.append(avatar.flags2 > 0 ? new StringBuffer(String.valueOf(avatar.flags2)).append("%").toString() : "").toString(), 0, y1, 0);
        }
        int displayOffset = 0;

        // Long messages scroll horizontally
        if (ticker.limit > (125) * BaseScreen2.uiScale) {
            ticker.advance((100) * BaseScreen2.uiScale);
            if (ticker.position >= 0) {
                displayOffset = ticker.position;
            }
        }
        BitmapFont lineFont = GameCanvas.font;
        String message = ticker.text;
        y1 += y12;
        lineFont.drawString(g, message, 0 - displayOffset, y1, 0);
        if (WorldManager.showDetails) {
            lineFont = GameCanvas.font;
            y1 = y1 + y12;
            lineFont.drawString(g, new StringBuffer(String.valueOf(Strings.detailLabel)).append(avatar.counters[3]).append(Strings.detailSuffix()).toString(), 0, y1, 0);
        }
    }
    private final Avatar avatar;
    private final PetSprite pet;
    private final TextTicker ticker;

    StatusPanel(Avatar avatar, PetSprite pet, TextTicker textTicker) {
        super(null, null);
        this.avatar = avatar;
        this.pet = pet;
        ticker = textTicker;
    }
}
