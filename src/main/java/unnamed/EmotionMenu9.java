package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class EmotionMenu9 implements Action {
  public final void perform() {
    Vector vector = new Vector();
    if ( !AutoMood2Task.running) {
      vector.addElement(new MenuItem("Bật",
                                        new AutoMood2Task(true)));
    } else {
      vector.addElement(new MenuItem("Tắt",
                                        new AutoMood2Task(false)));
    }

    vector.addElement(GameCanvas.backItem);
    GameCanvas.showMenu("Auto Cảm Xúc", vector);
  }
}
