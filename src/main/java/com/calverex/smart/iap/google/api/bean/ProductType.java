/*
 * The three kinds of product; SUBS_UPGRADE requests also use PaymentParams' oldProductId and
 * subscriptionParams.
 */
package com.calverex.smart.iap.google.api.bean;

/**
 * Kind of product of a payment.
 */
public enum ProductType {
    IN_APP,
    SUBS,
    SUBS_UPGRADE
}
