package unnamed;

/**
 * One dish of the kitchen: the ids of its ingredients (below 100 a raw ingredient, otherwise a
 * cooked food) and how many of each it takes.
 */
public class Recipe {
    public short[] ingredientIds;
    public int[] ingredientCounts;
}
