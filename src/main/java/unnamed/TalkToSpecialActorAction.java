package unnamed;

/**
 * The OK of the special avatar's dialog (actor id -100): talks to that actor.
 */
final class TalkToSpecialActorAction implements Action {

    public final void perform() {
        ActionSender.getInstance().send(-100);
    }
}
