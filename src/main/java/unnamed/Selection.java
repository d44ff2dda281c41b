package unnamed;

/**
 * The entry chosen in the menu screen, -1 while none is.
 */
public final class Selection {
    public static int current = -1;
}
