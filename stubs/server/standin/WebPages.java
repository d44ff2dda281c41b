package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the web pages the automation layer reads (wapviphack1's version check, autoav's
 * quiz answers), not rebuilt: an HTTP proxy on 127.0.0.1 that answers every request itself, so
 * that the program keeps its addresses and talks to nothing but this machine (its JVM gets
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=...). Pages, in the forms the client parses:
 * - .../version.html: [sion]version[/sion][tb]notice[/tb][block]words[/block][unblock]words[/unblock]
 *   (the client shows the notice when the version is 0, and hides private lines with a blocked
 *   word unless they hold an unblocked one);
 * - .../save.php?query=K&response=V: keeps V as the answer of question K and echoes it after a tag;
 * - .../processing.php?query=K: the answer kept for K after a break tag ("" when none).
 * GameServer's main starts it at its own port + 1; the tests start it on a free port.
 */
public final class WebPages {
    static final String VERSION = "[sion]1[/sion][tb]Stand-in pages[/tb]"
            + "[block]http://;www.[/block][unblock]site.example[/unblock]";

    private final ServerSocket listener;
    /** The quiz answers saved so far, by question key. */
    private final Map<String, String> answers = new HashMap<String, String>();

    private WebPages(int port) throws IOException {
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    }

    /** Starts the proxy on 127.0.0.1:port (0: a free port). */
    public static WebPages start(int port) throws IOException {
        final WebPages pages = new WebPages(port);
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!pages.listener.isClosed()) {
                    try {
                        pages.serve(pages.listener.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stand-in web pages");
        t.setDaemon(true);
        t.start();
        return pages;
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** One request ("GET http://host/path?query HTTP/1.1" and its headers), one answer. */
    private void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String[] line = in.readLine().split(" ");
            while (in.readLine().length() > 0) {
                // the headers
            }
            String url = line[1];
            String page = url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?'));
            Map<String, String> query = new HashMap<String, String>();
            if (url.indexOf('?') >= 0) {
                for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
            String body = null;
            if (page.endsWith("/version.html")) {
                body = VERSION;
            } else if (page.endsWith("/save.php") && query.containsKey("query")) {
                synchronized (answers) {
                    answers.put(query.get("query"), query.get("response"));
                }
                body = "<b>Saved</b> " + query.get("response");
            } else if (page.endsWith("/fish/q.php") || page.endsWith("/fish/s.php")) {
                body = FishAnswers.answer(page, query);
            } else if (page.endsWith("/processing.php") && query.containsKey("query")) {
                String answer;
                synchronized (answers) {
                    answer = answers.get(query.get("query"));
                }
                body = "<p>" + query.get("query") + "</p><br/>" + (answer == null ? "" : answer);
            }
            System.out.println("Web page " + url + (body == null ? ": not found" : ""));
            byte[] bytes = (body == null ? "Not found" : body).getBytes("UTF-8");
            OutputStream out = s.getOutputStream();
            out.write(((body == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK")
                    + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken request gets no answer
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }
}
