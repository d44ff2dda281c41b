package unnamed;

/**
 * The kitchen's cook request.
 */
public final class CookService extends MessageSender {
    private static final byte COOK = 121;

    private static CookService instance;

    public static CookService getInstance() {
        if (instance == null) {
            instance = new CookService();
        }
        return instance;
    }

    /** Cooks the dish with recipe number dish (1-based). */
    public final void cook(short dish) {
        beginMessage(COOK);
        appendShort(dish);
        sendMessage();
    }
}
