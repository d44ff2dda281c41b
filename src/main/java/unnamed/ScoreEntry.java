package unnamed;

/**
 * One line of the rich list (RecordMenuAction): a player's coins and name.
 */
final class ScoreEntry {
    public final int score;
    public final String name;

    public ScoreEntry(int score, String name) {
        this.score = score;
        this.name = name;
    }
}
