/*
 * Holds one product's display data as a flat mutable bean. The regular price is ready-made text,
 * while the introductory price is a number in micros plus a cycle count, so the two need different
 * handling. Strings start null and numbers start at 0, which is also what an unset introductory
 * price looks like.
 */
package com.calverex.smart.iap.google.api.bean;

/**
 * Details of one product as the app shows them.
 */
public class ProductDetails {

    /**
     * A free string, unlike the ProductType enum that ProductQuery and PaymentParams use.
     */
    private String type;
    private String productId;
    private String title;
    private String description;
    /**
     * Kept as text and never parsed here, so it cannot be used in arithmetic.
     */
    private String price;
    private String priceCurrencyCode;
    private String subscriptionPeriod;
    /**
     * Micro-units, so 2,990,000 stands for 2.99 in priceCurrencyCode; 0 when unset.
     */
    private long introductoryPriceAmountMicros;
    /**
     * The number of billing cycles the introductory price lasts; 0 when unset.
     */
    private int introductoryPriceCycles;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }
}
