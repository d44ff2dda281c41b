/*
 * Runs an outfit screen that gives the player a fresh set of items and lets input cycle them
 * through catalog frames. onShow clears the player's items and rebuilds three pools of sprite
 * frames keyed by drawOffsetX 50, 20 and 10. It then adds one random frame from each pool plus the
 * fixed ids 4 and 0. moveSelection either toggles the style mode, which rebuilds the pools, or
 * applies the current slot to every item. All state changes go to the shared GameMidlet.player and
 * end in its refresh.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Menu scene that builds the player's outfit items from catalog frames, depending on the current mode
 * and slot.
 */
public final class MainMenu extends BaseScreen2
{
    /**
     * Single shared instance, created lazily by getInstance and kept across shows, so mode and
     * index survive between visits.
     */
    private static MainMenu instance;
    /**
     * Style mode, only ever 1 or 2; it filters the pools by a frame's anchorY and is copied to the
     * player's styleId.
     */
    private byte mode = 1;
    public int index = 0;
    /**
     * Which entry of each pool applyPoolSelection uses; it wraps between 0 and 1 and is reset to 0
     * on every rebuild.
     */
    private int slot;
    /**
     * Set to 6 on a horizontal move and to 6 on a vertical move respectively, counted down once
     * per onUpdate, and passed to hud.drawMenu.
     */
    public int blinkTimer;
    public int hintTimer;
    private Vector pool50;
    private Vector pool20;
    private Vector pool10;
    private int tick = 0;
    
    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }
    
    public final void onCommand(int id, int value) {
        switch (id) {
            // Builds a two-entry menu whose items carry values 0 and 1 and report back to this
            // screen.
            case 0: {
                final Vector items;
                (items = new Vector<>()).addElement(new MenuItem(Strings.menuOption1, 0, this));
                items.addElement(new MenuItem(Strings.menuOption2, 1, this));
                GameCanvas.showMenu(Strings.menuTitle, items);
            }
        }
    }
    
    public final void onKeyReleased(final int n) {
        switch (n) {
            // Both release codes leave the game the same way.
            case 0:
                quitWithMessage();
                return;
            case 1:
                quitWithMessage();
                return;
        }
    }
    
    public final void onShow() {
        // Items are reset before the pools are rebuilt, so the selection pass inside
        // rebuildPools walks an empty list.
        GameMidlet.player.experience = 0;
        GameMidlet.player.items = new Vector<>();
        this.rebuildPools();
        this.secondButton = new MenuItem(Strings.continueLabel, 0);
        final ItemEntry item;
        (item = new ItemEntry()).id = ((SpriteFrame)this.pool10.elementAt(GameUtils.random.nextInt(this.pool10.size()))).id;
        GameMidlet.player.addItem(item);
        final ItemEntry item2;
        (item2 = new ItemEntry()).id = ((SpriteFrame)this.pool20.elementAt(GameUtils.random.nextInt(this.pool20.size()))).id;
        GameMidlet.player.addItem(item2);
        final ItemEntry fixedItem;
        (fixedItem = new ItemEntry()).id = 4;
        GameMidlet.player.addItem(fixedItem);
        final ItemEntry item3;
        (item3 = new ItemEntry()).id = ((SpriteFrame)this.pool50.elementAt(GameUtils.random.nextInt(this.pool50.size()))).id;
        GameMidlet.player.addItem(item3);
        GameMidlet.player.addItem(new ItemEntry((short)0));
        GameMidlet.player.refresh();
        // With uiScale 2 the sizes passed are 300 and 290; with uiScale 1 they are 150 and 170.
        ScrollableList.getInstance().init(Strings.gameTitle, 150 * BaseScreen2.uiScale, 170 + ((BaseScreen2.uiScale == 2) ? 120 : 0), 1);
        super.onShow();
    }
    
    private void rebuildPools() {
        // The player's styleId always matches the mode the pools were built for.
        GameMidlet.player.styleId = this.mode;
        if (this.pool50 != null) {
            this.pool50.removeAllElements();
            this.pool20.removeAllElements();
            this.pool10.removeAllElements();
        }
        // Fresh vectors replace the old ones, so nothing kept from an earlier pool still refers to
        // it.
        this.pool50 = new Vector<>();
        this.pool20 = new Vector<>();
        this.pool10 = new Vector<>();
        for (int i = 0; i < Catalog.sprites.length; ++i) {
            if (Catalog.sprites[i] instanceof SpriteFrame) {
                final SpriteFrame spriteFrame;
                // A frame qualifies only with anchorX 0 and an anchorY of 0 or the current mode.
                // In mode 2, a frame with anchorY 1 is skipped.
                if ((spriteFrame = (SpriteFrame)Catalog.sprites[i]) != null && (spriteFrame.anchorY == this.mode || spriteFrame.anchorY == 0) && spriteFrame.anchorX == 0) {
                    // Frames whose drawOffsetX is not 50, 20 or 10 go into no pool.
                    if (spriteFrame.drawOffsetX == 50) {
                        this.pool50.addElement(spriteFrame);
                    }
                    else if (spriteFrame.drawOffsetX == 20) {
                        this.pool20.addElement(spriteFrame);
                    }
                    else if (spriteFrame.drawOffsetX == 10) {
                        this.pool10.addElement(spriteFrame);
                    }
                }
            }
        }
        // Slot 0 selects the first frame of each pool for every matching item.
        this.slot = 0;
        this.applyPoolSelection();
        // Mode 10 is left untouched here and in onUpdate.
        if (GameMidlet.player.mode != 10) {
            GameMidlet.player.setMode((byte)1);
        }
        GameMidlet.player.refresh();
    }
    
    private static void quitWithMessage() {
        GameCanvas.quitting = true;
        GameCanvas.showMessage(Strings.gameTitle + "...");
        ChatSender.getInstance().send();
    }
    
    public final void onUpdate() {
        if (this.blinkTimer > 0) {
            --this.blinkTimer;
        }
        if (this.hintTimer > 0) {
            --this.hintTimer;
        }
        // The tick reaches 51 before resetting, so a new mode is drawn every 51 updates. A draw of
        // 0, one chance in three, sets mode 1; 1 or 2 set mode 0.
        if (++this.tick > 50) {
            this.tick = 0;
            final int nextInt = GameUtils.random.nextInt(3);
            if (GameMidlet.player.mode != 10) {
                if (nextInt == 0) {
                    GameMidlet.player.setMode((byte)1);
                }
                else {
                    GameMidlet.player.setMode((byte)0);
                }
            }
        }
        GameMidlet.player.update();
    }
    
    /** Up and down choose the row (0 the style, 1 the outfit), left and right change it. */
    public final void handleInput() {
        if (GameCanvas.isKeyDown(2) || GameCanvas.isKeyDown(8)) {
            setSelection(index + (GameCanvas.isKeyDown(2) ? -1 : 1));
            hintTimer = 6;
        } else if (GameCanvas.isKeyDown(4) || GameCanvas.isKeyDown(6)) {
            moveSelection(GameCanvas.isKeyDown(4) ? -1 : 1);
            blinkTimer = 6;
        }
        super.handleInput();
    }

    public final void setSelection(final int index) {
        // Wraps the row: any value below 0 becomes 1 and any above 1 becomes 0, so stepping either
        // way toggles between the two rows.
        if ((this.index = index) < 0) {
            this.index = 1;
        }
        if (this.index > 1) {
            this.index = 0;
        }
    }
    
    public final void moveSelection(final int n) {
        // The slot wraps the same way, -1 to 1 and 2 to 0.
        if ((this.slot += n) < 0) {
            this.slot = 1;
        }
        if (this.slot > 1) {
            this.slot = 0;
        }
        // On row 0 the slot change is lost, because rebuildPools sets the slot back to 0 after
        // toggling the mode between 1 and 2.
        if (this.index == 0) {
            if (this.mode == 1) {
                this.mode = 2;
            }
            else {
                this.mode = 1;
            }
            this.rebuildPools();
            return;
        }
        this.applyPoolSelection();
    }
    
    public final void releaseResources() {
        GameCanvas.hud.reset();
        super.releaseResources();
    }
    
    private void applyPoolSelection() {
        for (int i = 0; i < GameMidlet.player.items.size(); ++i) {
            final ItemEntry item;
            // The frame is looked up from the item's id before any swap, so at most one of the
            // three checks below can match a given item.
            final SpriteFrame spriteFrame = (SpriteFrame)Catalog.getSprite((item = (ItemEntry)GameMidlet.player.items.elementAt(i)).id);
            // Each item is swapped for the slot-th frame of its own category; it is left
            // unchanged if that pool is too short.
            if (spriteFrame.drawOffsetX == 50 && this.pool50.size() != 0 && this.slot < this.pool50.size()) {
                item.id = ((SpriteFrame)this.pool50.elementAt(this.slot)).id;
            }
            if (spriteFrame.drawOffsetX == 20 && this.pool20.size() != 0 && this.slot < this.pool20.size()) {
                item.id = ((SpriteFrame)this.pool20.elementAt(this.slot)).id;
            }
            if (spriteFrame.drawOffsetX == 10 && this.pool10.size() != 0 && this.slot < this.pool10.size()) {
                item.id = ((SpriteFrame)this.pool10.elementAt(this.slot)).id;
            }
        }
        GameMidlet.player.refresh();
    }
    
    public final void paint(final Graphics graphics) {
        // Layers are painted back to front: backdrop, overlays, then the list.
        GameCanvas.backdrop.paint(graphics);
        GameCanvas.backdrop.paintOverlay(graphics);
        GameCanvas.paintOverlay(graphics);
        ScrollableList.getInstance().paint(graphics);
        // The HUD menu and super.paint both draw relative to the list's origin, because this
        // translation is not reversed here.
        graphics.translate(ScrollableList.getInstance().x, ScrollableList.getInstance().y);
        GameCanvas.hud.drawMenu(graphics, this.index, this.mode, this.blinkTimer, this.hintTimer);
        super.paint(graphics);
    }
}
