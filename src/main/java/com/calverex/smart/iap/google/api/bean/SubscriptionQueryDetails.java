/*
 * Holds one offer of a subscription as a mutable bean. It keeps the offer's token, id, tags and
 * base plan, and its prices as a list of PricingDetail phases. Lists are kept as given, not copied
 * here.
 */
package com.calverex.smart.iap.google.api.bean;

import java.util.List;

/**
 * One offer of a subscription product.
 */
public class SubscriptionQueryDetails {

    private String offerToken;
    private String offerId;
    private List<String> offerTags;
    private String basePlanId;
    /**
     * One PricingDetail per phase, in the list's order; null until set.
     */
    private List<PricingDetail> pricingPhases;

    public String getOfferToken() {
        return offerToken;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public List<String> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<String> offerTags) {
        this.offerTags = offerTags;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    public List<PricingDetail> getPricingPhases() {
        return pricingPhases;
    }

    public void setPricingPhases(List<PricingDetail> pricingPhases) {
        this.pricingPhases = pricingPhases;
    }
}
