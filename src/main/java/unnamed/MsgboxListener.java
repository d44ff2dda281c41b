package unnamed;

/**
 * Listener of a message box (bikenvnxuluongao.msgboxListener).
 */
public interface MsgboxListener {
}
