package unnamed;

import main.GameMidlet;

/**
 * The player's settings: the account from the .jad (Account-Name, Account-Password) and the
 * cooldown chosen in the sound menu.
 */
public final class Settings {
    private static Settings instance;
    public String playerName;
    public String password;
    public int cooldown;
    // Which of an offer's two previews the shop shows (ItemSlotWidget): 1 the first, else the second.
    public int mode;

    private Settings() {
        playerName = GameMidlet.instance.getAppProperty("Account-Name");
        password = GameMidlet.instance.getAppProperty("Account-Password");
    }

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public final void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }
}
