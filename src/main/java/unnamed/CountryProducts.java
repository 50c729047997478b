package unnamed;

/**
 * The store prices of one product: the lifetime purchase and the subscription, each with the price shown and whether it is a
 * discounted price.
 */
public final class CountryProducts {
    public final String price;
    public final String subscriptionPrice;
    public final String displayPrice;
    public final String displaySubscriptionPrice;
    public final boolean discount;
    public final boolean subscriptionDiscount;

    public CountryProducts(String price, String subscriptionPrice, String displayPrice, String displaySubscriptionPrice, boolean discount,
            boolean subscriptionDiscount) {
        this.price = price;
        this.subscriptionPrice = subscriptionPrice;
        this.displayPrice = displayPrice;
        this.displaySubscriptionPrice = displaySubscriptionPrice;
        this.discount = discount;
        this.subscriptionDiscount = subscriptionDiscount;
    }
}
