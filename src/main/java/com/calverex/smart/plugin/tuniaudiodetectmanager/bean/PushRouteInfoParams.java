/*
 * Holds four string fields, each null unless set, describing a push route and its record.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class PushRouteInfoParams {
    public String tab;
    public String extraInfo;
    public String recordId;
    public String pushType;
}
