package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The pet race (server message RACE, asked for from the farm's menu): up to six pets in their
 * lanes, an empty lane is null. Each pet runs the schedule the server sent (RacingPet) once the
 * start count (pending) is down; nextPlace hands out the places in the order the pets finish. The
 * left soft key opens the bet list (RaceSelectPopup), one row a pet; the right one goes back to
 * the farm.
 */
public final class PetRaceScreen extends BaseScreen2 {
    private static PetRaceScreen instance;
    public RacingPet[] pets = new RacingPet[6];
    // Frames left before the start; the pets idle while it is above 0.
    public int pending;
    // The next place handed to a pet that finished its schedule.
    public int nextPlace;
    // The amounts bet are written by the pets.
    public boolean showAmounts = true;
    // The stake of one bet, set by the server with the race.
    public int stake;
    // The sheet row by animState (0 idle, 1 running, 2 standing) and the pet's animRow.
    public static byte[][] frameTable = {
        {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
        {2, 2, 2, 3, 3, 3, 4, 4, 4, 3, 3, 3},
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}};
    public static Image fertilizerIcon = icon(8, 8, 0xFF30A030);
    public static Image pestIcon = icon(8, 8, 0xFFC03030);
    public static Image[] stageIcons = {icon(4, 4, 0xFFFFFFFF), icon(6, 6, 0xFFFFFFFF), icon(8, 8, 0xFFFFFFFF)};
    public static Image[] pestFrames = {icon(2, 2, 0xFF603010), icon(3, 3, 0xFF603010), icon(4, 4, 0xFF603010), icon(3, 3, 0xFF603010), icon(2, 2, 0xFF603010)};

    public static PetRaceScreen getInstance() {
        if (instance == null) {
            instance = new PetRaceScreen();
        }
        return instance;
    }

    private static Image icon(int w, int h, int color) {
        int[] rgb = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = color;
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    public PetRaceScreen() {
        this.firstButton = new MenuItem(Strings.betLabel, 0);
        this.thirdButton = new MenuItem(Strings.backLabel, 1);
    }

    // The race: short stake, byte start frames, short finish ticks, byte tick scale, byte lanes,
    // each int id, UTF name, byte odds, short image, byte steps, each short frames, byte growth.
    public final void read(DataInputStream in) throws IOException {
        this.stake = in.readShort();
        this.pending = in.readByte();
        ActorRegistry.baseTicks = in.readShort();
        ActorRegistry.tickScale = in.readByte();
        this.nextPlace = 0;
        this.pets = new RacingPet[6];
        int lanes = in.readByte();
        for (int i = 0; i < lanes; i++) {
            RacingPet pet = new RacingPet();
            pet.id = in.readInt();
            pet.name = in.readUTF();
            pet.state = in.readByte();
            pet.itemId = in.readShort();
            int steps = in.readByte();
            pet.stageTimes = new short[steps];
            pet.stageGrowth = new short[steps];
            for (int j = 0; j < steps; j++) {
                pet.stageTimes[j] = in.readShort();
                pet.stageGrowth[j] = in.readByte();
            }
            pet.tileX = i;
            pet.posX = 10;
            pet.posY = 70 + i * 30;
            this.pets[i] = pet;
        }
        MapScroller.getInstance().target = this.pets[0];
        this.onShow();
    }

    public void onShow() {
        GameCanvas.currentScreen = this;
    }

    public void onCommand(int action, int param) {
        if (action == 1) {
            FarmScreen.getInstance().onShow();
            return;
        }
        Vector items = new Vector();
        for (int i = 0; i < this.pets.length; i++) {
            if (this.pets[i] != null) {
                items.addElement(new MenuItem(this.pets[i].name + " x" + this.pets[i].state, i, this));
            }
        }
        new RaceSelectPopup().show(items, new String[] {Strings.betLabel, String.valueOf(this.stake)}, Strings.petRaceLabel);
    }

    // A row of the bet list: the stake goes on that pet, once.
    public void onKeyReleased(int lane) {
        if (lane == -1) {
            ChatSender.getInstance().askRace();
            return;
        }
        RacingPet pet = this.pets[lane];
        MapScroller.getInstance().target = pet;
        if (pet.amount <= 0) {
            pet.amount = this.stake;
            ChatSender.getInstance().betPet(pet.id, this.stake);
        }
    }

    public void onUpdate() {
        if (this.pending > 0) {
            --this.pending;
        }
        for (int i = 0; i < this.pets.length; i++) {
            if (this.pets[i] != null) {
                this.pets[i].update();
            }
        }
    }

    public void paintBackground(Graphics g) {
        g.setColor(0x5A8A2A);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        g.setColor(0xFFFFFF);
        int finish = (ActorRegistry.baseTicks + 1) * ActorRegistry.tickScale * Sprite2.scale;
        g.drawLine(finish, 40, finish, 70 + 6 * 30);
        for (int i = 0; i < this.pets.length; i++) {
            RacingPet pet = this.pets[i];
            if (pet != null) {
                pet.draw(g);
                if (pet.place != 10) {
                    GameCanvas.font.drawString(g, String.valueOf(pet.place + 1), finish + 12, pet.posY * Sprite2.scale - 12, 0);
                }
            }
        }
        if (this.pending > 0) {
            GameCanvas.font.drawString(g, String.valueOf(this.pending / 20 + 1), GameCanvas.screenWidth / 2, 20, 1);
        }
        // the player's money, which the server sends again after a bet and at the race's end
        GameCanvas.font.drawString(g, WorldManager.getStatus(), 4, 4, 0);
    }

    public void paint(Graphics g) {
        paintBackground(g);
        super.paint(g);
    }
}
