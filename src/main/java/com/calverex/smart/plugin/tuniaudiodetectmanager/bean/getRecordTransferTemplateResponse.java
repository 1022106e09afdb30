/*
 * Holds its result as one plain string, which stays null until set.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class getRecordTransferTemplateResponse {
    public String result;
}
