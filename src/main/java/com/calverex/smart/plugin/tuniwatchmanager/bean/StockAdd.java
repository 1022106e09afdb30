/*
 * Request naming a device, one stock to add, and its prior stocks.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

import java.util.List;

public class StockAdd {
    public String deviceId;
    public Stock stock;
    public List<Stock> originalStocks;
}
