package unnamed;

import java.util.Enumeration;

/**
 * Sends the answers in ValueFetcher.sharedResults to the answer site (wapviphack1.afish) on a
 * thread of its own; each one the site takes moves over to ValueFetcher.results.
 */
public final class HttpSyncTask implements Runnable {
    public final void launch() {
        new Thread(this).start();
    }

    public final void run() {
        ValueFetcher.syncing = true;
        Enumeration keys = ValueFetcher.sharedResults.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            Integer value = (Integer) ValueFetcher.sharedResults.get(key);
            if (value == null) {
                continue;
            }
            // s is the fishing map, so that each map keeps its own answers.
            String reply = wapviphack1.getInstance().http(wapviphack1.afish[0] + wapviphack1.afish[2] + ActorRegistry.state
                    + wapviphack1.afish[3] + key + wapviphack1.afish[4] + value);
            if (reply.indexOf("Exception") != -1) {
                continue;
            }
            ValueFetcher.results.put(key, value);
            ValueFetcher.sharedResults.remove(key);
        }
        ValueFetcher.syncing = false;
    }
}
