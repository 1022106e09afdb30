/*
 * Holds one price as a mutable bean, either a one-time product's price or a single phase of a
 * subscription offer. The shown text and the amount are kept side by side: formattedPrice is for
 * display and priceAmountMicros is for arithmetic. Strings start null and numbers start at 0.
 */
package com.calverex.smart.iap.google.api.bean;

/**
 * One price (or pricing phase of a subscription offer).
 */
public class PricingDetail {

    private String formattedPrice;
    /**
     * Micro-units of priceCurrencyCode, so 1,990,000 stands for 1.99; divide by 1,000,000 before
     * showing or comparing.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String billingPeriod;
    /**
     * Plain ints kept as set; both stay 0 when the source gives nothing.
     */
    private int recurrenceMode;
    private int billingCycleCount;

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public int getRecurrenceMode() {
        return recurrenceMode;
    }

    public void setRecurrenceMode(int recurrenceMode) {
        this.recurrenceMode = recurrenceMode;
    }

    public int getBillingCycleCount() {
        return billingCycleCount;
    }

    public void setBillingCycleCount(int billingCycleCount) {
        this.billingCycleCount = billingCycleCount;
    }
}
