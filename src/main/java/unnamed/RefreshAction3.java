/*
 * An Action whose only effect is refreshing the ScreenManager singleton.
 */
package unnamed;

final class RefreshAction3 implements Action {

    public final void perform()
    {
        ScreenManager.getInstance().refresh();
    }

}
