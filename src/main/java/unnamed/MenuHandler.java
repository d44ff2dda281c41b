package unnamed;

/**
 * Marks the menu mode (server code 10) in InputRouter.
 */
final class MenuHandler {
    static MenuHandler instance;
}
