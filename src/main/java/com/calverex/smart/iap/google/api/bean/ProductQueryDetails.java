/*
 * Keeps a query's answer in two maps keyed by product id. A subscription maps to a list of its
 * offers, and a one-time product maps to one PricingDetail. Both maps are null until set, so
 * readers check for null before a lookup.
 */
package com.calverex.smart.iap.google.api.bean;

import java.util.List;
import java.util.Map;

/**
 * Answer of a product details query: subscription offers and one-time prices by product id.
 */
public class ProductQueryDetails {

    /**
     * A list per key, because one subscription id can carry several offers.
     */
    private Map<String, List<SubscriptionQueryDetails>> subsProductDetail;
    private Map<String, PricingDetail> inAppsProductDetail;

    public Map<String, List<SubscriptionQueryDetails>> getSubsProductDetail() {
        return subsProductDetail;
    }

    public void setSubsProductDetail(Map<String, List<SubscriptionQueryDetails>> subsProductDetail) {
        this.subsProductDetail = subsProductDetail;
    }

    public Map<String, PricingDetail> getInAppsProductDetail() {
        return inAppsProductDetail;
    }

    public void setInAppsProductDetail(Map<String, PricingDetail> inAppsProductDetail) {
        this.inAppsProductDetail = inAppsProductDetail;
    }
}
