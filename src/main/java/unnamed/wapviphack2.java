package unnamed;

import java.util.Vector;

/**
 * Menu with an on/off toggle whose label follows wapviphack1.autobkc, plus a settings entry.
 */
public final class wapviphack2 implements Action {
	public static boolean tb;
	@Override
	public final void perform() {
		Vector vector = new Vector();
		vector.addElement(new MenuItem(new StringBuffer(String.valueOf(wapviphack1.autobkc ? "Tắt" : "Bật")).append(" Auto").toString(), new sukien(57)));
		vector.addElement(new MenuItem("Cài đặt", new sukien(58)));
		vector.addElement(new MenuItem("NPC", new ModeAction(0)));
		ScrollPicker.getInstance().showList(vector, 1);
	}
	/**
	 * Each call runs at most a few steps, chosen by tb, ruong, st and currentMap. Branch order
	 * matters because most return early. The sleeps block the calling thread.
	 */
	public static void auto() {
		warning("Yêu cầu các modder không nên sửa lại phần này. Sẽ làm ảnh hưởng tới game sau này.");
		// tb, set by ruong(), takes priority over every other branch.
		if (tb) {
			wapviphack1.wvh3.openScreen(2);
			wapviphack1.Sleep(1000L);
			return;
		}
		byte st = wapviphack1.st;
		if (wapviphack1.ruong && st == 0 && RoomScreen.finished) {
			wapviphack1.Sleep(2000L);
			AutoState.active = false;
			RoomScreen.self.onKeyReleased(0);
			return;
		}
		// This branch does not return, so a later branch can still run in the same call.
		if (wapviphack1.ruong && (st == 1 || st == 2) && ActorRegistry.state != 23) {
			wapviphack1.Sleep(1000L);
			main.GameCanvas.instance.pressKey(-7);
			wapviphack1.Sleep(200L);
			main.GameCanvas.instance.pressKey(-5);
			wapviphack1.Sleep(200L);
			main.GameCanvas.instance.pressKey(-7);
		}
		if (wapviphack1.ruong && (ActorRegistry.state == 9 || ActorRegistry.state == -1) && !tb) {
			// With st set to -1, the map 23 branch is the one that runs on a later call.
			wapviphack1.st = -1;
			wapviphack1.Sleep(8000L);
			wapviphack1.getInstance().chuyenMap(23);
			return;
		}
		if (wapviphack1.ruong && ActorRegistry.state == 23 && !tb) {
			wapviphack1.Sleep(300L);
			mauto(wapviphack3.tudong);
			return;
		}
		if (!wapviphack1.ruong && st == 2) {
			wapviphack1.Sleep(2000L);
			main.GameCanvas.closeDialogs();
			ChatSender.getInstance().send(3);
			WorldManager.state = 2;
			return;
		}
		if (!wapviphack1.ruong && st == 1) {
			wapviphack1.Sleep(2000L);
			if (wapviphack3.chedo == 1) {
				NetworkClient.getInstance().quickJoin();
			} else {
				// A room or table text that is no number in byte range turns the auto off.
				try {
				NetworkClient.getInstance().joinTable(Byte.parseByte(wapviphack3.iphong), Byte.parseByte(wapviphack3.iban), wapviphack3.imk);
				} catch (NumberFormatException e) {
					wapviphack1.autobkc = false;
					wapviphack1.showMessage("Phòng hoặc bàn không hợp lệ!");
					return;
				}
			}
			wapviphack1.Sleep(2000L);
			AutoState.active = true;
			return;
		}
	}
	/**
	 * Types 1 to 5 map to action codes. Types 3 and 5 depend on scd being 0 or 1. Any other value
	 * sends nothing.
	 */
	public static void mauto(int type) {
		if (type == 1) {
			Dispatcher.getInstance().sendAction(AutoRunner.targetId, 0, 7);
			return;
		}
		if (type == 2) { 
			Dispatcher.getInstance().sendAction(AutoRunner.targetId, 0, 4);
			return;
		}
		if (type == 3) {
			if (wapviphack1.scd == 0) {
				Dispatcher.getInstance().sendAction(AutoRunner.targetId, 0, 4);
			}
			if (wapviphack1.scd == 1) {
				Dispatcher.getInstance().sendAction(AutoRunner.targetId, 0, 5);
			}
			return;
		}
		if (type == 4) {
			Dispatcher.getInstance().sendAction(AutoRunner.targetId, 0, 8);
			return;
		}
		if (type == 5) {
			if (wapviphack1.scd == 0) {
				Dispatcher.getInstance().sendAction(AutoRunner.targetId, 0, 7);
			}
			if (wapviphack1.scd == 1) {
				Dispatcher.getInstance().sendAction(AutoRunner.targetId, 0, 8);
			}
			return;
		}
	}
	public static void ruong() {
		// Sets this class's tb and clears wapviphack1.tb.
		tb = true;
		wapviphack1.tb = false;
	}
	public static void warning(String msg) {
	}
}
