package unnamed;

/**
 * Receives the line typed into the shared text input (TextInputScreen) when it is submitted.
 */
public interface Screen {
    void submit(String text);
}
