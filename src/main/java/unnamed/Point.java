/*
 * Mutable coordinate holder whose constructors all set flags to 0 and group to -1.
 */
package unnamed;

public final class Point {

    public int x;
    public int y;
    public int z;
    public short flags;
    public short group;

    /**
     * z keeps its default 0 here and in the two-argument form.
     */
    public Point() {
        this.flags = (short) 0;
        this.group = (short) -1;
        this.x = 0;
        this.y = 0;
    }

    public Point(int x, int y) {
        this.flags = (short) 0;
        this.group = (short) -1;
        this.x = x;
        this.y = y;
    }

    public Point(int x, int y, int z) {
        this.flags = (short) 0;
        this.group = (short) -1;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
