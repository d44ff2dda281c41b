/*
 * Simulates and draws a rope of 7 to 10 point segments hanging from an Avatar, from a launch
 * animation through settling and swaying. attachTo places two anchors from the owner's sprite
 * frame and starts launchTimer. Each update then toggles the owner's mode until resetBody gathers
 * the segments. After that, update relaxes segment lengths in two passes, throws the tail, shrinks
 * the segment length while hurried, moves the tail toward random targets near its rest point, and
 * mirrors world positions into bodyScreen. render reads only bodyScreen, flashes and the flags, so
 * update must run before render in each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class SwingingRope
{
	public Avatar owner;
	public byte segmentCount;
	/**
	 * World positions of the segments; index 0 is the held end and the last index is the free
	 * tail.
	 */
	Point[] body;
	/**
	 * Screen positions taken from body, mirrored by facing; only these are drawn.
	 */
	Point[] bodyScreen;
	/**
	 * 0 while the rope is still being stretched into place, 1 once a relaxation pass finds no
	 * over-long segment; it is also subtracted from loop bounds to leave out the last segment.
	 */
	int phase;
	/**
	 * -1 when idle; otherwise counts update calls since attachTo.
	 */
	int launchTimer;
	/**
	 * Target distance between neighbouring segments; starts at baseLength, drops to 7 in phase 1,
	 * and shrinks toward 2 while hurried.
	 */
	int segmentLimit;
	private Point[] anchors;
	boolean hurried;
	public static int[] palette = new int[] { 12577266, 10341591 };
	boolean detached;
	boolean pendingReset;
	private int swayStep;
	private int swayPhase;
	private int frameTick;
	private int fallSpeed;
	private int turnCount;
	private int direction;
	private static int baseLength;
	private int flashCycle;
	private int wanderTimer;
	int targetId;
	private boolean settled;
	/**
	 * Two expanding rings; x -10 marks an unplaced ring and z is the current ring size.
	 */
	private Point[] flashes;
	/**
	 * Rest point of the tail; z -1 means it is not captured yet, 0 captured, -2 settled.
	 */
	private Point anchorPoint;
	private Point targetPoint;
	private Point wanderPoint;
	
	public SwingingRope() {
		this.turnCount = 0;
		this.segmentLimit = SwingingRope.baseLength;
		this.fallSpeed = -8;
		this.phase = 0;
		this.launchTimer = -1;
		this.anchorPoint = new Point(0, 0, -1);
		this.targetPoint = new Point(0, 0, -1);
		this.wanderPoint = new Point();
		this.swayStep = 0;
		this.swayPhase = 0;
		this.frameTick = 0;
		this.direction = 1;
		this.flashCycle = 25;
		this.targetId = -1;
		this.hurried = false;
		this.detached = false;
		this.pendingReset = false;
		this.settled = false;
		// Segment count is fixed here for the rope's lifetime, since every array below is sized
		// from it.
		this.segmentCount = (byte)(7 + GameUtils.randomInt(4));
		this.flashes = new Point[2];
		for (int it = 0; it < 2; ++it) {
			// Starting sizes 0 and 15 keep the two rings out of step.
			this.flashes[it] = new Point(-10, 0, it * 15);
		}
		this.anchors = new Point[2];
		this.anchors[0] = new Point();
		this.anchors[1] = new Point();
		this.body = new Point[this.segmentCount];
		this.bodyScreen = new Point[this.segmentCount];
		for (int i = 0; i < this.segmentCount; ++i) {
			this.body[i] = new Point();
			this.bodyScreen[i] = new Point();
		}
	}
	
	public final void reset() {
		this.turnCount = 0;
		this.phase = 0;
		// A fresh upward throw speed between -10 and -13 in steps of one, if randomInt(4) yields 0
		// to 3.
		this.fallSpeed = -(10 + GameUtils.randomInt(4));
		this.launchTimer = -1;
		this.hurried = false;
		this.detached = false;
		this.settled = false;
	}
	
	public final void attachTo(final Avatar victim) {
		this.owner = victim;
		// Facing 0 maps to +1, anything else to -1; this sign mirrors segment offsets in update.
		this.direction = ((victim.facing == 0) ? 1 : -1);
		this.reset();
		final SwingingRope rope = this;
		rope.launchTimer = 0;
		rope.targetId = 0;
		// Looks up catalog item 70 in the owner's items, then follows frameIndex to the frame
		// sprite when it is set.
		Sprite entity = Catalog.find(victim.items, 70);
		if (entity.frameIndex >= 0) {
			entity = Catalog.getSprite(entity.frameIndex);
		}
		final SpriteFrame frame = (SpriteFrame)entity;
		final ImageRegion hand = Catalog.frames[frame.imageIds[3]];
		final ImageRegion foot = Catalog.frames[frame.imageIds[14]];
		final int drawX = victim.posX;
		final int drawY = victim.posY + victim.jumpOffset;
		// Anchor 0 sits at the right edge of frame image 3 and anchor 1 at the right edge of image
		// 14, both scaled by uiScale; the y term lifts them 5 pixels for each step of uiScale
		// above 1.
		rope.anchors[0].x = drawX + frame.offsetX[3] * BaseScreen2.uiScale + hand.regionWidth * BaseScreen2.uiScale;
		rope.anchors[0].y = drawY + frame.offsetY[3] * BaseScreen2.uiScale - 5 * (BaseScreen2.uiScale - 1);
		rope.anchors[1].x = drawX + frame.offsetX[14] * BaseScreen2.uiScale + foot.regionWidth * BaseScreen2.uiScale;
		rope.anchors[1].y = drawY + frame.offsetY[14] * BaseScreen2.uiScale - 5 * (BaseScreen2.uiScale - 1);
		// Forces the tail's rest point to be captured again once the rope reaches phase 1.
		rope.anchorPoint.z = -1;
		if (victim.id == GameMidlet.player.id) {
			WorldManager.resetState();
			WorldManager.setState((byte)13);
		}
	}
	
	public final void resetBody() {
		// Bumping turnCount above zero enables the physics block in update.
		++this.turnCount;
		this.segmentLimit = SwingingRope.baseLength;
		// Every segment starts at anchor 1, so the first relaxation passes see no stretch until
		// the tail is thrown.
		for (int i = 0; i < this.segmentCount; ++i) {
			this.body[i].x = this.anchors[1].x;
			this.body[i].y = this.anchors[1].y;
		}
	}
	
	public final void launchFrom(final int anchor) {
		// Only the first segment is moved; relaxation drags the rest along on later updates.
		this.body[0].x = this.anchors[anchor].x;
		this.body[0].y = this.anchors[anchor].y;
		if (anchor == 1) {
			this.owner.mode = 13;
		}else {
			this.owner.mode = 2;
		}
	}
	
	public final void update() {
		if (this.owner == null) {
			return;
		}
		++this.frameTick;
		// frameTick cycles 0 to 5, so frameTick / 3 in render picks sprite frame 0 or 1.
		if (this.frameTick >= 6) {
			this.frameTick = 0;
		}
		{
			final SwingingRope rope = this;
			if (rope.turnCount != 0) {
				if (rope.phase == 1) {
					// Gravity on the middle segments only; the first segment and the last two are
					// left in place.
					for (int j = 1; j < rope.segmentCount - 2; ++j) {
						final Point point = rope.body[j];
						point.y += 6;
					}
					if (rope.settled && rope.targetId > 0) {
						++rope.swayStep;
						// With swayStep counting up, step 1 shifts the rope 6 left and steps 5 to
						// 7 shift it 6 right each; past 14, swayPhase counts down a random pause
						// before the cycle restarts.
						if (rope.swayStep < 2) {
							for (int n = 1; n < rope.segmentCount; ++n) {
								final Point point2 = rope.body[n];
								point2.x -= 6;
							}
						}else if (rope.swayStep > 4 && rope.swayStep < 8) {
							for (int n = 1; n < rope.segmentCount; ++n) {
								final Point point3 = rope.body[n];
								point3.x += 6;
							}
						}else if (rope.swayStep > 14) {
							--rope.swayPhase;
							if (rope.swayPhase < 0) {
								rope.swayStep = 0;
								rope.swayPhase = GameUtils.randomInt(20);
							}
						}
					}else {
						rope.swayPhase = GameUtils.randomInt(20);
					}
					if (rope.segmentLimit == SwingingRope.baseLength) {
						rope.segmentLimit = 7;
					}
				}
				boolean needsRelaxation = false;
				int ropeEndExtra = rope.segmentCount - 1;
				int limitReduction = 1;
				if (rope.detached) {
					limitReduction = 0;
				}
				// pull each over-stretched segment back toward the one before it (trig values are scaled by 1024)
				for (int m = 1; m < rope.segmentCount - rope.phase * limitReduction; ++m) {
					int distance;
					// A segment is corrected only when it exceeds the limit by more than 1: with
					// limit 10, a distance of 11 is kept, while 15 gives an excess of 5, and at
					// angle 0 (cos 1024) dx becomes 5 * 1024 >> 10 = 5.
					if ((distance = GameUtils.distance(rope.body[m].x, rope.body[m].y, rope.body[m - 1].x, rope.body[m - 1].y)) > rope.segmentLimit + 1) {
						needsRelaxation = true;
						final int excess = distance - rope.segmentLimit;
						int angle = GameUtils.atan2(rope.body[m - 1].x - rope.body[m].x, -(rope.body[m - 1].y - rope.body[m].y));
						angle = GameUtils.normalizeAngle(angle);
						final int cosAngle = GameUtils.cos(angle);
						final int sinAngle = GameUtils.sin(angle);
						final int dx = excess * (cosAngle) >> 10;
						final int dy = (-(excess * (sinAngle))) >> 10;
						rope.body[m].x = rope.body[m].x + dx;
						rope.body[m].y = rope.body[m].y + dy;
					}
				}
				// While the tail is above the owner's feet plus 5, it moves 10 right and follows a
				// throw arc whose speed grows by one each update.
				if (rope.body[ropeEndExtra].y < rope.owner.posY + rope.owner.jumpOffset + 5) {
					final Point point4 = rope.body[ropeEndExtra];
					final int fallSpeed = rope.fallSpeed;
					point4.x = point4.x + 10;
					point4.y += fallSpeed;
					++rope.fallSpeed;
				}
				if (!rope.detached) {
					// pull each over-stretched segment back toward the one after it
					for (int i = ropeEndExtra - 1; i > 0; --i) {
						int distance;
						if ((distance = GameUtils.distance(rope.body[i].x, rope.body[i].y, rope.body[i + 1].x, rope.body[i + 1].y)) > rope.segmentLimit + 1) {
							needsRelaxation = true;
							int angle2 = GameUtils.atan2(rope.body[i + 1].x - rope.body[i].x, -(rope.body[i + 1].y - rope.body[i].y));
							angle2 = GameUtils.normalizeAngle(angle2);
							final int cosAngle2 = GameUtils.cos(angle2);
							final int dx2 = (distance -= rope.segmentLimit) * (cosAngle2) >> 10;
							final int sinAngle2 = GameUtils.sin(angle2);
							final int dy2 = (-(distance * (sinAngle2))) >> 10;
							rope.body[i].x = rope.body[i].x + dx2;
							rope.body[i].y = rope.body[i].y + dy2;
						}
					}
				}
				// Phase 1 begins on the first update in which neither pass corrected a segment.
				if (!needsRelaxation) {
					rope.phase = 1;
				}
			}
		}
		if (this.launchTimer != -1) {
			this.launchTimer++;
			// The owner's mode alternates between 2 and 13 on every fourth frame; once launchTimer
			// passes 16 on a switch to 13, the body is gathered and the launch ends.
			if (GameCanvas.frameCount % 4 == 2) {
				if (this.owner.mode == 2) {
					this.owner.mode = 13;
					if (this.launchTimer > 16) {
						this.resetBody();
						this.launchTimer = -1;
					}
				}else {
					this.owner.mode = 2;
				}
			}
		}
		if (this.hurried) {
			// Every sixth frame the segment length drops by one until it reaches 4.
			if (this.segmentLimit > 4 && GameCanvas.frameCount % 6 == 3) {
				this.segmentLimit--;
			}
			if (!this.detached && GameCanvas.frameCount % 6 == 3 && this.owner != GameMidlet.player) {
				if (this.owner.mode == 2) {
					this.launchFrom(1);
				}else {
					this.launchFrom(0);
				}
			}
			// Once detached and fully shortened, the limit goes to 2 and the rope counts as
			// settled when every neighbouring pair differs by at most 1 in x.
			if (this.detached && this.segmentLimit <= 4) {
				this.segmentLimit = 2;
				boolean unaligned = false;
				if (!this.settled) {
					for (int i = 0; i < this.segmentCount - 1; ++i) {
						final Point point = this.body[i];
						if (!(GameUtils.abs(this.body[i + 1].x - point.x) <= 1)) {
							unaligned = true;
						}
					}
				}
				// the rope hangs straight: mark it as settled
				if (!unaligned && !this.settled) {
					this.anchorPoint.z = -2;
					this.settled = true;
				}
			}
		}
		if (this.pendingReset) {
			// The reattach waits until the owner is in mode 2 or 13.
			if (this.owner.mode == 2 || this.owner.mode == 13) {
				this.attachTo(this.owner);
				this.pendingReset = false;
			}
		}
		if (this.phase != 0) {
			for (int k = 0; k < 2; ++k) {
				// A ring restarts at segment segmentCount - 2 when it has wrapped to size 0 or was
				// never placed.
				if (this.flashes[k].z == 0 || this.flashes[k].x == -10) {
					final Point point = this.flashes[k];
					point.x = this.bodyScreen[this.segmentCount - 2].x;
					point.y = this.bodyScreen[this.segmentCount - 2].y;
				}
				if (this.hurried) {
					this.flashes[k].z += 2;
				}else {
					this.flashes[k].z++;
				}
				// Rings wrap after size 25, or 35 while hurried, where they also grow twice as
				// fast.
				if (this.flashes[k].z > this.flashCycle + (this.hurried ? 10 : 0)) {
					this.flashes[k].z = 0;
				}
			}
		}
		if (!this.detached) {
			if (phase == 1) {
				if (anchorPoint.z == -1) {
					final int endX = body[segmentCount - 1].x;
					wanderPoint.x = endX;
					targetPoint.x = endX;
					anchorPoint.x = endX;
					final int endY = body[segmentCount - 1].y;
					wanderPoint.y = endY;
					targetPoint.y = endY;
					anchorPoint.y = endY;
					anchorPoint.z = 0;
					wanderTimer = -1;
				}
				
				int distanceX = wanderPoint.x - targetPoint.x;
				int distanceY = wanderPoint.y - targetPoint.y;
				if (wanderTimer > 0) {
					wanderTimer--;
				}
				// The tail steps 1 pixel per axis toward targetPoint on odd frames, after
				// wanderTimer runs out or at once while hurried.
				if ((wanderTimer <= 0 || hurried) && GameCanvas.frameCount % 2 == 1) {
					if (GameUtils.abs(distanceX) > 0) {
						if (distanceX > 0) {
							wanderPoint.x = wanderPoint.x - 1;
						}else {
							wanderPoint.x = wanderPoint.x + 1;
						}
						body[segmentCount - 1].x = wanderPoint.x;
					}
					if (GameUtils.abs(distanceY) > 0) {
						if (distanceY > 0) {
							wanderPoint.y = wanderPoint.y - 1;
						}else {
							wanderPoint.y = wanderPoint.y + 1;
						}
						body[segmentCount - 1].y = wanderPoint.y;
					}
				}
				// target reached: wait, then pick a new point near the anchor
				if (GameUtils.abs(distanceX) <= 0 && GameUtils.abs(distanceY) <= 0) {
					wanderTimer = 50 + GameUtils.randomInt(100);
					// New target within 10 pixels either side of the rest point and up to 5 below
					// it, if randomInt(n) yields 0 to n-1.
					targetPoint.x = anchorPoint.x + 10 - GameUtils.randomInt(20);
					targetPoint.y = anchorPoint.y + GameUtils.randomInt(6);
				}
			}
		}
		if (this.owner.facing == 0) {
			this.direction = 1;
		}else {
			this.direction = -1;
		}
		for (int i = 0; i < this.segmentCount; ++i) {
			final int screenRelX = this.body[i].x - this.owner.posX;
			// Example: posX 100, uiScale 2, body x 110, direction -1 gives 200 - 10 = 190. For
			// segment segmentCount - 2, changes of 1 pixel or less are ignored, which keeps the
			// icon drawn there from jittering.
			if (i != this.segmentCount - 2 || GameUtils.abs(this.bodyScreen[i].x - (this.owner.posX * BaseScreen2.uiScale + this.direction * screenRelX)) > 1) {
				this.bodyScreen[i].x = this.owner.posX * BaseScreen2.uiScale + this.direction * screenRelX;
			}
			this.bodyScreen[i].y = this.body[i].y;
		}
	}
	
	public final void render(final Graphics g) {
		// Nothing is drawn while a reattach is pending or the launch animation runs.
		if (this.pendingReset) {
			return;
		}
		if (this.launchTimer != -1) {
			return;
		}
		if (BaseScreen2.uiScale > 1) {
			g.translate(0, this.owner.posY);
		}
		// Rings are drawn only in phase 1 while attached, and only when the first ring's x lies
		// inside the scrolled view.
		if (this.phase != 0 && !this.detached && (this.flashes[0].x > 0 && this.flashes[0].x > MapScroller.getInstance().scrollX && this.flashes[0].x < MapScroller.getInstance().scrollX + GameCanvas.screenWidth)) {
			g.setColor(SwingingRope.palette[ActorRegistry.paletteIndex]);
			for (int i = 0; i < 2; ++i) {
				g.drawRoundRect(this.flashes[i].x - this.flashes[i].z / 2, this.flashes[i].y - this.flashes[i].z / 4, this.flashes[i].z, this.flashes[i].z / 2, this.flashes[i].z, this.flashes[i].z);
			}
		}
		
		g.setColor(8685448);
		if (this.bodyScreen[0].x > MapScroller.getInstance().scrollX && this.bodyScreen[0].x < MapScroller.getInstance().scrollX + GameCanvas.screenWidth
				|| this.bodyScreen[this.segmentCount - 1].x > MapScroller.getInstance().scrollX && this.bodyScreen[this.segmentCount - 1].x < MapScroller.getInstance().scrollX + GameCanvas.screenWidth) {
			// In phase 1 the last segment is left out; a segment is drawn only while its end is
			// above the owner's feet plus 20.
			for (int i = 0; i < this.segmentCount - 1 - this.phase; ++i) {
				if (this.bodyScreen[i + 1].y < this.owner.posY + this.owner.jumpOffset + 20) {
					g.drawLine(this.bodyScreen[i].x, this.bodyScreen[i].y, this.bodyScreen[i + 1].x, this.bodyScreen[i + 1].y);
				}
			}
			if (this.phase == 0 && this.bodyScreen[this.segmentCount - 1].y < this.owner.posY + this.owner.jumpOffset + 10) {
				ScrollableList.fillBox(this.bodyScreen[this.segmentCount - 1].x, this.bodyScreen[this.segmentCount - 1].y, 2, 2, 0, g);
			}
			g.drawImage(FishingScreen.getInstance().icon, this.bodyScreen[this.segmentCount - 2].x, this.bodyScreen[this.segmentCount - 2].y, 3);
			if (this.detached) {
				if (this.targetId > 0) {
					FishingScreen.getInstance().sprite.drawRowClipped(0 + this.frameTick / 3, this.bodyScreen[this.segmentCount - 2].x + 2, this.bodyScreen[this.segmentCount - 2].y + 4, 0, 24, g);
					// The target item blinks above the owner, shown on 4 of every 10 frames.
					if (GameCanvas.frameCount % 10 > 5) {
						final Sprite item = Catalog.getSprite((short) this.targetId);
						if (item != null) {
							item.drawFrame(g, this.owner.posX * BaseScreen2.uiScale, this.owner.posY - 55 * BaseScreen2.uiScale, 3);
						}
					}
				}
			}
		}
		if (BaseScreen2.uiScale > 1) {
			g.translate(0, -this.owner.posY);
		}
	}
	
	static {
		SwingingRope.baseLength = 10;
	}
}
