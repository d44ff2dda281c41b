/*
 * Holds an actor's tile-map movement and speech-bubble state, and turns direction requests into
 * per-axis velocities. tryMove checks the destination tile through ActorRegistry and sets
 * velX/velY from speed. blockedMove looks for a sidestep around an obstacle and asks WorldManager
 * to reset pathing and refresh the map. Speech bubbles wait in animQueue and play one at a time:
 * queueAnim and update pull the next one whenever currentAnim is null, and draw paints only the
 * current bubble.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

import main.GameCanvas;

public class MovingActor extends Sprite2 {

    // direction value that draws the sprite mirrored (Sprite.TRANS_MIRROR), toward smaller x;
    // direction 0 draws it as is.
    public static final byte FACING_RIGHT = 2;
    public int id;
    public String name = "";
    // 0 for players; other values for NPCs and map objects.
    public byte type;
    public byte kind;

    public int tileX;
    public int tileY;
    public byte direction;
    public byte facing;
    public int targetX;
    public int targetY;
    public int velX;
    public int velY;
    public int speed;
    public byte state;
    public static byte defaultMode = 2;
    public byte mode;
    public boolean moving;
    public boolean blocked;
    // On a lift: vertical moves change the offset instead of posY.
    public boolean onGround;
    // Per-frame change of the jump height; a jump starts at -jumpLimit.
    public byte jumpVel;
    public byte jumpLimit = 5;
    public short delay;
    public String label;
    public byte size;
    public SpeechBubble currentAnim;
    public Vector animQueue;

    /**
     * mode copies the static defaultMode when the actor is built, so changing defaultMode later
     * affects only actors created afterwards.
     */
    public MovingActor() {
        label = "";
        size = 7;
        this.velX = 0;
        this.velY = 0;
        this.speed = 4;
        this.state = 0;
        this.mode = defaultMode;
        this.moving = false;
        this.blocked = false;
        this.delay = 0;
        animQueue = new Vector();
    }

    public void drawAt(Graphics g, int dx, int dy, boolean flip) { }

    public void draw(Graphics g) {
        // While the CarouselScreen instance is showing, the bubble is not painted, but update
        // still ticks it.
        if (currentAnim != null && GameCanvas.currentScreen != CarouselScreen.getInstance()) {
            currentAnim.paint(g);
        }
    }

    /**
     * Keeps targetX/targetY equal to the position; tryMove reads the target instead of the
     * position for layer-2 actors.
     */
    public final void setPosition(int x, int y) {
        this.targetX = x;
        this.posX = x;
        this.targetY = y;
        this.posY = y;
    }

    public void update() {
        if (currentAnim != null) {
            // Puts the bubble 12 units above posY minus flags: posY 100 and flags 20 give y 68.
            // When tick returns true, the bubble is dropped and the next queued one starts.
            currentAnim.setPosition(posX, posY - flags - 12);
            if (currentAnim.tick()) {
                currentAnim = null;
                dequeueAnim();
            }
        }
    }

    private void dequeueAnim() {
        // Takes the oldest queued bubble, and only when none is playing; queueAnim calls this too,
        // so a bubble queued while idle starts at once.
        if (currentAnim == null && animQueue.size() > 0) {
            currentAnim = (SpeechBubble) animQueue.elementAt(0);
            animQueue.removeElementAt(0);
        }
    }

    /**
     * Returns false when a move starts and true otherwise, with both velocities zeroed. States -1
     * and 14 block every move, and states 10, 2 and 4 are kept but also block. Any other state
     * becomes 0 and then 1 before the tile check, so the state stays 1 even when the tile is not
     * walkable.
     */
    public boolean tryMove(int dx, int dy) {
        if (this.state != -1 && this.state != 14) {
            if (this.state != 10 && this.state != 2 && this.state != 4) {
                this.state = 0;
            }
            if (this.state != 0 && this.state != 1) {
                this.velX = 0;
                this.velY = 0;
                return true;
            }
            this.state = 1;
            int checkX = this.posX;
            int checkY = this.posY;
            // Layer-2 actors test from their target, all other layers from their current position.
            if (super.layer == 2) {
                checkX = this.targetX;
                checkY = this.targetY;
            }
            if (ActorRegistry.isWalkable(ActorRegistry.tileAt(checkX + dx, checkY + dy))) {
                // An axis whose delta is 0 keeps its previous velocity. Only the sign of the delta
                // counts: with speed 4 and dx -1 or -9, velX becomes -4.
                if (dx != 0) {
                    if (dx > 0) {
                        this.velX = this.speed;
                    } else {
                        this.velX = -this.speed;
                    }
                }
                if (dy != 0) {
                    if (dy > 0) {
                        this.velY = this.speed;
                    } else {
                        this.velY = -this.speed;
                    }
                }
                return false;
            }
            this.velX = 0;
            this.velY = 0;
            return true;
        }
        this.velX = 0;
        this.velY = 0;
        return true;
    }

    /**
     * Looks for a sidestep during a one-axis move, and only in states 0 and 1; a destination tile
     * of 90 cancels it. If both tiles 24 units to one side of the path, at the current and the
     * next cell, are 80, velocity turns toward that side, the moving axis target is pinned and it
     * returns true. Up is tried before down, and left before right.
     */
    public final boolean blockedMove(int dx, int dy) {
        if (this.state != 0 && this.state != 1) {
            return false;
        }
        if (ActorRegistry.tileAt(this.posX + dx, this.posY + dy) == 90) return false;
        int checkX = this.posX;
        // On layer 0 the probe point shifts 7 units toward the move, or +7 when dx is 0: posX 100
        // and dx 2 test x 107 and 109.
        if (super.layer == 0) {
            checkX += dx < 0 ? -7 : 7;
        }
        if (dx != 0) {
            int t1 = ActorRegistry.tileAt(checkX + dx, this.posY - 24);
            int t2 = ActorRegistry.tileAt(checkX, this.posY - 24);
            if (t1 == 80 && t2 == 80) {
                this.velY = -this.speed;
                this.targetX = checkX;
                WorldManager.resetPathing();
                WorldManager.refreshMap();
                return true;
            }
            t1 = ActorRegistry.tileAt(checkX + dx, this.posY + 24);
            t2 = ActorRegistry.tileAt(checkX, this.posY + 24);
            if (t1 == 80 && t2 == 80) {
                this.velY = this.speed;
                this.targetX = checkX;
                WorldManager.resetPathing();
                WorldManager.refreshMap();
                return true;
            }
        } else if (dy != 0) {
            int t1 = ActorRegistry.tileAt(checkX - 24, this.posY + dy);
            int t2 = ActorRegistry.tileAt(checkX - 24, this.posY);
            if (t1 == 80 && t2 == 80) {
                this.velX = -this.speed;
                this.targetY = this.posY;
                WorldManager.resetPathing();
                WorldManager.refreshMap();
                return true;
            }
            t1 = ActorRegistry.tileAt(checkX + 24, this.posY + dy);
            t2 = ActorRegistry.tileAt(checkX + 24, this.posY);
            if (t1 == 80 && t2 == 80) {
                this.velX = this.speed;
                this.targetY = this.posY;
                WorldManager.resetPathing();
                WorldManager.refreshMap();
                return true;
            }
        }
        return false;
    }

    public final void queueAnim(int type, String text, byte dir) {
        animQueue.addElement(new SpeechBubble(type, text, dir));
        dequeueAnim();
    }
}
