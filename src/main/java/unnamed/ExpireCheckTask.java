/*
 * Runs on a background thread once triggered, scanning ScreenManager.sprites for entities of kinds
 * 50, 52, 54 or 56 that match requiredType, where -1 accepts any of them. Each match gets a speech
 * bubble for its state, and every ready one triggers a server send. It then polls Session.waiting
 * for up to 20 seconds. On timeout it adds a retry entry to MenuEntries holding a fresh task with
 * the same type; otherwise, if the screen id captured at start is positive, it runs
 * MainMenuBuilder. The static running flag is shared by all instances.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ExpireCheckTask implements Action, Runnable {
    private final int requiredType;
    private static boolean running;

    public ExpireCheckTask(int i)
    {
        requiredType = i;
    }

    public final void perform()
    {
        if(running)
            return;
        else
            (new Thread(this)).start();
    }

    public final void run()
    {
        running = true;
        // Screen id taken once at the start; it is used for every send and for the final check.
        int i = ScreenManager.currentId;
        Vector vector = new Vector();
        for(int k = 0; k < ScreenManager.sprites.size(); k++)
        {
            Entity entity;
            if((entity=(Entity)ScreenManager.sprites.elementAt(k)).kind == 50 || entity.kind == 52 || entity.kind == 54 || entity.kind == 56)
                if(requiredType == entity.kind || requiredType == -1)
                {
                    // The first test is age up to the item info's minutes * 60, which gives bubble
                    // text 3. Otherwise an hp below 95 gives text 4. Any other entity counts as
                    // ready, gets text 5 and is queued for sending.
                    if(entity.age <= ScreenManager.findItemInfo(entity.kind).minutes * 60)
                    {
                        entity.currentAnim = new SpeechBubble(25, Labels.bubbleTexts[3], (byte)0);
                        entity.currentAnim.setPosition(entity.posX, entity.posY - 45);
                    } else
                    if(entity.hp < 95)
                    {
                        entity.currentAnim = new SpeechBubble(25, Labels.bubbleTexts[4], (byte)0);
                        entity.currentAnim.setPosition(entity.posX, entity.posY - 45);
                    } else
                    {
                        vector.addElement(entity);
                        entity.currentAnim = new SpeechBubble(25, Labels.bubbleTexts[5], (byte)0);
                        entity.currentAnim.setPosition(entity.posX, entity.posY - 45);
                    }
                }
        }

        if(!vector.isEmpty())
        {
            for(int l = 0; l < vector.size(); l++)
            {
                Entity entity1 = (Entity)vector.elementAt(l);
                // The waiting flag is raised before each send, and the loop below waits for it to
                // be cleared.
                Session.waiting = true;
                ServerLink.getInstance().send(i, (byte)entity1.ownerId);
            }

            if(Session.waiting)
            {
                long l1 = System.currentTimeMillis();
                do
                {
                    if(!Session.waiting)
                        break;
                    StringUtil.sleep(10);
                    // Gives up after 20000 ms, clearing both flags before offering the retry
                    // entry.
                    if(System.currentTimeMillis() - l1 >= 20000L)
                    {
                        running = false;
                        Session.waiting = false;
                        MenuEntries.addItem(Labels.dialogTexts[2], Labels.buttonTexts[1], new ExpireCheckTask(requiredType));
                        return;
                    }
                } while(true);
                if(i > 0)
                    (new MainMenuBuilder()).perform();
            }
        } else
        {
            // When nothing was ready, only a message is shown and no request is sent.
            GameCanvas.showMessage(Labels.bubbleTexts[6]);
        }
        running = false;
    }
}
