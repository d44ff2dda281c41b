package unnamed;

import java.util.Enumeration;

/**
 * Sends the answers in AutoFishing.sharedResults to the answer site (wapviphack1.afish) on a
 * thread of its own; each one the site takes moves over to AutoFishing.results.
 */
public final class HttpSyncTask implements Runnable {
    public final void launch() {
        new Thread(this).start();
    }

    public final void run() {
        AutoFishing.syncing = true;
        Enumeration keys = AutoFishing.sharedResults.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            Integer value = (Integer) AutoFishing.sharedResults.get(key);
            if (value == null) {
                continue;
            }
            // s is the fishing map, so that each map keeps its own answers.
            String reply = wapviphack1.getInstance().http(wapviphack1.afish[0] + wapviphack1.afish[2] + ActorRegistry.state
                    + wapviphack1.afish[3] + key + wapviphack1.afish[4] + value);
            if (reply.indexOf("Exception") != -1) {
                continue;
            }
            AutoFishing.results.put(key, value);
            AutoFishing.sharedResults.remove(key);
        }
        AutoFishing.syncing = false;
    }
}
