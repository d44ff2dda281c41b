/*
 * Runs one chosen game task over and over on a background thread. Each instance is a menu action.
 * When running, perform offers a stop entry. When the task is -1, it shows a list of tasks, each
 * entry bound to a new AutoRunner(true, n). Otherwise it records the task and starts a thread. The
 * thread sends the task to targetId until running is cleared or ActorRegistry.state leaves 23.
 * running and targetId are static, and MessageFilter also clears running.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class AutoRunner implements Action, Runnable {
    public static boolean running = false;
    public static int targetId = 0;
    /**
     * selectedTask is static, so only the most recently started task's name is shown, even if
     * older instances exist.
     */
    private static int selectedTask = -1;
    private final int task;
    private final boolean activate;

    public AutoRunner(boolean activate, int task) {
        this.activate = activate;
        this.task = task;
    }

    /**
     * Task numbers 0 to 8 map to taskNames[2] to [10], while 9 and 10 map to taskNames[0] and [1].
     * For example, task 4 gives taskNames[6], the same label the picker shows for it. Any other
     * value, including the initial -1, gives Strings.unknownTask.
     */
    private static String taskName() {
        String name;
        switch (selectedTask) {
            case 0:
                name = Strings.taskNames[2];
                break;
            case 1:
                name = Strings.taskNames[3];
                break;
            case 2:
                name = Strings.taskNames[4];
                break;
            case 3:
                name = Strings.taskNames[5];
                break;
            case 4:
                name = Strings.taskNames[6];
                break;
            case 5:
                name = Strings.taskNames[7];
                break;
            case 6:
                name = Strings.taskNames[8];
                break;
            case 7:
                name = Strings.taskNames[9];
                break;
            case 8:
                name = Strings.taskNames[10];
                break;
            case 9:
                name = Strings.taskNames[0];
                break;
            case 10:
                name = Strings.taskNames[1];
                break;
            default:
                name = Strings.unknownTask;
        }

        return name;
    }

    public final void perform() {
        // The stop entry built below is AutoRunner(false, -1). Running it clears running, and
        // because its task is -1 it then falls through to the task picker.
        if (!this.activate) {
            running = false;
        }

        if (running) {
            MenuEntries.addItem(Labels.messages[11], Labels.messages[12] + taskName() + Labels.messages[13], new AutoRunner(false, -1));
        } else if (this.task == -1) {
            Vector items = new Vector();
            items.addElement(new MenuItem(Strings.taskNames[0], new AutoRunner(true, 9)));
            items.addElement(new MenuItem(Strings.taskNames[1], new AutoRunner(true, 10)));
            items.addElement(new MenuItem(Strings.taskNames[6], new AutoRunner(true, 4)));
            items.addElement(new MenuItem(Strings.taskNames[7], new AutoRunner(true, 5)));
            items.addElement(new MenuItem(Strings.taskNames[8], new AutoRunner(true, 6)));
            items.addElement(new MenuItem(Strings.taskNames[9], new AutoRunner(true, 7)));
            items.addElement(new MenuItem(Strings.taskNames[10], new AutoRunner(true, 8)));
            // The picker offers seven tasks: 9, 10 and 4 to 8. Tasks 0 to 3 are never offered
            // here.
            ScrollPicker.getInstance().showList(items, 2);
        } else {
            // selectedTask is set before the thread starts, so the start message in run already
            // names this task.
            selectedTask = this.task;
            (new Thread(this)).start();
        }

    }

    public final void run() {
        GameCanvas.showMessage(Labels.messages[23] + taskName() + Labels.messages[24]);
        // running is set to true inside the new thread, not in perform.
        running = true;
        int counter = 0;

        while (running) {
            // The state is checked before sending, so one more sendAction goes out after the state
            // leaves 23, and then the loop ends.
            if (ActorRegistry.state != 23) {
                running = false;
            }

            Dispatcher.getInstance().sendAction(targetId, 0, this.task);
            // A pause comes after every SpeedSettings.td dispatches. With td 100 that means
            // a hundred dispatches, then gc and a 1500 ms sleep. A td of 1 or less pauses after
            // every dispatch.
            if (++counter >= SpeedSettings.td) {
                counter = 0;
                System.gc();
                StringUtil.sleep(1500);
            }
        }

    }
}
