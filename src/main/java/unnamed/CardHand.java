package unnamed;

/**
 * Places the card's object at the cursor tile. Also holds static hand-evaluation helpers.
 */
public class CardHand implements Action {
    private MapEditScene owner;
    private ShopItemData card;
    private String message;

    CardHand(MapEditScene owner, ShopItemData card, String message) {
        this.owner = owner;
        this.card = card;
        this.message = message;
    }

    public final void perform() {
        // Cursor cells are multiplied by 24 to get pixel coordinates.
        PlacedObject placed = new PlacedObject(1, MapEditScene.getCursorX(this.owner) * 24, MapEditScene.getCursorY(this.owner) * 24, 1, this.card.id);
        PacketSender.getInstance().sendBuyHouseItem(placed);
        MapEditScene.showSearch(this.owner, this.message);
    }

    public CardHand() {}

    // ── Card hand evaluation ──
    public static void sortBytes(byte[] arr) {
        // Sorts ascending in place. classifyHand relies on sorted input because its sequence
        // checks compare neighbours.
        for (int i = 0; i < arr.length - 1; i++) {
            for (int j = i + 1; j < arr.length; j++) {
                if (arr[i] > arr[j]) {
                    byte tmp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = tmp;
                }
            }
        }
    }
    /**
     * A card's rank is value / 4, four cards per rank. Empty or unmatched input returns -1.
     */
    public static byte classifyHand(byte[] arr) {
        // 0 = single
        if (arr.length == 1) return 0;
        // 2 = pair
        byte[] a = arr;
        boolean isSinlgePair = (arr.length == 2 && a[0] / 4 == a[1] / 4);
        if (isSinlgePair) return 2;

        // 3 = set
        byte[] c = arr;
        boolean isSet = (c.length == 3 && c[0] / 4 == c[1] / 4 && c[1] / 4 == c[2] / 4);
        if (isSet)
            return 3;

        // 4 = sequence of three pairs
        boolean isSequencePair = false;
        byte[] sp = arr;
        if (sp.length == 6) {
            isSequencePair = true;
            // Odd positions must match the previous rank and even positions must be one rank
            // higher. Ranks 3,3,4,4,5,5 pass.
            for (int i = 1; i < sp.length; i++) {
                if (i % 2 == 1 && sp[i - 1] / 4 != sp[i] / 4) {
                    isSequencePair = false;
                    break;
                }
                if (i % 2 == 0 && sp[i - 1] / 4 != sp[i] / 4 - 1) {
                    isSequencePair = false;
                    break;
                }
            }
        }
        if (isSequencePair) {
            return 4;
        }

        // 5 = sequence of four pairs
        boolean isDoubleSequenceSet = false;
        byte[] ds = arr;
        if (ds.length == 8) {
            isDoubleSequenceSet = true;
            for (int i = 1; i < ds.length; i++) {
                if (i % 2 == 1 && ds[i - 1] / 4 != ds[i] / 4) {
                    isDoubleSequenceSet = false;
                    break;
                }
                if (i % 2 == 0 && ds[i - 1] / 4 != ds[i] / 4 - 1) {
                    isDoubleSequenceSet = false;
                    break;
                }
            }
        }
        if (isDoubleSequenceSet) {
            return 5;
        }

        // 6 = four of a kind
        boolean isKindSet = false;
        byte[] ks = arr;
        if (ks.length == 4 && ks[0] / 4 == ks[1] / 4 && ks[1] / 4 == ks[2] / 4 && ks[2] / 4 == ks[3] / 4) {
            isKindSet = true;
        }
        if (isKindSet) {
            return 6;
        }

        // 1 = sequence not ending in rank 12
        boolean isSequence = false;
        byte[] s = arr;
        if (s.length >= 3) {
            isSequence = true;
            for (int i = 1; i < s.length; i++) {
                if (s[i - 1] / 4 != s[i] / 4 - 1) {
                    isSequence = false;
                    break;
                }
            }
            // A run may not end on rank 12: ranks 10,11,12 return -1.
            isSequence = isSequence && s[s.length - 1] / 4 != 12;
        }
        if (isSequence) {
            return 1;
        }

        // INVALID
        return -1;
    }
    
}
