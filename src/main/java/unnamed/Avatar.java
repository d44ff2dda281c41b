/*
 * Represents one avatar in the world: its equipped item sprites drawn in layer order, the name and
 * icon overlays above it, per-frame steering toward a target point, keyboard walking for the local
 * player, and breadth-first pathfinding over the tile grid. update() is the per-frame entry point.
 * It animates the particle effect, re-sorts items while dirty, and advances along the BFS cells
 * that beginMove() and computePath() fill. It then calls updateMovement(), which consumes the
 * Point queue in path, applies velX/velY and jump motion, and ends in MovingActor.update().
 * handleInput() sets velocities from held keys, and updateMovement zeroes them after applying
 * them. Walks and actions are reported through WorldManager's queue, and several mode changes
 * rewrite codes in ActorRegistry.tileMap that checkLanding later restores.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Many branches behave differently when this instance is GameMidlet.player, the local avatar, than
 * for remote avatars.
 */
public final class Avatar extends MovingActor {
	/**
	 * Column index 0..9 into a walkFrames row, advanced once per updateMovement; the constructor
	 * seeds it randomly, so avatars are out of step with each other.
	 */
	private byte walkPhase;

	/**
	 * Four slots: [0] holds the count, and in single-player mode also the slot; [1] starts at -1;
	 * [2] is written by setIndex; [3] is the multiplayer slot.
	 */
	public int[] counters;
	// its health, as the server last told it
	public int hp;
	// the score of a room game, summed over its rounds (never below 0)
	public int total;

	/**
	 * Formatted counters[0] plus Strings.NAME_SUFFIX, rebuilt by setCount.
	 */
	public String label2;

	/**
	 * Avatar's own speed, which hides MovingActor's; it shapes animTimer reloads and the head-item
	 * animation gate, while movement uses super.speed.
	 */
	public byte speed;

	/**
	 * ItemEntry list created lazily by addItem; drawn in vector order, so sortItems keeps it
	 * ascending by sprite drawOffsetX (the layer).
	 */
	public Vector items;

	/**
	 * Timed sprite swaps: an entry applies when its tick equals spriteTick, at most one per frame.
	 */
	public Vector spriteChanges;

	/**
	 * Queue of Points consumed from the head by updateMovement; a Point of (-1, -1, mode) from
	 * setMode carries a mode change instead of a destination.
	 */
	public Vector path;

	/**
	 * Extra vertical draw offset while climbing (-6 or -10 in the code below); zeroed whenever
	 * mode is 0.
	 */
	public byte animOffset;

	/**
	 * partnerId and targetId name the two avatars of an interaction; updateMovement turns them
	 * toward each other and resolves the state once arrived.
	 */
	public int partnerId;

	public int targetId;

	public int interactionId;

	public String displayName;

	public String title;

	public int experience;

	public boolean selected;

	public boolean autoRemove;

	public byte actionState;

	/**
	 * Random frame budget for idle hopping; once idleTimer passes it, the hopping stops.
	 */
	private byte lifetime;

	/**
	 * Percent progress through the current level, computed with hundred by setTestHundred.
	 */
	public byte test_hundreds;

	public byte colorId;

	public byte styleId;

	/**
	 * Facing restored when the path queue runs empty.
	 */
	public byte faceDir;

	public short hundred;

	/**
	 * Set when sortItems could not finish; update retries it every 20 frames.
	 */
	public boolean dirty;

	/**
	 * True while walking the last leg of a BFS path toward the exact target point.
	 */
	private boolean finalStep;

	/**
	 * 0 is idle and -5 is walking a computed path; -2, -3, 9, 11 and 12 drive the partner
	 * interactions handled in updateMovement.
	 */
	public int state;

	/**
	 * -1 disables idle hopping; otherwise it counts frames in mode 0 and calls jump every sixth
	 * frame.
	 */
	public int idleTimer;

	/**
	 * Frames a horizontal key has been held; movement starts only once it exceeds 2, so turning
	 * costs three frames, while pressing toward the current facing jumps straight to 3.
	 */
	private int stepCounter;

	/**
	 * Body sprite override; 4 is the default, and any other value replaces the sprite of the
	 * layer-40 item when drawing.
	 */
	public short spriteId;

	/**
	 * flashTimer drives a blink between baseSprite and sprite 4; baseSprite holds the sprite to
	 * restore.
	 */
	public short flashTimer;

	public short baseSprite;

	/**
	 * Font width of the name, used to place icons beside the centred label.
	 */
	private short nameWidth;

	/**
	 * Countdown reloaded in updateMovement; while it is below 1 + speed, the default head sprite
	 * also draws sprite 606.
	 */
	private short animTimer;

	public short lastItemId;

	public short badgeId;

	/**
	 * When set, this icon is drawn at the name's left edge and the name shifts right by 7 units.
	 */
	public short fenceId;

	/**
	 * Frames the partner side waits before it resolves an interaction.
	 */
	public short interactionDelay;

	/**
	 * Upper bound on how far the local player's spriteOffset may go negative while on a lift.
	 */
	public short liftLimit;

	public short labelIcon;

	public short overlayId;

	/**
	 * Angle from GameUtils.atan2 toward the target, fed to GameUtils.cos/sin for this frame's
	 * step.
	 */
	private int pathAngle;

	/**
	 * Row of spriteSheet drawn beside the name; -1 draws nothing.
	 */
	public byte effectId;

	public boolean frozen;

	public static TileSheet spriteSheet;

	public byte pathStep;

	public byte pathStart;

	public short maxRange;

	public short timeout;

	public short zOrder;

	public short hatchTime;

	public short clipWidth;

	public short clipHeight;

	public short gridStep;

	private short stepOffset;

	/**
	 * Other avatar in a timed effect (states -2 and 11); cleared when attackCooldown reaches zero.
	 */
	public Avatar partner;

	/**
	 * Two-row sprite blinked above the avatar while a state -2 cooldown runs.
	 */
	public static TileSheet cursorSprite;

	/**
	 * Drawn as three rising, swaying columns of the ParticleSet in effect.
	 */
	public static TileSheet auraSprite;

	/**
	 * Frames left in a partner effect; reaching zero sets the final sprites and clears partner and
	 * effect.
	 */
	private byte attackCooldown;

	private ParticleSet effect;

	/**
	 * Speech lines shown 40 frames each as SpeechBubbles; chatIndex / 40 selects the line.
	 */
	public String[] chatLines;

	private int chatIndex;

	/**
	 * Rows are indexed by mode and columns by walkPhase; rows 0 and 14 switch frames halfway
	 * through the ten-step cycle, while most other rows hold one frame throughout.
	 */
	private static byte[][] walkFrames;
	static {
		walkFrames = new byte[15][];
		walkFrames[0] = new byte[10];
		walkFrames[0][5] = 1;
		walkFrames[0][6] = 1;
		walkFrames[0][7] = 1;
		walkFrames[0][8] = 1;
		walkFrames[0][9] = 1;
		walkFrames[1] = new byte[10];
		walkFrames[1][5] = 2;
		walkFrames[1][6] = 2;
		walkFrames[1][7] = 2;
		walkFrames[1][8] = 2;
		walkFrames[1][9] = 2;
		walkFrames[2] = new byte[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
		walkFrames[3] = new byte[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
		walkFrames[4] = new byte[] { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
		walkFrames[5] = new byte[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
		walkFrames[6] = new byte[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 };
		walkFrames[7] = new byte[] { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
		walkFrames[8] = new byte[] { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 };
		walkFrames[9] = new byte[] { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
		walkFrames[10] = new byte[] { 11, 11, 11, 11, 11, 11, 11, 11, 11, 11 };
		walkFrames[11] = new byte[] { 12, 12, 12, 12, 12, 12, 12, 12, 12, 12 };
		walkFrames[12] = new byte[] { 13, 13, 13, 13, 13, 13, 13, 13, 13, 13 };
		walkFrames[13] = new byte[] { 14, 14, 14, 14, 14, 14, 14, 14, 14, 14 };
		walkFrames[14] = new byte[10];
		walkFrames[14][5] = 1;
		walkFrames[14][6] = 1;
		walkFrames[14][7] = 1;
		walkFrames[14][8] = 1;
		walkFrames[14][9] = 1;
	}

	// Horizontal name offset per facing direction.
	private static byte animFrames[] = { -3, 0, 1 };

	/**
	 * Frames since the last applied SpriteChange.
	 */
	private short spriteTick;

	/**
	 * Indexed [x][y]; a true cell is never entered by the search. Only cells whose tile is 80 or
	 * solid start false, and cells become true as they are queued.
	 */
	public boolean[][] visited;

	/**
	 * Queue of packed cells in visit order; bfsParent[i] is the packed parent of bfsQueue[i], and
	 * pathCells holds the route from target back to start.
	 */
	private short[] bfsQueue;

	private short[] bfsParent;

	private short[] pathCells;

	/**
	 * Index of the next pathCells entry, counted down by update; -1 once the route is finished.
	 */
	public int pathLength;

	/**
	 * Destination in scaled pixels, so it is divided by tileSize * Sprite2.scale for tiles and by
	 * Sprite2.scale for world units.
	 */
	public Point target;

	// Row of the current item sprites' frames, from walkFrames.
	public byte animIndex;

	// Height of the figure above posY; names and overlays are drawn above it.
	public short height;

	// Set to 0 on creation; nothing in the build set reads it.
	public int tickCount;

	public boolean hidden;

	// Vertical offset while standing on a lift (onGround); reported with each walk.
	public short spriteOffset;

	// Current height of a jump arc (negative is up), added to posY when drawing.
	public int jumpOffset;

	// The pet walks slower while this is below 70.
	public byte healthPercent = 100;

	// Bonus percent shown with the mode on the status panel.
	public byte flags2;

	public Avatar() {
		this.counters = new int[4];
		this.counters[1] = -1;
		this.label2 = "";
		this.path = new Vector();
		this.autoRemove = false;
		this.actionState = -1;
		this.dirty = false;
		this.finalStep = false;
		this.state = 0;
		this.idleTimer = -1;
		this.stepCounter = 0;
		this.spriteId = 4;
		this.flashTimer = 0;
		this.lastItemId = -1;
		this.fenceId = -1;
		this.liftLimit = 0;
		this.labelIcon = -1;
		this.overlayId = -1;
		this.pathAngle = 0;
		this.effectId = -1;
		this.pathStep = 0;
		this.pathStart = -1;
		this.maxRange = 1000;
		this.timeout = 300;
		this.zOrder = 0;
		this.hatchTime = 0;
		this.clipWidth = 1000;
		this.clipHeight = 1000;
		this.attackCooldown = 0;
		this.spriteTick = 0;
		this.pathLength = 0;
		this.tickCount = 0;
		this.height = 42;

		// Per-avatar random animation phase and idle-hop budget.
		this.walkPhase = (byte) GameUtils.randomInt(9);
		this.lifetime = (byte) (GameUtils.randomInt(30) + 10);
	}

	public final int getCount() {
		return this.counters[0];
	}

	/**
	 * Also rebuilds label2, so the displayed text follows the count.
	 */
	public final void setCount(int count) {
		this.counters[0] = count;
		this.label2 = new StringBuffer(String.valueOf(GameCanvas.formatNumber(this.counters[0]))).append(Strings.NAME_SUFFIX).toString();
	}

	/**
	 * In single-player mode the slot shares counters[0] with the count, so setSlot also changes
	 * getCount.
	 */
	public final int getSlot() {
		if (WorldManager.multiplayer) {
			return this.counters[3];
		}
		return this.counters[0];
	}

	public final void setSlot(int slot) {
		if (WorldManager.multiplayer) {
			this.counters[3] = slot;
			return;
		}
		this.counters[0] = slot;
	}

	public final void setIndex(int index) {
		this.counters[2] = index;
	}

	public final void draw(Graphics g) {
		// Culls avatars whose posX ± 15, scaled, lies outside the horizontal scroll window, hidden
		// avatars, and all avatars during a transition on the carousel screen.
		if ((this.posX + 15) * Sprite2.scale >= MapScroller.getInstance().scrollX
				&& (this.posX - 15) * Sprite2.scale <= MapScroller.getInstance().scrollX + GameCanvas.screenWidth && !this.hidden
				&& (GameCanvas.transitionTimer <= 0 || GameCanvas.currentScreen != CarouselScreen.getInstance())) {
			// Mode 14 drops the shadow; otherwise it sits 2 units toward the facing side.
			if (this.mode != 14) {
				g.drawImage(ActorRegistry.imgShadow, (this.posX + (this.direction == MovingActor.FACING_RIGHT ? 2 : -2)) * Sprite2.scale, (this.posY - 1)
						* Sprite2.scale, 3);
			}

			int size = this.items.size();
			boolean playAnim = false;
			for (int i = 0; i < size; i++) {
				Sprite s;
				// In mode 14 only layers 30, 40 and 50 are drawn.
				if ((s = Catalog.getSprite(((ItemEntry) this.items.elementAt(i)).id)) != null
						&& (this.mode != 14 || s.drawOffsetX == 30 || s.drawOffsetX == 40 || s.drawOffsetX == 50)) {
					// Layer 40 is swapped for spriteId when overridden; with the default sprite,
					// playAnim schedules sprite 606 on top while animTimer is low.
					if (s.drawOffsetX == 40) {
						if (this.spriteId != 4) {
							s = Catalog.getSprite(this.spriteId);
						} else if ((this.spriteId == 4 || this.spriteId == 6) && this.animTimer < 1 + this.speed) {
							playAnim = true;
						}
					}
					// Outside modes 24 and 53 everything is drawn; there only supported types.
					if (ActorRegistry.state != 24 && ActorRegistry.state != 53
							|| Catalog.isSupportedType(s.drawOffsetX) || s.drawOffsetX == 52) {
						// The vertical position adds the jump arc, climb offset and lift offset to
						// posY before scaling.
						s.renderExtra(g, this.animIndex, this.posX * Sprite2.scale, (this.posY + this.jumpOffset + this.animOffset + this.spriteOffset) * Sprite2.scale,
								this.direction);
						if (playAnim) {
							playAnim = false;
							s = Catalog.getSprite((short) 606);
							if (ActorRegistry.state != 24 && ActorRegistry.state != 53
									|| Catalog.isSupportedType(s.drawOffsetX) || s.drawOffsetX == 52) {
								s.renderExtra(g, this.animIndex, this.posX * Sprite2.scale, (this.posY + this.jumpOffset + this.animOffset + this.spriteOffset) * Sprite2.scale,
										this.direction);
							}
						}
					}
				}
			}
			// Overlays appear when slot value 0 is zero or this is the selected actor, never in
			// state 24; the base is lifted by one rowGap.
			if ((AvatarEditor.getInstance().slotValues[0] == 0 || this == ActorRegistry.selected) && ActorRegistry.state != 24) {
				drawOverlays(g, this.posX * Sprite2.scale, (this.posY + this.spriteOffset) * Sprite2.scale - BaseScreen2.rowGap);
			}
			if (this.effect != null) {
				ParticleSet effectColumn = this.effect;
				for (int i = 0; i < 3; i++) {
					// axisChange cycles 0..5, so axisChange / 3 picks row 0 or 1, switching every
					// three frames.
					Avatar.auraSprite.drawRowClipped(effectColumn.axisChange[i] / 3, (effectColumn.originX + effectColumn.axesStart[i]) * Sprite2.scale,
							(effectColumn.originY + effectColumn.speedStart[i]) * Sprite2.scale, 0, 3, g);
				}
			}
			if (this.attackCooldown > 0 && this.state == -2) {
				// frameCount % 6 alternates rows 0 and 1 every three frames; drawn half the figure
				// height above the feet.
				Avatar.cursorSprite.drawRowClipped(GameCanvas.frameCount % 6 >= 3 ? 0 : 1, this.posX * Sprite2.scale, this.posY * Sprite2.scale - this.height / 2, 0, 3, g);
			}
			super.draw(g);
		}
	}

	/**
	 * Draws at caller-supplied screen coordinates with no culling, scaling or state filtering, and
	 * tolerates a null item list.
	 */
	public final void drawAt(Graphics g, int x, int y, boolean overlays) {
		g.drawImage(ActorRegistry.imgShadow, x + (this.direction == MovingActor.FACING_RIGHT ? 2 : -2), y - 1, 3);
		if (this.items != null) {
			int size = this.items.size();
			for (int i = 0; i < size; i++) {
				Sprite s;
				if ((s = Catalog.getSprite(((ItemEntry) this.items.elementAt(i)).id)) != null) {
					if (s.drawOffsetX == 40 && this.spriteId != 4) {
						s = Catalog.getSprite(this.spriteId);
					}
					s.renderExtra(g, this.animIndex, x, y, this.direction);
				}
			}
		}
		if (overlays) {
			drawOverlays(g, x, y - BaseScreen2.rowGap);
		}
		super.draw(g);
	}

	public final void drawOverlays(Graphics g, int x, int y) {
		int adjust = 0;
		// Top of the figure, raised further by jump and climb offsets; for example with scale 2,
		// height 42 and no offsets, y1 = y - 84.
		int y1 = y - this.height * Sprite2.scale + (this.jumpOffset + this.animOffset) * Sprite2.scale;
		if (this.fenceId != -1) {
			adjust = 7;
			Catalog.drawIcon(g, this.fenceId, x + Avatar.animFrames[this.direction] * Sprite2.scale - this.nameWidth / 2, y1 + BaseScreen2.rowGap / 2, 3);
		}
		// animFrames shifts the name per direction; the fence icon pushes it right by a further 7
		// units.
		int adjusted = x + (Avatar.animFrames[this.direction] + adjust) * Sprite2.scale;

		if (this.labelIcon != -1) {
			Catalog.drawIcon(g, this.labelIcon, adjusted + this.nameWidth / 2 + 6 * Sprite2.scale, y1 + BaseScreen2.rowGap / 2, 3);
		}
		if (this.effectId != -1) {
			Avatar.spriteSheet.drawRowClipped(this.effectId, adjusted + this.nameWidth / 2 + 7 * Sprite2.scale, y1 + 3, 0, 3, g);
		}
		// For the local player the label position is also stored in wapviphack1.nvx and nvy.
		if (this.id == GameMidlet.player.id) {
			GameCanvas.font.drawString(g, this.label, adjusted, y1, 2);
			wapviphack1.nvx = adjusted;
			wapviphack1.nvy = y1;
			return;
		}
		GameCanvas.font.drawString(g, this.label, adjusted, y1, 2);
	}

	/**
	 * Finds the level where cumulative cost passes the points; for example count 250 pays 100 at
	 * level 1, leaving 150, then cannot pay 200, so hundred = 2 and test_hundreds = 150 * 100 /
	 * 200 = 75.
	 */
	public final void setTestHundred(int count) {
		this.experience = count;
		int hundred = 1;
		int remaining;
		// Each level costs 100 points more than the previous one.
		while (true) {
			int cost = hundred * 100;
			remaining = count;
			if ((count -= cost) < 0) {
				break;
			}
			hundred++;
		}
		// Cast to byte before widening to short, so levels above 127 wrap.
		this.hundred = (byte) hundred;
		this.test_hundreds = (byte) (remaining * 100 / (hundred * 100));
	}

	public final void addItem(ItemEntry item) {
		if (this.items == null) {
			this.items = new Vector();
		}
		this.items.addElement(item);
	}

	/**
	 * Keeps name, label and displayName together and caches the font width for overlay layout.
	 */
	public final void setName(String name) {
		// the automation layer reads the name as MovingActor.name
		this.name = name;
		this.label = name;
		this.displayName = name;
		this.nameWidth = (short) GameCanvas.font.stringWidth(name);
	}

	public final void setSprite(int spriteId) {
		this.spriteId = (short) spriteId;
	}

	public final void update() {
		// Each column rises one unit a frame and restarts at the bottom after 60; it sways by 2 a
		// step between bounds that narrow as it rises, for example ±6 when speedStart is -40.
		if (this.effect != null) {
			ParticleSet effectColumn = this.effect;
			for (int i = 0; i < 3; i++) {
				effectColumn.speedStart[i]--;
				if (effectColumn.speedStart[i] < -60) {
					effectColumn.speedStart[i] = 0;
					effectColumn.speeds[i] = 6;
				}
				effectColumn.axisChange[i]++;
				if (effectColumn.axisChange[i] == 6) {
					effectColumn.axisChange[i] = 0;
				}
				effectColumn.axesStart[i] += effectColumn.axesChange[i] << 1;
				if (effectColumn.axesChange[i] == 1) {
					if (effectColumn.axesStart[i] > 10 - GameUtils.abs(effectColumn.speedStart[i] / 10)) {
						effectColumn.axesChange[i] = -1;
						if (effectColumn.speeds[i] > 0) {
							effectColumn.speeds[i]--;
						}
					}
				} else {
					if (effectColumn.axesStart[i] < -(10 - GameUtils.abs(effectColumn.speedStart[i] / 10))) {
						effectColumn.axesChange[i] = 1;
					}
					if (effectColumn.speeds[i] > 0) {
						effectColumn.speeds[i]--;
					}
				}
			}
		}
		// frameCount % 20 == 10 limits retries to one in twenty frames.
		if (this.dirty && GameCanvas.frameCount % 20 == 10) {
			sortItems();
		}
		if (this.autoRemove) {
			Avatar napbt = this;
			// Removed once it has stopped, unless it is one of the paused pair.
			if ((!WorldManager.paused || napbt.id != WorldManager.primaryId && napbt.id != WorldManager.secondaryId)
					&& napbt.path.size() == 0 && napbt.posX == napbt.targetX && napbt.posY == napbt.targetY) {
				ActorRegistry.removeActor(napbt);
				if (WorldManager.target != null && WorldManager.target.id == napbt.id) {
					WorldManager.target = null;
					ActorRegistry.selected = null;
				}
			}
		}
		{
			Avatar napbt = this;
			// Advances the BFS route each time the current waypoint is reached; pathCells[0] is
			// the target cell and the start cell sits at the highest index.
			if (napbt.targetX == napbt.posX && napbt.targetY == napbt.posY && napbt.pathLength >= 0) {
				napbt.pathLength--;
				if (napbt.pathLength < 0) {
					napbt.pathLength = -1;
					napbt.finalStep = false;
					napbt.state = 0;
					if (napbt == GameMidlet.player) {
						ActorRegistry.targetDir = -1;
					} else if (napbt.visited != null) {
						System.out.println("updatePathAvatar");
					}
				} else {
					// Unpacks (y << 8) + x into the centre of that tile in world units.
					int nextX = (napbt.pathCells[napbt.pathLength] & 0xff) * ActorRegistry.tileSize + ActorRegistry.tileSize / 2;
					int nextY = (napbt.pathCells[napbt.pathLength] >> 8) * ActorRegistry.tileSize + ActorRegistry.tileSize / 2;

					// The second-to-last cell is replaced by the exact target. For route [T, B, A,
					// S] the avatar walks to A's centre, then straight to the target point, and
					// the next arrival drops pathLength to -1.
					if (napbt.pathLength == 1) {
						napbt.finalStep = true;
						nextX = napbt.target.x / Sprite2.scale;
						nextY = napbt.target.y / Sprite2.scale;
						napbt.pathLength = 0;
					}

					// Remote avatars step blindly; for the local player, a step that canWalkFrom
					// reports blocked or that tryMove2 accepts ends the route through resetPath.
					if (napbt != GameMidlet.player) {
						napbt.mode = 1;
						napbt.moveTo(nextX, nextY);
					} else if (!napbt.canWalkFrom(nextX - napbt.posX, nextY - napbt.posY) && !napbt.tryMove2(nextX - napbt.posX, nextY - napbt.posY)) {
						if (ActorRegistry.isWalkable(ActorRegistry.tileAt(nextX, nextY))) {
							napbt.mode = 1;
							napbt.moveTo(nextX, nextY);
						}
					} else {
						napbt.pathLength = 0;
						napbt.resetPath();
						napbt.finalStep = false;
					}
				}
			}
		}
		updateMovement();
		// spriteTick resets whenever a change applies, so each tick value counts from the previous
		// change.
		if (this.spriteChanges != null) {
			for (int i = 0; i < this.spriteChanges.size(); i++) {
				SpriteChange change;
				if ((change = (SpriteChange) this.spriteChanges.elementAt(i)).tick == this.spriteTick) {
					this.spriteTick = 0;
					this.spriteId = change.spriteId;
					this.spriteChanges.removeElement(change);
					break;
				}
			}
			this.spriteTick++;
		}
	}

	/**
	 * Negative frames fall back to row 0 of walkFrames.
	 */
	public final void setFrame(int frame) {
		if (frame < 0) {
			this.animIndex = Avatar.walkFrames[0][this.walkPhase];
			return;
		}
		this.animIndex = Avatar.walkFrames[frame][this.walkPhase];
	}

	public final void updateMovement() {
		Avatar napbt = this;
		if (this.animTimer <= 0) {
			// Reload spans 10..79 for speed 0 and narrows as speed grows, because the random part
			// is divided by speed + 1.
			napbt.animTimer = (short) (10 + GameUtils.randomInt(70) / (napbt.speed + 1));
		}
		napbt.animTimer--;
		napbt.walkPhase++;
		if (napbt.walkPhase >= 10) {
			napbt.walkPhase = 0;
		}
		if (napbt.mode < 0) {
			napbt.animIndex = Avatar.walkFrames[0][napbt.walkPhase];
		} else if (napbt.mode < Avatar.walkFrames.length) {
			napbt.animIndex = Avatar.walkFrames[napbt.mode][napbt.walkPhase];
		}
		// Sprites 11, 7 and 9 start a blink: counts 6..9 of each ten show sprite 4, the others
		// baseSprite. At count 46 the timer resets, leaving sprite 4, so the blink does not
		// restart.
		if ((this.flashTimer != 0) || this.spriteId == 11 || this.spriteId == 7 || this.spriteId == 9) {
			if (this.flashTimer == 0) {
				this.baseSprite = this.spriteId;
			}
			this.flashTimer++;
			if (this.flashTimer % 10 > 5) {
				if (this.flashTimer > 45) {
					this.flashTimer = 0;
				}
				this.spriteId = 4;
			} else {
				this.spriteId = this.baseSprite;
			}
		}
		Avatar player = this;
		// The idle local player outside a room screen, and jumping avatars (mode 10), skip steering.
		if ((this != GameMidlet.player || player.state != 0 || GameCanvas.currentScreen == RoomScreen.instance) && player.mode != 10) {
			// Arrival means within one movement step of the target; the lift offset counts as
			// height.
			if (GameUtils.distance(player.posX, player.posY + player.spriteOffset, player.targetX, player.targetY) <= super.speed) {
				// Stepping off a lift clears onGround and the offset, but only when the last point
				// carried no offset.
				if (player.onGround && player.stepOffset == 0) {
					player.stepOffset = 0;
					player.onGround = false;
					player.spriteOffset = 0;
				}
				// Arriving next to a partner starts a timed effect once: 20 frames for state -2,
				// or 30 frames with sprite 107 on both and a particle effect for state 11.
				if (player.partner != null && player.attackCooldown == 0) {
					if (player.state == -2) {
						player.attackCooldown = 20;
					} else if (player.state == 11) {
						player.attackCooldown = 30;
						player.spriteId = 107;
						player.partner.spriteId = 107;
						player.effect = new ParticleSet(player.posX, player.posY);
					}
				}
				// A path walk snaps exactly onto the target, reports the position unless a popup
				// is open, and returns to idle once the BFS route is used up.
				if (player.state == -5) {
					player.faceDir = player.direction;
					player.posX = player.targetX;
					player.posY = player.targetY;
					if (player.pathLength <= 0) {
						player.state = 0;
					}
					if (GameCanvas.popup == null) {
						WorldManager.clearQueue();
						WorldManager.enqueueWalk(player.posX, player.posY, player.direction, player.spriteOffset);
					}
					if (WorldManager.paused && GameMidlet.player.id == player.id) {
						player.direction = 0;
					}
				} else {
					// Remote avatars re-anchor their target to where they stand, so later frames
					// keep counting as arrived until a new point is queued.
					if (player.id != GameMidlet.player.id) {
						player.targetX = player.posX;
						player.targetY = player.posY + player.spriteOffset;
					}
					if (player.path.size() == 0) {
						if (player.mode == 1) {
							player.mode = 0;
						}
						player.direction = player.faceDir;
					} else {
						// The point's flags become the lift offset; a nonzero value puts the
						// avatar on a lift.
						Point p = (Point) player.path.elementAt(0);
						player.moveTo(p.x, p.y + p.flags);
						player.stepOffset = p.flags;
						if (p.flags != 0) {
							player.onGround = true;
						}
						// After moveTo, a target of (-1, -1) can only come from a setMode marker,
						// so p.z is a mode; otherwise p.z is a facing.
						if ((player.targetX == -1) && (player.targetY == -1)) {
							player.targetX = player.posX;
							player.targetY = player.posY + player.spriteOffset;
							// Leaving mode 14 writes 112 into the tile under the avatar, and
							// entering it snaps to the target and writes 90.
							if (player.mode == 14) {
								ActorRegistry.tileMap[player.posY / ActorRegistry.tileSize * ActorRegistry.mapWidth + player.posX / ActorRegistry.tileSize] = 112;
							}
							player.mode = (byte) p.z;
							if (player.mode == 14) {
								player.posY = player.targetY;
								player.posX = player.targetX;
								ActorRegistry.tileMap[player.posY / ActorRegistry.tileSize * ActorRegistry.mapWidth + player.posX / ActorRegistry.tileSize] = 90;
							}
							int i;
							// For climbing modes, the tile one row above the feet must lie inside
							// the map before it is inspected or rewritten.
							if ((player.mode == 2 || player.mode == 13 || player.mode == 4)
									&& ((i = (player.posY - ActorRegistry.tileSize) / ActorRegistry.tileSize * ActorRegistry.mapWidth + player.posX / ActorRegistry.tileSize) >= 0
											&& i < ActorRegistry.tileMap.length)) {
								if (player.mode == 4 && ActorRegistry.tileMap[i] == 67) {
									player.animOffset = -10;
								}
								int j = ActorRegistry.findTile(player.posX, player.posY - 10);
								player.targetY = player.posY;
								if (j != -1) {
									short s;
									if ((s = ActorRegistry.tileMap[j]) == 92) {
										player.animOffset = -10;
									}
									if (s == 79 || s == 92 || s == 90 || s == 54) {
										ActorRegistry.tileMap[j] = 90;
									}
								}
							}
						} else {
							player.faceDir = (byte) p.z;
							player.direction = player.faceDir;
						}
						player.path.removeElementAt(0);
					}
				}

				if (player.state != 0 && player.state != -5) {
					// An avatar that is its own target and whose partner has left returns to idle.
					if (player.id == player.targetId && ActorRegistry.findActor(player.partnerId) == null) {
						player.state = 0;
						player.partnerId = -1;
					} else if (player.partnerId != -1 && player.targetId != -1) {
						Avatar tileIndex1 = ActorRegistry.findActor(player.partnerId);
						Avatar tileIndex2;
						if ((tileIndex2 = ActorRegistry.findActor(player.targetId)) != null && tileIndex1 != null) {
							// The avatar with the larger posX gets FACING_RIGHT, the value faceX
							// uses for smaller x, so the pair face each other.
							if (tileIndex2.posX > tileIndex1.posX) {
								tileIndex2.direction = tileIndex2.faceDir = MovingActor.FACING_RIGHT;
								tileIndex1.faceDir = 0;
								tileIndex1.direction = 0;
							} else {
								tileIndex2.faceDir = 0;
								tileIndex2.direction = 0;
								tileIndex1.direction = tileIndex1.faceDir = MovingActor.FACING_RIGHT;
							}
							// Only the avatar whose id equals partnerId resolves the interaction,
							// after interactionDelay frames.
							if (player.id == player.partnerId) {
								if (player.interactionDelay > 0) {
									player.interactionDelay--;
								} else {
									switch (player.state) {
										case -3:
											if (ActorRegistry.lastSpawnSlot == -1) {
												PopupMessage message = new PopupMessage(2, 0);
												GameCanvas.popupItems.addElement(message);
											}
											player.state = 0;
											tileIndex2.state = 0;
											break;
										// The local player sends action 9; when a remote partner
										// finishes while the local player waits in state 8, the
										// local side sends 8. The partner report then goes out
										// either way.
										case 9: {
											if (player == GameMidlet.player) {
												WorldManager.clearQueue();
												WorldManager.enqueueAction((byte) 9);
											} else if (GameMidlet.player.state == 8 && player.id == GameMidlet.player.partnerId) {
												WorldManager.clearQueue();
												WorldManager.enqueueAction((byte) 8);
												GameMidlet.player.state = 0;
											}
											WorldManager.clearQueue();
											WorldManager.enqueuePartner(tileIndex2);
											player.state = 0;
											tileIndex2.state = 0;
											break;
										}
										case 12:
											tileIndex2.state = 0;
											player.state = 0;
											break;
										default:
											break;
									}
									player.interactionId = -1;
									player.partnerId = -1;
									player.targetId = -1;
								}
							}
						} else {
							// If either avatar of the pair has gone, the one still present is
							// reset and unhidden.
							if (tileIndex1 != null) {
								tileIndex1.state = 0;
								tileIndex1.hidden = false;
							}
							if (tileIndex2 != null) {
								tileIndex2.state = 0;
								tileIndex2.hidden = false;
							}
						}
					}
				}
			} else {
				// The y difference is negated before atan2, and the sin term is negated back, so
				// screen y grows downward; products are shifted right by 10 to scale the
				// fixed-point trig back to units.
				player.pathAngle = GameUtils.atan2(player.targetX - player.posX, -(player.targetY - (player.posY + player.spriteOffset)));
				int k = super.speed * GameUtils.cos(player.pathAngle) >> 10;
				int l = -(super.speed * GameUtils.sin(player.pathAngle)) >> 10;
				// On the last leg of a path walk, entering a climbable tile ends the route instead
				// of moving.
				if (player.finalStep && player.state == -5 && GameMidlet.player.tryEnterTile(player.posX + k, player.posY + player.spriteOffset + l)) {
					player.resetPath();
					((MovingActor) player).velY = 0;
					((MovingActor) player).velX = 0;
				} else {
					((MovingActor) player).velX = k;
					((MovingActor) player).velY = l;
					((MovingActor) player).jumpVel = 0;
					player.jumpOffset = 0;
					player.animOffset = 0;
					player.faceX(player.posX + k);
					if (player.posX != player.targetX) {
						player.checkLanding();
					}
					if (player.posY + player.spriteOffset != player.targetY) {
						player.checkLanding();
					}
					player.mode = 1;
				}
			}
		}
		// On a lift, vertical velocity changes spriteOffset instead of posY; the local player
		// cannot rise above liftLimit.
		if (super.onGround) {
			this.posX += super.velX;
			this.spriteOffset += super.velY;
			if (this.id == GameMidlet.player.id && this.spriteOffset < -this.liftLimit) {
				this.spriteOffset = (short) -this.liftLimit;
			}
		} else {
			this.posX += super.velX;
			this.posY += super.velY;
		}
		// Mode 10 adds gravity each frame. For example, with jumpLimit 5 the offset runs -5, -9,
		// -12, -14, -15, -15, -14, -12, -9, -5, and the jump ends once jumpVel reaches 5.
		this.jumpOffset += super.jumpVel;
		if (this.mode == 10) {
			super.jumpVel++;
		}
		if (Math.abs(super.jumpVel) >= super.jumpLimit || Math.abs(this.jumpOffset) > 28) {
			this.mode = 0;
			super.jumpVel = 0;
			this.jumpOffset = 0;
		}
		// jump() sets idleTimer to 0, so a single hop starts a series that repeats every sixth
		// idle frame until lifetime is exceeded.
		if (this.idleTimer != -1 && this.mode == 0) {
			this.idleTimer++;
			if (this.idleTimer > this.lifetime) {
				this.idleTimer = -1;
			} else if (this.idleTimer % 6 == 0) {
				jump();
			}
		}
		if (this.mode == 0) {
			this.animOffset = 0;
		}
		if (this.mode == 1 && super.velX == 0 && super.velY == 0) {
			this.mode = 0;
		}
		// Velocities last only one frame; handleInput or steering must set them again.
		super.velX = 0;
		super.velY = 0;
		if (this.attackCooldown > 0) {
			this.attackCooldown--;
			// The effect end assumes partner was set when the cooldown started; both avatars
			// return to idle with their final sprites.
			if (this.attackCooldown == 0) {
				if (this.state == -2) {
					this.partner.mode = 4;
					this.partner.spriteId = 20;
					this.mode = 4;
					this.spriteId = 20;
				} else if (this.state == 11) {
					this.spriteId = 12;
					this.partner.spriteId = 12;
				}
				this.state = 0;
				this.partner.state = 0;
				this.partner = null;
				this.effect = null;
			}
		}
		if (this.chatLines != null) {
			// The bubble style is 1 when partnerId is at least 2000000000; avatars whose id
			// reaches that value loop their lines, and others drop them after the last line.
			this.currentAnim = new SpeechBubble(100, this.chatLines[this.chatIndex / 40], (byte) (this.partnerId >= 2000000000 ? 1 : 0));
			this.chatIndex++;
			if (this.chatIndex >= this.chatLines.length * 40) {
				if (this.id >= 2000000000) {
					this.chatIndex = 0;
				} else {
					this.chatLines = null;
				}
			}
		}
		super.update();
	}

	public final void handleInput() {
		// Input is ignored while hidden, in mode -1, during any non-idle state, or while the world
		// is paused.
		if (this.mode != -1 && !this.hidden) {
			if (this.state != 0 || WorldManager.paused) {
				return;
			}
			super.velX = 0;
			super.velY = 0;
			// Key 2 moves toward negative y: on a lift it raises the offset; otherwise the avatar
			// tries to step up and to enter a climbable tile there.
			if (GameCanvas.keyHeld[2]) {
				MapScroller.getInstance().lastScrollTime = 0L;
				this.idleTimer = -1;
				exitVehicle();
				if (super.onGround) {
					super.velY = -super.speed;
				} else if (tryMove2(super.velX, -(super.speed - 1))) {
					if (!canWalkFrom(super.velX, -(super.speed - 1))) {
						tryEnterTile(this.posX + super.velX, this.posY - (super.speed - 1));
					} else {
						super.velX = 0;
						super.velY = 0;
					}
				}
			} else if (GameCanvas.keyHeld[8]) {
				// Key 8 moves toward positive y; on a lift the offset is clamped to 0 and the
				// avatar drops off only onto tile 80 below, otherwise it stops.
				MapScroller.getInstance().lastScrollTime = 0L;
				this.idleTimer = -1;
				checkLanding();
				checkClimb(0, 1);
				if (super.onGround) {
					super.velY = super.speed;
					if (this.spriteOffset + super.speed >= 0) {
						this.spriteOffset = 0;
						if (ActorRegistry.tileAt(this.posX, this.posY + ActorRegistry.tileSize / 2) == 80) {
							super.onGround = false;
						} else {
							super.velY = 0;
						}
					}
				} else if (!canWalkFrom(super.velX, super.speed - 1)) {
					tryMove2(super.velX, super.speed - 1);
				} else {
					super.velX = 0;
					super.velY = 0;
				}
			}
			// Key 4 faces FACING_RIGHT and moves toward negative x, key 6 faces 0 and moves toward
			// positive x; off a lift they probe 8 or 6 units beyond the step.
			if (GameCanvas.keyHeld[4]) {
				MapScroller.getInstance().lastScrollTime = 0L;
				this.idleTimer = -1;
				if (this.stepCounter == 0 && this.direction == MovingActor.FACING_RIGHT) {
					this.stepCounter = 3;
				}
				this.direction = MovingActor.FACING_RIGHT;
				if (this.stepCounter > 2) {
					if (super.onGround) {
						super.velX = -super.speed;
					} else if (!canWalkFrom(-(super.speed + 8), super.velY)) {
						tryMove2(-(super.speed + 8), super.velY);
						checkClimb(-1, 0);
					} else {
						super.velX = 0;
						super.velY = 0;
					}
				}
				this.stepCounter++;
			} else if (GameCanvas.keyHeld[6]) {
				MapScroller.getInstance().lastScrollTime = 0L;
				this.idleTimer = -1;
				if (this.stepCounter == 0 && this.direction == 0) {
					this.stepCounter = 3;
				}
				this.direction = 0;
				if (this.stepCounter > 2) {
					if (super.onGround) {
						super.velX = super.speed;
					} else if (!canWalkFrom(super.speed + 6, super.velY)) {
						tryMove2(super.speed + 6, super.velY);
						checkClimb(1, 0);
					} else {
						super.velX = 0;
						super.velY = 0;
					}
				}
				this.stepCounter++;
			} else {
				this.stepCounter = 0;
			}
			boolean b = false;
			if (GameCanvas.keys[2]) {
				if (GameCanvas.keyHeld[4] || GameCanvas.keyHeld[6] || GameCanvas.keyHeld[8]) {
					b = true;
				}
			} else if (GameCanvas.keys[4]) {
				if (GameCanvas.keyHeld[2] || GameCanvas.keyHeld[6] || GameCanvas.keyHeld[8]) {
					b = true;
				}
			} else if (GameCanvas.keys[6]) {
				if (GameCanvas.keyHeld[4] || GameCanvas.keyHeld[2] || GameCanvas.keyHeld[8]) {
					b = true;
				}
			} else if (GameCanvas.keys[8] && (GameCanvas.keyHeld[4] || GameCanvas.keyHeld[6] || GameCanvas.keyHeld[2])) {
				b = true;
			}
			// A fresh press of any direction counts as a change and consumes pending input, so the
			// position is reported.
			if (GameCanvas.keys[2] || GameCanvas.keys[4] || GameCanvas.keys[6] || GameCanvas.keys[8]) {
				b = true;
				GameCanvas.clearInput();
			}
			// No report while climbing (modes 2, 13, 4) or on a fresh key-2 press.
			if (b && this.mode != 2 && this.mode != 13 && this.mode != 4 && !GameCanvas.keys[2]) {
				WorldManager.clearQueue();
				WorldManager.enqueueWalk(this.posX, this.posY, this.direction, this.spriteOffset);
			}
			if (super.velX == 0 && super.velY == 0 && this.mode == 1) {
				this.mode = 0;
			}
			if (super.onGround && (super.velX != 0 || super.velY != 0)) {
				this.mode = 1;
			}
			// Press flags are one-shot; held flags are left to the canvas.
			GameCanvas.keys[8] = GameCanvas.keys[6] = GameCanvas.keys[4] = GameCanvas.keys[2] = false;
		}
	}

	/**
	 * A jump in progress (mode 10) locks the mode. Climbing modes take their offset from the tile
	 * 15 units above the feet, and other modes reset to 0 unless in mode 14.
	 */
	public final void setMode(byte mode) {
		if (this.mode == 10) {
			return;
		}
		if (mode != 2 && mode != 13 && mode != 4) {
			if (this.mode != 14) {
				this.mode = 0;
			}
		} else {
			short s = ActorRegistry.tileMap[(this.posY - 15) / ActorRegistry.tileSize * ActorRegistry.mapWidth + this.posX / ActorRegistry.tileSize];
			if (s == 79 || s == 81 || s == 54) {
				this.animOffset = -6;
				if (s == 81) {
					this.animOffset = (byte) (-6 * Sprite2.scale);
				}
			} else if (s == 92 || s == 67) {
				this.animOffset = -10;
			}
			this.mode = mode;
		}

		// jump() acts only from mode 0 or 1, so a requested jump while in mode 14 does nothing.
		if (mode == 10) {
			jump();
			return;
		}
		// Remote avatars queue the mode change.
		if (this.id != GameMidlet.player.id) {
			this.path.addElement(new Point(-1, -1, mode));
			return;
		}
		this.mode = mode;
	}

	public final void moveTo(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		faceX(x);
	}

	/**
	 * An equal x leaves the facing unchanged.
	 */
	private void faceX(int targetX) {
		if (targetX > this.posX) {
			this.direction = 0;
			return;
		}
		if (targetX < this.posX) {
			this.direction = MovingActor.FACING_RIGHT;
		}
	}

	/**
	 * Outside modes 2 and 13 this only leaves mode 14. Otherwise, with a tile 18 units above, it
	 * ends the climb and restores a tile marked 90 from tileKinds: 80 becomes 92, 97 becomes 54,
	 * and anything else becomes 79.
	 */
	public final void checkLanding() {
		if (this.mode != 2 && this.mode != 13) {
			exitVehicle();
		} else {
			int tiI;
			if ((tiI = ActorRegistry.findTile(this.posX, this.posY - 18)) == -1) {
				return;
			}
			this.mode = 0;
			this.animOffset = 0;

			if (ActorRegistry.tileMap[tiI] == 90) {
				if (ActorRegistry.tileKinds[tiI] == 80) {
					ActorRegistry.tileMap[tiI] = 92;
					return;
				}
				if (ActorRegistry.tileKinds[tiI] == 97) {
					ActorRegistry.tileMap[tiI] = 54;
					return;
				}
				ActorRegistry.tileMap[tiI] = 79;
			}
		}
	}

	/**
	 * Leaving mode 14 returns to the scene spawn point, sends item selection 0, reports the
	 * position with liftLimit as the offset, and releases key 8.
	 */
	private void exitVehicle() {
		if (this.mode == 14) {
			this.mode = 0;
			this.setPosition(SceneFader.spawnPoint.x, SceneFader.spawnPoint.y);
			PacketSender.getInstance().sendSelectItem(0);
			WorldManager.clearQueue();
			WorldManager.enqueueWalk(GameMidlet.player.posX, GameMidlet.player.posY,
					GameMidlet.player.direction, GameMidlet.player.liftLimit);
			GameCanvas.keyHeld[8] = false;
		}
	}

	/**
	 * A ladder climb (mode 4) ends when the tile 12 units in direction (i, j) is 80.
	 */
	private void checkClimb(int i, int j) {
		if (this.mode == 4) {
			if (ActorRegistry.findTile(this.posX, this.posY - 18) == -1) {
				return;
			}
			if (ActorRegistry.tileAt(this.posX + i * 12, this.posY + j * 12 - 10) == 80) {
				this.mode = 0;
				this.animOffset = 0;
			}
		}
	}

	/**
	 * Returns true when the offset is blocked, not when it is free; it is always false for remote
	 * avatars, in mode -1, or while a popup is open, and a blocked walk drops mode 1 to 0.
	 */
	private boolean canWalkFrom(int dx, int dy) {
		if (this != GameMidlet.player) {
			return false;
		}
		if (this.mode != -1 && GameCanvas.popup == null) {
			boolean b;
			if ((b = ActorRegistry.isBlocked(this.posX + dx, this.posY + dy)) && this.mode == 1) {
				this.mode = 0;
			}
			return b;
		}
		return false;
	}

	private boolean tryMove2(int dx, int dy) {
		boolean b;
		// blockedMove runs only when MovingActor.tryMove returns true.
		if (b = tryMove(dx, dy)) {
			blockedMove(dx, dy);
		}
		return b;
	}

	/**
	 * Takes absolute coordinates, and only acts when walking or idle and the state is 0 or -5.
	 */
	public final boolean tryEnterTile(int dx, int dy) {
		if ((this.mode != 0 && this.mode != 1) || (this.state != 0 && this.state != -5)) {
			return false;
		}

		// Tiles 79, 81 and 54 fall through to a mode-2 climb with offset -6; 92 gives mode 2 with
		// -10, and 67 gives mode 4 with -10 while keeping posY.
		short s = ActorRegistry.tileMap[dy / ActorRegistry.tileSize * ActorRegistry.mapWidth + dx / ActorRegistry.tileSize];
		if (s != 79 && s != 81 && s != 54) {
			if (s == 92) {
				this.mode = 2;
				this.animOffset = -10;
				// Snaps to the tile centre in x and its bottom pixel in y; for example with
				// tileSize 16, (37, 50) becomes (40, 63).
				this.posX = dx / ActorRegistry.tileSize * ActorRegistry.tileSize + ActorRegistry.tileSize / 2;
				this.posY = dy / ActorRegistry.tileSize * ActorRegistry.tileSize + ActorRegistry.tileSize - 1;
				WorldManager.clearQueue();
				WorldManager.enqueueWalk(this.posX, dy, this.direction, this.spriteOffset);
				WorldManager.clearQueue();
				WorldManager.enqueueAction((byte) 2);
				return true;
			}
			if (s == 67) {
				this.mode = 4;
				this.animOffset = -10;
				this.posX = dx / ActorRegistry.tileSize * ActorRegistry.tileSize + ActorRegistry.tileSize / 2;
				WorldManager.clearQueue();
				WorldManager.enqueueWalk(this.posX, dy, this.direction, this.spriteOffset);
				WorldManager.clearQueue();
				WorldManager.enqueueAction((byte) 4);
				return true;
			}
			return false;
		}
		this.mode = 2;
		this.animOffset = -6;
		this.posX = dx / ActorRegistry.tileSize * ActorRegistry.tileSize + ActorRegistry.tileSize / 2;
		this.posY = dy / ActorRegistry.tileSize * ActorRegistry.tileSize + ActorRegistry.tileSize - 1;
		WorldManager.clearQueue();
		WorldManager.enqueueWalk(this.posX, this.posY, this.direction, this.spriteOffset);
		WorldManager.clearQueue();
		WorldManager.enqueueAction(this.mode);
		return true;
	}

	public final void jump() {
		if (this.mode == 0 || this.mode == 1) {
			this.mode = 10;
			if (this.idleTimer == -1) {
				this.idleTimer = 0;
			}
			// Starting velocity is -jumpLimit; updateMovement adds 1 each frame until it reaches
			// +jumpLimit.
			super.jumpVel = (byte) -super.jumpLimit;
		}
	}

	// Orders the items by draw layer; retried later if a sprite is not loaded yet.
	public final void sortItems() {
		this.dirty = false;
		int iterations = 0;
		try {
			// Each pass moves the smallest remaining layer to the front. For example, layers [50,
			// 30, 40] become [30, 50, 40] and then [30, 40, 50].
			for (; iterations < items.size() - 1; iterations++) {
				ItemEntry innerItem, outterItem;
				if (Catalog.getSprite((outterItem = (ItemEntry) items.elementAt(iterations)).id) != null) {
					for (int j = iterations + 1; j < items.size(); j++) {
						// A null sprite makes this dereference throw, and the catch marks the list
						// for a retry; frameType -1 also marks it.
						if (Catalog.getSprite((innerItem = (ItemEntry) items.elementAt(j)).id).frameType == -1) {
							dirty = true;
						}
						if (Catalog.getSprite(innerItem.id) != null
								&& Catalog.getSprite(outterItem.id).drawOffsetX > Catalog.getSprite(innerItem.id).drawOffsetX) {
							items.setElementAt(outterItem, j);
							items.setElementAt(innerItem, iterations);
							outterItem = innerItem;
						}
					}
				}
			}
		} catch (Exception e) {
			dirty = true;
		}
	}

	/**
	 * Removes the first item whose layer equals itemBefore, then appends the new one without
	 * re-sorting.
	 */
	public final void swapItem(int itemId, int itemBefore) {
		ItemEntry innerItem;
		for (int i = 0; i < items.size(); i++) {
			innerItem = (ItemEntry) items.elementAt(i);
			if (itemBefore == Catalog.getSprite(innerItem.id).drawOffsetX) {
				items.removeElement(innerItem);
				break;
			}
		}

		addItem(new ItemEntry((short) itemId));
	}

	public final void setModeDirect(byte mode) {
		this.mode = mode;
	}

	/**
	 * Replaces any item in the same layer; sprites with frameIndex -2 and unknown ids are ignored.
	 */
	public final void putItem(ItemEntry item) {
		Sprite s;
		if ((s = Catalog.getSprite(item.id)) != null && s.frameIndex != -2) {
			ItemEntry old;
			if ((old = Catalog.findItem(s.drawOffsetX, items)) != null) {
				items.removeElement(old);
			}
			items.addElement(item);
		}
	}

	/**
	 * Items whose layer is -1 are removed, with i stepped back to cover the shifted element;
	 * lastItemId keeps the last removed id.
	 */
	public final void removeUnknownItems() {
		for (int i = 0; i < items.size(); i++) {
			ItemEntry item = (ItemEntry) items.elementAt(i);
			if (Catalog.getSprite(item.id).drawOffsetX == -1) {
				items.removeElement(item);
				this.lastItemId = item.id;
				i--;
			}
		}
	}

	public final void refresh() {
		removeUnknownItems();
		ActorRegistry.addActor(this);
	}

	public final void setLastItem(short itemId) {
		this.lastItemId = itemId;
		PetSprite pet;
		if ((pet = ActorRegistry.findPet(this.id)) != null) {
			ActorRegistry.addPet(pet);
			this.lastItemId = itemId;
		}

		refresh();
	}

	public final void stop() {
		super.jumpVel = 0;
		this.jumpOffset = 0;
		this.mode = 0;
	}

	/**
	 * The local player keeps its search buffers; other avatars drop them, so their next beginMove
	 * reallocates.
	 */
	private void resetPath() {
		pathLength = 0;
		finalStep = false;
		state = 0;
		if (this == GameMidlet.player) {
			ActorRegistry.targetDir = -1;
			return;
		}
		target = null;
		bfsQueue = null;
		bfsParent = null;
		pathCells = null;
		visited = null;
	}

	/**
	 * target must be set first. If its tile index falls outside the map, tile 88 is used.
	 */
	public final void beginMove() {
		if (this.visited == null) {
			allocatePathBuffers();
		}
		short s = 88;
		int tal = ActorRegistry.tileSize * Sprite2.scale;
		if (target.y / tal * ActorRegistry.mapWidth + target.x / tal > 0 && target.y / tal * ActorRegistry.mapWidth + target.x / tal < ActorRegistry.tileMap.length) {
			s = ActorRegistry.tileMap[target.y / tal * ActorRegistry.mapWidth + target.x / tal];
		}
		// The local player only paths onto tile 80, solid, or hazard tiles, or any tile in
		// registry state 24.
		if (this == GameMidlet.player && s != 80 && ActorRegistry.state != 24
				&& !ActorRegistry.isSolid(s) && !ActorRegistry.isHazard(s)) {
			return;
		}
		target.z = 0;
		// A new route starts only from idle or from an ongoing path walk; targetDir records which
		// way the local player will head.
		if (state == 0 || state == -5) {
			state = -5;
			idleTimer = -1;
			targetX = posX;
			targetY = posY;

			if (this == GameMidlet.player) {
				if (posX > (target.x / Sprite2.scale)) {
					ActorRegistry.targetDir = MovingActor.FACING_RIGHT;
				} else {
					ActorRegistry.targetDir = 0;
				}
			}
			computePath();
		}
	}

	// Breadth-first search over the tile grid from the avatar's tile to the target tile.
	public final void computePath() {
		int tileSize = ActorRegistry.tileSize * Sprite2.scale;
		// Same tile: walk straight to the target.
		if (posX / ActorRegistry.tileSize == target.x / tileSize && posY / ActorRegistry.tileSize == target.y / tileSize) {
			// Same tile: walk straight to the point. For example, with tileSize 16 and scale 2,
			// target.x 100 lies in tile 3 with remainder 4, giving 48 + 2 = 50.
			moveTo(target.x / tileSize * ActorRegistry.tileSize + (target.x % tileSize) / 2, target.y / tileSize * ActorRegistry.tileSize + ((target.y % tileSize) / 2));
			return;
		}
		int startX = posX / ActorRegistry.tileSize;
		int startY = posY / ActorRegistry.tileSize;
		int desiredX = target.x / tileSize;
		int desiredY = target.y / tileSize;

		int front = 0;
		int rear = 1;
		int[] deltaX = { 0, -1, 1, 0 };
		int[] deltaY = { -1, 0, 0, 1 };
		boolean desiredReachable = false;
		// Clears the buffers and reopens the grid on every call, using mapWidth to split the flat
		// tile index into x and y.
		for (int i = 0; i < this.visited.length * this.visited[0].length; i++) {
			this.bfsQueue[i] = 0;
			this.bfsParent[i] = 0;
			this.pathCells[i] = 0;
			if (ActorRegistry.tileMap[i] != 80 && !ActorRegistry.isSolid(ActorRegistry.tileMap[i])) {
				this.visited[i % ActorRegistry.mapWidth][i / ActorRegistry.mapWidth] = true;
			} else {
				this.visited[i % ActorRegistry.mapWidth][i / ActorRegistry.mapWidth] = false;
			}
		}

		// A hazard destination tile is closed, so the search cannot end on it.
		if (ActorRegistry.isHazard(ActorRegistry.tileAt(desiredX * ActorRegistry.tileSize, desiredY * ActorRegistry.tileSize))) {
			this.visited[desiredX][desiredY] = false;
		}

		// Cells are packed as (y << 8) + x.
		this.bfsQueue[0] = (short) ((startY << 8) + startX);

		// Four-neighbour search over cells, stopping when the target is queued or the queue is
		// empty.
		for (; !desiredReachable && front < rear; front++) {
			int currX = this.bfsQueue[front] & 0xff;
			int currY = this.bfsQueue[front] >> 8;

			for (int i = 0; i < 4 && !desiredReachable; i++) {
				int currFront = currX + deltaX[i];
				int currRear = currY + deltaY[i];

				if (currFront >= 0 && currFront < this.visited.length && currRear >= 0 && currRear < this.visited[0].length
						&& !this.visited[currFront][currRear]) {
					this.bfsParent[rear] = this.bfsQueue[front];
					this.bfsQueue[rear++] = (short) ((currRear << 8) + currFront);
					this.visited[currFront][currRear] = true;

					if (desiredX == currFront && desiredY == currRear) {
						desiredReachable = true;
					}
				}

				// A full queue also stops the search and counts as success, so the route ends at
				// the last queued cell.
				if (rear >= this.visited.length * this.visited[0].length) {
					desiredReachable = true;
					break;
				}
			}
		}
		this.pathLength = 0;

		if (desiredReachable) {
			// Cancels any jump before walking; the parent of each cell is found by a linear scan
			// of the queue.
			this.stop();
			int i = rear - 1;
			this.pathCells[this.pathLength++] = this.bfsQueue[i];
			// Follow the parents back to the start.
			while (i > 0) {
				for (int j = 0; j < rear; j++) {
					if (this.bfsQueue[j] == this.bfsParent[i]) {
						i = j;
						this.pathCells[this.pathLength++] = this.bfsQueue[i];
						break;
					}
				}
			}
		}
		// pathLength now indexes the start cell; when no route exists it briefly becomes -1 before
		// the reset below.
		this.pathLength--;
		System.out.println(new StringBuffer("findPath: ").append(pathLength).append("    ").append(((MovingActor) GameMidlet.player).label)
				.append("    ").append(label).toString());
		if (!desiredReachable) {
			pathLength = 0;
			if (this == GameMidlet.player) {
				ActorRegistry.targetDir = -1;
			}
		}
	}

	/**
	 * Sized from the current map, so buffers allocated for one map do not match another map's
	 * size; visited is indexed [x][y].
	 */
	public final void allocatePathBuffers() {
		short w = ActorRegistry.mapWidth;
		short h = ActorRegistry.mapHeight;

		this.visited = new boolean[w][h];
		this.bfsQueue = new short[w * h];
		this.bfsParent = new short[w * h];
		this.pathCells = new short[w * h];
	}
}
