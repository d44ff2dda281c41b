package unnamed;

/**
 * Marks the profile mode (server code 12) in InputRouter.
 */
final class ProfileHandler {
    static ProfileHandler instance;
}
