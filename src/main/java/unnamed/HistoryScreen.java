/*
 * Shows a popup list, one icon and label per row, scrolled by drag, fling or up and down keys.
 * scrollPos is the target position and scrollOffset the drawn one. handleInput works out a new
 * target each frame, then eases the offset toward it, allowing it to overshoot the ends by up to
 * half the box height before pulling back. The constructor sizes the box from the widest label and
 * fixes rowHeight and maxScroll, which every later step uses. itemOffsets and labels are indexed
 * together, so labels needs at least as many entries as itemOffsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class HistoryScreen extends BaseScreen2
{
	/**
	 * Per-row value handed to Catalog.drawIcon; its length sets the row count.
	 */
	private short[] itemOffsets;
    private String[] labels;
    private int listWidth;
    private int listHeight;
    private int rowHeight;
    private int scrollPos;
    private int scrollOffset;
    private int velocity;
    private int delta;
    private int maxScroll;
    private int pressStart;
    private boolean dragging;
    private int flingSpeed;
    private int frameCounter;
    private int lastDragFrame;
    private int lastTouchY;

    public HistoryScreen(short[] offsets, String[] texts)
    {
    	pressStart = 0;
    	dragging = false;
    	itemOffsets = offsets;
        labels = texts;
        firstButton = new MenuItem(Strings.closeLabel, null);
        listHeight = 150 * BaseScreen2.uiScale;
        listWidth = 200 * BaseScreen2.uiScale;
        listWidth = 0;
        for(int i = 0; i < texts.length; i++)
        {
            int j;
            // Box width is the widest label plus 40 * uiScale of room for the icon.
            if((j = GameCanvas.font.stringWidth(texts[i]) + 40 * BaseScreen2.uiScale) > listWidth)
                listWidth = j;
        }

        rowHeight = BaseScreen2.screenHeight + 5 * BaseScreen2.uiScale;
        // Example: 10 rows, uiScale 1 and screenHeight 15 give rowHeight 20 and maxScroll 200 -
        // 140 = 60. A list shorter than the clip area is clamped to 0.
        maxScroll = offsets.length * rowHeight - (listHeight - 10 * BaseScreen2.uiScale);
        if(maxScroll < 0)
            maxScroll = 0;
    }

    public final void handleInput()
    {
        boolean flag = false;
        frameCounter++;
        // A drag only starts from a press inside the box, anchored at the current offset.
        if(GameCanvas.pointerPressed && GameCanvas.isPointerIn((GameCanvas.screenWidth - listWidth) / 2, (GameCanvas.centerY - listHeight) / 2, listWidth, listHeight) && !dragging)
        {
            pressStart = scrollOffset;
            dragging = true;
            flingSpeed = 0;
        }
        if(dragging)
        {
            int dragDelta = GameCanvas.getDragY();
            if(GameCanvas.pointerDown)
            {
                // Every third frame the touch y and frame are sampled as the reference for fling
                // speed.
                if(GameCanvas.frameCount % 3 == 0)
                {
                    lastTouchY = GameCanvas.pointerY;
                    lastDragFrame = frameCounter;
                }
                scrollPos = pressStart + dragDelta;
                flingSpeed = 0;
                // Beyond either end the drag counts half, giving a rubber-band feel: pressStart 0
                // dragged -30 yields -15.
                if(scrollPos < 0 || scrollPos > maxScroll)
                    scrollPos = pressStart + dragDelta / 2;
                scrollOffset = scrollPos;
            }
            if(GameCanvas.pointerReleased)
            {
                dragging = false;
                int i1 = frameCounter - lastDragFrame;
                int swipeDist;
                // A fling needs a swipe over 40 pixels since the last sample, taken within 10
                // frames, while inside the bounds. For example, 60 pixels over 3 frames gives
                // speed 60 / 3 * 10 = 200.
                if(GameUtils.abs(swipeDist = lastTouchY - GameCanvas.pointerY) > 40 && i1 < 10 && scrollPos > 0 && scrollPos < maxScroll)
                    flingSpeed = swipeDist / i1 * 10;
                lastDragFrame = -1;
                if(Math.abs(dragDelta) < 10)
                    scrollPos = pressStart + dragDelta;
            }
        }
        // Keys move the target by one screenHeight and are clamped to 0..maxScroll.
        if(GameCanvas.keys[2])
        {
            scrollPos -= BaseScreen2.screenHeight;
            flag = true;
        } else
        if(GameCanvas.keys[8])
        {
            flag = true;
            scrollPos += BaseScreen2.screenHeight;
        }
        if(flag)
        {
            if(scrollPos < 0)
                scrollPos = 0;
            if(scrollPos > maxScroll)
                scrollPos = maxScroll;
        }
        if(flingSpeed != 0)
        {
            // Out of bounds the fling decays by an extra quarter and moves at half rate. Overshoot
            // stops at half the box height past either end, and the target is then snapped to that
            // end.
            if(scrollOffset < 0 || scrollOffset > maxScroll)
            {
                flingSpeed -= flingSpeed / 4;
                scrollOffset += flingSpeed / 20;
                if(GameUtils.abs(flingSpeed / 10) <= 1)
                    flingSpeed = 0;
            }
            if(scrollOffset < 0)
            {
                if(scrollOffset < -listHeight / 2)
                {
                    scrollOffset = -listHeight / 2;
                    scrollPos = 0;
                    flingSpeed = 0;
                }
            } else
            if(scrollOffset > maxScroll)
            {
                if(scrollOffset > maxScroll + listHeight / 2)
                {
                    scrollOffset = maxScroll + listHeight / 2;
                    scrollPos = maxScroll;
                    flingSpeed = 0;
                }
            } else
            {
                scrollOffset += flingSpeed / 10;
            }
            scrollPos = scrollOffset;
            // Speed loses a tenth each frame and drops to zero once below 10.
            flingSpeed -= flingSpeed / 10;
            if(flingSpeed / 10 == 0)
                flingSpeed = 0;
        } else
        if(scrollOffset < 0)
            scrollPos = 0;
        else
        if(scrollOffset > maxScroll)
            scrollPos = maxScroll;
        if(scrollOffset != scrollPos)
        {
            // The gap times 4 is added to velocity, the offset moves velocity >> 4, and the low
            // four bits carry over. Example: a gap of 10 gives 40, so the offset moves 2 and 8 is
            // carried into the next frame.
            delta = scrollPos - scrollOffset << 2;
            velocity += delta;
            scrollOffset += velocity >> 4;
            velocity &= 0xf;
        }
        super.handleInput();
    }

    public final void paint(Graphics g)
    {
    	// The frame is raised by selectKey + 3 * uiScale above the list area to fit its header.
    	GameCanvas.painter.drawList(g, 
                (GameCanvas.screenWidth - listWidth) / 2, 
                (GameCanvas.centerY - listHeight) / 2 - (ScrollableList.selectKey + 3 * BaseScreen2.uiScale), listHeight + (ScrollableList.selectKey + 3 * BaseScreen2.uiScale), listWidth, 0, 0, ScrollableList.getInstance().itemHeight, ScrollableList.getInstance().minWidth, ScrollableList.selectKey, 1, 1, ScrollableList.getInstance().flags, ScrollableList.getInstance().values, "Lịch sử");
        GameCanvas.paintOverlay(g);
        g.translate((GameCanvas.screenWidth - listWidth) / 2, (GameCanvas.centerY - listHeight) / 2);
        // Clips to the box minus a 5 * uiScale margin top and bottom; rows are then shifted up by
        // scrollOffset.
        g.setClip(0, 5 * BaseScreen2.uiScale, listWidth, listHeight - 10 * BaseScreen2.uiScale);
        g.translate(0, -scrollOffset);
        for(int i = 0; i < itemOffsets.length; i++)
        {
            Catalog.drawIcon(g, itemOffsets[i], 15 * BaseScreen2.uiScale, 15 * BaseScreen2.uiScale + i * rowHeight, 3);
            // The icon sits 15 * uiScale into row i, and the text is raised by half a screenHeight
            // relative to it.
            GameCanvas.font.drawString(g, labels[i], 35 * BaseScreen2.uiScale, 15 * BaseScreen2.uiScale + i * rowHeight - BaseScreen2.screenHeight / 2, 0);
        }
        super.paint(g);
    }
}
