/*
 * Identifies a directory by id, with its new name, colour and icon.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class DirectoryUpdateParam {

    public Long directoryId;
    public String name;
    public String color;
    public String icon;
}
