package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class EmotionMenu10 implements Action {
  public final void perform() {
    Vector vector = new Vector();

    if ( !AutoMoodTask.running) {
      vector.addElement(new MenuItem("Bật", new AutoMoodTask(true)));
    } else {
      vector.addElement(new MenuItem("Tắt",
                                        new AutoMoodTask(false)));
    }

    vector.addElement(GameCanvas.backItem);
    GameCanvas.showMenu("Auto Cảm Xúc", vector);
  }
}
