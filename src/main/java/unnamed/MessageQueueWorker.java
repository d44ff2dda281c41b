package unnamed;

import java.io.IOException;
import java.util.Vector;

final class MessageQueueWorker implements Runnable {
  public MessageQueueWorker(Session session) {
    this.session = session;
    this.pending = new Vector();
  }

  public final void enqueue(Packet packet) { this.pending.addElement(packet); }

  private Session session;
  private final Vector pending;

  public final void run() {
    try {
      if (false) {
        throw (IOException) null;
      }
      while (this.session.running) {
        if (this.session.ready) {
          while (this.pending.size() > 0) {
            Packet packet = (Packet)this.pending.elementAt(0);
            this.pending.removeElementAt(0);
            Session.dispatch(this.session, packet);
          }

        }
        try {
          Thread.sleep(10L);
        } catch (InterruptedException e) {}
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
