/*
 * Plays the stored sound found under the slot number's text, or asks the server for that slot when
 * none is found; either way the owner's state becomes 1.
 */
package unnamed;

final class PlaySoundAction implements Action {
    PlaySoundAction(SoundPlayer owner, byte idx)
    {
        store = owner;
        slot = idx;
    }

    public final void perform()
    {
        int idx;
        if((idx = SoundPlayer.instance.indexOfSound(slot + "")) == -1)
            ChatSender.getInstance().sendSlot(slot);
        else
            SoundPlayer.instance.play((byte[])store.soundData.elementAt(idx));
        store.state = 1;
    }

    private SoundPlayer store;
    private final byte slot;
}
