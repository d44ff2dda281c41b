package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class AttributePanel extends MenuItem {

    public final void draw(Graphics g, int x, int y) {
        int labelX = (GameCanvas.screenWidth / 2) + 7;
        int spacing = ((GameCanvas.height - GameCanvas.bottomBarHeight - (BaseScreen2.margin << 1)) / 7);
        int startY = (spacing / 2) - WorldManager.barImage.getHeight() / 2;

        WorldManager.drawBar(g, new StringBuffer(String.valueOf(Strings.attributeLabels[0])).append(attributes.level).toString(), labelX, startY, attributes.levelProgress);
        WorldManager.drawBar(g, Strings.attributeLabels[1], labelX, startY += spacing, attributes.health);
        WorldManager.drawBar(g, Strings.attributeLabels[2], labelX, startY += spacing, attributes.attack);
        WorldManager.drawBar(g, Strings.attributeLabels[3], labelX, startY += spacing, attributes.defense);
        WorldManager.drawBar(g, Strings.attributeLabels[4], labelX, startY += spacing, attributes.agility);
        WorldManager.drawBar(g, Strings.attributeLabels[5], labelX, startY + spacing, attributes.luck);
    }
    private final AttributeSet attributes;

    AttributePanel(AttributeSet attributes) {
        super(null, null);
        this.attributes = attributes;
    }
}
