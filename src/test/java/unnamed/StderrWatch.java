package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Keeps a copy of stderr, where the frame thread prints the exceptions of input, update and paint,
 * so a test can check that the common widgets ran and painted without one.
 */
final class StderrWatch {
    private static final String WIDGETS = "MenuItem|BaseScreen2|TextPopup|ScrollPicker|ScrollableList|"
            + "TextDialog|InputField|TextInputScreen|ListScreen|TextScreen|SoftKeyBar|BitmapFont|UiPainter";
    private static ByteArrayOutputStream copy;

    static synchronized void install() {
        if (copy == null) {
            copy = new ByteArrayOutputStream();
            final PrintStream err = System.err;
            System.setErr(new PrintStream(new OutputStream() {
                public void write(int b) {
                    err.write(b);
                    synchronized (copy) {
                        copy.write(b);
                    }
                }
            }, true));
        }
    }

    /** The stack lines printed so far that pass through one of the widgets. */
    static String widgetTraces() {
        String text;
        synchronized (copy) {
            text = copy.toString();
        }
        StringBuffer found = new StringBuffer();
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].matches("\\s*at unnamed\\.(" + WIDGETS + ")\\..*")) {
                found.append(lines[i]).append('\n');
            }
        }
        return found.toString();
    }
}
