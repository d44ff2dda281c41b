package unnamed;

/**
 * Price of one shop entry of Catalog.catalog, in the two currencies.
 */
public final class ShopPrice {
    public int[] prices = new int[2];
}
