/*
 * Holds one animation frame as parallel arrays: part ids and their x/y offsets.
 */
package unnamed;

public final class FrameParts {
  public byte[] partIds;
  public short[] offsetX;
  public short[] offsetY;
}
