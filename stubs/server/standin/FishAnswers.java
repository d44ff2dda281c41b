package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the fishing answer site of the automation layer (wapviphack1.afish), served by
 * WebPages: q.php?s=map&k=key answers the direction of the bite frame whose key (the client's
 * hash of the frame image, AutoFishing.setKeys) is k: one it was told with s.php?s=map&k=key&v=dir,
 * or else one of the stand-in's own arrow images (Games.arrow) with that hash; "" when unknown.
 */
final class FishAnswers {
    private static final Map<String, String> told = new HashMap<String, String>();

    static String answer(String page, Map<String, String> query) {
        String key = query.get("s") + "/" + query.get("k");
        synchronized (told) {
            if (page.endsWith("/s.php")) {
                told.put(key, query.get("v"));
                return query.get("v");
            }
            if (told.containsKey(key)) {
                return told.get(key);
            }
        }
        for (int d = 1; d <= 4; d++) {
            int hash = 0;
            for (byte b : Games.arrow(d)) {
                hash = 31 * hash + b;
            }
            if (String.valueOf(hash).equals(query.get("k"))) {
                return String.valueOf(d);
            }
        }
        return "";
    }
}
