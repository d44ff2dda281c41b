package unnamed;

import javax.microedition.lcdui.CommandListener;

final class EmptyCommandListener implements CommandListener {}
