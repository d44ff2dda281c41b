package unnamed;

/**
 * Web requests of ConfigLoader. The address comes as codes, which are hidden: they are read as
 * the characters they are (a pass-through), and the page is fetched through wapviphack1.http.
 */
final class NetworkHelper {
    private static NetworkHelper instance;

    public static NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    public static String fetchFromServer(int[] address, String method) {
        return wapviphack1.getInstance().http(StringUtil.decode(address));
    }
}
