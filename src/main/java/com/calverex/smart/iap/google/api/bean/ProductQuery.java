/*
 * Pairs a product id with its ProductType, so a details query can ask for each product together
 * with its kind; both fields are null until set.
 */
package com.calverex.smart.iap.google.api.bean;

/**
 * One product of a product details query.
 */
public class ProductQuery {

    private String productId;
    private ProductType productType;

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
}
