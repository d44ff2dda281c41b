package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import main.GameCanvas;
import main.GameMidlet;

public final class bchat implements Action, CommandListener {

	public int i;
	public static String blockedText;
	public static String[] dsTu = split(blockedText = load("dkm;fuck;loz"), ";");
	public static String[] dsTu2 = {".com", ".vn", ".us", ".tk", ".wap", ".ru", ".com", ".biz", ".cn", ".in", ".net", ".org", ".info", ".pro", ".mobi", ".wen", ".kmx", ".xtgem", ".hexat", ".h2m",
	                                "*com", "*vn", "*us", "*tk", "*wap", "*ru", "*com", "*biz", "*cn", "*in", "*net", "*org", "*info", "*pro", "*mobi", "*wen", "*kmx", "*xtgem", "*hexat", "*h2m", "h\u1ea1ck"};

	public final Form f = new Form("Ch\u1eb7n tin nh\u1eafn");
	public final TextField text;
	public final Command save;
	public final Command cancel;

	public bchat(int i) {
		this.i = i;
		f.append(this.text = new TextField("C\u00E1c t\u1EEB c\u1EA7n ch\u1EB7n:", blockedText, 5000, TextField.ANY));
		f.append("\u2022 H\u01B0\u1EDBng d\u1EABn: M\u1ED7i t\u1EEB mu\u1ED1n ch\u1EB7n c\u00E1ch nhau b\u1EDFi d\u1EA5u ch\u1EA5m ph\u1EA9y(;). C\u00F3 th\u1EC3 vi\u1EBFt t\u00EAn ng\u01B0\u1EDDi mu\u1ED1n ch\u1EB7n v\u00E0o, h\u1EC7 th\u1ED1ng s\u1EBD ch\u1EB7n t\u1EA5t c\u1EA3 tin m\u00E0 ng\u01B0\u1EDDi \u0111\u00F3 g\u1EEDi.");
		f.addCommand(this.save = new Command("L\u01B0u", Command.OK, 1));
		f.addCommand(this.cancel = new Command("H\u1EE7y", Command.EXIT, 1));
		f.setCommandListener(this);
	}

	public final void perform() {
		switch (this.i) {
		case 0:
			Vector mnuChat = new Vector();
			mnuChat.addElement(new MenuItem(new StringBuffer("Ch\u1EB7n: ").append(wapviphack1.blockChat ? "b\u1EADt" : "t\u1EAFt").toString(), new bchat(1)));
			mnuChat.addElement(new MenuItem("T\u1EEB c\u1EA5m chat", new bchat(2)));
			ScrollPicker.getInstance().showList(mnuChat, 2);
			break;
		case 1:
			wapviphack1.blockChat = !wapviphack1.blockChat;
			break;
		case 2:
			Display.getDisplay(GameMidlet.instance).setCurrent(f);
			break;
		case 3:
			Dispatcher.getInstance().sendAction(3, 0, 0);
			break;
		default:
			return;
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == save) {
			blockedText = text.getString();
			dsTu = split(blockedText, ";");
			save(blockedText);
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		}
		if (c == cancel) {
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		}
	}

	// splits str on the separator; a trailing separator is added when missing
	public static String[] split(String str, String regex) {
		Vector v = new Vector();
		if (!str.endsWith(regex)) {
			str = new StringBuffer(String.valueOf(str)).append(regex).toString();
		}
		int i = 0;
		int z = str.indexOf(regex);
		while (z != -1) {
			v.addElement(str.substring(i, z));
			i = z + regex.length();
			z = str.indexOf(regex, i);
		}
		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}

	public static final void save(String text) {
		try {
			RecordStore record = RecordStore.openRecordStore("wvBlockChat", true);
			int recCount = record.getNumRecords();
			if (recCount <= 0) {
				byte[] data = new byte[0];
				for (int i = 0; i < 1 - recCount; ++i) {
					record.addRecord(data, 0, data.length);
				}

			}

			byte[] raw = text.getBytes("UTF-8");
			record.setRecord(1, raw, 0, raw.length);
			record.closeRecordStore();
		} catch (Exception e) {}
	}

	public static final String load(String defString) {
		try {
			RecordStore record = RecordStore.openRecordStore("wvBlockChat", true);
			byte[] raw = record.getRecord(1);
			record.closeRecordStore();
			String text = new String(raw, "UTF-8");
			return text;
		} catch (Exception e) {
			return defString;
		}
	}
}
