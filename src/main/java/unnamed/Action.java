package unnamed;

/**
 * What a menu item or a chained step runs when it is chosen.
 */
public interface Action {
    void perform();
}
