/*
 * Entity that counts its instances in createdCount and places itself at random spots. The x
 * coordinate lies right of the ScreenManager rows plus a random offset, and y is 72 plus a random
 * multiple of 4.
 */
package unnamed;

public final class PositionedPanel extends Entity {
	public static int createdCount = 0;
	public static Point sharedBounds;

	public PositionedPanel(int theme, byte gridSize) {
		super(theme, gridSize);
		this.state = 0;
		super.index = 0;
		createdCount++;
	}

	public final void resetLayout() {
		position = new Point();
		// In the idle state a fresh random spot is picked; otherwise the position from
		// updatePosition is kept unless it is blocked.
		if (state == idleState) {
			position.x = (ScreenManager.rows + 3) * 24 + computeOffset();
			targetX = position.x;
			posX = position.x;
			position.y = 72 + (GameUtils.randomInt(24) << 2);
			targetY = position.y;
			posY = position.y;
		} else {
			updatePosition();
			// A blocked spot falls back to the same random placement that the idle state uses.
			if (ActorRegistry.isBlocked(posX, posY)) {
				int px = (ScreenManager.rows + 3) * 24 + computeOffset();
				int startY = 72 + (GameUtils.randomInt(24) << 2);
				position = new Point(px, startY);
			}
			// Position, target and current coordinates are set equal.
			posX = targetX = position.x;
			posY = targetY = position.y;
		}
	}

	private static int computeOffset() {
		// A random value whose range is 6 times the free rows, shifted left by 2 so the offset is
		// a multiple of 4.
		return GameUtils.randomInt((ActorRegistry.screenHeight - ScreenManager.topMargin - ScreenManager.rows - 5) * 6) << 2;
	}

	public final void setPositionFrom(Point source) {
		// Lands 48 px up and left of source, plus random multiples of 4 on each axis.
		position = new Point(source.x - 48 + computeOffset(), source.y - 48 + (GameUtils.randomInt(24) << 2));
	}

	public final void refresh() {
		super.refresh();
	}
}
