/*
 * Request pairing a device id with a list of stocks in order.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

import java.util.List;

public class StockSort {
    public String deviceId;
    public List<Stock> stocks;
}
