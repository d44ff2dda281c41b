/*
 * Runs the local player's view of a shedding-style card game room. Server callbacks (startRound,
 * playCards, announceTurn, setDealtCards, addScore) fill the shared state: the hand, the trick
 * flying to the table, and the pending combination that has to be beaten. handleInput and moveCard
 * let the player raise, toggle and reorder hand cards with keys or touch. Each raise recomputes
 * selectedCards and its classifyHand pattern, and onLeave checks that pattern against pendingCards
 * before sending it. onUpdate advances card animations, auto-passes when the turn deadline in
 * RoomScreen.lastUpdate expires, and picks the soft buttons; paintScreen draws everything.
 * startRound must run before input or painting of the hand, because handCards is first assigned
 * there.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class CardGameScreen extends RoomScreen {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static CardGameScreen instance4;
	/**
	 * Values of the last combination on the table. An empty array together with pendingPattern -1
	 * means there is nothing to beat, so any valid pattern may lead.
	 */
	private byte[] pendingCards;
	private byte pendingPattern;
	/**
	 * Card objects animating from the player who played them to the table. layoutSeats nulls it,
	 * and onLeave then skips the beating check.
	 */
	private Vector trickCards;
	/**
	 * Cards laid out in a centred row after setDealtCards; startRound sets it to null.
	 */
	private Vector displayCards;
	/**
	 * Sorted values of the raised hand cards, recomputed on every toggle; selectedPattern is their
	 * classifyHand result, -1 when they form no valid combination.
	 */
	private byte[] selectedCards;
	private byte selectedPattern;
	/**
	 * The local hand in display order. It is sorted at round start, can then be reordered by hand,
	 * and paintScreen synchronizes on it while drawing.
	 */
	private Vector handCards;
	/**
	 * Set while the trick is painted; onUpdate clears it once the last trick card's move returns
	 * 0.
	 */
	private boolean dirty = false;
	private MenuItem confirmCommand;
	private MenuItem cancelCommand;
	private MenuItem leaveCommand;
	private static int cardWidth;
	private static int cardHeight;
	/**
	 * Index of the card held for reordering, or -1. While it is set, left and right swap the card
	 * with a neighbour instead of moving the cursor.
	 */
	private int hoverIndex = -1;
	/**
	 * Centre x of the first hand card; each later card sits padding pixels further right.
	 */
	private int handLeft;
	private int handTop;
	private boolean dragStarted = false;
	private boolean dragging = false;
	private int dragOffset = 0;
	/**
	 * True when the local player leads the round holding the value-0 card; onLeave then refuses
	 * any play that lacks it.
	 */
	private boolean forcedPlay = false;

	/**
	 * Enables the forcedPlay check in startRound.
	 */
	public boolean autoPlayEnabled = true;

	static {
		GameUtils.random.setSeed(System.currentTimeMillis());
	}

	public static CardGameScreen getInstance() {
		if (instance4 == null)
			instance4 = new CardGameScreen();
		return instance4;
	}

	/**
	 * Clears the trick, the pending combination, the selection and the current-turn marker before
	 * the base reset.
	 */
	public final void resetState() {
		trickCards = new Vector();
		pendingPattern = -1;
		pendingCards = new byte[0];
		pendingSlot = -1;
		selectedCards = new byte[0];
		selectedPattern = -1;
		selectedIndex = -1;
		displayCards = new Vector();
		super.resetState();
	}

	/**
	 * Sorts ascending by Card.value with pairwise exchanges, O(n²). Example: 5,2,9 swaps at i=0,
	 * j=1 to give 2,5,9.
	 */
	private static void sortCards(Vector cards) {
		int count = cards.size();
		for (int i = 0; i < count - 1; ++i)
			for (int j = i + 1; j < count; ++j) {
				final Card card1 = (Card) cards.elementAt(i);
				final Card card2 = (Card) cards.elementAt(j);
				if (card1.value > card2.value) {
					final int to = j;
					final int from = i;
					final Vector list = cards;
					final Object swapped = cards.elementAt(to);
					list.setElementAt(list.elementAt(from), to);
					list.setElementAt(swapped, from);
				}
			}
	}

	/**
	 * Command id 70 is the one attached to the pass-confirmation dialog opened by id 21, so
	 * confirming sends the pass, ends the local turn and clears forcedPlay. Id 20 drops a held
	 * card. Every id is also forwarded to the base class.
	 */
	public final void onCommand(final int id, final int arg) {
		switch (id) {
		case 70:
			selectedIndex = -1;
			forcedPlay = false;
			NetworkClient.getInstance().sendPass();
			GameCanvas.closeDialogs();
			break;
		case 20:
			hoverIndex = -1;
			break;
		case 21:
			GameCanvas.showDialog(Strings.confirmPass, 70, null);
			break;
		case 22:
			onBack();
			break;
		}

		super.onCommand(id, arg);
	}

	public CardGameScreen() {
		// Ids 20, 21 and 22 come back through onCommand when these items are chosen.
		cancelCommand = new MenuItem(Strings.cancelLabel, 20);
		confirmCommand = new MenuItem(Strings.pass, 21);
		leaveCommand = new MenuItem(Strings.leaveLabel, 22);
		updateLayout();
	}

	/**
	 * Card size follows screen width, and uiScale 2 overrides it. Example: width 128 gives 26x32
	 * cards and lifts the hand 10 px; width 240 gives 54x72.
	 */
	private void updateLayout() {
		handTop = GameCanvas.height - GameCanvas.headerHeight;
		if (GameCanvas.screenWidth < 150) {
			cardWidth = 26;
			cardHeight = 32;
			handTop = GameCanvas.height - GameCanvas.headerHeight - 10;
		} else {
			cardWidth = 54;
			cardHeight = 72;
		}
		if (BaseScreen2.uiScale == 2) {
			cardWidth = 144;
			cardHeight = 194;
		}
		Card.ranks = new String[] { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q",
				"K", "A", "Heo" };
	}

	public final void layoutSeats() {
		super.layoutSeats();
		updateLayout();
		// Re-targets the hand for the new geometry only while a round is running.
		if (finished)
			layoutCards(false);
		trickCards = null;
	}

	public final void relayout() {
		resetState();
		super.relayout();
	}

	/**
	 * Toggles the card under the cursor, reclassifies the selection and shows the hand name when
	 * it is valid; handNames is indexed by the pattern number.
	 */
	private void tryStart() {
		((Card) handCards.elementAt(pendingSlot)).selected = !((Card) handCards
				.elementAt(pendingSlot)).selected;
		this.selectedCards = getSelectedCards();
		this.selectedPattern = CardHand
				.classifyHand(this.selectedCards);
		if (this.selectedPattern != -1)
			showMessage(Strings.handNames[this.selectedPattern],
					10, -1);
		layoutCards(false);
	}

	/**
	 * Validates the selection and sends it. The hand itself only changes when the server echoes
	 * the play back through playCards.
	 */
	protected final void onLeave() {
		super.onLeave();

		// On a forced lead the selection must contain value 0, the lowest value after sortCards.
		if (forcedPlay) {
			boolean canPlay = false;
			with_three:
			for (int i = 0; i < this.selectedCards.length; i++) {
				if (this.selectedCards[i] == 0) {
					canPlay = true;
					break with_three;
				}
			}
			if (canPlay == false) {
				RoomScreen.showBubble(GameMidlet.player.id, Strings.mustIncludeLowest);
				return;

			} else {
				forcedPlay = false;
			}
		}
		if (this.trickCards != null && this.trickCards.size() != 0) {
			final byte[] selectedCards = this.selectedCards;
			final byte selectedPattern = this.selectedPattern;
			final byte[] pendingCards = this.pendingCards;
			final byte pendingPattern = this.pendingPattern;
			// the selected cards must beat the cards on the table
			boolean canPlay;
			final byte[] pending = pendingCards;
			final byte pattern = selectedPattern;
			byte[] selected = selectedCards;
			// Chooses the rule by the pattern on the table. An unknown pattern refuses everything,
			// and -1 accepts any valid combination.
			switch (pendingPattern) {
			default:
				canPlay = false;
				break;
			case -1:
				canPlay = (pattern != -1);
				break;
			case 0:
				// A higher single wins. A single whose value / 4 is 12, the last index of
				// Card.ranks, can also be beaten by pattern 4, 5 or 6. Example: pending value 49
				// gives 49 / 4 = 12.
				if ((pattern == 0 && selected[0] > pending[0])
						|| (pending[0] / 4 == 12 && (pattern == 4 || pattern == 5 || pattern == 6)))
					canPlay = true;
				else
					canPlay = false;
				break;
			case 1:
				// Needs the same pattern and the same length, and compares the last elements of
				// the two arrays.
				if (pattern == 1)
					if (selected.length == pending.length)
						if (selected[selected.length - 1] > pending[pending.length - 1]) {
							canPlay = true;
							break;
						}
				canPlay = false;
				break;
			case 2:
				// Compares element 1 of each array. A pending pair at index 12 can also be beaten
				// by pattern 5 or 6.
				if (pattern == 2) {
					if (selected[1] > pending[1]) {
						canPlay = true;
						break;
					}
				} else if (pending[0] / 4 == 12 && (pattern == 6 || pattern == 5)) {
					canPlay = true;
					break;
				}
				canPlay = false;
				break;
			case 3:
				// Patterns 3, 4, 5 and 6 compare elements 2, 5, 7 and 3 respectively. Pattern 4
				// also yields to 5 or 6, and 6 yields to 5.
				canPlay = (pattern == 3 && selected[2] > pending[2]);
				break;
			case 4:
				canPlay = (pattern == 4 && selected[5] > pending[5]) || pattern == 6 || pattern == 5;
				break;
			case 5:
				canPlay = (pattern == 5 && selected[7] > pending[7]);
				break;
			case 6:
				canPlay = (pattern == 6 && selected[3] > pending[3]) || pattern == 5;
				break;
			}
			if (!canPlay) {
				showBubble(GameMidlet.player.id, Strings.cannotBeat);
				return;
			}
		}
		NetworkClient.getInstance().sendCards(this.selectedCards);
		this.selectedIndex = -1;
		this.secondButton = null;
	}

	private void setSelected(boolean selected) {
		((Card) handCards.elementAt(pendingSlot)).selected = selected;
		this.selectedCards = getSelectedCards();
		this.selectedPattern = CardHand
				.classifyHand(this.selectedCards);
		layoutCards(false);
	}

	/**
	 * Without a held card, moves the cursor with wraparound. Example: 5 cards, slot 4 plus 1 gives
	 * 0, and slot 0 minus 1 gives 4. With a held card, it swaps the card with its neighbour unless
	 * that would leave the hand, and snaps the layout.
	 */
	private void moveCard(int delta) {
		if (hoverIndex == -1) {
			pendingSlot += delta;
			if (pendingSlot >= this.handCards.size())
				pendingSlot = 0;
			if (pendingSlot < 0) {
				pendingSlot = this.handCards.size() - 1;
				return;
			}
		} else {
			// swap the held card with its neighbour
			if (hoverIndex + delta >= 0 && hoverIndex + delta < handCards.size()) {
				final Card card = (Card) handCards
						.elementAt(hoverIndex + delta);
				handCards.setElementAt(
						handCards.elementAt(hoverIndex), hoverIndex + delta);
				handCards.setElementAt(card, hoverIndex);
				hoverIndex += delta;
				pendingSlot = hoverIndex;
			}
			layoutCards(true);
		}
	}

	/**
	 * Runs only during a round. A press inside the band around the hand starts a drag. Its column
	 * is (pressX - (handLeft - cardWidth / 2)) / padding; example: handLeft 40, cardWidth 54,
	 * padding 20, pressX 60 gives 47 / 20 = 2, clamped to the last card.
	 */
	public final void handleInput() {
		super.handleInput();
		if (!RoomScreen.finished)
			return;
		final int size = handCards.size();
		if (handCards != null && size > 0) {
			// hand touch handling
			if (GameCanvas.pointerPressed
					&& GameCanvas.isPointerIn(handLeft - cardWidth / 2,
							handTop - cardHeight / 2 - 30, padding * (size - 1)
									+ cardWidth, cardHeight + 15)) {
				this.dragging = true;
				GameCanvas.pointerPressed = false;
				this.dragOffset = (GameCanvas.pressX - (this.handLeft - cardWidth / 2))
						/ padding;
				this.dragStarted = true;
				pendingSlot = this.dragOffset;
				if (pendingSlot >= size)
					pendingSlot = size - 1;
			}

			if (dragging) {
				final int deltaX = GameCanvas.getDragX();
				final int deltaY = GameCanvas.getDragY();

				// swipe detection
				if (GameCanvas.pointerDown) {
					// A vertical drag past 10 px raises the card in one direction and lowers it in
					// the other; setSelected sets the state rather than toggling it.
					if (deltaY > 10) {
						setSelected(true);
					} else if (deltaY < -10) {
						setSelected(false);
					} else if (GameUtils.abs(deltaX) > 10) {
						// The first horizontal move grabs the card under the pointer. Later frames
						// step the held card one slot toward the pointer column and return early,
						// so a long drag moves it one place per frame.
						if (dragStarted)
							hoverIndex = pendingSlot;
						dragStarted = false;
						int targetSlot = (GameCanvas.pointerX - (handLeft - cardWidth / 2))
								/ padding;

						if (pendingSlot != targetSlot) {
							if (hoverIndex != -1) {
								if (targetSlot < hoverIndex) {
									moveCard(-1);
								} else if (targetSlot > hoverIndex) {
									moveCard(1);
								}
								pendingSlot = hoverIndex;
								dragStarted = true;
								return;
							} else {
								// Without a held card, the cursor just follows the pointer column,
								// clamped to the hand.
								dragStarted = false;
							}
						}
						pendingSlot = targetSlot;
						if (pendingSlot < 0)
							pendingSlot = 0;
						if (pendingSlot >= handCards.size())
							pendingSlot = handCards.size() - 1;
						layoutCards(true);
					}
				}

				// tap detection
				if (GameCanvas.pointerReleased) {
					dragging = false;
					hoverIndex = -1;
					// A release within 10 px on both axes counts as a tap and toggles the card.
					if (GameUtils.abs(deltaX) <= 10
							&& GameUtils.abs(deltaY) <= 10) {
						setSelected(!((Card) handCards
								.elementAt(pendingSlot)).selected);
					}
				}
			}
		}

		// Key 6 moves forward and key 4 back. Key 2 drops a held card or else toggles the cursor
		// card. Key 8 lowers a raised card or else grabs the cursor card.
		if (GameCanvas.isKeyDown(6)) {
			moveCard(1);
		} else if (GameCanvas.isKeyDown(4)) {
			moveCard(-1);
		}

		if (GameCanvas.isKeyDown(2)) {
			if (hoverIndex != -1) {
				hoverIndex = -1;
				layoutCards(true);
				return;
			} else {
				tryStart();
				layoutCards(true);
			}
		}

		if (GameCanvas.isKeyDown(8)) {
			if (((Card) handCards.elementAt(pendingSlot)).selected) {
				tryStart();
				layoutCards(true);
			} else {
				hoverIndex = pendingSlot;
				layoutCards(true);
			}
		}
	}

	/**
	 * Animates the hand, enforces the turn deadline, chooses the soft buttons, then advances the
	 * trick animation.
	 */
	public final void onUpdate() {
		super.onUpdate();

		if (finished && handCards != null && handCards.size() > 0) {
			// Walks from the last card backwards. A card whose move returns 1 stops the loop, so
			// lower-indexed cards are not advanced this frame; a return of -1 turns the card face
			// up.
			for (int i = handCards.size() - 1; i >= 0; --i) {
				final Card card = (Card) handCards.elementAt(i);
				final int throwProgress = card.move();
				if (throwProgress == 1)
					break;
				if (throwProgress == -1) {
					card.faceDown = false;
				}
			}
		}

		// turn timed out
		if (RoomScreen.lastUpdate != 0
				&& (RoomScreen.startTime = System.currentTimeMillis()) > RoomScreen.lastUpdate) {
			if (selectedIndex == GameMidlet.player.id) {
				NetworkClient.getInstance().sendPass();
				selectedIndex = -1;
			}
			RoomScreen.lastUpdate = 0;
		}
		// Outside a round or exit, only the base commands apply.
		if (!(finished || exiting)) {
			thirdButton = null;
			updateCommands();
			return;
		}
		// While a card is held, only cancel is offered, and only in layoutMode 0.
		if (hoverIndex != -1) {
			thirdButton = null;
			secondButton = null;
			if (GameCanvas.layoutMode == 0)
				firstButton = cancelCommand;
			return;
		}
		thirdButton = leaveCommand;
		// busy, set by confirmBack, leaves only the settings button.
		if (busy) {
			thirdButton = null;
			firstButton = cmdSettings;
			secondButton = null;
		} else if (selectedIndex == GameMidlet.player.id) {
			secondButton = confirmCommand;
			if (getSelectedCards().length > 0) {
				if (selectedPattern != -1) {
					firstButton = cmdChat;
				} else {
					firstButton = null;
				}
			} else {
				firstButton = null;
			}
		} else {
			secondButton = null;
			firstButton = null;
		}
		final CardGameScreen screen;
		if ((screen = this).trickCards != null && screen.dirty) {
			for (int i = 0; i < screen.trickCards.size(); ++i) {
				final Card trickCard = (Card) screen.trickCards.elementAt(i);
				if (trickCard != null) {
					final int moveState = trickCard.move();
					if (i == screen.trickCards.size() - 1 && moveState == 0) {
						screen.dirty = false;
					}
				}
			}
		}
	}

	/**
	 * When not snapping and the hand is not empty, recomputes padding and handLeft, then sets each
	 * card's target. Example without touch: width 240, 13 cards gives (240 - 60) / 13 + 1 = 14,
	 * capped to 12, left = (240 - 198) >> 1 = 21, handLeft = 48. Touch mode uses (width -
	 * cardWidth / 2) / size, capped at twice cardWidth / 3.
	 */
	private void layoutCards(final boolean snap) {
		if (handCards.size() > 0 && !snap) {
			int padding = 12;
			if (GameCanvas.touchMode
					&& (padding = (GameCanvas.screenWidth - cardWidth / 2)
							/ handCards.size()) > (cardWidth / 3 << 1))
				padding = cardWidth / 3 << 1;
			this.padding = (GameCanvas.screenWidth - 60)
					/ handCards.size() + 1;
			if (this.padding > padding)
				this.padding = padding;
			if (this.padding < 9)
				this.padding = 9;
			if (GameCanvas.touchMode)
				this.padding = padding;
			final int left = (GameCanvas.screenWidth - (this.padding
					* handCards.size() + cardWidth - this.padding)) >> 1;
			handLeft = left + cardWidth / 2;
			if (handLeft < cardWidth / 2) {
				handLeft = cardWidth / 2;
			}
		}
		final int size = handCards.size();
		for (int handLeft = this.handLeft, i = 0; i < size; ++i, handLeft += padding) {
			final Card card = (Card) handCards.elementAt(i);
			int handTop = 0;
			// Raised cards sit 8 * (layoutMode + 1) px higher.
			if (card.selected) {
				handTop = -8 * (GameCanvas.layoutMode + 1);
			}
			handTop += this.handTop;
			card.targetX = handLeft;
			card.targetY = handTop;
			// Distance is taken before the hover offset, so a hovered card's distance ignores its
			// extra drop.
			card.distance = GameUtils.distance(
					card.posX, card.posY, card.targetX, card.targetY);
			if (i == hoverIndex && !GameCanvas.touchMode) {
				card.targetY += 8 * (GameCanvas.layoutMode + 1);
			}
			// Snap places cards at their targets at once, which is used after swaps and key moves.
			if (snap) {
				card.posX = card.targetX;
				card.posY = card.targetY;
			}
		}
	}

	public final void paint(final Graphics graphics) {
		paintScreen(graphics);
		super.paint(graphics);
	}

	/**
	 * The local avatar itself is not drawn during a round, but its overlays and badge still are.
	 */
	public final void paintPlayers(final Graphics graphics) {
		Avatar avatar;
		for (int i = 0; i < maxPlayers; ++i) {
			if ((avatar = (Avatar) RoomScreen.players
					.elementAt(i)).id != -1) {
				if (!(avatar.id == GameMidlet.player.id && finished)) {
					avatar.drawAt(graphics, avatar.posX, avatar.posY, false);
				}
				avatar.drawOverlays(graphics, avatar.posX, avatar.posY);
				RoomScreen.paintBadge(graphics, avatar.posX,
						avatar.posY - 50, avatar);
			}
		}
	}

	public final void paintScreen(final Graphics graphics) {
		super.paintScreen(graphics);
		paintPlayers(graphics);
		if (finished || exiting)
			if (trickCards != null && trickCards.size() != 0) {
				final Graphics graphics2 = graphics;
				final CardGameScreen screen = this;
				final int size = screen.trickCards.size();
				// The newest trick card is drawn in full and the earlier ones stacked; narrow
				// screens use the simple draw.
				for (int i = 0; i < size; ++i) {
					final Card card = (Card) screen.trickCards
							.elementAt(i);
					if (GameCanvas.screenWidth < 150) {
						card.drawAt(graphics2, false);
					} else if (i == size - 1) {
						card.drawFull(graphics2);
					} else {
						card.drawStacked(graphics2);
					}
				}
				// Marks the trick as drawn so onUpdate keeps animating it.
				if (!screen.dirty) {
					screen.dirty = true;
				}
			}

		if (finished || exiting)
			for (int i = 0; i < 4; ++i) {
				final Avatar avatar = (Avatar) RoomScreen.players
						.elementAt(i);
				if (avatar.id != -1) {

					int yPos = 0;
					int xPos = 0;
					if (RoomScreen.slotMap[i] == 2) {
						yPos = -80;
					}
					if (RoomScreen.slotMap[i] == 1) {
						xPos = -10;
					} else if (RoomScreen.slotMap[i] == 3) {
						xPos = 10;
					}
					if (GameCanvas.screenWidth > 160) {
						GameCanvas.smallFont.drawString(graphics,
								new StringBuffer(String.valueOf(avatar.getCount()))
										.append(" ")
										.append(Strings.currencyName())
										.toString(),
								RoomScreen.seats[RoomScreen.slotMap[i]].x + xPos,
								RoomScreen.seats[RoomScreen.slotMap[i]].y + 5
								+ yPos,
								RoomScreen.seats[RoomScreen.slotMap[i]].z);

					}

					// countdown box next to the player whose turn it is
					if (avatar.id == selectedIndex
							&& firstButton != cmdSettings) {
						// Remaining seconds are (lastUpdate - startTime) / 1000; example: a
						// deadline 5000 ms ahead shows 5. The text stays empty when there is no
						// deadline.
						String timeText = "";
						if (RoomScreen.lastUpdate != 0)
							timeText += -((RoomScreen.startTime - RoomScreen.lastUpdate) / 1000);

						int x = RoomScreen.seats[RoomScreen.slotMap[i]].x;
						int y = RoomScreen.seats[RoomScreen.slotMap[i]].y + 13 * BaseScreen2.uiScale;

						if (RoomScreen.slotMap[i] == 2) {
							// For the local seat (slotMap 2) the box sits just above the hand.
							y = handTop - cardHeight / 2 - 20 * BaseScreen2.uiScale;
						}

						ScrollableList.fillBox(
								x - 10 * BaseScreen2.uiScale,
								y,
								20 * BaseScreen2.uiScale,
								BaseScreen2.screenHeight,
								16776365, graphics);
						graphics.setColor(332544);
						graphics.drawRect(
								x - 10 * BaseScreen2.uiScale,
								y,
								20 * BaseScreen2.uiScale,
								BaseScreen2.screenHeight);

						GameCanvas.bubbleFont.drawString(graphics, timeText, x, y + 1, 2);
					}

				}
			}

		// the game's worker thread takes played cards out of the hand: it waits while it is drawn
		if (finished && handCards != null)
			synchronized (handCards) {
				paintHand(graphics);
			}

		if (finished || exiting)
			paintDisplayCards(graphics);

		paintBubbles(graphics);
		GameCanvas.paintOverlay(graphics);
	}

	/**
	 * Each card is drawn through a fresh face-down Card at the same spot unless the real card is
	 * already face up.
	 */
	private void paintHand(final Graphics graphics) {
		if (!finished)
			return;
		if ((handCards != null) && (handCards.size() > 0)) {
			final int size = handCards.size();
			int arrowX = 0;
			int arrowY = 0;
			for (int it = 0; it < size; ++it) {
				Card shown;
				final Card back = new Card((byte) -1, false);
				shown = back;
				final Card card = (Card) handCards
						.elementAt(it);
				shown.posX = card.posX;
				back.posY = card.posY;
				// a card still flying in is drawn face down
				if (!card.faceDown)
					shown = (Card) handCards.elementAt(it);

				if (GameCanvas.screenWidth < 150) {
					shown.drawAt(graphics, false);
				} else if (it == size - 1 || it == hoverIndex
						|| card.selected || it == hoverIndex - 1
								|| (shown != null && shown.selected)) {
					shown.drawFull(graphics);
				} else if (padding > 14 || (shown.posX != shown.targetX
						|| shown.posY != shown.targetY)) {
					shown.draw(graphics);
				} else {
					shown.drawStacked(graphics);
				}

				if (it == pendingSlot) {
					// The cursor arrow bobs 2 px every five frames above the cursor card.
					arrowY = shown.posY - cardHeight / 2 - 2
							+ (GameCanvas.frameCount % 10 > 4 ? 2 : 0);
					arrowX = shown.posX - cardWidth / 2 + 5 * BaseScreen2.uiScale;
				}
				if (GameCanvas.layoutMode == 0
						&& it == hoverIndex
								&& (GameCanvas.frameCount % 10 > 6)) {
					if (BaseScreen2.uiScale == 1)
					{
						ScrollableList.fontSecondary.drawRow(0, card.posX - 40, card.posY - 30, 0, graphics);
						ScrollableList.fontSecondary.drawRow(0, card.posX - 10, card.posY - 30, 3, graphics);
					}
				}
			}
			// The cursor sprite appears only in layoutMode 0.
			if (GameCanvas.layoutMode == 0) {
				Resources.getInstance().cursorSprite.drawRowClipped(0,
						arrowX, arrowY, 0, 33, graphics);
			}
		}
	}

	/**
	 * Repositions the cards every frame in a centred row. Example: width 176 and 13 cards gives
	 * padding 116 / 13 + 1 = 9, capped at 12.
	 */
	private void paintDisplayCards(final Graphics graphics) {
		if (displayCards == null || displayCards.size() == 0) return;
		final int size = displayCards.size();
		final int spread = GameCanvas.screenWidth - 60;
		int padding = 12;
		if ((padding = spread / size + 1) > 12) {
			padding = 12;
		}
		final int startX = GameCanvas.centerX - (padding * size >> 1) + 6;
		final int centerY = (GameCanvas.height + GameCanvas.headerHeight) / 2;
		for (int i = 0; i < size; ++i) {
			final Card card = (Card) displayCards
					.elementAt(i);
			card.posX = startX + i * padding * BaseScreen2.uiScale;
			card.posY = centerY;
			if (GameCanvas.screenWidth < 150) {
				card.drawAt(graphics, false);
			} else if (i == size - 1) {
				card.drawFull(graphics);
			} else {
				card.drawStacked(graphics);
			}
		}
	}

	/**
	 * Starts a round. It takes the dealt hand, sorts it and stacks it face down at the centre so
	 * onUpdate deals it out, resets the table, and arms the turn deadline.
	 */
	public final void startRound(final int selectedIndex, final byte state,
			final Vector cards) {
		RoomScreen.stopEffects();
		updateLayout();
		super.refreshSeats();
		finished = true;
		forcedPlay = false;
		// forcedPlay is armed only when the local player leads and holds value 0.
		if (autoPlayEnabled && selectedIndex == GameMidlet.player.id) {
			for (int i = 0; i < cards.size(); i++) {
				if (((Card) cards.elementAt(i)).value == 0) {
					forcedPlay = true;
					break;
				}
			}
		}
		displayCards = null;
		trickCards = new Vector();
		pendingPattern = -1;
		pendingCards = new byte[0];
		busy = false;
		handCards = cards;
		sortCards(handCards);
		for (int j = 0; j < handCards.size(); ++j) {
			final Card card;
			(card = (Card) handCards.elementAt(j)).posX = GameCanvas.centerX;
			card.posY = (GameCanvas.height + GameCanvas.headerHeight) / 2;
			card.faceDown = true;
		}
		for (int k = 0; k < maxPlayers; ++k) {
			RoomScreen.players.elementAt(k);
		}
		RoomScreen.state = state;
		// A state of 0 falls back to 30 seconds. Example: state 20 sets the deadline to now +
		// 20000 ms.
		if (RoomScreen.state == 0) {
			RoomScreen.state = 30;
		}
		RoomScreen.lastUpdate = System
				.currentTimeMillis() + RoomScreen.state * 1000;
		if (selectedIndex == GameMidlet.player.id) {
			secondButton = confirmCommand;
		}
		final MovingActor player = RoomScreen.findPlayer(selectedIndex);
		showMessage(new StringBuffer(String.valueOf(player.label))
				.append(Strings.firstTurnSuffix).toString(), 20,
				player.id);
		pendingPattern = -1;
		pendingCards = new byte[0];
		pendingSlot = 2;
		this.selectedIndex = selectedIndex;
		placePlayers();
		layoutCards(false);
	}

	/**
	 * Shows a play from any seat as cards flying to a jittered spot near the centre; the played
	 * cards become the combination to beat. playerId -1 skips the animation but still advances the
	 * turn.
	 */
	public final void playCards(final int playerId, final byte[] cards,
			final int nextPlayer) {
		forcedPlay = false;
		if (playerId != -1) {
			final int index = RoomScreen.findPlayerIndex(playerId);
			final int seat = RoomScreen.slotMap[index];
			int startX = 0;
			int startY = 0;
			switch (seat) {
			case 0: {
				startX = GameCanvas.centerX;
				startY = 0 - 27;
				break;
			}
			case 1: {
				startX = -10;
				startY = (GameCanvas.height + GameCanvas.headerHeight) / 2 - 20;
				break;
			}
			case 2: {
				startX = GameCanvas.centerX;
				startY = GameCanvas.height + GameCanvas.headerHeight - 20;
				// own cards fly from their place in the hand
				for (int k = handCards.size() - 1; k >= 0; --k) {
					final Card card = (Card) handCards.elementAt(k);
					for (int m = 0; m < cards.length; m++) {
						if (card.value == cards[m]) {
							startX = card.posX;
							startY = card.posY;
							break;
						}
					}
				}
				break;
			}
			case 3: {
				startX = GameCanvas.screenWidth + 10;
				startY = (GameCanvas.height + GameCanvas.headerHeight) / 2 - 20;
				break;
			}
			default:
				break;
			}
			final int targetX = GameCanvas.centerX + GameUtils.random
					.nextInt(20);
			final int targetY = GameCanvas.height / 2 - 20 * BaseScreen2.uiScale
					+ GameUtils.random.nextInt(25);
			final int count = cards.length;
			int spacing;
			if ((spacing = (GameCanvas.screenWidth - 60)
					/ count + 1) > 12) {
				spacing = 12;
			}
			// Centres the row on targetX. Example: 3 cards, spacing 12, uiScale 1 gives offset 24,
			// so the targets are targetX - 24, -12 and 0.
			int offset = (spacing * count >> 1) + 6;
			dirty = true;
			trickCards = new Vector();
			pendingCards = cards;
			for (int i = 0; i < count; ++i) {
				final Card card;
				(card = new Card(cards[i])).posX = startX + i * padding;
				card.posY = startY;
				card.targetX = targetX - offset;
				card.targetY = targetY;
				offset -= spacing * BaseScreen2.uiScale;
				trickCards.addElement(card);
			}
			pendingPattern = CardHand
					.classifyHand(pendingCards);
		}
		if (playerId == GameMidlet.player.id) {
			// The local player's own play leaves the hand only here, after the server has
			// confirmed it.
			removeCards(cards);
			pendingSlot = 0;
			layoutCards(false);
		}
		this.selectedIndex = nextPlayer;
		// On the local turn with nothing raised, pass is offered; otherwise the chat command fills
		// the slot.
		if (this.selectedIndex == GameMidlet.player.id) {
			if (getSelectedCards().length == 0) {
				secondButton = confirmCommand;
			} else {
				secondButton = cmdChat;
			}
		} else {
			secondButton = null;
		}
		if (RoomScreen.state == 0) {
			RoomScreen.state = 30;
		}
		RoomScreen.lastUpdate = System
				.currentTimeMillis() + RoomScreen.state * 1000;
	}

	/**
	 * Shows a pass. When newTrick is set, it clears the table so the next player may lead any
	 * valid pattern.
	 */
	public final void announceTurn(final int playerId, final int nextPlayer,
			final boolean newTrick) {
		if (newTrick)
			RoomScreen.stopEffects();
		final MovingActor player = RoomScreen.findPlayer(playerId);
		String s;
		if (player.label.equals("")) {
			s = Strings.emptyPass;
		} else {
			s = Strings.pass;
		}
		showMessage(s, 60, player.id);
		this.selectedIndex = nextPlayer;
		if (newTrick) {
			this.trickCards = new Vector();
			pendingPattern = -1;
			pendingCards = new byte[0];
		}
		if (this.selectedIndex == GameMidlet.player.id) {
			if (getSelectedCards().length == 0) {
				secondButton = confirmCommand;
			} else {
				secondButton = cmdChat;
			}
		} else {
			secondButton = null;
		}
		RoomScreen.lastUpdate = System.currentTimeMillis()
				+ RoomScreen.state * 1000;
	}

	/**
	 * Shows a player's revealed cards sorted at the centre; for the local player it also empties
	 * the hand.
	 */
	public final void setDealtCards(final int slot, final byte[] cards) {
		final MovingActor player = RoomScreen.findPlayer(slot);
		CardHand.sortBytes(cards);
		displayCards = new Vector();
		for (int i = 0; i < cards.length; ++i) {
			displayCards.addElement(new Card(cards[i]));
		}
		if (player != null && player.id == GameMidlet.player.id && handCards != null) {
			handCards.removeAllElements();
		}
	}

	/**
	 * Adds value to the total, clamped at 0, so total 10 with value -15 gives 0. It adds altCount
	 * to the player's count, mirrors the count to GameMidlet.player for the local player, and
	 * shows the one-based rank.
	 */
	public static void addScore(final int slot, final byte rank,
			final int altCount, final int value) {
		final Avatar player;
		if ((player = RoomScreen.findPlayer(slot)) != null) {
			player.frozen = false;
			int accumulated;
			if ((accumulated = player.total + value) < 0) {
				accumulated = 0;
			}
			player.total = accumulated;
			player.setCount(player.getCount() + altCount);
			if (player.id == GameMidlet.player.id) {
				GameMidlet.player.setCount(player
						.getCount());
			}
		}
		showBubble(slot,
				new StringBuffer(String.valueOf(Strings.rankPrefix))
						.append(rank + 1).toString());
	}

	public static void confirmBack() {
		busy = true;
	}

	/**
	 * Besides showing the message, marks the local player as the current turn.
	 */
	public final void showSelfMessage(final String s) {
		showMessage(s, 100, GameMidlet.player.id);
		selectedIndex = GameMidlet.player.id;
	}

	public static void showOptionsMenu() {
		RoomScreen.stopEffects();
		// Clearing finished stops hand input and painting until the next startRound.
		finished = false;
	}

	private void removeCards(final byte[] cards) {
		// Iterates backwards so that removing an element does not shift indices still to be
		// visited.
		for (int j = handCards.size() - 1; j >= 0; --j) {
			final Card card = (Card) handCards.elementAt(j);
			for (int k = 0; k < cards.length; ++k) {
				if (card.value == cards[k]) {
					handCards.removeElementAt(j);
				}
			}
		}
	}

	/**
	 * Collects the raised cards in hand order and then sorts them, so the result does not depend
	 * on any reordering. It returns an empty array when nothing is raised.
	 */
	private byte[] getSelectedCards() {

		Vector tmp = new Vector();
		for (int i = 0, sz = handCards.size(); i < sz; ++i) {
			Card c;
			if ((c = (Card) handCards.elementAt(i)).selected) {
				tmp.addElement(c);
			}
		}
		byte[] selectedArray = new byte[tmp.size()];
		for (int i = 0; i < selectedArray.length; i++) {
			selectedArray[i] = ((Card) tmp.elementAt(i)).value;
		}

		CardHand.sortBytes(selectedArray);
		return selectedArray;
	}

}
