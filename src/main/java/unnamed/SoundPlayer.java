/*
 * Plays MIDI byte arrays through a single Mobile Media API Player and keeps received sounds in two
 * parallel vectors, ids as strings and data as byte arrays. state gates showSoundMenu: 0 ignores
 * the request, 1 runs the play action at once, and any other value offers a menu of choices that
 * wrap the same action. play closes the previous player before building a new one. setVolume
 * adjusts the current player and also stores the level for later plays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import main.GameCanvas;

public final class SoundPlayer {

    private int volume;
    private Player player;
    Vector soundData;
    private Vector soundIds;
    int state = -1;
    public boolean enabled = true;

    public static SoundPlayer instance = new SoundPlayer();

    public final void showSoundMenu(String title, byte soundType) {
        if (state == 0) {
            return;
        }

        Action action = new PlaySoundAction(this, soundType);

        if (state == 1) {
            action.perform();
            return;
        }

        Vector vector = new Vector();
        // While WorldManager is suspended, the avatar is saved and the sound plays directly,
        // without a menu.
        if (WorldManager.suspended) {
            AvatarEditor.getInstance().saveAvatar(AvatarEditor.getInstance().avatarType / 10);
            action.perform();
        } else {
            vector.addElement(new MenuItem(Strings.soundLabels[1], new CooldownAction(action)));
            vector.addElement(new MenuItem(Strings.soundLabels[2], new CooldownAction100(action)));
            vector.addElement(new MenuItem(Strings.resetText, new ResetSoundStateAction(this)));
            vector.addElement(new MenuItem(Strings.soundLabels[0], new CooldownAction20(action)));
            // the choices leave the menu open: it is closed by this last one
            vector.addElement(new MenuItem(Strings.closeLabel, -1));
            GameCanvas.showMenu(title, vector);
        }
    }

    public final int indexOfSound(String id) {
        // soundIds is created here if needed, so the search runs even before any sound is added.
        // It returns -1 when the id is missing.
        if (soundIds == null) {
            soundIds = new Vector();
        }
        for (int i = 0; i < soundIds.size(); i++) {
            if (((String) soundIds.elementAt(i)).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public final void addSound(byte[] data, byte id) {
        // Both vectors are created together and appended together, so the same index refers to one
        // sound in each.
        if (soundData == null) {
            soundData = new Vector();
            soundIds = new Vector();
        }
        try {
            // Ids are stored as String.valueOf of the byte, so indexOfSound needs the decimal
            // text, for example "5". Each added sound is also played at once.
            soundIds.addElement(String.valueOf(id));
            soundData.addElement(data);
            instance.play(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        if (player != null) {
            // 400 is Player.STARTED. Only a started player is stopped before it is closed.
            if (player.getState() == 400) {
                try {
                    player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            player.close();
        }
    }

    public final void play(byte[] data) {
        if (!enabled) {
            return;
        }
        stop();
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            player = Manager.createPlayer(stream, "audio/midi");
            // A loop count of 1 plays the sound once.
            player.setLoopCount(1);
            stream.close();
            // A volume of zero or below leaves the new player created but not started.
            if (volume <= 0) {
                return;
            }
            player.start();
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            // The level is the volume times 20; for example, volume 3 gives level 60 on
            // VolumeControl's 0–100 scale.
            vc.setLevel(volume * 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setVolume(int volume) {
        // State 0 is Player.CLOSED, so a closed player is left alone and only the stored volume
        // changes.
        if (player != null && player.getState() != 0) {
            try {
                if (volume > 0) {
                    player.start();
                    VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
                    vc.setLevel(volume * 20);
                } else {
                    player.stop();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        this.volume = volume;
    }

}
