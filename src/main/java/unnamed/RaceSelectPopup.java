/*
 * Modal popup drawn over the world view. It has a header box of text lines, a title over the
 * avatar from GameMidlet.player, and a bordered, scrollable list of MenuItems on the right. show
 * fills it and installs it as GameCanvas.popup; handleInput turns keys and pointer drags into
 * selection, scrolling and picks. onUpdate runs the fling, overscroll limits, spring easing and
 * the delayed tap. paint draws the rows at scrollTarget, the eased position.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class RaceSelectPopup extends BaseScreen2 {
	private int popupX;
	private int popupY;
	private int popupWidth;
	private int popupHeight;
	/**
	 * contentX and contentY are measured from the popup's corner; pointer checks add popupX and
	 * popupY.
	 */
	private int contentX;
	private int contentY;
	private int contentWidth;
	private int contentHeight;
	private int itemHeight;
	/**
	 * Row that is highlighted and run on confirm; key input wraps it around at both ends.
	 */
	private int selectedIndex;
	private Vector items;
	/**
	 * Border tile sheet shared by every popup, built with 20-by-20 scaled tiles; it stays null if
	 * the image fails to load.
	 */
	public static TileSheet borderTiles;
	/**
	 * Scroll offset at the last drag step; each move adds half the finger delta to it.
	 */
	private int savedScroll;
	/**
	 * Pointer y sampled on even frames of a drag, paired with lastSwipeTime to measure the swipe
	 * at release.
	 */
	private int dragStartY;
	/**
	 * Frames left before a quick tap confirms; a short tap sets it to 5 and onUpdate counts it
	 * down.
	 */
	private int closeTimer;
	private int lastTouchY;
	private boolean dragging;
	private boolean tapCandidate;
	/**
	 * frameClock value when the current drag began, used to tell taps from holds.
	 */
	private long dragStartTime;
	/**
	 * Counts handleInput calls and serves as the time base for taps and swipes.
	 */
	private long frameClock;
	private long lastSwipeTime;
	/**
	 * Fling momentum: while it is nonzero, onUpdate moves the list by a tenth of it per frame and
	 * takes a tenth off.
	 */
	private int flingVelocity;
	/**
	 * Where the list should be scrolled; input writes it, and the spring in onUpdate pulls
	 * scrollTarget toward it.
	 */
	private int scrollOffset;
	/**
	 * The scroll that is painted; during a fling it may pass 0 or maxScroll by up to half the box
	 * height.
	 */
	private int scrollTarget;
	/**
	 * Spring velocity; only its low 4 bits carry over between frames.
	 */
	private int springVelocity;
	private int springForce;
	// Per row: 0 closes only the popup on choosing it, else the dialogs too.
	private byte[] closes;
	// The lines of the header box and the text over the avatar.
	private String[] lines;
	private String title;
	// How far the list scrolls: its rows' height beyond the box.
	private int maxScroll;

	public RaceSelectPopup() {
		this.items = new Vector();
		this.savedScroll = 0;
		this.dragging = false;
		this.tapCandidate = false;
		// At uiScale 1 the popup is 200 by 190 and centred, with a 120-wide list box 70 px down
		// whose left edge sits at 68, 12 px from the popup's right edge.
		this.popupWidth = 200 * BaseScreen2.uiScale;
		this.popupHeight = 190 * BaseScreen2.uiScale;
		this.popupX = (GameCanvas.screenWidth - this.popupWidth) / 2;
		this.popupY = (GameCanvas.height - this.popupHeight) / 2;
		this.contentY = 70 * BaseScreen2.uiScale;
		this.contentWidth = 120 * BaseScreen2.uiScale;
		this.contentX = this.popupWidth - this.contentWidth - 12 * BaseScreen2.uiScale;
		this.itemHeight = 30 * BaseScreen2.uiScale;
		// Three rows plus 20 px of padding, 110 px at uiScale 1.
		this.contentHeight = this.itemHeight * 3 + 20 * BaseScreen2.uiScale;
		// Codes 0 and 1 match the two cases in onKeyReleased.
		this.firstButton = new MenuItem(Strings.okText, 0, this);
		this.thirdButton = new MenuItem(Strings.cancelLabel, 1, this);
	}

	// Opens the popup on the rows items (MenuItems), each closing only the popup.
	public final void show(Vector items, String[] lines, String title) {
		this.items = items;
		this.closes = new byte[items.size()];
		this.lines = lines;
		this.title = title;
		// For example, 5 rows at uiScale 1 give 5 * 30 + 20 - 110 = 60; three rows or fewer give
		// 0, so the list does not scroll.
		this.maxScroll = Math.max(0, items.size() * this.itemHeight + 20 * BaseScreen2.uiScale - this.contentHeight);
		GameCanvas.popup = this;
	}

	@Override
	public final void onKeyReleased(int choice) {
		// 0 confirms the selected row and 1 just removes the popup.
		switch (choice) {
			case 0: {
				this.confirmSelection();
				break;
			}
			case 1: {
				GameCanvas.popup = null;
			}
		}

	}

	public final void onUpdate() {
		// When the countdown armed by a short tap reaches zero, the row is confirmed, 5 frames
		// after the release.
		if (this.closeTimer > 0 && --this.closeTimer == 0) {
			this.confirmSelection();
		}

		RaceSelectPopup popup;
		// popup is this object under another name.
		if ((popup = this).flingVelocity != 0) {
			// Past an end the fling is braked harder: a quarter comes off, only a twentieth is
			// applied, and it stops once velocity / 10 is within 1 of zero.
			if (popup.scrollTarget < 0 || popup.scrollTarget > popup.maxScroll) {
				popup.flingVelocity -= popup.flingVelocity / 4;
				popup.scrollTarget += popup.flingVelocity / 20;
				if (GameUtils.abs(popup.flingVelocity / 10) <= 1) {
					popup.flingVelocity = 0;
				}
			}

			if (popup.scrollTarget < 0) {
				// Overscroll is capped at half the box height past either end, and reaching the
				// cap ends the fling.
				if (popup.scrollTarget < -popup.contentHeight / 2) {
					popup.scrollTarget = -popup.contentHeight / 2;
					popup.scrollOffset = 0;
					popup.flingVelocity = 0;
				}
			} else if ((popup.scrollTarget > popup.maxScroll)) {
				if ((popup.scrollTarget > popup.maxScroll + popup.contentHeight / 2)) {
					popup.scrollTarget = popup.maxScroll + popup.contentHeight / 2;
					popup.scrollOffset = popup.maxScroll;
					popup.flingVelocity = 0;
				}
			} else {
				// Inside the range the list moves by a tenth of the velocity per frame.
				popup.scrollTarget += popup.flingVelocity / 10;
			}

			// During a fling both positions match, so the spring below stays idle until it ends.
			popup.scrollOffset = popup.scrollTarget;
			popup.flingVelocity -= popup.flingVelocity / 10;
			// Stops when the velocity drops under 10 in size, since velocity / 10 is then 0.
			if (popup.flingVelocity / 10 == 0) {
				popup.flingVelocity = 0;
			}
		} else if (popup.scrollTarget < 0) {
			// With no fling, a painted position past an end sets the goal back to that end and the
			// spring eases it in.
			popup.scrollOffset = 0;
		} else if (popup.scrollTarget > popup.maxScroll) {
			popup.scrollOffset = popup.maxScroll;
		}

		// spring the drawn position toward the scroll offset
		if (popup.scrollTarget != popup.scrollOffset) {
			// The force is 4 times the gap, a sixteenth of the velocity moves the painted
			// position, and the velocity keeps only its low 4 bits; a gap of 20 gives force 80, a
			// step of 5 and a velocity of 0.
			popup.springForce = popup.scrollOffset - popup.scrollTarget << 2;
			popup.springVelocity += popup.springForce;
			popup.scrollTarget += popup.springVelocity >> 4;
			popup.springVelocity &= 15;
		}

	}

	@Override
	public final void handleInput() {
		super.handleInput();
		this.frameClock++;
		boolean moved = false;
		// Key codes 2 and 8 step the selection back and forward with wraparound, and the list is
		// recentred at the end.
		if (GameCanvas.isKeyDown(2)) {
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.items.size() - 1;
			}

			moved = true;
		} else if (GameCanvas.isKeyDown(8)) {
			++this.selectedIndex;
			if (this.selectedIndex >= this.items.size()) {
				this.selectedIndex = 0;
			}

			moved = true;
		}

		// A press inside the list box starts a drag and consumes the press; a press during a fling
		// is marked, so the held-press check cannot turn the highlight back on.
		if (GameCanvas.pointerPressed) {
			this.lastTouchY = GameCanvas.pressY;
			this.tapCandidate = false;
			if (GameCanvas.isPointerIn(this.popupX + this.contentX, this.popupY + this.contentY, this.contentWidth, this.contentHeight)) {
				if (this.flingVelocity != 0) {
					this.tapCandidate = true;
				}

				GameCanvas.pointerPressed = false;
				this.savedScroll = this.scrollOffset;
				this.dragStartTime = this.frameClock;
				this.dragging = true;
			}
		}

		int dragDelta;
		long heldTicks;
		int listTop;
		int rowHeight;
		if (this.dragging) {
			// Finger movement since the last frame, positive when the finger moves up the screen.
			dragDelta = this.lastTouchY - GameCanvas.pointerY;
			this.lastTouchY = GameCanvas.pointerY;
			heldTicks = this.frameClock - this.dragStartTime;
			if (GameCanvas.pointerDown) {
				// Sampling on every second frame means the release measures the swipe over the
				// last frame or two.
				if (this.frameClock % 2L == 0L) {
					this.dragStartY = GameCanvas.pointerY;
					this.lastSwipeTime = this.frameClock;
				}

				this.flingVelocity = 0;
				// A finger that moved under 10 scaled px selects the row under it, (scrollOffset +
				// pointerY - listTop) / itemHeight; with scrollOffset 30 and the finger 60 px
				// below listTop, 30-px rows give row 3.
				if (Math.abs(dragDelta) < 10 * BaseScreen2.uiScale) {
					listTop = this.popupY + this.contentY + 10 * BaseScreen2.uiScale;
					rowHeight = this.itemHeight;
					int row;
					if ((row = (this.scrollOffset + GameCanvas.pointerY - listTop) / rowHeight) >= 0 && row < this.items.size()) {
						this.selectedIndex = row;
					}
				}

				// A total drag of 10 scaled px or more turns the highlight off, and holding still
				// over a row for 4 to 7 frames turns it back on.
				if (GameUtils.abs(GameCanvas.getDragY()) >= 10 * BaseScreen2.uiScale) {
					super.disabled = true;
				} else if (heldTicks > 3L && heldTicks < 8L) {
					listTop = this.popupY + this.contentY + 10 * BaseScreen2.uiScale;
					rowHeight = this.itemHeight;
					int row;
					if ((row = (this.scrollOffset + GameCanvas.pointerY - listTop) / rowHeight) >= 0 && row < this.items.size() && !this.tapCandidate) {
						super.disabled = false;
					}
				}

				if (this.scrollOffset < 0 || (this.scrollOffset > 0)) {
					// The list moves by half the finger delta, and scrollTarget is set to match so
					// the spring does not act while dragging.
					this.scrollOffset = this.savedScroll + dragDelta / 2;
					this.savedScroll = this.scrollOffset;
				} else {
					this.scrollOffset = this.savedScroll + dragDelta / 2;
					this.savedScroll = this.scrollOffset;
				}

				this.scrollTarget = this.scrollOffset;
			}

			// A release inside the popup ends the drag.
			if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(this.popupX, this.popupY, this.popupWidth, this.popupHeight)) {
				this.tapCandidate = false;
				int swipeTicks = (int) (this.frameClock - this.lastSwipeTime);
				int swipeDistance;
				// A swipe of over 40 px within 10 frames of the last sample, with the list
				// strictly inside its range, starts a fling of distance / frames * 10; 60 px over
				// 2 frames gives 300.
				if ((GameUtils.abs(swipeDistance = this.dragStartY - GameCanvas.pointerY) > 40) && swipeTicks < 10 && this.scrollOffset > 0 && this.scrollOffset < this.maxScroll) {
					this.flingVelocity = swipeDistance / swipeTicks * 10;
				}

				// Resets the swipe sample time once the swipe has been measured.
				this.lastSwipeTime = -1L;
				// A release that barely moved counts as a tap: within 4 frames of the press it
				// shows the highlight and confirms 5 frames later, while a longer still hold
				// confirms at once unless dragging turned the highlight off.
				if (Math.abs(dragDelta) < 10 * BaseScreen2.uiScale) {
					if (heldTicks <= 4L) {
						super.disabled = false;
						this.closeTimer = 5;
					} else if (!super.disabled) {
						this.confirmSelection();
					}
				}

				this.dragging = false;
				GameCanvas.pointerReleased = false;
			}
		} else if (GameCanvas.pointerReleased && !GameCanvas.isPointerIn(this.popupX, this.popupY, this.popupWidth, this.popupHeight)) {
			// A release outside the popup while not dragging dismisses it.
			GameCanvas.pointerReleased = false;
			GameCanvas.popup = null;
		}

		if (moved) {
			// After a key step the selected row is put mid-box and clamped to 0..maxScroll; row 4
			// with 30-px rows and a 110 box gives 120 - 55 + 15 = 80.
			this.scrollOffset = this.selectedIndex * this.itemHeight - this.contentHeight / 2 + this.itemHeight / 2;
			if (this.scrollOffset > this.maxScroll) {
				this.scrollOffset = this.maxScroll;
			} else if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			}
		}

	}

	private void confirmSelection() {
		// The popup is closed before the row's action runs, so a popup that the action opens is
		// not cleared afterwards.
		if (this.closes[this.selectedIndex] == 0) {
			GameCanvas.popup = null;
		} else {
			GameCanvas.closeDialogs();
		}

		((MenuItem) this.items.elementAt(this.selectedIndex)).execute();
	}

	public final void paint(Graphics graphics) {
		// The world is drawn first so the popup covers it, then the frame and, in popup
		// coordinates, the header box as an outer rectangle with a second one inset by 3 scaled
		// px.
		GameCanvas.drawWorld(graphics);
		GameCanvas.painter.drawFrame(graphics, this.popupX, this.popupY, this.popupWidth, this.popupHeight, 0);
		graphics.translate(this.popupX, this.popupY);
		graphics.setColor(695195);
		graphics.fillRect(12 * BaseScreen2.uiScale, 12 * BaseScreen2.uiScale, this.popupWidth - 24 * BaseScreen2.uiScale, 50 * BaseScreen2.uiScale);
		graphics.setColor(12648440);
		graphics.fillRect(15 * BaseScreen2.uiScale, 15 * BaseScreen2.uiScale, this.popupWidth - 30 * BaseScreen2.uiScale, 44 * BaseScreen2.uiScale);

		int i;
		for (i = 0; i < this.lines.length; ++i) {
			// Lines are centred around y = 37 scaled px with BaseScreen2.screenWidth as the step;
			// two lines with step 14 at uiScale 1 land at 23 and 37.
			GameCanvas.font.drawString(graphics, this.lines[i], 20 * BaseScreen2.uiScale,
					12 * BaseScreen2.uiScale + 25 * BaseScreen2.uiScale - this.lines.length * BaseScreen2.screenWidth / 2 + i * BaseScreen2.screenWidth, 0);
		}

		Avatar avatar = GameMidlet.player;
		// Title and avatar are centred in the area left of the list box, the title above the
		// avatar.
		GameCanvas.font.drawString(graphics, this.title, this.contentX / 2,
				this.contentY + this.contentHeight / 2 - BaseScreen2.lineHeight - 20 * BaseScreen2.uiScale, 2);
		avatar.drawAt(graphics, this.contentX / 2, this.contentY + this.contentHeight / 2, true);
		int boxX = this.contentX;
		int boxY = this.contentY;
		int boxWidth = this.contentWidth;
		int boxHeight = this.contentHeight;
		// Nine-slice border from borderTiles rows: 0, 2, 5 and 7 are the corners, 1 and 6 the top
		// and bottom edges, 3 and 4 the sides.
		TileSheet sheet = borderTiles;
		TileSheet tiles = sheet;
		int height = boxHeight;
		int top = boxY;
		int width = boxWidth;
		int left = boxX;
		Graphics target = graphics;
		// corners, then edges, then the filled inside of the list box
		sheet.drawRow(0, left, top, 0, target);
		sheet.drawRow(2, left + width - tiles.tileWidth, top, 0, target);
		sheet.drawRow(5, left, top + height - tiles.tileHeight, 0, target);
		sheet.drawRow(7, left + width - tiles.tileWidth, top + height - tiles.tileHeight, 0, target);

		// Whole tiles between the corners; a 120-wide box with 20-px tiles gets 4.
		for (i = 0; i < (width - (tiles.tileWidth << 1)) / tiles.tileWidth; ++i) {
			tiles.drawRow(1, left + (i + 1) * tiles.tileWidth, top, 0, target);
			tiles.drawRow(6, left + (i + 1) * tiles.tileWidth, top + height - tiles.tileHeight, 0, target);
		}

		// One more edge tile placed flush against the right corner covers any gap left when the
		// width is not a whole number of tiles.
		tiles.drawRow(1, left + width - (tiles.tileWidth << 1), top, 0, target);
		tiles.drawRow(6, left + width - (tiles.tileWidth << 1), top + height - tiles.tileHeight, 0, target);

		// A 110-high box with 20-px tiles gets 3 side tiles, from 20 to 80.
		for (i = 0; i < (height - (tiles.tileHeight << 1)) / tiles.tileHeight; ++i) {
			tiles.drawRow(3, left, top + (i + 1) * tiles.tileHeight, 0, target);
			tiles.drawRow(4, left + width - tiles.tileWidth, top + (i + 1) * tiles.tileHeight, 0, target);
		}

		// The extra side tiles at 70 cover the remaining 80 to 90 above the bottom corners.
		tiles.drawRow(3, left, top + height - (tiles.tileHeight << 1), 0, target);
		tiles.drawRow(4, left + width - tiles.tileWidth, top + height - (tiles.tileHeight << 1), 0, target);
		target.setColor(4441283);
		target.fillRect(left + tiles.tileWidth, top + tiles.tileHeight, width - (tiles.tileWidth << 1), height - (tiles.tileHeight << 1));

		graphics.translate(this.contentX, this.contentY);
		// Clipping to the list box and shifting by the painted scroll cut off rows that fall
		// outside the box.
		graphics.setClip(0, 0, this.contentWidth, this.contentHeight);
		graphics.translate(0, -this.scrollTarget);

		for (i = 0; i < this.items.size(); ++i) {
			MenuItem item = (MenuItem) this.items.elementAt(i);
			// Only the selected row is highlighted, and not while dragging has turned the
			// highlight off.
			if (i == this.selectedIndex && !super.disabled) {
				graphics.setColor(10543802);
				graphics.fillRect(4 * BaseScreen2.uiScale, 10 * BaseScreen2.uiScale + i * this.itemHeight, this.contentWidth - 8 * BaseScreen2.uiScale, this.itemHeight);
			}

			GameCanvas.font.drawString(graphics, item.text, 10 * BaseScreen2.uiScale,
					10 * BaseScreen2.uiScale + i * this.itemHeight + this.itemHeight / 2 - BaseScreen2.lineHeight / 2, 0);
		}

		super.paint(graphics);
	}

	static {
		// Runs once when the class is first used; an IOException is printed, not rethrown.
		try {
			borderTiles = new TileSheet(Image.createImage(Strings.getBasePath() + "/race/popup/tile0.png"), 20 * BaseScreen2.uiScale, 20 * BaseScreen2.uiScale);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
