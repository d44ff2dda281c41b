/*
 * Shows a scrollable popup panel of text rows, separator bars and images built from one marked-up
 * string. setContent splits the string into text runs, image specs and separator runs. The text
 * goes through parseText, parseTaggedText and addSegment, which wrap it and append positioned
 * Message rows while a vertical cursor moves down. setContent then shrinks the panel to fit,
 * centres it and computes the scroll limit. handleInput turns drags, flings and up/down keys into
 * a scroll offset that eases toward a target, and paint draws the visible rows and images through
 * that offset. One shared instance sits in a static field, and the close command clears it
 * together with the content.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class ContentPanel extends BaseScreen2
{
	/**
	 * Created lazily by getInstance and set back to null by command 0, so the next getInstance
	 * builds a fresh panel.
	 */
	public static ContentPanel instance;

	/**
	 * Message rows in the order they were added; their y values are content coordinates, shifted
	 * by the scroll translation only in paint.
	 */
	private Vector lines;

	/**
	 * PanelImage entries from the image specs, painted after all text rows.
	 */
	private Vector imageItems;

	/**
	 * Images keyed by the decimal string of their id; every image spec and every PanelImage
	 * painted looks its image up here.
	 */
	private Hashtable imageRegistry;

	private String title;

	/**
	 * Raw marked-up text, kept so refresh can lay it out again.
	 */
	private String content;

	private int panelX;

	private int panelY;

	/**
	 * Starts at the full width from computeLayout and may be narrowed by setContent to fit the
	 * widest row.
	 */
	private int panelWidth;

	private int panelHeight;

	/**
	 * Layout cursor in content coordinates; cursorY is the y of the last row, or an image bottom
	 * minus 10, and each new row goes one lineHeight lower.
	 */
	private int cursorX;

	private int cursorY;

	/**
	 * Derived from the title's pixel width with a floor and handed to drawFrame; it does not
	 * follow the body height.
	 */
	private int contentHeight;

	/**
	 * Horizontal inset of the content inside the panel: 9 per uiScale, or 10 per uiScale when
	 * setContent narrows the panel.
	 */
	private int textOffsetX;

	/**
	 * Passed to ActionSender by command 1; -1 makes setContent omit the back button.
	 */
	private byte panelType;

	/**
	 * Position the view eases toward; drags, keys and flings move it, and it is pulled back to
	 * 0..maxScroll when the offset overshoots with no fling running.
	 */
	private static int scrollTarget;

	/**
	 * Offset actually drawn; during a drag or fling it may pass either end by up to half the panel
	 * height before springing back.
	 */
	private static int scrollOffset;

	/**
	 * Carries the easing step's sub-pixel remainder (low four bits) from tick to tick.
	 */
	private static int scrollVelocity;

	private static int scrollDelta;

	/**
	 * Largest in-range scroll offset, 0 when the content fits.
	 */
	private static int maxScroll;

	private static int flingDecay;

	private static int lineHeight;

	private long lastTime;

	private int maxLineWidth;

	/**
	 * scrollOffset at the moment a drag began; each tick's drag distance is added to it.
	 */
	private int dragStart;

	private boolean dragging;

	/**
	 * Fling velocity in tenths of a pixel per tick; 0 when no fling runs.
	 */
	private int flingSpeed;

	private int frameCount;

	/**
	 * Panel tick of the latest pointer sample; dragPointer holds pointerY from that same sample.
	 */
	private int sampleFrame;

	private int dragPointer;

	public static ContentPanel getInstance()
	{
		if (instance == null)
		{
			instance = new ContentPanel();
		}
		return instance;
	}

	public final void onCommand(int commandID, int itemType)
	{
		switch (commandID)
		{
			case 0:
				Flags.reset();
				this.lines.removeAllElements();
				this.imageItems.removeAllElements();
				this.imageRegistry.clear();
				main.GameCanvas.popup = null;
				main.GameCanvas.refresh();
				// Dropping the shared reference makes getInstance build a new panel next time.
				instance = null;
				return;

			case 1:
				ActionSender.getInstance().sendAction(this.panelType);
				break;

			default:
				break;
		}
	}

	public ContentPanel()
	{
		this.title = "";
		this.content = "";
		this.cursorX = 5;
		this.cursorY = 5;
		this.contentHeight = 30;
		this.maxLineWidth = 0;
		this.dragStart = 0;
		this.dragging = false;
		// Runs before any setContent so the first wrap uses the full width.
		computeLayout();
		this.lines = new Vector();
		this.imageItems = new Vector();
		// empty until setContent, so that closing a panel never filled clears nothing
		this.imageRegistry = new Hashtable();
		this.firstButton = new MenuItem(Strings.closeLabel, 0);
		ContentPanel.lineHeight = BaseScreen2.lineHeight;
	}

	private void computeLayout()
	{
		// setContent only ever narrows or shortens these, so this restores the full size before a
		// new layout pass.
		this.panelWidth = main.GameCanvas.screenWidth - 20;
		this.panelHeight = main.GameCanvas.height - main.GameCanvas.bottomBarHeight - 20;
	}

	public final void refresh()
	{
		computeLayout();
		// Re-laying out after computeLayout wraps at the full width again; reusing a narrowed
		// panelWidth could wrap the text tighter than before.
		setContent(this.imageRegistry, this.title, this.content, this.panelType);
	}

	// "\u0118" marks a line drawn with the rich font, up to the next newline
	private void parseText(String text)
	{
		int specialIndex;
		int newlineIndex;
		while ((specialIndex = text.indexOf("\u0118")) != -1)
		{
			String part = text.substring(0, specialIndex);
			parseTaggedText(part, "");
			text = text.substring(specialIndex + 1);
			if ((newlineIndex = text.indexOf("\n")) == -1)
			{
				parseTaggedText(text, "\u0118");
				return;
			}
			String tagContent = text.substring(0, newlineIndex);
			parseTaggedText(tagContent, "\u0118");
			text = text.substring(newlineIndex + 1);
		}
		parseTaggedText(text, "");
	}

	// "\u0119" is followed by an alignment digit that applies up to the next newline
	private void parseTaggedText(String text, String prefix)
	{
		while (true)
		{
			if (text.equals(""))
			{
				return;
			}
			int markerIndex = text.indexOf("\u0119");
			if (markerIndex == -1)
			{
				addSegment(text, prefix, 0);
				return;
			}
			String before;
			if (!(before = text.substring(0, markerIndex)).equals(""))
			{
				addSegment(before, prefix, 0);
			}
			int align = Integer.parseInt(text.substring(markerIndex + 1, markerIndex + 2));
			String after = text.substring(markerIndex + 2, text.length());
			int newlineIndex;
			if ((newlineIndex = after.indexOf("\n")) == -1)
			{
				addSegment(after, prefix, align);
				return;
			}
			String content = after.substring(0, newlineIndex);
			addSegment(content, prefix, align);
			text = after.substring(newlineIndex + 1);
		}
	}

	private void addSegment(String text, String prefix, int align)
	{
		boolean isTagged = false;
		String[] parts;
		// A segment containing "tem" is wrapped and measured with titleFont; every other segment
		// uses font.
		if (text.indexOf("tem") != -1)
		{
			isTagged = true;
			// Wrap width keeps a margin of 30 plus 8 per uiScale; a panelWidth of 220 at uiScale 1
			// gives 182.
			parts = main.GameCanvas.titleFont.wrap(text, this.panelWidth - 30 - 8 * BaseScreen2.uiScale);
		}
		else
		{
			parts = main.GameCanvas.font.wrap(text, this.panelWidth - 30 - 8 * BaseScreen2.uiScale);
		}
		for (int i = 0; i < parts.length; i++)
		{
			int width;
			if (isTagged == true)
			{
				width = main.GameCanvas.titleFont.stringWidth(parts[i]);
			}
			else
			{
				width = main.GameCanvas.font.stringWidth(parts[i]);
			}
			if (width > this.maxLineWidth)
			{
				this.maxLineWidth = width;
			}
			// The cursor moves before the Message is built. Starting from -10, the first row gets
			// y = lineHeight - 10.
			this.cursorY += ContentPanel.lineHeight;
			Message msg;
			(msg = new Message(this.cursorX, this.cursorY, new StringBuffer(String.valueOf(prefix)).append(parts[i]).toString())).align = align;
			this.lines.addElement(msg);
		}
	}

	// "\u00b5" alternates between text and image specs ("id,anchor,sameRow"); "\u00b6" starts a separator bar
	public final void setContent(Hashtable imageRegistry, String title, String text, byte panelType)
	{
		this.frameCount = 0;
		this.secondButton = null;
		if (panelType != -1)
		{
			// Command 1 sends panelType through ActionSender.
			this.secondButton = new MenuItem(Strings.backLabel, 1);
		}
		this.panelType = panelType;
		this.maxLineWidth = 0;
		// Example at uiScale 1: a 30-pixel title gives 50, raised to the floor of 70; an 80-pixel
		// title gives 100.
		this.contentHeight = main.GameCanvas.font.stringWidth(title) + 20 * BaseScreen2.uiScale;
		if (this.contentHeight < 50 + 20 * BaseScreen2.uiScale)
		{
			this.contentHeight = 50 + 20 * BaseScreen2.uiScale;
		}
		this.imageRegistry = imageRegistry;
		this.title = title;
		this.content = text;
		this.lines.removeAllElements();
		this.imageItems.removeAllElements();
		boolean isImageSegment = false;
		// Layout starts at x 0; paint's translation by textOffsetX and headerHeight supplies the
		// margins.
		this.cursorX = 0;
		this.cursorY = -10;
		int separatorIndex;
		while ((separatorIndex = text.indexOf("\u00b5")) != -1)
		{
			String part = text.substring(0, separatorIndex);
			text = text.substring(separatorIndex + 1, text.length());
			if (isImageSegment)
			{
				// The spec needs two commas and three integers: "7,17,0" looks up key "7", uses
				// anchor 17 and starts a new row.
				int commaIndex = part.indexOf(",");
				String imageId = part.substring(0, commaIndex);
				int nextComma = (part = part.substring(commaIndex + 1, part.length())).indexOf(",");
				String alignStr = part.substring(0, nextComma);
				int alignment = Integer.parseInt(alignStr);
				alignStr = part.substring(nextComma + 1, part.length());
				boolean append = Integer.parseInt(alignStr) != 0;
				Image image = (Image) this.imageRegistry.get(new StringBuffer(String.valueOf(imageId)).toString());
				int lineAlignment = 0;
				// In Graphics, 17 is HCENTER|TOP and 24 is RIGHT|TOP. Any other anchor gives 0.
				if (alignment == 17)
				{
					lineAlignment = 1;
				}
				else if (alignment == 24)
				{
					lineAlignment = 2;
				}
				// The image top goes 5 pixels below where the next text row would have gone.
				PanelImage item = new PanelImage(Integer.parseInt(imageId), lineAlignment, this.cursorY + ContentPanel.lineHeight + 5, alignment);
				image.getWidth();
				int imgHeight = image.getHeight();
				item.height = imgHeight;
				if (append)
				{
					// share the row of the previous image, aligned to its bottom
					PanelImage ins = (PanelImage) this.imageItems.elementAt(this.imageItems.size() - 1);
					// Needs an earlier image. Example: the previous image has y 20 and height 30,
					// and the new one is 50 high; the previous moves to 40 and the new one gets
					// 20, so both bottoms sit at 70. A 10-high image leaves the previous one at 20
					// and goes to 40.
					int h1 = ((Image) this.imageRegistry.get(new StringBuffer(String.valueOf(ins.imageId)).toString())).getHeight();
					if (image.getHeight() > h1)
					{
						ins.y += image.getHeight() - h1;
					}
					int h2 = h1;
					item.y = ins.y + h2 - image.getHeight();
				}
				// Leaving the cursor 10 above the image bottom mirrors the -10 start, so the next
				// row lands lineHeight - 10 below the image.
				this.cursorY = item.y + image.getHeight() - 10;
				this.imageItems.addElement(item);
				// Clearing part keeps the spec out of the text parsing below.
				part = "";
			}
			isImageSegment = isImageSegment == false;
			while (true)
			{
				int headerIndex;
				if ((headerIndex = part.indexOf("\u00b6")) != -1)
				{
					String seg = part.substring(0, headerIndex);
					part = part.substring(headerIndex + 1, part.length());
					try
					{
						Integer.parseInt(seg, 16);
						parseText("\u00b6" + seg);
						this.cursorY -= ContentPanel.lineHeight / 2;
						continue;
					}
					catch (Exception textE)
					{
						parseText(seg);
						continue;
					}
				}
				if (!part.equals(""))
				{
					// The run's final character is dropped before parsing.
					parseText(part.substring(0, part.length() - 1));
				}
				if (text.indexOf("\u00b5") != -1 || text.indexOf("\u00b6") == -1)
				{
					break;
				}
				part = text;
				text = "";
			}
		}
		parseText(text);
		this.textOffsetX = 9 * BaseScreen2.uiScale;
		if (this.maxLineWidth < 140 * BaseScreen2.uiScale)
		{
			this.maxLineWidth = 140 * BaseScreen2.uiScale;
		}
		// Example: screen width 240 at uiScale 1 gives panelWidth 220; a widest row of 100 is
		// raised to 140, which is under 190, so panelWidth becomes 160 and the inset becomes 10.
		if (this.maxLineWidth >= 120 && this.maxLineWidth < this.panelWidth - 30)
		{
			this.panelWidth = this.maxLineWidth + 20 * BaseScreen2.uiScale;
			this.textOffsetX = 10 * BaseScreen2.uiScale;
		}
		// The panel shortens to the content plus two rows and 30 pixels of slack, and only when
		// that is below the full height.
		if (this.cursorY + 10 + 2 * ContentPanel.lineHeight < this.panelHeight - 30)
		{
			this.panelHeight = this.cursorY + 10 + 2 * ContentPanel.lineHeight + 20;
		}
		if (this.panelHeight < 80 * BaseScreen2.uiScale + GameCanvas.bottomBarHeight)
		{
			this.panelHeight = 80 * BaseScreen2.uiScale + GameCanvas.bottomBarHeight;
		}
		// Example: cursorY 400, panelHeight 300, headerHeight 30, padding 5, lineHeight 14 leave a
		// view of 232 pixels, so maxScroll is 168.
		ContentPanel.maxScroll = this.cursorY - (this.panelHeight - BaseScreen2.headerHeight - 2 * BaseScreen2.padding - 2 * ContentPanel.lineHeight);
		if (ContentPanel.maxScroll < 0)
		{
			ContentPanel.maxScroll = 0;
		}
		ContentPanel.scrollTarget = 0;
		ContentPanel.scrollOffset = 0;
		this.panelX = (main.GameCanvas.screenWidth - this.panelWidth) / 2;
		// Centred in the area above the bottom bar.
		this.panelY = (main.GameCanvas.height - main.GameCanvas.bottomBarHeight - this.panelHeight) / 2;
		this.lastTime = System.currentTimeMillis();
	}

	public final void handleInput()
	{
		if (System.currentTimeMillis() - this.lastTime >= 1000L)
		{
			this.lastTime = System.currentTimeMillis();
		}
		this.frameCount++;
		boolean keyHeld = false;
		if (ContentPanel.flingDecay != 0)
		{
			ContentPanel.flingDecay += -ContentPanel.flingDecay >> 1;
		}
		if (ContentPanel.flingDecay == -1)
		{
			ContentPanel.flingDecay = 0;
		}
		// A press inside the panel starts a drag from the current offset and cancels any fling.
		if (main.GameCanvas.pointerDown && main.GameCanvas.isPointerIn(this.panelX, this.panelY, this.panelWidth, this.panelHeight) && this.dragging == false)
		{
			this.dragStart = ContentPanel.scrollOffset;
			this.dragging = true;
			this.flingSpeed = 0;
		}
		if (this.dragging == true)
		{
			int dragDelta = main.GameCanvas.getDragY();
			if (main.GameCanvas.pointerDown)
			{
				// sample the pointer every third tick to estimate fling speed on release
				if (main.GameCanvas.frameCount % 3 == 0)
				{
					this.dragPointer = main.GameCanvas.pointerY;
					this.sampleFrame = this.frameCount;
				}
				// Past either end the drag distance is halved to give resistance: dragStart 0 with
				// dragDelta -40 gives -20.
				ContentPanel.scrollTarget = this.dragStart + dragDelta;
				this.flingSpeed = 0;
				if (ContentPanel.scrollTarget < 0 || ContentPanel.scrollTarget > ContentPanel.maxScroll)
				{
					ContentPanel.scrollTarget = this.dragStart + dragDelta / 2;
				}
				// While the pointer is held, the offset follows directly and the easing below has
				// nothing to do.
				ContentPanel.scrollOffset = ContentPanel.scrollTarget;
			}
			if (main.GameCanvas.pointerReleased == true)
			{
				this.dragging = false;
				int timeDiff = this.frameCount - this.sampleFrame;
				int vertDelta;
				// Positive vertDelta means the pointer moved up, giving a fling toward maxScroll.
				// Example: 60 pixels over 3 ticks gives 60 / 3 * 10 = 200.
				if (GameUtils.abs(vertDelta = this.dragPointer - main.GameCanvas.pointerY) > 40 && timeDiff < 10 && ContentPanel.scrollTarget > 0 && ContentPanel.scrollTarget < ContentPanel.maxScroll)
				{
					this.flingSpeed = vertDelta / timeDiff * 10;
				}
				this.sampleFrame = -1;
				// A release that moved under 10 pixels sets the target to the full, unhalved drag
				// position.
				if (Math.abs(dragDelta) < 10)
				{
					ContentPanel.scrollTarget = this.dragStart + dragDelta;
				}
			}
		}
		// Keys 2 and 8 step 14 pixels. Clamping happens only when a key moved the target, so a
		// drag overshoot is left to the spring-back below.
		if (main.GameCanvas.keys[2])
		{
			ContentPanel.scrollTarget -= 14;
			keyHeld = true;
		}
		else if (main.GameCanvas.keys[8])
		{
			keyHeld = true;
			ContentPanel.scrollTarget += 14;
		}
		if (keyHeld)
		{
			if (ContentPanel.scrollTarget < 0)
			{
				ContentPanel.scrollTarget = 0;
			}
			if (ContentPanel.scrollTarget > ContentPanel.maxScroll)
			{
				ContentPanel.scrollTarget = ContentPanel.maxScroll;
			}
		}
		if (this.flingSpeed != 0)
		{
			int i;
			// Past either end the fling loses a quarter each tick and moves at half rate, stopping
			// once its size drops below 20.
			if (ContentPanel.scrollOffset < 0 || ContentPanel.scrollOffset > ContentPanel.maxScroll)
			{
				i = this.flingSpeed / 4;
				this.flingSpeed -= i;
				ContentPanel.scrollOffset += this.flingSpeed / 20;
				if (GameUtils.abs(this.flingSpeed / 10) <= 1)
				{
					this.flingSpeed = 0;
				}
			}
			if (ContentPanel.scrollOffset < 0)
			{
				// Overshoot is capped at half the panel height, which also ends the fling.
				if (ContentPanel.scrollOffset < -this.panelHeight / 2)
				{
					ContentPanel.scrollOffset = -this.panelHeight / 2;
					ContentPanel.scrollTarget = 0;
					this.flingSpeed = 0;
				}
			}
			else if (ContentPanel.scrollOffset > ContentPanel.maxScroll)
			{
				if (ContentPanel.scrollOffset > ContentPanel.maxScroll + this.panelHeight / 2)
				{
					ContentPanel.scrollOffset = ContentPanel.maxScroll + this.panelHeight / 2;
					ContentPanel.scrollTarget = ContentPanel.maxScroll;
					this.flingSpeed = 0;
				}
			}
			else
			{
				ContentPanel.scrollOffset += this.flingSpeed / 10;
			}
			// The target tracks the offset, so easing stays idle during a fling.
			ContentPanel.scrollTarget = ContentPanel.scrollOffset;
			// Each tick keeps nine tenths of the speed: 200 moves 20 pixels, then becomes 180. The
			// fling stops once its size is below 10.
			i = this.flingSpeed / 10;
			this.flingSpeed -= i;
			if (this.flingSpeed / 10 == 0)
			{
				this.flingSpeed = 0;
			}
		}
		else if (ContentPanel.scrollOffset < 0)
		{
			ContentPanel.scrollTarget = 0;
		}
		else if (ContentPanel.scrollOffset > ContentPanel.maxScroll)
		{
			ContentPanel.scrollTarget = ContentPanel.maxScroll;
		}
		// ease the offset toward the target in 1/16 steps
		if (ContentPanel.scrollOffset != ContentPanel.scrollTarget)
		{
			// Shifting by 2 here and by 4 below moves about a quarter of the gap per tick. A gap
			// of 100 moves 25; a gap of 75 moves 18 and carries 12. The carry lets a 1-pixel gap
			// close after four ticks.
			ContentPanel.scrollDelta = ContentPanel.scrollTarget - ContentPanel.scrollOffset << 2;
			ContentPanel.scrollVelocity += ContentPanel.scrollDelta;
			ContentPanel.scrollOffset += ContentPanel.scrollVelocity >> 4;
			ContentPanel.scrollVelocity &= 0xF;
		}
		super.handleInput();
	}

	public final void paint(Graphics g)
	{
		main.GameCanvas.resetGraphics(g);
		main.GameCanvas.painter.drawFrame(g, this.panelX, this.panelY, this.panelHeight, this.panelWidth, 0, 0, BaseScreen2.backColor, this.contentHeight, BaseScreen2.headerHeight, 1, 1, BaseScreen2.borderColor, BaseScreen2.textColor, this.title);
		// Clip to the inner area below the header so scrolled content cannot draw over the frame.
		g.setClip(this.panelX + 4, this.panelY + BaseScreen2.headerHeight + 4 * BaseScreen2.uiScale, this.panelWidth - 8, this.panelHeight - BaseScreen2.headerHeight - 8 * BaseScreen2.uiScale);
		g.translate(this.panelX + this.textOffsetX, this.panelY + BaseScreen2.headerHeight);
		g.translate(0, -ContentPanel.scrollOffset);
		g.setColor(0);
		int lineIndex = 0;
		while (lineIndex < this.lines.size())
		{
			Message msg;
			int lineLength;
			int tagCode;
			// Only rows near the visible window are drawn, with 10 pixels of margin above.
			if ((msg = (Message) this.lines.elementAt(lineIndex)).y > ContentPanel.scrollOffset - 10 && msg.y < ContentPanel.scrollOffset + this.panelHeight)
			{
				// A bar needs at least two hex digits after the marker. It is 1 pixel high and
				// spans the screen width minus twice x, trimmed by the clip.
				if ((lineLength = msg.text.length()) > 2 && msg.text.substring(0, 1).equals("\u00b6"))
				{
					// separator bar, colour given in hex
					tagCode = Integer.parseInt(msg.text.substring(1, msg.text.length()), 16);
					BaseScreen2.drawBar(msg.x, msg.y, main.GameCanvas.screenWidth - (msg.x << 1), 1, tagCode, g);
				}
				else
				{
					int lineX = msg.x;
					// Align 2 shifts to the middle of the text area and align 1 to its right edge;
					// the same value goes to drawString.
					if (msg.align == 2)
					{
						lineX += (this.panelWidth - 30) / 2 + 4;
					}
					else if (msg.align == 1)
					{
						lineX += this.panelWidth - 30 + 10;
					}
					if (lineLength > 2 && msg.text.substring(0, 1).equals("\u0118"))
					{
						main.GameCanvas.titleFont.drawString(g, msg.text.substring(1, msg.text.length()), lineX, msg.y, msg.align);
					}
					else if (lineLength > 1 && msg.text.substring(0, 1).equals("0"))
					{
						g.setColor(8654855);
						tagCode = main.GameCanvas.font.stringWidth(new StringBuffer(String.valueOf(msg.text.substring(1))).toString()) + 20;
						g.fillRect(lineX - tagCode / 2, msg.y + BaseScreen2.buttonHeight / 2 - main.GameCanvas.font.getHeight() / 2 - 1, tagCode, main.GameCanvas.font.getHeight());
						main.GameCanvas.font.drawString(g, new StringBuffer(String.valueOf(msg.text.substring(1))).toString(), lineX, msg.y + BaseScreen2.buttonHeight / 2 - BaseScreen2.lineHeight / 2, msg.align);
					}
					else
					{
						main.GameCanvas.font.drawString(g, msg.text, lineX, msg.y, msg.align);
					}
				}
			}
			lineIndex++;
		}
		lineIndex = 0;
		while (lineIndex < this.imageItems.size())
		{
			PanelImage it;
			// Visibility uses the height stored at layout time.
			if ((it = (PanelImage) this.imageItems.elementAt(lineIndex)).y + it.height > ContentPanel.scrollOffset && it.y < ContentPanel.scrollOffset + this.panelHeight)
			{
				// The column is multiplied by half the text width, so columns 0, 1 and 2 anchor at
				// the left edge, the middle and the right edge.
				g.drawImage((Image) this.imageRegistry.get(new StringBuffer(String.valueOf(it.imageId)).toString()), it.column * ((this.panelWidth - 2 * this.textOffsetX) / 2), it.y, it.anchor);
			}
			lineIndex++;
		}
		super.paint(g);
	}

	static
	{
		// Default spacing before the first constructor copies BaseScreen2.lineHeight.
		ContentPanel.lineHeight = 14;
	}
}
