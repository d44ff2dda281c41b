package unnamed;

public final class ParticleSet {
    // starting position of particle emitter
    int originX;
    int originY;

    // per-particle data arrays (size = 3)
    int[]  phases;
    int[]  offsets;
    byte[] sizes;
    byte[] directions;
    byte[] speeds;

    public ParticleSet(int x, int y) {
        originX = x;
        originY = y;

        phases     = new int[3];
        offsets    = new int[3];
        sizes      = new byte[3];
        directions = new byte[3];
        speeds     = new byte[3];

        // Three particles start staggered at offsets 0, -20 and -40, each with speed 6 and a
        // random direction of +1 or -1.
        for (int i = 0; i < 3; i++) {
            sizes[i]   = (byte) GameUtils.randomInt(8);
            offsets[i] = -i * 20;
            directions[i] = (byte) (
                (GameUtils.randomInt(2) == 0) ? 1 : -1
            );
            speeds[i]  = 6;
        }
    }
}
