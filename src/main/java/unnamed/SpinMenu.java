package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

final class SpinMenu implements Action, CommandListener {

	private final short target;
	private final int step;
	private static int spinCount;
	private final Form spinForm = new Form("T\u00F9y ch\u1ecdn quay s\u1ed1");
	private final Command doneCommand = new Command("Xong", Command.OK, 1);
	private final Command newCommand = new Command("L\u00E0m m\u1edbi", Command.SCREEN, 1);
	private final Command cancelCommand = new Command("H\u1ee7y b\u1ecf", Command.CANCEL, 2);
	private final Display display = Display.getDisplay(GameMidlet.instance);

	private static int[] savedAngles = new int[0];
	private TextField[] angleFields;

	public SpinMenu(short b, int i) {
		this.target = b;
		this.step = i;
	}

	public final void perform() {
		switch (this.step) {
		default:
			Vector mnuSpin = new Vector();
			mnuSpin.addElement(new MenuItem("Quay nh\u1EADp g\u00F3c", new SpinMenu(this.target, 1)));
			mnuSpin.addElement(new MenuItem("Quay t\u00F9y ch\u1ecdn", new SpinMenu(this.target, 2)));
			mnuSpin.addElement(new MenuItem("Quay m\u1ed9t g\u00F3c", new SpinMenu(this.target, 3)));
			mnuSpin.addElement(new MenuItem("Quay ng\u1EABu nhi\u00EAn", new SpinMenu(this.target, 4)));
			mnuSpin.addElement(new MenuItem("Quay th\u00F4ng th\u01B0\u1EDDng", new SpinMenu(this.target, 10)));
			ScrollPicker.getInstance().showList(mnuSpin, 2);
			break;
		case 1:
			GameCanvas.menu.showWithCallback("Nh\u1EADp g\u00F3c quay:", new SpinMenu(this.target, 5), 1);
			break;
		case 2:
			GameCanvas.menu.showWithCallback("S\u1ED1 l\u1EA7n quay:", new SpinMenu(this.target, 6), 1);
			break;
		case 3:
			GameCanvas.menu.showWithCallback("S\u1ED1 l\u1EA7n quay:", new SpinMenu(this.target, 7), 1);
			break;
		case 4:
			GameCanvas.menu.showWithCallback("S\u1ED1 l\u1EA7n quay:", new SpinMenu(this.target, 8), 1);
			break;
		case 5:
			try {
				int angle = Integer.parseInt(GameCanvas.menu.textPanel.getText());
				if (angle >= 0) {
					RotationTask.angle = angle + 90;
					GridMenuScreen.getInstance().goBack();
					LuckyWheel.getInstance().enter(GameCanvas.currentScreen, this.target);
				}
			} catch (NumberFormatException e) {
			}
			break;
		case 6:
			try {
				int count = Integer.parseInt(GameCanvas.menu.textPanel.getText());
				if (count > 0) {
					if (count > 45) {
						spinCount = 45;
					} else {
						spinCount = count;
					}
					angleFields = new TextField[spinCount];
					for (int i = 0; i < spinCount; ++i) {
						angleFields[i] = new TextField(new StringBuffer("G\u00F3c quay ").append(i + 1).append(": ").toString(), "", 3, 2);
						spinForm.append(angleFields[i]);
					}

					if (savedAngles.length > 0) {
						for (int j = 0; j < savedAngles.length; ++j) {
							angleFields[j].setString(Integer.toString(savedAngles[j]));
						}

					}
					spinForm.addCommand(doneCommand);
					spinForm.addCommand(newCommand);
					spinForm.addCommand(cancelCommand);
					spinForm.setCommandListener(this);
					display.setCurrent(spinForm);
				}
			} catch (NumberFormatException e) {
			}
			break;
		case 7:
			try {
				int count = Integer.parseInt(GameCanvas.menu.textPanel.getText());
				if (count > 0) {
					if (count > 45) {
						spinCount = 45;
					} else {
						spinCount = count;
					}
					GameCanvas.menu.showWithCallback("Nh\u1EADp g\u00F3c quay:", new SpinMenu(this.target, 9), 1);
				}
			} catch (NumberFormatException e) {
			}
			break;
		case 8:
			try {
				int count = Integer.parseInt(GameCanvas.menu.textPanel.getText());
				if (count > 0) {
					if (count > 45) {
						count = 45;
					}
					// angles 3, 6, ..., 180 to pick from at random
					int angles[] = new int[60];
					int p = 0;
					for (int i = 3; i <= 180; i += 3) {
						angles[p] = i;
						++p;
					}

					RotationTask.angles = new int[count];
					for (int i = 0; i < count; ++i) {
						int randV = GameUtils.randomInt(60);
						RotationTask.angles[i] = angles[randV];
					}

					new RotationTask(this.target).perform();
				}
			} catch (NumberFormatException e) {
			}
			break;
		case 9:
			try {
				int angle = Integer.parseInt(GameCanvas.menu.textPanel.getText());
				if (angle >= 0) {
					if (angle > 180) {
						angle = 180;
					}
					RotationTask.angles = new int[spinCount];
					for (int i = 0; i < spinCount; ++i) {
						RotationTask.angles[i] = angle;
					}

					new RotationTask(this.target).perform();
				}
			} catch (NumberFormatException e) {
			}
			break;
		case 10:
			RotationTask.angle = 360;
			GridMenuScreen.getInstance().goBack();
			LuckyWheel.getInstance().enter(GameCanvas.currentScreen, this.target);
			break;
		case 11:
			// ends the automatic spins at their next check
			RotationTask.cancelled = true;
			break;
		}
	}

	public final void commandAction(Command c, Displayable d) {
		// Done keeps the angles typed (the form shows them again next time) and spins them; New
		// empties the fields; Cancel goes back to the game.
		if (c == doneCommand) {
			savedAngles = new int[spinCount];
			for (int i = 0; i < spinCount; ++i) {
				try {
					savedAngles[i] = Integer.parseInt(angleFields[i].getString().trim());
				} catch (NumberFormatException e) {
				}
			}
			RotationTask.angles = savedAngles;
			display.setCurrent(GameCanvas.instance);
			new RotationTask(this.target).perform();
		} else if (c == newCommand) {
			savedAngles = new int[0];
			for (int i = 0; i < spinCount; ++i) {
				angleFields[i].setString("");
			}
		} else if (c == cancelCommand) {
			display.setCurrent(GameCanvas.instance);
		}
	}
}
