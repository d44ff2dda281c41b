package unnamed;

import main.GameMidlet;

/**
 * Requests of the chat, menus and NPC dialogs and of the events: private chat lines, answers to
 * a server question or menu, area changes, event actions.
 */
public final class ChatSender extends MessageSender {
    private static final byte COMMAND = 30;
    private static final byte UNIT_COMMAND = 31;
    private static final byte OPTION = 32;
    private static final byte ANSWER = 33;
    private static final byte INDEX = 34;
    private static final byte PLAYER = 35;
    private static final byte TICKER = 36;
    private static final byte MESSAGE = 37;
    private static final byte NAME = 38;
    private static final byte SOUND = 39;
    private static final byte MODE = 40;
    private static final byte SHOP = 41;
    private static final byte ACTION = 42;
    private static final byte AREA = 43;
    private static final byte EVENT = 44;
    private static final byte BET_PET = 45;
    private static final byte RACE = 111;
    private static final byte MENU = 46;
    private static final byte CREATE = 47;
    private static final byte SELECT = 48;
    private static final byte AVATAR = 49;
    private static final byte WHEEL_SPIN = 58;

    private static ChatSender instance;

    public static ChatSender getInstance() {
        if (instance == null) {
            instance = new ChatSender();
        }
        return instance;
    }

    public final void send(int command) {
        beginMessage(COMMAND);
        appendInt(command);
        sendMessage();
    }

    /** A lucky-wheel spin: the page the wheel was opened for and the charge, 0 to 180. */
    public final void send(int page, int charge) {
        beginMessage(WHEEL_SPIN);
        appendShort(page);
        appendByte(charge);
        sendMessage();
    }

    /** The avatar made in MainMenu: the local player's style and the ids of the items it wears. */
    public final void send() {
        Avatar player = GameMidlet.player;
        beginMessage(AVATAR);
        appendByte(player.styleId);
        appendByte(player.items.size());
        for (int i = 0; i < player.items.size(); i++) {
            appendShort(((ItemEntry) player.items.elementAt(i)).id);
        }
        sendMessage();
    }

    public final void send(int actionId, byte param, int index, byte extra) {
        beginMessage(UNIT_COMMAND);
        appendInt(actionId);
        appendByte(param);
        appendInt(index);
        appendByte(extra);
        sendMessage();
    }

    /** Picks entry index of the menu or question id (an NPC, a dialog). */
    public final void selectOption(int id, byte type, int index) {
        beginMessage(OPTION);
        appendInt(id);
        appendByte(type);
        appendInt(index);
        sendMessage();
    }

    /** Picks entry index of the menu the server showed last. */
    public final void selectOption(int index) {
        beginMessage(SELECT);
        appendInt(index);
        sendMessage();
    }

    /** The two-field form of name (ConfirmNameAction): the name and both texts. */
    public final void sendCreate(String name, String first, String second) {
        beginMessage(CREATE);
        appendString(name);
        appendString(first);
        appendString(second);
        sendMessage();
    }

    /** A typed answer to the question id. */
    public final void sendAnswer(int id, byte type, String text) {
        beginMessage(ANSWER);
        appendInt(id);
        appendByte(type);
        appendString(text);
        sendMessage();
    }

    public final void sendIndex(int index) {
        beginMessage(INDEX);
        appendInt(index);
        sendMessage();
    }

    public final void sendPlayer(int playerId) {
        beginMessage(PLAYER);
        appendInt(playerId);
        sendMessage();
    }

    public final void sendMessage(int ticks, int actorId) {
        beginMessage(TICKER);
        appendInt(ticks);
        appendInt(actorId);
        sendMessage();
    }

    /** A chat line to the chat tab tabId (a player id for a private tab). */
    public final void sendMessage(int tabId, String text) {
        beginMessage(MESSAGE);
        appendInt(tabId);
        appendString(text);
        sendMessage();
    }

    public final void sendName(String name) {
        beginMessage(NAME);
        appendString(name);
        sendMessage();
    }

    /** Asks for the sound of slot; the reply brings its bytes. */
    public final void sendSlot(int slot) {
        beginMessage(SOUND);
        appendByte(slot);
        sendMessage();
    }

    public final void setMode(int mode) {
        beginMessage(MODE);
        appendByte(mode);
        sendMessage();
    }

    public final void openShop(int shopId) {
        beginMessage(SHOP);
        appendInt(shopId);
        sendMessage();
    }

    public final void sendAction(int action) {
        beginMessage(ACTION);
        appendInt(action);
        sendMessage();
    }

    /** Area change: 8 leaves to the area list (map -1), 9 and 10 enter the event areas. */
    public final void sendRequest(int area) {
        beginMessage(AREA);
        appendByte(area);
        sendMessage();
    }

    public final void sendEvent(int code, int targetId) {
        beginMessage(EVENT);
        appendInt(code);
        appendInt(targetId);
        sendMessage();
    }

    public final void betPet(int petId, int coins) {
        beginMessage(BET_PET);
        appendInt(petId);
        appendInt(coins);
        sendMessage();
    }

    /** Plays sound slot id if the sound player holds it, else asks the server for it. */
    public final void playSfx(int id) {
        int idx = SoundPlayer.instance.indexOfSound(id + "");
        if (idx == -1) {
            sendSlot(id);
        } else {
            SoundPlayer.instance.play((byte[]) SoundPlayer.instance.soundData.elementAt(idx));
        }
    }

    /** Asks for the pet race (the farm's menu); the server answers with the race. */
    public final void askRace() {
        beginMessage(RACE);
        sendMessage();
    }

    public final void openMenu(short menuId) {
        beginMessage(MENU);
        appendShort(menuId);
        sendMessage();
    }

    // The home's settings answer (MapEditScene command 53).
    public final void sendValue(int value) {
        beginMessage((byte) -88);
        appendInt(value);
        sendMessage();
    }

    // The first two fields of the home's units form.
    public final void sendPair(String first, String second) {
        beginMessage((byte) -89);
        appendString(first);
        appendString(second);
        sendMessage();
    }
}
