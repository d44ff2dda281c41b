package unnamed;

/**
 * The lucky wheel's pointer angle at which a held charge is let go by itself (LuckyWheel); 270 is
 * the top of the pointer's swing.
 */
public final class WheelSettings {
    public static int releaseAngle = 270;
}
