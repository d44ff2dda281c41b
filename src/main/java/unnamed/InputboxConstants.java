package unnamed;

/**
 * Marker of the input-box helpers (bikenvnxuluongao).
 */
public interface InputboxConstants {
}
