package unnamed;

/**
 * A player's attributes as the profile shows them: the level with its progress in percent, and
 * the five attribute values (0..100, drawn as bars).
 */
final class AttributeSet {
    int level;
    int levelProgress;
    int health;
    int attack;
    int defense;
    int agility;
    int luck;
}
