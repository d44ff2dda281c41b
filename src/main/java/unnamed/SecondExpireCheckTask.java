/*
 * Works like the other expiry check, but for entities of kinds 58 and 56, again filtered by
 * requiredType with -1 accepting both. Each match gets a bubble for its state: text 3 while its
 * age is within the item's minutes * 60, text 4 while hp is below 95, otherwise text 5 and a
 * server send. Sends are followed by up to 20 seconds of polling Session.waiting; a timeout leaves
 * a retry entry, and a positive starting screen id otherwise runs MainMenuBuilder. The volatile
 * running flag is shared by all instances.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class SecondExpireCheckTask implements Action, Runnable {
    private final int requiredType;
    private static volatile boolean running;

    public SecondExpireCheckTask(int i)
    {
        requiredType = i;
    }

    public final void perform()
    {
        if(running)
            return;
        else
        {
            // Raising the flag here, before the thread starts, means a second perform arriving
            // before run begins already sees it set and returns.
            running = true;
            (new Thread(this)).start();
        }
    }

    public final void run()
    {
        running = true;
        // Screen id captured once; it is used for every send and for the final MainMenuBuilder
        // check.
        int i = ScreenManager.currentId;
        Vector vector = new Vector();
        for(int k = 0; k < ScreenManager.sprites.size(); k++)
        {
            Entity entity;
            if((entity=(Entity)ScreenManager.sprites.elementAt(k)).kind == 58 || entity.kind == 56)
                if(requiredType == entity.kind || requiredType == -1)
                {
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
                Session.waiting = true;
                // The owner id is narrowed to a byte for the send, and Session.waiting is raised
                // before each one.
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
                    // After 20000 ms the flags are cleared and a new task with the same type is
                    // offered as a retry entry.
                    if(System.currentTimeMillis() - l1 >= 20000L)
                    {
                        running = false;
                        Session.waiting = false;
                        MenuEntries.addItem(Labels.dialogTexts[2], Labels.buttonTexts[1], new SecondExpireCheckTask(requiredType));
                        return;
                    }
                } while(true);
                if(i > 0)
                    (new MainMenuBuilder()).perform();
            }
        } else
        {
            // Nothing ready means only a message and no request.
            GameCanvas.showMessage(Labels.bubbleTexts[6]);
        }
        running = false;
    }
}
