package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameCanvas;

public final class bikenvnsannpc4 implements Action, Runnable {

	private static boolean enabled;
	public static boolean active = false;

	public static int delay = 3000;
	public static boolean useUltron = true;
	public static boolean useLoky = true;

	// stored settings: delay, then the two boss filter flags
	static {
		try {
			RecordStore rs = RecordStore.openRecordStore("2.5.0event", false);
			if (rs != null) {
				byte[] b = rs.getRecord(1);
				byte[] b2 = rs.getRecord(2);
				byte[] b3 = rs.getRecord(3);
				delay = Integer.parseInt(new String(b));
				if (Integer.parseInt(new String(b2)) == 0) {
					useUltron = false;
				}
				if (Integer.parseInt(new String(b3)) == 0) {
					useLoky = false;
				}
				rs.closeRecordStore();
			}
		} catch (NumberFormatException e) {
		} catch (RecordStoreException e) {
		}
	}

	public bikenvnsannpc4(boolean b) {
		enabled = b;
	}

	public final void perform() {
		if (!enabled) {
			active = false;
			return;
		}
		if (active) return;
		new Thread(this).start();
	}

	public final void run() {
		active = true;
		int id_monsters[] = new int[] {1, 2, 3, 4, 5, 7, 8, 13, 14, 15};
		while (active) {
			int r = GameUtils.randomInt(10);
			Dispatcher.getInstance().dispatch(id_monsters[r], -1);
			StringUtil.sleep(delay);
		}
	}

	public static void checkBoss(Vector players) {
		if (!enabled) return;
		for (int i = 0; i < players.size(); i++) {
			Avatar player = (Avatar) players.elementAt(i);
			if (player.hp > 2000000000) {
				if (useUltron && player.name.equals("ultron") || useLoky && player.name.equals("loky")) {
					enabled = false;
					active = false;
					GameCanvas.showMessage("\u0110\u00e3 t\u00ecm th\u1ea5y Boss. Boss \u0111ang \u1edf \u0111\u00e2y !");
					return;
				}
			}
		}
	}
}
