package unnamed;

/**
 * A notice queued in GameCanvas.popupItems for the canvas to show: its kind and a value.
 */
public final class PopupMessage {
    public int type;
    public int value;

    public PopupMessage(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
