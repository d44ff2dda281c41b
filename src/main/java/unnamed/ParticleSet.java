package unnamed;

public final class ParticleSet {
    // starting position of particle emitter
    int originX;
    int originY;

    // per-particle data arrays (size = 3)
    int[]  axisChange;
    int[]  speedStart;
    byte[] axesStart;
    byte[] axesChange;
    byte[] speeds;

    public ParticleSet(int x, int y) {
        originX = x;
        originY = y;

        axisChange     = new int[3];
        speedStart    = new int[3];
        axesStart      = new byte[3];
        axesChange = new byte[3];
        speeds     = new byte[3];

        // Three particles start staggered at speedStart 0, -20 and -40, each with speed 6 and a
        // random direction of +1 or -1.
        for (int i = 0; i < 3; i++) {
            axesStart[i]   = (byte) GameUtils.randomInt(8);
            speedStart[i] = -i * 20;
            axesChange[i] = (byte) (
                (GameUtils.randomInt(2) == 0) ? 1 : -1
            );
            speeds[i]  = 6;
        }
    }
}
