package unnamed;

/**
 * An actor sent on a farm errand (SelectTargetAction): in use while it goes, since timeout.
 */
public class Unit extends MovingActor {
    public boolean inUse;
    public long timeout;
}
