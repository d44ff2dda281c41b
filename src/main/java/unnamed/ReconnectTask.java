/*
 * Runs on its own thread as a fixed sequence paced by delay (5000 ms). It saves the current width,
 * height, state and timestamp, then dispatches to state 13 until ActorRegistry.state reaches it.
 * It sends sendQuantity(448, 1) fifty and then five times, and dispatches back to the saved state
 * and timestamp. If that lands and BiteSolver reports an active state, it restores the size and
 * presses FishingScreen at the saved spot. The stopped and closed flags end it early at each
 * check; running stays true on every early return, and any exception is swallowed.
 */
package unnamed;

import main.GameMidlet;

final class ReconnectTask implements Runnable {
  public static boolean running;
  private static String code;
  private static int savedWidth;
  private static int savedHeight;
  private static short targetState;
  private static float savedState;
  private static long savedTimestamp;
  private static long delay = 5000L;
  private static boolean stopped;

  public final void run() {
    try {
      // Copied once, so a later change to FlagHolder.stopped is not seen by the checks below.
      stopped = FlagHolder.stopped;
      running = true;
      if (stopped || ConnectionFlags.closed) {
        return;
      }

      code = SessionData.code;
      savedWidth = GameMidlet.instance.width;
      savedHeight = GameMidlet.instance.height;
      targetState = 13;
      savedState = ActorRegistry.state;
      savedTimestamp = WorldManager.timestamp;
      // Only a code exactly 16 characters long goes on; a null code throws and is swallowed by the
      // catch.
      if (code.length() <= 15 || code.length() >= 17) {
        return;
      }

      int initialState = ActorRegistry.state;
      if (stopped) {
        return;
      }

      Thread.sleep(delay);

      // Each pass dispatches, waits, and while state reads -1 keeps re-dispatching 13 every 10 s
      // (two 5000 ms sleeps per inner pass) before sending the move.
      while (ActorRegistry.state != targetState) {
        if (stopped || ConnectionFlags.closed) {
          return;
        }

        Dispatcher.getInstance().dispatch(targetState, -1);
        Thread.sleep(5000L);
        if (ActorRegistry.state == -1) {
          for (; ActorRegistry.state == -1; Thread.sleep(5000L)) {
            Thread.sleep(5000L);
            if (ActorRegistry.state == -1) {
              Dispatcher.getInstance().dispatch(13, -1);
            }
          }
        }

        Dispatcher.getInstance().sendMove(300, 100, 0, 0);
        Thread.sleep(delay);
        if (stopped || ConnectionFlags.closed) {
          return;
        }

        if (ActorRegistry.state == 13) {
          break;
        }
      }

      Thread.sleep(delay);
      if (ActorRegistry.state == targetState) {
        for (int i = 0; i < 50; ++i) {
          PacketSender.getInstance().sendQuantity(448, 1);
        }

        Thread.sleep(delay);
      }

      if (ActorRegistry.state == targetState) {
        for (int i = 0; i < 5; ++i) {
          PacketSender.getInstance().sendQuantity(448, 1);
          if (stopped || ConnectionFlags.closed) {
            return;
          }
        }

        Thread.sleep(delay);

        // go back to the state and timestamp saved at the start
        while (ActorRegistry.state == targetState) {
          // The saved float state and long timestamp are cast to int for the dispatch arguments.
          Dispatcher.getInstance().dispatch((int) savedState, (int) savedTimestamp);
          Thread.sleep(delay);
          if (ActorRegistry.state != targetState) {
            break;
          }

          if (stopped || ConnectionFlags.closed) {
            return;
          }
        }

        // Returns without restoring the size unless both saved values were reached; running stays
        // true in that case.
        if (ActorRegistry.state != savedState || WorldManager.timestamp != savedTimestamp) {
          return;
        }

        Thread.sleep(delay);
        if (BiteSolver.isActiveState()) {
          GameMidlet.instance.width = savedWidth;
          GameMidlet.instance.height = savedHeight;
          if (stopped) {
            return;
          }

          Thread.sleep(delay / 2L);
          (new FishingScreen()).onPointerPressed(savedHeight, savedWidth);
        }

        running = false;
      }
    } catch (Exception e) {
    }
  }

}
