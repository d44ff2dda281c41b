package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Screen for the rope gesture sequence: the local player enters directions, one per received
 * frame, and the full sequence is sent once every slot is used.
 */
final class FishingScreen extends BaseScreen2 {
    private SwingingRope currentEntry;
    private int pointerX;
    private int pointerY;
    private Image[] frames;
    private int frameIndex;
    private byte[] inputSequence;
    private long lastInputTime;
    private short sequenceId;
    private int idleTimer;
    public Image icon;
    private MenuItem firstCommand;
    private MenuItem thirdCommand;
    private MenuItem secondCommand;
    private int scrollMin;
    private int scrollMax;
    private static FishingScreen instance;
    public TileSheet sprite;

    /**
     * Creates the shared instance on the first call, and returns that same object on later calls.
     */
    public static FishingScreen getInstance() {
        return instance == null ? (instance = new FishingScreen()) : instance;
    }

    /**
     * Action 0 leaves: it sends command 82 and hands the commands back to the world. Action 1
     * sends finish. Action 2 ends the turn, then sends finish. Other values do nothing.
     */
    public final void onCommand(int action, int arg) {
        switch (action) {
            case 0: {
                // States 2 and 13 are the ones startCast and finishCast treat as casting. In them
                // the world is not reactivated here.
                if (GameMidlet.player.mode != 2 && GameMidlet.player.mode != 13) {
                    WorldManager.getInstance().onShow();
                }
                final MessageSender sender = Dispatcher.getInstance();
                sender.beginMessage((byte) 82);
                sender.sendMessage();
                GameCanvas.showLoading();
                firstButton = WorldManager.getInstance().mainCommand;
                return;
            }
            case 1: {
                Dispatcher.getInstance().sendFinish();
                GameCanvas.showLoading();
                return;
            }
            case 2: {
                this.endTurn();
                Dispatcher.getInstance().sendFinish();
                return;
            }
            default: {
                return;
            }
        }
    }

    public FishingScreen() {
        this.currentEntry = new SwingingRope();
        this.frameIndex = 0;
        this.firstCommand = new MenuItem(Strings.leaveLabel, 0);
        this.secondCommand = new MenuItem(Strings.continueLabel, 1);
        this.thirdCommand = new MenuItem(Strings.cancelLabel, 2);
        this.firstButton = this.firstCommand;
        // The icon and sprite must be read between load and releaseInstance.
        ResourcePack.load(Strings.battlePackName);
        this.icon = ResourcePack.getImage(SessionData.iconName);
        // Tiles are 14 units scaled by uiScale, e.g. 28x28 at uiScale 2.
        this.sprite = TileSheet.fromResource("ca", 14 * BaseScreen2.uiScale, 14 * BaseScreen2.uiScale);
        ResourcePack.releaseInstance();
    }

    /**
     * Moves the player 18 px away from the facing side and 10 px up, then drops the local rope.
     */
    private void endTurn() {
        GameMidlet.player.stop();
        if (GameMidlet.player.facing == 0) {
            final Avatar player = GameMidlet.player;
            player.posX -= 18;
        } else {
            final Avatar player = GameMidlet.player;
            player.posX += 18;
        }
        final Avatar player = GameMidlet.player;
        player.posY -= 10;
        MapScroller.scroll(GameCanvas.screenWidth / 10);
        WorldManager.ropes.removeElement(this.currentEntry);
        WorldManager.getInstance().onShow();
    }

    /**
     * scrollMax is three quarters of the height, capped at height - 70*uiScale. With height 320
     * and uiScale 1, 240 beats 250.
     */
    public final void onPointerPressed(final int x, final int y) {
        BiteSolver.initTask(x, y);
        this.scrollMax = GameCanvas.height - GameCanvas.height / 4;
        if (this.scrollMax > GameCanvas.height - 70 * BaseScreen2.uiScale) {
            this.scrollMax = GameCanvas.height - 70 * BaseScreen2.uiScale;
        }
        this.scrollMin = 60;
        // scrollMin is at least the centred map's left edge plus 50*uiScale. With width 240, 8
        // columns and uiScale 1: (240-192)/2+50 = 74.
        if (this.scrollMin < (GameCanvas.screenWidth - ActorRegistry.mapWidth * 24) / 2 + 50 * BaseScreen2.uiScale) {
            this.scrollMin = (GameCanvas.screenWidth - ActorRegistry.mapWidth * 24) / 2 + 50 * BaseScreen2.uiScale;
        }
        this.frameIndex = 0;
        final int tileIndex = ActorRegistry.findTile(x, y);
        // Reads the tile after the pressed one, so tileIndexAt must not return the last index.
        // These tile types mirror scrollMin to the right side.
        if (ActorRegistry.tileMap[tileIndex + 1] == 100 || ActorRegistry.tileMap[tileIndex + 1] == 16 || ActorRegistry.tileMap[tileIndex + 1] == 13) {
            GameMidlet.player.facing = 0;
            this.scrollMin = GameCanvas.screenWidth - this.scrollMin;
        }
        else {
            GameMidlet.player.facing = MovingActor.FACING_RIGHT;
        }
        GameMidlet.player.setPosition(x, y);
        final MessageSender sender = Dispatcher.getInstance();
        sender.beginMessage((byte) 86);
        sender.sendMessage();
        GameCanvas.showLoading();
        this.secondButton = this.thirdCommand;
        GameCanvas.refresh();
    }

    public final void onUpdate() {
        WorldManager.getInstance().onUpdate();
        if (this.currentEntry.hurried && !this.currentEntry.detached) {
            if (this.frameIndex < this.inputSequence.length && System.currentTimeMillis() - this.lastInputTime < 0L) {
                this.recordInput(0);
            }
            // idleTimer starts at 2, so the third update in state 2 without input relaunches.
            // After that it stays at 0, so every later update relaunches again.
            if (GameMidlet.player.mode == 2) {
                --this.idleTimer;
                if (this.idleTimer < 0) {
                    this.idleTimer = 0;
                    this.currentEntry.launchFrom(1);
                }
            }
        }
    }

    /**
     * While a gesture is active, only digit keys are recorded and nothing reaches the world.
     */
    public final void onKeyPressed(final int keyCode) {
        if (this.currentEntry.hurried && !this.currentEntry.detached) {
            switch (keyCode) {
                // digit keys 2, 4, 6 and 8
                case 50:
                case 52:
                case 54:
                case 56: {
                    // 48 is the code of '0', so 52 becomes index 4.
                    GameCanvas.keys[keyCode - 48] = true;
                    break;
                }
                default: {
                    break;
                }
            }
            return;
        }
        WorldManager.getInstance().onKeyPressed(keyCode);
    }

    /**
     * Only one direction per call, checked in the order 2, 4, 6, 8. Keys 2/4/6/8 map to directions
     * 2/1/3/4. Direction 0 is the filler used elsewhere.
     */
    public final void handleInput() {
        if (this.currentEntry.hurried && !this.currentEntry.detached) {
            if (GameCanvas.isKeyDown(2)) {
                this.recordInput(2);
            }
            else if (GameCanvas.isKeyDown(4)) {
                this.recordInput(1);
            }
            else if (GameCanvas.isKeyDown(6)) {
                this.recordInput(3);
            }
            else if (GameCanvas.isKeyDown(8)) {
                this.recordInput(4);
            }
        }
        // with no line out, a tap on the water casts again from the seat
        if (GameCanvas.pointerPressed && GameCanvas.pointerY < GameCanvas.screenHeight && findEntry(GameMidlet.player.id) == null) {
            WorldManager.castOnTap();
        }
        super.handleInput();
    }

    /**
     * inputSequence must already exist, which startCast ensures. frameIndex keeps counting past
     * the array, and the bounds checks here and in paint rely on that.
     */
    public final void recordInput(final int direction) {
        this.lastInputTime = System.currentTimeMillis();
        if (this.frameIndex < this.inputSequence.length) {
            this.inputSequence[this.frameIndex] = (byte)direction;
            AutoFishing.storeValue(this.frameIndex, direction);
        }
        ++this.frameIndex;
        if (GameMidlet.player.mode != 2) {
            this.currentEntry.launchFrom(0);
            this.idleTimer = 2;
        }
        // Reaching the end detaches the entry, so update and handleInput stop feeding inputs and
        // the sequence is sent once. An empty sequence is sent on the first input.
        if (this.frameIndex >= this.inputSequence.length) {
            this.currentEntry.launchFrom(0);
            this.currentEntry.detached = true;
            Dispatcher.getInstance().sendSequence(this.inputSequence);
            GameCanvas.showLoading();
        }
    }

    public final void paint(final Graphics graphics) {
        WorldManager.getInstance().paintBackground(graphics);
        WorldManager.paintFloatTexts(graphics);
        // A sequenceId of -1 means no overlay is drawn.
        if (this.currentEntry.hurried && !this.currentEntry.detached && this.sequenceId != -1) {
            GameCanvas.resetGraphics(graphics);
            // Shifts into world coordinates, so the pointer follows the map scroll.
            graphics.translate(-MapScroller.getInstance().scrollX, -MapScroller.getInstance().scrollY);
            if (AutoFishing.syncing) {
                GameCanvas.font.drawString(graphics, Labels.waitText, this.pointerX, this.pointerY * BaseScreen2.uiScale, 0);
            }
            else {
                graphics.setColor(8575990);
                if (this.frames != null && this.frameIndex < this.frames.length) {
                    // The box changes colour once 50 ms have passed since the last input.
                    if (System.currentTimeMillis() - this.lastInputTime > 50L) {
                        graphics.setColor(1423411);
                    }
                    else {
                        graphics.setColor(15612731);
                    }
                    // The box is one pixel larger than the frame on each side.
                    graphics.fillRoundRect(this.pointerX - 1, this.pointerY * BaseScreen2.uiScale - 1, this.frames[this.frameIndex].getWidth() + 2, this.frames[this.frameIndex].getHeight() + 2, 5, 5);
                    graphics.drawImage(this.frames[this.frameIndex], this.pointerX, this.pointerY * BaseScreen2.uiScale, 0);
                }
            }
        }
        super.paint(graphics);
    }

    /**
     * Replaces any rope of this avatar with a new one. Only the local player's rope becomes
     * currentEntry. Unknown ids are ignored.
     */
    public final void selectCharacter(final int avatarId) {
        final Avatar avatar;
        if ((avatar = ActorRegistry.findActor(avatarId)) != null) {
            SwingingRope findEntry;
            if ((findEntry = findEntry(avatar.id)) != null) {
                WorldManager.ropes.removeElement(findEntry);
            }
            SwingingRope detached = new SwingingRope();
            if (avatar.id == GameMidlet.player.id) {
                GameCanvas.hideLoading();
                this.currentEntry = detached;
            }
            else {
                detached = new SwingingRope();
            }
            WorldManager.ropes.addElement(detached);
            // A rope is attached at once only if the avatar is already in state 2; else it waits
            // for that state, the local player's too.
            if (avatar.mode != 2) {
                detached.owner = avatar;
                detached.pendingReset = true;
                return;
            }
            detached.attachTo(avatar);
        }
    }

    /**
     * Ignored if the filter consumes it, if there is no rope, if the phase is 0, if the rope is
     * already hurried, or if the owner is not in state 2 or 13.
     */
    public final void startCast(final int entityId, final int targetId, final short sequenceId, final byte[][] imageData) {
        SwingingRope findEntry = findEntry(entityId);
        if (MessageFilter.handleItemUse(this, findEntry, targetId, sequenceId)) {
            return;
        }
        if (findEntry != null && findEntry.phase != 0) {
            if (findEntry.owner.mode != 13 && findEntry.owner.mode != 2 || findEntry.hurried) {
                return;
            }
            findEntry.hurried = true;
            findEntry.launchFrom(0);
            findEntry.owner.mode = 2;
            findEntry.targetId = targetId;
            if (sequenceId != -1) {
                GameCanvas.showFloatingText(Strings.castingText, findEntry.owner.posX, findEntry.owner.posY - 60, 1, -1);
            }
            if (entityId == GameMidlet.player.id) {
                this.lastInputTime = System.currentTimeMillis();
                this.frameIndex = 0;
                this.idleTimer = 2;
                // There is one frame and one input slot per imageData entry.
                Image[] castFrames = new Image[imageData.length];
                this.inputSequence = new byte[imageData.length];
                for (int i = 0; i < castFrames.length; ++i) {
                    castFrames[i] = GameUtils.createImage(imageData[i]);
                }
                // painted from the frame thread: the frames are shown once they are all made
                this.frames = castFrames;
                this.sequenceId = sequenceId;
                // Needs segmentCount >= 2. The pointer sits 30 px above the second-to-last
                // segment.
                this.pointerX = this.currentEntry.bodyScreen[this.currentEntry.segmentCount - 2].x;
                this.pointerY = this.currentEntry.bodyScreen[this.currentEntry.segmentCount - 2].y - 30;
                AutoFishing.setKeys(imageData);
                BiteSolver.getInstance();
                BiteSolver.startDecoding(this, this.frames);
                // With no sequence id, a filler input is recorded at once.
                if (sequenceId == -1) {
                    this.recordInput(0);
                }
            }
        }
    }

    /**
     * If the owner has left the casting states, the rope is simply dropped. A negative targetId
     * still completes the cast after showing the failure text.
     */
    public final void finishCast(final int entityId, final int targetId) {
        final SwingingRope findEntry = findEntry(entityId);
        if (findEntry != null) {
            if (findEntry.owner.mode != 2 && findEntry.owner.mode != 13) {
                WorldManager.ropes.removeElement(findEntry);
                return;
            }
            if (targetId < 0) {
                GameCanvas.showFloatingText(Strings.castFailedText, findEntry.owner.posX, findEntry.owner.posY - 60, 1, -1);
            }
            MessageFilter.onEnterPosition(entityId, targetId);
            findEntry.targetId = targetId;
            findEntry.detached = true;
            findEntry.launchFrom(0);
            if (findEntry.owner.id == GameMidlet.player.id) {
                this.secondButton = this.secondCommand;
                GameCanvas.hideLoading();
                this.onCommand(1, 0);
            }
        }
    }

    /**
     * Linear search that returns the first rope with a matching owner, or null. Every element must
     * be a SwingingRope with an owner.
     */
    public static SwingingRope findEntry(final int entityId) {
        for (int i = 0; i < WorldManager.ropes.size(); ++i) {
            final SwingingRope swingingRope;
            if ((swingingRope = (SwingingRope) WorldManager.ropes.elementAt(i)).owner.id == entityId) {
                return swingingRope;
            }
        }
        return null;
    }

    public final void removeEntry(final int entityId) {
        final SwingingRope findEntry = findEntry(entityId);
        // For the local player the commands are restored even when no rope exists. Leaving happens
        // only when one does.
        if (entityId == GameMidlet.player.id) {
            this.firstButton = this.firstCommand;
            this.secondButton = this.thirdCommand;
            GameCanvas.hideLoading();
            if (findEntry != null) {
                this.onCommand(0, 0);
            }
        }
        if (findEntry != null) {
            if (findEntry.targetId > 0) {
                final Sprite itemEntity;
                // The id is cut to short, e.g. 70000 becomes 4464.
                if ((itemEntity = (Sprite) Catalog.getSprite((short)findEntry.targetId)) != null) {
                    final ImageRegion region;
                    // The frame rectangle is scaled by uiScale before cropping.
                    GameCanvas.showFloatingImage(1, findEntry.owner.posX, findEntry.owner.posY + findEntry.owner.jumpOffset - 50, Image.createImage(Catalog.getImage((region = Catalog.frames[itemEntity.frameIndex]).imageIndex).image, region.srcX * BaseScreen2.uiScale, region.srcY * BaseScreen2.uiScale, region.regionWidth * BaseScreen2.uiScale, region.regionHeight * BaseScreen2.uiScale, 0), -1);
                }
            }
            WorldManager.ropes.removeElement(findEntry);
        }
    }

    /**
     * On success the rope is reset and the screen leaves through action 0. On failure only the
     * message is shown.
     */
    public final void onResult(final boolean success, final String message) {
        if (success) {
            this.currentEntry.reset();
            this.firstButton = this.firstCommand;
            this.onShow();
            MapScroller.scroll(GameCanvas.screenWidth / 3);
            GameCanvas.hideLoading();
            this.onCommand(0, 0);
            return;
        }
        GameCanvas.showDialog(message, 0, this);
    }

    public final void onMenuSelect(final int commandId) {
        switch (commandId) {
            case 0: {
                this.endTurn();
                return;
            }
            default: {
                return;
            }
        }
    }

    static short getSequenceId(final FishingScreen screen) {
        return screen.sequenceId;
    }

    /**
     * Returns the field itself, so writes through it change this screen's sequence.
     */
    static byte[] getInputSequence(final FishingScreen screen) {
        return screen.inputSequence;
    }
}
