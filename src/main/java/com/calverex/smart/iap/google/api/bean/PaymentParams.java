/*
 * Carries one payment request to the billing code as a mutable bean filled through setters. Every
 * field starts null except verifyMode, which starts at 1, and the nested SubscriptionParams, whose
 * prorationMode starts at 0. Nothing here checks that the fields fit together, so a SUBS_UPGRADE
 * request without oldProductId or subscriptionParams is still accepted.
 */
package com.calverex.smart.iap.google.api.bean;

/**
 * What a payment needs: the app's order id (account id), the user (profile id), the product and,
 * for a subscription change, the old product and the replacement mode.
 */
public class PaymentParams {

    private String obfuscatedProfileId;
    private String obfuscatedAccountId;
    private String productId;
    private ProductType productType;
    private SubscriptionParams subscriptionParams;
    private String oldProductId;
    private String offerIdToken;
    /**
     * Defaults to 1 when setVerifyMode is never called; any int is accepted as given.
     */
    private int verifyMode = 1;

    /**
     * A separate object, so a request with no subscription change can leave subscriptionParams
     * null.
     */
    public static class SubscriptionParams {
        /**
         * A plain int passed through unchanged; it is 0 until set.
         */
        private int prorationMode;

        public int getProrationMode() {
            return prorationMode;
        }

        public void setProrationMode(int prorationMode) {
            this.prorationMode = prorationMode;
        }

        @Override
        public String toString() {
            return "SubscriptionParams{prorationMode=" + prorationMode + "}";
        }
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public void setObfuscatedProfileId(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public SubscriptionParams getSubscriptionParams() {
        return subscriptionParams;
    }

    public void setSubscriptionParams(SubscriptionParams subscriptionParams) {
        this.subscriptionParams = subscriptionParams;
    }

    public String getOldProductId() {
        return oldProductId;
    }

    public void setOldProductId(String oldProductId) {
        this.oldProductId = oldProductId;
    }

    public String getOfferIdToken() {
        return offerIdToken;
    }

    public void setOfferIdToken(String offerIdToken) {
        this.offerIdToken = offerIdToken;
    }

    public int getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }

    @Override
    public String toString() {
        return "PaymentParams{orderId=" + obfuscatedAccountId + ", productId=" + productId
                + ", productType=" + productType + ", subscriptionParams=" + subscriptionParams
                + ", oldProductId=" + oldProductId + ", verifyMode=" + verifyMode + "}";
    }
}
