/*
 * Request naming a device, one stock to delete, and its prior stocks.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

import java.util.List;

public class StockDelete {
    public String deviceId;
    public Stock stock;
    public List<Stock> originalStocks;
}
