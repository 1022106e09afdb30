/*
 * Request pairing a device id with a full list of stocks.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

import java.util.List;

public class StockCheckAndCover {
    public String deviceId;
    public List<Stock> stocks;
}
