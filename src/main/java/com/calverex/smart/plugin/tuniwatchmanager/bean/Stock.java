/*
 * Stock quote data: symbol, name, and current and opening prices.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

public class Stock {
    public String symbol;
    public String name;
    public Double currentPrice;
    public Double openingPrice;
}
