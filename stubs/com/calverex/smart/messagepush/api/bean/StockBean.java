// Stand-in for the message-push module's watch stock API (com.calverex.smart.messagepush, a module of the
// app that is not in this tree): the stock list that a watch shows and syncs.
package com.calverex.smart.messagepush.api.bean;

public class StockBean {
    public String symbol;
    public String name;
    public Double openingPrice;
    public Double currentPrice;
}
