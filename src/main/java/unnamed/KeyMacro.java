package unnamed;

import javax.microedition.rms.RecordStore;

import main.GameCanvas;

/**
 * The key macro (OpenMenuAction2): started, it presses the keys of the list KeyMacroForm saved
 * ("key:pause" entries, each key's code and the milliseconds to wait after it), the saved number
 * of rounds; the pause key holds it (GameCanvas.paused) until pressed again. Stopped, it ends
 * after the key it is at.
 */
public final class KeyMacro implements Action, Runnable {
  public static boolean running = false;
  private final boolean enabled;

  public KeyMacro(boolean enabled) { this.enabled = enabled; }

  public final void perform() {
    if (!enabled) {
      running = false;
      return;
    }
    if (running)
      return;
    running = true;
    GameCanvas.paused = false;
    (new Thread(this)).start();
  }

  public final void run() {
    int[] keys;
    int[] pauses;
    int rounds;
    try {
      RecordStore store = RecordStore.openRecordStore(Labels.labels[16], false);
      String[] entries = StringUtil.split(new String(store.getRecord(1)), ",");
      keys = new int[entries.length];
      pauses = new int[entries.length];
      for (int i = 0; i < entries.length; i++) {
        String[] entry = StringUtil.split(entries[i], ":");
        keys[i] = Integer.parseInt(entry[0].trim());
        pauses[i] = Integer.parseInt(entry[1].trim());
      }
      rounds = Integer.parseInt(new String(store.getRecord(2)));
      GameCanvas.pauseKey = Integer.parseInt(new String(store.getRecord(3)));
      store.closeRecordStore();
    } catch (Exception e) {
      // nothing saved yet, or a broken list
      running = false;
      GameCanvas.showMessage(Labels.labels[15]);
      return;
    }
    for (int round = 0; round < rounds && running; round++) {
      for (int i = 0; i < keys.length && running; i++) {
        while (GameCanvas.paused && running) {
          StringUtil.sleep(100);
        }
        GameCanvas.instance.pressKey(keys[i]);
        StringUtil.sleep(pauses[i]);
      }
    }
    running = false;
  }
}
