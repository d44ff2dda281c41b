package unnamed;

/**
 * The handler of the mode the server has put the client in (MessageHandler.handleServerCode):
 * the main handler once logged in, MenuHandler or ProfileHandler in the modes 10 and 12. Server
 * codes are acted on only while there is one.
 */
public final class InputRouter {
    private static InputRouter instance;
    public Object handler;

    public static InputRouter getInstance() {
        if (instance == null) {
            instance = new InputRouter();
        }
        return instance;
    }
}
