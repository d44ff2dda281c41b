package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Listener that ignores every command. */
final class EmptyCommandListener implements CommandListener {
    public void commandAction(Command c, Displayable d) {}
}
