package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class MenuItem {
	
	public String text;
	
	public Action action;
	
	public byte kind;
	
	public BaseScreen2 handler;
	
	public short value = -1;
	
	public MenuItem(String text, Action action) {
		this.text = text;
		this.action = action;
	}
	
	public MenuItem(String text, int kind) {
		this.text = text;
		this.kind = (byte) kind;
	}
	
	public MenuItem(String text, int kind, BaseScreen2 handler) {
		this.text = text;
		this.kind = (byte) kind;
		this.handler = handler;
	}
	
	public MenuItem(String text, int kind, int value) {
		this.text = text;
		this.kind = (byte) kind;
		this.value = (byte) value;
	}
	
	public final void execute() {
		if (action != null) {
			action.perform();
		} else if (handler != null) {
			handler.onKeyReleased(kind);
		} else if (TextInputScreen.inputActive) {
			TextInputScreen.getInstance().onCommand(kind, value);
		} else {
			GameCanvas.currentScreen.onCommand(kind, value);
		}
	}
	
	public void onTrigger() {
	}
	
	public void draw(Graphics g, int x, int y) {
		GameCanvas.font.drawString(g, text, x, y, 2);
	}
}
